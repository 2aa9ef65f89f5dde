/*
 * Stores competency ratings in one table and reads them back through the SQLite database and the
 * open/close helpers inherited from Dao. Each public method opens the database if it is closed and
 * checks the handle for null. It then runs one statement, logs and swallows any exception raised
 * inside its try block, and closes the database in a finally block, so every call opens and closes
 * the connection itself. Failures therefore surface only as an empty list, null, false or no
 * change. Rows are written by a compiled six-placeholder insert or by a formatted update, and read
 * back column by column into SetRatingData objects.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.SetRatingData;

import java.util.ArrayList;
import java.util.Locale;

public class RatingDao extends Dao {
    /**
     * Lazily created shared instance; it keeps the Context passed on the first getInstance call,
     * and later calls ignore their argument.
     */
    private static RatingDao _instance;


    private RatingDao(Context context) {
        super(context);
    }

    /**
     * The null check is not synchronized, so two threads calling this at the same moment could
     * each create an instance.
     */
    public static RatingDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new RatingDao(context);
        }
        return _instance;
    }

    /**
     * INSERT OR REPLACE deletes any existing row whose unique or primary key conflicts with the
     * new row and then inserts the new one, so saving the same id twice leaves one row with the
     * latest values.
     */
    public void insertOrReplaceRating(SetRatingData data) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                // No column list is given, so the six placeholders fill the table's columns in
                // declaration order; bindData binds id, name, description, cluster id, cluster
                // name and rating in that order, and the table schema must list its columns the
                // same way.
                String query = String.format(Locale.getDefault(),
                        "INSERT OR REPLACE INTO %s VALUES (?,?,?,?,?,?);", Tables.RATING.getTableName());
                Log.i(TAG, query);
                SQLiteStatement statement = getSqLiteDatabase().compileStatement(query);
                // The transaction wraps the single execute done inside bindData;
                // setTransactionSuccessful is reached only if binding and execution did not throw,
                // otherwise endTransaction rolls the insert back.
                getSqLiteDatabase().beginTransaction();
                try {
                    statement.clearBindings();
                    bindData(statement, data);
                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            // The exception is not rethrown, so the caller cannot tell whether the row was saved.
            Log.e(TAG, "Enable to Add User in Database :", e);
        } finally {
            close();
        }
    }

    /**
     * Binds all six values and then executes the statement. Long.parseLong turns an id such as
     * "42" into 42 but throws NumberFormatException for null or non-numeric text, and Android's
     * bindString throws on a null string; either exception aborts before execute and is caught by
     * insertOrReplaceRating.
     */
    private void bindData(SQLiteStatement sqLiteStatement, SetRatingData data) {
        sqLiteStatement.bindLong(1, Long.parseLong(data.getId()));
        sqLiteStatement.bindString(2, data.getName());
        sqLiteStatement.bindString(3, data.getDes());
        sqLiteStatement.bindLong(4, Long.parseLong(data.getClus_id()));
        sqLiteStatement.bindString(5, data.getClusterName());
        sqLiteStatement.bindLong(6, data.getRating());
        sqLiteStatement.execute();
    }

    /**
     * Sets the rating of the rows whose id matches. If no row matches, nothing changes and no
     * error is raised. For example, rating 4 and id 12 produce "UPDATE <table> SET <rating column>
     * = 4 WHERE <id column> = 12".
     */
    public void updateRating(int id, int rating) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                // Locale.US keeps %d output as plain ASCII digits, because the numbers are written
                // straight into the SQL text rather than bound.
                String query = String.format(Locale.US,
                        "UPDATE %s SET %s = %d WHERE %s = %d",
                        Tables.RATING.getTableName(),
                        Tables.Rating.COL_COMPETENCY_RATING.getColumnName(), rating,
                        Tables.Competency.COL_COMPETENCY_ID.getColumnName(), id
                );
                Log.i(TAG, query);
                getSqLiteDatabase().execSQL(query);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to update data into database", e);
        } finally {
            close();
        }
    }

    /**
     * Removes every row but keeps the table, so later inserts still work.
     */
    public void deleteTable() {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.getDefault(),
                        "DELETE FROM %s", Tables.RATING.getTableName());
                Log.i(TAG, query);
                getSqLiteDatabase().execSQL(query);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close();
        }

    }

    /**
     * Targets a fixed table name instead of a Tables entry; if that table does not exist, execSQL
     * throws, and the exception is only logged.
     */
    public void deleteOldTable() {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String query = "DELETE FROM SetRating";
                Log.i(TAG, query);
                getSqLiteDatabase().execSQL(query);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close();
        }
    }

    /**
     * Returns every row whose rating is non-zero, so rows saved with rating 0 are left out. The
     * list is empty when the database is null, when no row matches or when the query fails. A
     * failure part-way through the loop returns the rows read so far.
     */
    public ArrayList<SetRatingData> getRatings() {
        openDBIfClosed();
        ArrayList<SetRatingData> data = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (getSqLiteDatabase() != null) {

                String query = String.format(Locale.getDefault(),
                        "SELECT %s,%s,%s,%s,%s,%s FROM %s WHERE %s !=0",
                        Tables.Rating.COL_COMPETENCY_ID.getColumnName(),
                        Tables.Rating.COL_COMPETENCY_NAME.getColumnName(),
                        Tables.Rating.COL_COMPETENCY_DESCRIPTION.getColumnName(),
                        Tables.Rating.COL_CLUSTER_ID.getColumnName(),
                        Tables.Rating.COL_CLUSTER_NAME.getColumnName(),
                        Tables.Rating.COL_COMPETENCY_RATING.getColumnName(),
                        Tables.RATING.getTableName(),
                        Tables.Rating.COL_COMPETENCY_RATING.getColumnName()
                );
                Log.i(TAG, query);
                cursor = getSqLiteDatabase().rawQuery(query, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    // The count check is needed because the do-while reads the first row before
                    // testing moveToNext, so an empty cursor would otherwise be read at an invalid
                    // position.
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            SetRatingData setRatingData = new SetRatingData();
                            // The id is read back as a string even though it was bound as a long,
                            // matching the String type that bindData parses.
                            setRatingData.setId(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_ID.getColumnName())));
                            setRatingData.setRating(cursor.getInt(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_RATING.getColumnName())));
                            setRatingData.setClus_id(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_CLUSTER_ID.getColumnName())));
                            setRatingData.setName(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_NAME.getColumnName())));
                            setRatingData.setDes(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_DESCRIPTION.getColumnName())));
                            setRatingData.setClusterName(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_CLUSTER_NAME.getColumnName())));
                            data.add(setRatingData);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            // The cursor is closed before the database it reads from.
            close(cursor);
            close();
        }
        return data;
    }

    /**
     * Same as getRatings() but also limited to one cluster; for clusterId 3 the filter becomes
     * "<cluster column> = 3 AND <rating column> !=0". Locale.US keeps the formatted number in
     * ASCII digits.
     */
    public ArrayList<SetRatingData> getRatings(int clusterId) {
        openDBIfClosed();
        ArrayList<SetRatingData> data = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.US,
                        "SELECT %s,%s,%s,%s,%s,%s FROM %s WHERE %s = %d AND %s !=0",
                        Tables.Rating.COL_COMPETENCY_ID.getColumnName(),
                        Tables.Rating.COL_COMPETENCY_NAME.getColumnName(),
                        Tables.Rating.COL_COMPETENCY_DESCRIPTION.getColumnName(),
                        Tables.Rating.COL_CLUSTER_ID.getColumnName(),
                        Tables.Rating.COL_CLUSTER_NAME.getColumnName(),
                        Tables.Rating.COL_COMPETENCY_RATING.getColumnName(),
                        Tables.RATING.getTableName(),
                        Tables.Rating.COL_CLUSTER_ID.getColumnName(), clusterId,
                        Tables.Rating.COL_COMPETENCY_RATING.getColumnName());
                Log.i(TAG, query);
                cursor = getSqLiteDatabase().rawQuery(query, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            SetRatingData setRatingData = new SetRatingData();
                            setRatingData.setId(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_ID.getColumnName())));
                            setRatingData.setRating(cursor.getInt(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_RATING.getColumnName())));
                            setRatingData.setClus_id(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_CLUSTER_ID.getColumnName())));
                            setRatingData.setName(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_NAME.getColumnName())));
                            setRatingData.setDes(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_DESCRIPTION.getColumnName())));
                            setRatingData.setClusterName(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_CLUSTER_NAME.getColumnName())));
                            data.add(setRatingData);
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
        return data;
    }

    /**
     * Unlike the list queries, rating 0 is not filtered out here. The result is null when no row
     * matches or the query fails. If several rows share the id, each loop pass replaces the
     * object, so the last row wins.
     */
    public SetRatingData getRating(int competencyId) {
        openDBIfClosed();
        SetRatingData setRatingData = null;
        Cursor cursor = null;
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.US,
                        "SELECT %s,%s,%s,%s,%s,%s FROM %s WHERE %s = %d",
                        Tables.Rating.COL_COMPETENCY_ID.getColumnName(),
                        Tables.Rating.COL_COMPETENCY_NAME.getColumnName(),
                        Tables.Rating.COL_COMPETENCY_DESCRIPTION.getColumnName(),
                        Tables.Rating.COL_CLUSTER_ID.getColumnName(),
                        Tables.Rating.COL_CLUSTER_NAME.getColumnName(),
                        Tables.Rating.COL_COMPETENCY_RATING.getColumnName(),
                        Tables.RATING.getTableName(),
                        Tables.Rating.COL_COMPETENCY_ID.getColumnName(), competencyId);
                Log.i(TAG, query);
                cursor = getSqLiteDatabase().rawQuery(query, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            setRatingData = new SetRatingData();
                            setRatingData.setId(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_ID.getColumnName())));
                            setRatingData.setRating(cursor.getInt(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_RATING.getColumnName())));
                            setRatingData.setClus_id(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_CLUSTER_ID.getColumnName())));
                            setRatingData.setName(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_NAME.getColumnName())));
                            setRatingData.setDes(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_COMPETENCY_DESCRIPTION.getColumnName())));
                            setRatingData.setClusterName(cursor.getString(cursor.getColumnIndex(Tables.Rating.COL_CLUSTER_NAME.getColumnName())));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            // Closes the cursor directly with its own null check instead of the inherited
            // close(cursor) helper used by the other methods.
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return setRatingData;
    }

    /**
     * Returns true only when at least one row has this competency id, whatever its rating,
     * including 0. A null database, a null cursor or an exception all give false.
     */
    public boolean isRatingExits(int competencyId) {
        openDBIfClosed();
        Cursor cursor = null;
        try {
            if (getSqLiteDatabase() == null) {
                return false;
            }
            String query = String.format(Locale.US,
                    "SELECT * FROM %s WHERE %s =%d", Tables.RATING.getTableName(),
                    Tables.Rating.COL_COMPETENCY_ID.getColumnName(), competencyId);
            Log.i(TAG, query);
            cursor = getSqLiteDatabase().rawQuery(query, null);
            if (cursor == null) {
                return false;
            } else {
                Log.i(TAG, String.valueOf(cursor.getCount()));
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            // This finally block also runs after the return statements inside the try block, so
            // the cursor and the database are closed on every path.
            close(cursor);
            close();
        }
        return false;
    }
}
