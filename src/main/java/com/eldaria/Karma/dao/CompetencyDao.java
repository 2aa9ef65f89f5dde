/*
 * Stores and reads competency rows in a local SQLite table through the database handling inherited
 * from Dao. One shared instance serves all callers, and each public method opens the database if
 * needed, runs one statement or query, and closes the helper in a finally block, so no connection
 * stays open between calls. Writes go through one compiled INSERT OR REPLACE inside a single
 * transaction. The three readers build Competency objects from the cursor by column name and
 * return a list that stays empty when nothing matches or the query fails before any row is read.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.response.Competency;

import java.util.ArrayList;
import java.util.Locale;

public class CompetencyDao extends Dao {

    private static final String TAG = CompetencyDao.class.getName();
    /**
     * Created on the first getInstance call and kept from then on; the Context passed on that call
     * is the one the base class keeps.
     */
    private static CompetencyDao _instance;

    private CompetencyDao(Context context) {
        super(context);
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static CompetencyDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new CompetencyDao(context);
        }
        return _instance;
    }

    /**
     * Writes every element of the list in one transaction. If any execute throws, endTransaction
     * runs without the success mark, so none of the rows are kept, and the exception is only
     * logged. An empty list commits an empty transaction. A row whose key conflicts with an
     * existing one replaces that row.
     */
    public void insertOrReplace(ArrayList<Competency> developmentList) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                // The VALUES list names no columns, so the six placeholders must follow the
                // table's column order; bindData binds them in that order.
                String sql = String.format(Locale.getDefault(), "INSERT OR REPLACE INTO %s VALUES (?,?,?,?,?,?);", Tables.COMPETENCY.getTableName());
                Log.i(TAG, sql);
                SQLiteStatement statement = getSqLiteDatabase().compileStatement(sql);
                getSqLiteDatabase().beginTransaction();
                try {
                    statement.clearBindings();
                    bindData(statement, developmentList);
                    // Reached only when every row has executed, and it marks the transaction for
                    // commit in the endTransaction below.
                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "Competency Date Saved Successfully");

            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add Competency in Database :", e);
        } finally {
            // Closing the helper also closes the database, so the next call reopens it through
            // openDBIfClosed.
            close();
        }
    }

    /**
     * All six parameters are rebound before each execute, so no value carries over from the
     * previous row. A null name, description, grade or division is stored as an empty string,
     * because bindString rejects null, so reads return "" rather than null.
     */
    private void bindData(SQLiteStatement statement, ArrayList<Competency> developmentList) {
        // The one compiled statement is reused for each element, and each execute inserts one row
        // with the bindings set just above it.
        for (Competency competency : developmentList) {
            statement.bindLong(1, competency.getCompetencyId());
            statement.bindString(2, (competency.getCompetencyName() != null) ? competency.getCompetencyName() : "");
            statement.bindString(3, (competency.getCompetencyDescription() != null) ? competency.getCompetencyDescription() : "");
            statement.bindString(4, (competency.getGrade() != null) ? competency.getGrade() : "");
            statement.bindString(5, (competency.getDivision() != null) ? competency.getDivision() : "");
            statement.bindLong(6, competency.getClusterId());
            statement.execute();
        }
    }
    /**
     * Returns every row of the table in whatever order SQLite gives, since there is no ORDER BY.
     * Division is not selected and setDivision is not called, so it stays as a new Competency has
     * it.
     */
    public ArrayList<Competency> getCompetency(){
        openDBIfClosed();
        Cursor cursor = null;
        ArrayList<Competency> competencies = new ArrayList<>();
        try {
            if (getSqLiteDatabase() != null) {
                String sql = String.format(Locale.getDefault(), "SELECT %s,%s,%s,%s,%s FROM %s",
                        Tables.Competency.COL_COMPETENCY_ID.getColumnName(),
                        Tables.Competency.COL_COMPETENCY_NAME.getColumnName(),
                        Tables.Competency.COL_COMPETENCY_DESCRIPTION.getColumnName(),
                        Tables.Competency.COL_COMPETENCY_GRADE.getColumnName(),
                        Tables.Competency.COL_CLUSTER_ID.getColumnName(),
                        Tables.COMPETENCY.getTableName());
                Log.i(TAG, sql);
                cursor = getSqLiteDatabase().rawQuery(sql, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    // Checking the count first lets the do-while read the first row without
                    // testing moveToFirst; with zero rows the list stays empty.
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            Competency competency = new Competency();
                            // Columns are looked up by name, so the order of these setters does
                            // not have to match the order of the SELECT list.
                            competency.setCompetencyId(cursor.getInt(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_ID.getColumnName())));
                            competency.setCompetencyName(cursor.getString(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_NAME.getColumnName())));
                            competency.setCompetencyDescription(cursor.getString(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_DESCRIPTION.getColumnName())));
                            competency.setClusterId(cursor.getInt(cursor.getColumnIndex(Tables.Competency.COL_CLUSTER_ID.getColumnName())));
                            // A row saved with a null grade comes back with an empty string,
                            // because bindData stored it that way.
                            competency.setGrade(cursor.getString(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_GRADE.getColumnName())));
                            competencies.add(competency);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through the loop still returns the rows added before it.
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            // Both closes run even after an exception: first the cursor, then the helper.
            close(cursor);
            close();
        }
        return competencies;
    }
    /**
     * Returns the rows whose cluster id column equals clusterId, built the same way as
     * getCompetency. For example, clusterId 7 produces the clause WHERE <cluster id column>= 7.
     */
    public ArrayList<Competency> getCompetencyOnCompetencyIdBase(int clusterId){
        openDBIfClosed();
        Cursor cursor = null;
        ArrayList<Competency> competencies = new ArrayList<>();
        try {
            if (getSqLiteDatabase() != null) {
                // Locale.US makes %d write ASCII digits; a default locale with other digits would
                // produce a number SQLite cannot read. The value is an int, so formatting it into
                // the text cannot add SQL.
                String sql = String.format(Locale.US, "SELECT %s,%s,%s,%s,%s FROM %s WHERE %s= %d",
                        Tables.Competency.COL_COMPETENCY_ID.getColumnName(),
                        Tables.Competency.COL_COMPETENCY_NAME.getColumnName(),
                        Tables.Competency.COL_COMPETENCY_DESCRIPTION.getColumnName(),
                        Tables.Competency.COL_COMPETENCY_GRADE.getColumnName(),
                        Tables.Competency.COL_CLUSTER_ID.getColumnName(),
                        Tables.COMPETENCY.getTableName(),
                        Tables.Competency.COL_CLUSTER_ID.getColumnName(),
                        clusterId);
                Log.i(TAG, sql);
                cursor = getSqLiteDatabase().rawQuery(sql, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            Competency competency = new Competency();
                            competency.setCompetencyId(cursor.getInt(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_ID.getColumnName())));
                            competency.setCompetencyName(cursor.getString(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_NAME.getColumnName())));
                            competency.setCompetencyDescription(cursor.getString(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_DESCRIPTION.getColumnName())));
                            competency.setClusterId(cursor.getInt(cursor.getColumnIndex(Tables.Competency.COL_CLUSTER_ID.getColumnName())));
                            competency.setGrade(cursor.getString(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_GRADE.getColumnName())));
                            competencies.add(competency);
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
        return competencies;
    }
    /**
     * Filters on both grade and cluster id. The grade is bound as an argument, and the cluster id
     * is formatted into the text as in getCompetencyOnCompetencyIdBase.
     */
    public ArrayList<Competency> getCompetencyOnGradeBase(String grade, int clusterId){
        openDBIfClosed();
        Cursor cursor = null;
        ArrayList<Competency> competencies = new ArrayList<>();
        try {
            if (getSqLiteDatabase() != null) {
                // the grade is passed as a bound argument
                String sql = String.format(Locale.US, "SELECT %s,%s,%s,%s,%s FROM %s WHERE %s= ? AND %s = %d",
                        Tables.Competency.COL_COMPETENCY_ID.getColumnName(),
                        Tables.Competency.COL_COMPETENCY_NAME.getColumnName(),
                        Tables.Competency.COL_COMPETENCY_DESCRIPTION.getColumnName(),
                        Tables.Competency.COL_COMPETENCY_GRADE.getColumnName(),
                        Tables.Competency.COL_CLUSTER_ID.getColumnName(),
                        Tables.COMPETENCY.getTableName(),
                        Tables.Competency.COL_COMPETENCY_GRADE.getColumnName(),
                        Tables.Competency.COL_CLUSTER_ID.getColumnName(),
                        clusterId);
                Log.i(TAG, sql);
                // String.valueOf turns a null grade into the text "null". That matches only rows
                // whose stored grade is that text, not rows saved from a null grade, which
                // bindData stored as an empty string.
                cursor = getSqLiteDatabase().rawQuery(sql, new String[]{String.valueOf(grade)});
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            Competency competency = new Competency();
                            competency.setCompetencyId(cursor.getInt(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_ID.getColumnName())));
                            competency.setCompetencyName(cursor.getString(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_NAME.getColumnName())));
                            competency.setCompetencyDescription(cursor.getString(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_DESCRIPTION.getColumnName())));
                            competency.setClusterId(cursor.getInt(cursor.getColumnIndex(Tables.Competency.COL_CLUSTER_ID.getColumnName())));
                            competency.setGrade(cursor.getString(cursor.getColumnIndex(Tables.Competency.COL_COMPETENCY_GRADE.getColumnName())));
                            competencies.add(competency);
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
        return competencies;
    }

    /**
     * Deletes every row but keeps the table; failures are logged, not thrown.
     */
    public void clearTable() {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String sql = String.format(Locale.getDefault(), "DELETE FROM %s", Tables.COMPETENCY.getTableName());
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
     * Works like clearTable but names the table by the fixed text Competency instead of through
     * Tables.COMPETENCY, so it acts on that name whatever the enum returns. If no such table
     * exists, execSQL throws and the error is only logged.
     */
    public void clearOldTable() {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String sql = "DELETE FROM Competency";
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
