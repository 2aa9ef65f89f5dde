/*
 * Base for the table access classes. It holds the Context and SQLiteHelper given at construction,
 * plus the SQLiteDatabase handle that subclasses reach through getSqLiteDatabase. Callers run
 * openDBIfClosed before using the handle and close afterwards; close shuts the helper and with it
 * the database, so the next openDBIfClosed gets a fresh writable handle.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eldaria.Karma.utils.SQLiteHelper;

import java.util.Locale;

public abstract class Dao {

    public static final String TAG = Dao.class.getName();
    private SQLiteDatabase database;
    private SQLiteHelper dbHelper = null;
    private Context _context;

    Dao(Context context) {
        if (dbHelper == null) {
            _context = context;
            dbHelper = SQLiteHelper.getInstance(_context);
        }
    }

    private boolean isOpen() {
        return !(database == null) && database.isOpen();
    }

    /**
     * When dbHelper is null, this call only sets the helper and opens no database.
     */
    private void open() throws SQLException {
        if (dbHelper == null) {
            dbHelper = SQLiteHelper.getInstance(_context);
        } else {
            database = dbHelper.getWritableDatabase();
        }
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Close errors are logged and swallowed, so a finally block that calls this still goes on to
     * close the helper.
     */
    public void close(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.e(TAG, " Unable to close cursur", e);
            }
        }
    }

    void openDBIfClosed() {
        if (!isOpen()) {
            open();
        }
    }

    /**
     * The table name is formatted into the SQL text unchanged, so it must be a plain table name.
     */
    public void clearTable(String table) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String sql = String.format(Locale.getDefault(), "DELETE FROM %s", table);
                Log.i(TAG, sql);
                getSqLiteDatabase().execSQL(sql);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to delete table", e);
        } finally {
            close();
        }
    }

    SQLiteDatabase getSqLiteDatabase() {
        return database;
    }

    public Context getContext() {
        return _context;
    }
}
