/*
 * Keeps raw response strings keyed by a response type, as a simple key-value cache.
 * insertOrReplace writes one pair in a transaction, getCacheData returns the stored string or
 * null, and clearTable deletes every row. Each method opens the database if it is closed and
 * closes it in finally, and errors are logged instead of thrown.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;

import java.util.Locale;

public class CacheDataDao extends Dao {

    private static final String TAG = CacheDataDao.class.getName();

    private static CacheDataDao _instance;

    private CacheDataDao(Context context) {
        super(context);
    }

    public static CacheDataDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new CacheDataDao(context);
        }
        return _instance;
    }

    public void insertOrReplace(String responseType, String response) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                final String INSERT = "INSERT OR REPLACE INTO %s VALUES (?,?);";
                // The template uses only the table name, so the two column-name arguments are
                // ignored and the values bind in column order: response type, then response.
                String query = String.format(Locale.getDefault(), INSERT,
                        Tables.CACHE_DATA.getTableName(),
                        Tables.CacheData.COL_RESPONSE_TYPE.getColumnName(),
                        Tables.CacheData.COL_RESPONSE.getColumnName()
                );
                Log.i(TAG, query);

                SQLiteStatement sqLiteStatement = getSqLiteDatabase().compileStatement(query);
                getSqLiteDatabase().beginTransaction();
                try {
                    sqLiteStatement.clearBindings();
                    // bindString rejects null, so a null type or response throws here; the
                    // exception is caught and logged, the transaction rolls back, and nothing is
                    // saved.
                    sqLiteStatement.bindString(1, responseType);
                    sqLiteStatement.bindString(2, response);
                    sqLiteStatement.execute();

                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }

                Log.i(TAG, "Cache Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add CacheData in Database :", e);
        } finally {
            this.close();
        }
    }

    public String getCacheData(String responseType) {
        openDBIfClosed();
        Cursor cursor = null;
        try {
            if (getSqLiteDatabase() == null) {
                return null;
            }

            final String SELECT = "SELECT %s FROM %s WHERE %s = ?";
            String query = String.format(SELECT,
                    Tables.CacheData.COL_RESPONSE.getColumnName(),
                    Tables.CACHE_DATA.getTableName(),
                    Tables.CacheData.COL_RESPONSE_TYPE.getColumnName()
            );
            Log.i(TAG, query);
            // A null response type becomes the text "null" and is looked up as that key.
            cursor = getSqLiteDatabase().rawQuery(query, new String[]{String.valueOf(responseType)});
            if (cursor == null) {
                return null;
            }
            Log.i(TAG, String.valueOf(cursor.getCount()));

            // Null means no entry for this key; it is also returned when the database or cursor is
            // missing, or on any exception.
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();

            // Only the first matching row is read, with the column looked up by the literal name
            // "response".
            return cursor.getString(cursor.getColumnIndex("response"));
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            // This runs before a return inside the try takes effect, so the cursor and database
            // are closed even on the success path.
            close(cursor);
            this.close();
        }
        return null;
    }

    public void clearTable() {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.getDefault(), "DELETE FROM %s",
                        Tables.CACHE_DATA.getTableName());
                Log.i(TAG, query);

                // Deletes every row in a single statement without an explicit transaction.
                getSqLiteDatabase().execSQL(query);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to delete table", e);
        } finally {
            this.close();
        }
    }
}
