/*
 * Stores and reads event attendee rows (event id, name, email) in the attendees table through the
 * database access inherited from Dao. Each public method calls openDBIfClosed, does its work, then
 * calls close() in a finally block, so no call leaves the database open for the next one. Writes
 * run a compiled INSERT OR REPLACE statement inside a transaction, and reads build a SELECT and
 * copy cursor rows into objects. Exceptions are logged and swallowed, so callers get an empty list
 * or false instead of an error.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.response.Attendees;
import com.eldaria.Karma.model.response.Employee;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttendeesDao extends Dao {

    public static final String TAG = AttendeesDao.class.getName();

    private static AttendeesDao _instance = null;

    private AttendeesDao(Context context) {
        super(context);
    }

    /**
     * Creates the single instance lazily; only the context passed on the first call is kept, and
     * contexts passed on later calls are ignored.
     */
    public static AttendeesDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new AttendeesDao(context);
        }
        return _instance;
    }

    /**
     * The statement names no columns, so the three values bind in the table's own column order:
     * event id, name, email. A null name or email is stored as an empty string because bindString
     * does not accept null. A conflicting row is replaced, not rejected.
     */
    public void insertOrReplaceAttendees(int evenId, String name, String email) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                final String INSERT = "INSERT OR REPLACE INTO %s VALUES (?,?,?);";
                String query = String.format(Locale.getDefault(), INSERT,
                        Tables.ATTENDEES.getTableName());
                Log.i(TAG, query);

                SQLiteStatement sqLiteStatement = getSqLiteDatabase().compileStatement(query);
                // The write is committed only if setTransactionSuccessful is reached; if execute
                // throws, endTransaction rolls it back and the outer catch logs the error.
                getSqLiteDatabase().beginTransaction();
                try {
                    sqLiteStatement.clearBindings();
                    sqLiteStatement.bindLong(1, evenId);
                    sqLiteStatement.bindString(2, name == null ? "" : name);
                    sqLiteStatement.bindString(3, email == null ? "" : email);
                    sqLiteStatement.execute();
                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        } finally {
            this.close();
        }
    }

    /**
     * Writes the whole list in one transaction, so either every row is saved or, if any execute
     * throws, none is; an empty list commits nothing.
     */
    public void insertOrReplaceAttendees(List<Attendees> attendees) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                final String INSERT = "INSERT OR REPLACE INTO %s VALUES (?,?,?);";
                String query = String.format(Locale.getDefault(), INSERT,
                        Tables.ATTENDEES.getTableName());
                Log.i(TAG, query);

                SQLiteStatement sqLiteStatement = getSqLiteDatabase().compileStatement(query);
                getSqLiteDatabase().beginTransaction();
                try {
                    // Clearing once before the loop is enough because each iteration in bindData
                    // overwrites all three bindings, so no value carries over from the previous
                    // attendee.
                    sqLiteStatement.clearBindings();
                    bindData(sqLiteStatement, attendees);
                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        } finally {
            this.close();
        }
    }

    /**
     * Reuses the one compiled statement and executes it once per attendee, in list order; a later
     * duplicate key replaces the earlier row.
     */
    private void bindData(SQLiteStatement sqLiteStatement, List<Attendees> attendees) {
        for (Attendees attendee : attendees) {
            sqLiteStatement.bindLong(1, attendee.getEventId());
            sqLiteStatement.bindString(2, attendee.getName() != null ? attendee.getName() : "");
            sqLiteStatement.bindString(3, attendee.getEmail() != null ? attendee.getEmail() : "");
            sqLiteStatement.execute();
        }
    }

    public boolean isAttendeesExist(String email, int eventId) {
        openDBIfClosed();
        boolean isExists = false;
        Cursor cursor = null;
        try {
            if (getSqLiteDatabase() == null) {
                return false;
            }
            // The event id is formatted into the SQL text as a number, with Locale.US so its
            // digits stay ASCII, while the email goes in as a bound argument.
            final String SELECT = "select * from %s where %s =%d AND %s=?";

            String query = String.format(Locale.US, SELECT,
                    Tables.ATTENDEES.getTableName(),
                    Tables.Attendees.COL_EVENT_ID.getColumnName(), eventId,
                    Tables.Attendees.COL_EMAIL.getColumnName()
            );

            Log.i(TAG, query);

            // String.valueOf turns a null email into the text "null", so a null email matches only
            // rows whose stored email is literally that text.
            cursor = getSqLiteDatabase().rawQuery(query, new String[]{String.valueOf(email)});
            if (cursor == null) {
                return false;
            }
            Log.i(TAG, String.valueOf(cursor.getCount()));

            // True when at least one row matches; a missing database, a null cursor and any
            // exception all give false.
            isExists = cursor.getCount() > 0 ? true : false;
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
            return false;
        } finally {
            // The cursor is closed before the database, and this still runs when the try block
            // returns early.
            close(cursor);
            this.close();
        }
        return isExists;
    }

    /**
     * Returns Employee objects carrying only name and email; the event id column is selected but
     * not copied. No rows, or an error, gives an empty list, never null.
     */
    public ArrayList<Employee> getAttendeesList(int evenId) {
        openDBIfClosed();
        Cursor cursor = null;
        ArrayList<Employee> attendeesList = new ArrayList<Employee>();
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.US, "select %s,%s,%s from %s WHERE %s=%d",
                        Tables.Attendees.COL_EVENT_ID.getColumnName(),
                        Tables.Attendees.COL_NAME.getColumnName(),
                        Tables.Attendees.COL_EMAIL.getColumnName(),

                        Tables.ATTENDEES.getTableName(), Tables.Attendees.COL_EVENT_ID.getColumnName(), evenId
                );
                Log.i(TAG, query);
                cursor = getSqLiteDatabase().rawQuery(query, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    // The count check is needed because the do-while reads a row before testing
                    // moveToNext; on an empty cursor there is no row for getString to read.
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            Employee employee = new Employee();
                            employee.setName(cursor.getString(cursor.getColumnIndex(Tables.Attendees.COL_NAME.getColumnName())));
                            employee.setEmail(cursor.getString(cursor.getColumnIndex(Tables.Attendees.COL_EMAIL.getColumnName())));
                            attendeesList.add(employee);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close(cursor);
            this.close();
        }
        return attendeesList;
    }

}
