/*
 * Keeps a queue of requests in an SQLite table so they can be replayed later; each row holds a
 * request type label, display data, request JSON and a sync flag. insertOrReplace stores a row
 * with flag 1 and returns the largest request id found afterwards. getFirstRow returns the
 * lowest-id row still flagged 1, updateRequestStatus sets one row's flag to 0, and resetSyncStatus
 * sets every row back to 1. Each public method opens the database if needed and closes it in a
 * finally block, and it logs and swallows any exception, so callers get -1, 0, null or an empty
 * list instead of an error.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.response.OfflineSupportData;

import java.util.ArrayList;
import java.util.Locale;

public class OfflineSupportDao extends Dao {
    private static final String TAG = OfflineSupportDao.class.getName();
    /**
     * Created on the first getInstance call; every later call returns the same object and ignores
     * its context argument.
     */
    private static OfflineSupportDao _instance;

    private OfflineSupportDao(Context context) {
        super(context);
    }

    public static OfflineSupportDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new OfflineSupportDao(context);
        }
        return _instance;
    }

    /**
     * Returns -1 if the database is unavailable or any step throws; otherwise it returns the value
     * read back by getMaxId after the insert commits.
     */
    public int insertOrReplace(String displayData, String requestJson, RequestType requestType) {
        int requestId = -1;
        openDBIfClosed();

        try {
            if (getSqLiteDatabase() != null) {
                String sql = String.format(Locale.getDefault(), "INSERT OR REPLACE INTO %s VALUES (?,?,?,?," +
                        "?);", Tables.OFFLINE_SUPPORT.getTableName());
                Log.i(TAG, sql);
                SQLiteStatement statement = getSqLiteDatabase().compileStatement(sql);
                // If the insert throws before setTransactionSuccessful, endTransaction in the
                // finally block rolls back the write, and the outer catch leaves requestId at -1.
                getSqLiteDatabase().beginTransaction();
                try {
                    // Placeholder 1 is never bound, so after clearBindings it is inserted as NULL;
                    // only the type, display data, request JSON and sync flag get values.
                    statement.clearBindings();

                    statement.bindString(2, requestType.getLabel());
                    statement.bindString(3, displayData);
                    statement.bindString(4, requestJson);
                    // A flag of 1 marks the row as pending, and only rows with flag 1 are selected
                    // by getFirstRow and getNumberOfData.
                    statement.bindLong(5, 1);

                    statement.executeInsert();
                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "OfflineDate Date Saved Successfully");

                // getMaxId opens and closes the database itself, and then the outer finally calls
                // close() again.
                requestId = getMaxId();
            }

        } catch (Exception exception) {
            Log.e(TAG, "Enable to Add OfflineDate in Database :", exception);
        } finally {
            close();
        }
        return requestId;
    }

    /**
     * Returns 0 when the query fails or yields no rows; the aggregate returns a single row, so the
     * loop keeps that one value.
     */
    private int getMaxId() {
        Cursor cursor = null;
        int maxId = 0;
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.getDefault(), "SELECT MAX(%s) FROM %s",
                        Tables.OfflineSupport.COL_REQUEST_ID.getColumnName(), Tables.OFFLINE_SUPPORT.getTableName());

                Log.i(TAG, query);
                cursor = getSqLiteDatabase().rawQuery(query, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        while (true) {
                            maxId = cursor.getInt(0);
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close(cursor);
            close();
        }
        return maxId;
    }

    /**
     * Returns null both when no row has this id and when the query fails. The early return below
     * still runs the finally block, so the cursor and the database are closed.
     */
    public String getRequestJson(int requestId) {
        Cursor cursor = null;
        String returnJson = null;
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                // Locale.US keeps the %d id in ASCII digits, because a default locale with other
                // digit shapes would produce SQL that matches no row.
                String selectQuery = String.format(Locale.US, "SELECT %s FROM %s WHERE %s =%d", Tables.OfflineSupport.COL_REQUEST_JSON.getColumnName(),
                        Tables.OFFLINE_SUPPORT.getTableName(), Tables.OfflineSupport.COL_REQUEST_ID.getColumnName(), requestId);


                Log.i(TAG, selectQuery);
                cursor = getSqLiteDatabase().rawQuery(selectQuery, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() == 0) {
                        return null;
                    }
                    cursor.moveToFirst();
                    // The column is looked up by its literal name rather than through the Tables
                    // column enum.
                    returnJson = cursor.getString(cursor.getColumnIndex("request_json"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close(cursor);
            close();
        }
        return returnJson;
    }


    /**
     * Returns the display column of every row whose type label matches, in cursor order; the list
     * is empty when nothing matches or the query fails.
     */
    public ArrayList<String> getRequestJson(RequestType requestType) {
        Cursor cursor = null;
        openDBIfClosed();
        ArrayList<String> jsonArray = new ArrayList<>();
        try {
            if (getSqLiteDatabase() != null) {

                // The label is placed between single quotes directly in the SQL text rather than
                // bound as a parameter.
                String selectQuery = String.format(Locale.getDefault(), "SELECT %s FROM %s WHERE %s ='%s'",
                        Tables.OfflineSupport.COL_UI_JSON.getColumnName(), Tables.OFFLINE_SUPPORT.getTableName(),
                        Tables.OfflineSupport.COL_REQUEST_TYPE.getColumnName(), requestType.getLabel());


                Log.i(TAG, selectQuery);
                cursor = getSqLiteDatabase().rawQuery(selectQuery, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            jsonArray.add(cursor.getString(cursor.getColumnIndex("ui_json")));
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
        return jsonArray;
    }


    /**
     * An id with no matching row deletes nothing. Errors are only logged, so a caller cannot tell
     * a failed delete from a successful one.
     */
    public void clearRequest(int requestId) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.US, "DELETE FROM %s WHERE %s = %d", Tables.OFFLINE_SUPPORT.getTableName(),
                        Tables.OfflineSupport.COL_REQUEST_ID.getColumnName(), requestId);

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
     * Clear all stored offline requests
     */
    public void clearTable() {
        // Removes every row whatever its sync flag, so getFirstRow then returns null and
        // getNumberOfData returns 0.
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.getDefault(), "DELETE FROM %s", Tables.OFFLINE_SUPPORT.getTableName());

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
     * Sets the flag back to 1 on every row, including rows that updateRequestStatus marked 0, so
     * all of them count as pending again.
     */
    public void resetSyncStatus() {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.getDefault(), "UPDATE %s SET %s = 1", Tables.OFFLINE_SUPPORT.getTableName(),
                        Tables.OfflineSupport.COL_SYNC_STATE.getColumnName());

                Log.i(TAG, query);
                getSqLiteDatabase().execSQL(query);
            }
        } catch (Exception e) {
            // Unlike the other methods, this failure goes to the stack trace rather than to Log.
            e.printStackTrace();
        } finally {
            close();
        }

    }


    /**
     * Update Sync State
     *
     * @param requestId Primary key of entry
     */
    public void updateRequestStatus(int requestId) {
        // Setting the flag to 0 hides the row from getFirstRow and getNumberOfData, but the row
        // stays in the table until clearRequest or clearTable removes it.
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                // Uses Locale.US because the query formats both the flag and the id with %d.
                String query = String.format(Locale.US, "UPDATE %s SET %s = %d WHERE %s = %d", Tables.OFFLINE_SUPPORT.getTableName(),
                        Tables.OfflineSupport.COL_SYNC_STATE.getColumnName(), 0, Tables.OfflineSupport.COL_REQUEST_ID.getColumnName(), requestId);

                Log.i(TAG, query);
                getSqLiteDatabase().execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

    }

    /**
     * Fetching first Entry
     *
     * @return OfflineSupportData
     */
    public OfflineSupportData<String, String> getFirstRow() {
        // Selects the pending row with the smallest request id. LIMIT 1 makes the do-while below
        // run once. The method returns null when nothing is pending or when the query throws.
        Cursor cursor = null;
        OfflineSupportData data = null;
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String selectQuery = String.format(Locale.getDefault(), "SELECT %s,%s,%s,%s FROM %s WHERE %s = 1 ORDER BY %s " +
                                "ASC LIMIT 1 ", Tables.OfflineSupport.COL_REQUEST_ID.getColumnName(),
                        Tables.OfflineSupport.COL_REQUEST_TYPE.getColumnName(), Tables.OfflineSupport.COL_UI_JSON.getColumnName(),
                        Tables.OfflineSupport.COL_REQUEST_JSON.getColumnName(), Tables.OFFLINE_SUPPORT.getTableName(),
                        Tables.OfflineSupport.COL_SYNC_STATE.getColumnName(),
                        Tables.OfflineSupport.COL_REQUEST_ID.getColumnName());

                Log.i(TAG, selectQuery);
                cursor = getSqLiteDatabase().rawQuery(selectQuery, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() == 0) {
                        return null;
                    }
                    cursor.moveToFirst();
                    do {
                        // Built as a raw OfflineSupportData and returned through the method's
                        // parameterized return type.
                        data = new OfflineSupportData();
                        data.setDisplayData(cursor.getString(cursor.getColumnIndex("ui_json")));
                        data.setRequestData(cursor.getString(cursor.getColumnIndex("request_json")));
                        // The stored label is turned back into a RequestType by
                        // RequestType.getRequestType, the reverse of getLabel in insertOrReplace.
                        data.setRequestType(RequestType.getRequestType(cursor.getString(cursor.getColumnIndex("request_type"))));
                        data.setRequestId(cursor.getInt(cursor.getColumnIndex("request_id")));
                    } while (cursor.moveToNext());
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
     * Fetching Not Synced Data Counts
     *
     * @return int count
     */
    public int getNumberOfData() {
        // Counts pending rows by selecting their ids and taking the cursor's row count; returns 0
        // on failure or when the database is unavailable.
        Cursor cursor = null;
        int data = 0;
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String selectQuery = String.format(Locale.getDefault(), "SELECT %s FROM %s WHERE %s = 1",
                        Tables.OfflineSupport.COL_REQUEST_ID.getColumnName(), Tables.OFFLINE_SUPPORT.getTableName(),
                        Tables.OfflineSupport.COL_SYNC_STATE.getColumnName());

                Log.i(TAG, selectQuery);
                cursor = getSqLiteDatabase().rawQuery(selectQuery, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    // For example, three rows flagged 1 and one flagged 0 give a count of 3.
                    data = cursor.getCount();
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


}
