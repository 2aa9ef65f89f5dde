/*
 * Keeps employee rows in a local SQLite table. It offers list and single-row upserts, a query of
 * all employees but one, an update of one employee's recent value, and two ways to empty the
 * table. One shared instance is used, and each method opens the database through the inherited
 * openDBIfClosed, does its work and closes the helper in finally, so nothing stays open between
 * calls. Failures are logged or printed and never reach the caller, so a caller cannot tell a
 * failed write from a successful one. Logs use the TAG inherited from Dao, since this class
 * declares none.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.response.Employee;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EmployeeDao extends Dao {

    /**
     * Set on the first getInstance call; the Context passed on that call is the one kept, and
     * later contexts are ignored.
     */
    private static EmployeeDao _instance;

    private EmployeeDao(Context context) {
        super(context);
    }

    public static EmployeeDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new EmployeeDao(context);
        }
        return _instance;
    }

    /**
     * Writes all employees in one transaction, so an exception in any row means none are
     * committed. The nine placeholders come with no column list, so bindData must bind them in the
     * table's column order.
     */
    public void insertOrReplaceActivity(List<Employee> employees) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String sql = String.format(Locale.getDefault(), "INSERT OR REPLACE INTO %s VALUES (?,?,?,?,?,?,?,?,?);", Tables.EMPLOYEE.getTableName());
                Log.i(TAG, sql);
                SQLiteStatement statement = getSqLiteDatabase().compileStatement(sql);
                getSqLiteDatabase().beginTransaction();
                try {
                    statement.clearBindings();
                    bindData(statement, employees);
                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "Date Saved Successfully");

            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        } finally {
            close();
        }
    }

    /**
     * Null text fields become empty strings because bindString does not accept null, and recent is
     * bound as an integer. Every parameter is rebound for each employee before execute, so no
     * value carries over from the previous one.
     */
    private void bindData(SQLiteStatement statement, List<Employee> employees) {
        for (Employee employee : employees) {
            statement.bindString(1, employee.getUserId() != null ? employee.getUserId() : "");
            statement.bindString(2, employee.getName() != null ? employee.getName() : "");
            statement.bindString(3, employee.getEmail() != null ? employee.getEmail() : "");
            statement.bindString(4, employee.getUserImageUrl() != null ? employee.getUserImageUrl() : "");
            statement.bindString(5, employee.getDepartment() != null ? employee.getDepartment() : "");
            statement.bindString(6, employee.getDesignation() != null ? employee.getDesignation() : "");
            statement.bindString(7, employee.getGrade() != null ? employee.getGrade() : "");
            statement.bindLong(8, employee.getRecent());
            statement.bindString(9, employee.getRelation() != null ? employee.getRelation() : "");
            statement.execute();

        }
    }

    /**
     * Runs the same statement as the list version for a single employee. The binding is written
     * out inline and matches bindData position for position, so a column change must be made in
     * both places.
     */
    public void insertOrReplace(Employee employee) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String sql = String.format(Locale.getDefault(), "INSERT OR REPLACE INTO %s VALUES (?,?,?,?,?,?,?,?,?);", Tables.EMPLOYEE.getTableName());
                Log.i(TAG, sql);
                SQLiteStatement statement = getSqLiteDatabase().compileStatement(sql);
                getSqLiteDatabase().beginTransaction();
                try {
                    statement.clearBindings();
                    statement.bindString(1, employee.getUserId() != null ? employee.getUserId() : "");
                    statement.bindString(2, employee.getName() != null ? employee.getName() : "");
                    statement.bindString(3, employee.getEmail() != null ? employee.getEmail() : "");
                    statement.bindString(4, employee.getUserImageUrl() != null ? employee.getUserImageUrl() : "");
                    statement.bindString(5, employee.getDepartment() != null ? employee.getDepartment() : "");
                    statement.bindString(6, employee.getDesignation() != null ? employee.getDesignation() : "");
                    statement.bindString(7, employee.getGrade() != null ? employee.getGrade() : "");
                    statement.bindLong(8, employee.getRecent());
                    statement.bindString(9, employee.getRelation() != null ? employee.getRelation() : "");
                    statement.execute();
                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "Date Saved Successfully");

            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        } finally {
            close();
        }
    }

    /**
     * Returns all employees except the given user id, most recent first and then by name.
     * Department and designation are not selected and stay unset. For "ab12", the SQL != skips the
     * exact match but, being case-sensitive unless the column declares another collation, still
     * returns "AB12"; the equalsIgnoreCase check below then drops that row too.
     */
    public ArrayList<Employee> getEmployees(String excludedUserId) {
        openDBIfClosed();
        Cursor cursor = null;
        ArrayList<Employee> employees = new ArrayList<>();
        try {
            if (getSqLiteDatabase() != null) {
                // the excluded user id is passed as a bound argument
                String sql = String.format(Locale.getDefault(), "SELECT %s,%s,%s,%s,%s,%s FROM %s WHERE %s != ? ORDER BY %s DESC,%s ASC",
                        Tables.Employee.COL_USER_ID.getColumnName(),
                        Tables.Employee.COL_USER_NAME.getColumnName(),
                        Tables.Employee.COL_USER_EMAIL.getColumnName(),
                        Tables.Employee.COL_USER_IMAGE_URL.getColumnName(),
                        Tables.Employee.COL_USER_GRADE.getColumnName(),
                        Tables.Employee.COL_USER_RELATION.getColumnName(),
                        Tables.EMPLOYEE.getTableName(),
                        Tables.Employee.COL_USER_ID.getColumnName(),
                        Tables.Employee.COL_RECENT.getColumnName(),
                        Tables.Employee.COL_USER_NAME.getColumnName());
                Log.i(TAG, sql);
                // A null id is sent as the text "null", so the SQL drops only a row with that
                // exact id. The later equalsIgnoreCase(null) is false for every row, so nothing
                // else is dropped.
                cursor = getSqLiteDatabase().rawQuery(sql, new String[]{String.valueOf(excludedUserId)});
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            Employee employee = new Employee();
                            employee.setUserId(cursor.getString(cursor.getColumnIndex(Tables.Employee.COL_USER_ID.getColumnName())));
                            employee.setName(cursor.getString(cursor.getColumnIndex(Tables.Employee.COL_USER_NAME.getColumnName())));
                            employee.setEmail(cursor.getString(cursor.getColumnIndex(Tables.Employee.COL_USER_EMAIL.getColumnName())));
                            employee.setUserImageUrl(cursor.getString(cursor.getColumnIndex(Tables.Employee.COL_USER_IMAGE_URL.getColumnName())));
                            employee.setGrade(cursor.getString(cursor.getColumnIndex(Tables.Employee.COL_USER_GRADE.getColumnName())));
                            employee.setRelation(cursor.getString(cursor.getColumnIndex(Tables.Employee.COL_USER_RELATION.getColumnName())));
                            // Rows written by this class have no null ids, because null is stored
                            // as an empty string, so this getString call has a value to compare.
                            if (!cursor.getString(cursor.getColumnIndex(Tables.Employee.COL_USER_ID.getColumnName())).
                                    equalsIgnoreCase(excludedUserId)) {
                                employees.add(employee);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close(cursor);
            close();
        }

        return employees;
    }

    /**
     * Sets recent on the row with this user id; if no row matches, the table is left unchanged and
     * no error is raised. recent is written into the text with Locale.US so its digits stay ASCII,
     * while the user id is bound as an argument.
     */
    public void updateEmployee(String userId, int recent) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                // the user id is passed as a bound argument
                String sql = String.format(Locale.US,
                        "UPDATE %s SET %s = %d WHERE %s = ?",
                        Tables.EMPLOYEE.getTableName(),
                        Tables.Employee.COL_RECENT.getColumnName(),
                        recent,
                        Tables.Employee.COL_USER_ID.getColumnName()
                );
                Log.i(TAG, sql);
                getSqLiteDatabase().execSQL(sql, new Object[]{userId});
            }
        } catch (Exception ae) {
            // Unlike the other methods, this one sends the error to printStackTrace rather than
            // Log.
            ae.printStackTrace();
        } finally {
            close();
        }

    }

    /**
     * Deletes every row but keeps the table; errors are logged, not thrown.
     */
    public void clearTable() {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String sql = String.format(Locale.getDefault(), "DELETE FROM %s", Tables.EMPLOYEE.getTableName());
                Log.i(TAG, sql);
                getSqLiteDatabase().execSQL(sql);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close();
        }
    }

    /**
     * Deletes from the fixed table name Members, not from Tables.EMPLOYEE. A missing table makes
     * execSQL throw, and that error is only logged.
     */
    public void clearOldTable() {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String sql = "DELETE FROM Members";
                Log.i(TAG, sql);
                getSqLiteDatabase().execSQL(sql);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close();
        }
    }
}
