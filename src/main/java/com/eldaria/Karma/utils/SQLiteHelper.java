/*
 * Owns the app's single SQLite database file, named karma at schema version 6, through one shared
 * SQLiteOpenHelper. getInstance builds the helper once and hands the same object to every caller.
 * A counter pairs each getReadableDatabase call with a close, so the connection stays open until
 * the last reader releases it. The platform calls onCreate for a fresh install and onUpgrade when
 * an older file is opened; an upgrade either rebuilds from scratch or replays per-version steps.
 */
package com.eldaria.Karma.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;

public class SQLiteHelper extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "karma";
    /**
     * Raising this number makes the framework call onUpgrade with the stored and new versions.
     * Existing installs get a change only if upgradeTable has a step for the new version.
     */
    private static final int DATABASE_VERSION = 6;
    private static SQLiteHelper _instance;
    /**
     * Counts outstanding getReadableDatabase calls and is changed only inside the synchronized
     * methods below.
     */
    private int openedConnections = 0;

    public static final String TAG = SQLiteHelper.class.getName();


    private SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked creation, so only the first caller builds the helper; context arguments from
     * later calls are ignored.
     */
    public static SQLiteHelper getInstance(Context context) {
        if (_instance == null) {
            synchronized (SQLiteHelper.class) {
                if (_instance == null) {
                    _instance = new SQLiteHelper(context);
                }
            }
        }
        return _instance;
    }

    /**
     * Closes a cursor without throwing and logs any failure, which suits a finally block; a null
     * cursor is skipped.
     */
    public static void close(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.e(TAG, " Unable to close cursor", e);
            }
        }
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        openedConnections++;
        return super.getReadableDatabase();
    }

    @Override
    public synchronized void close() {
        // The real database closes only when the count returns to zero, so one reader's close does
        // not shut a connection that another reader still holds. Opens through getWritableDatabase
        // are not counted.
        openedConnections--;
        if(openedConnections == 0 ){
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // All creates share one try, so an SQLException on any statement is logged and the tables
        // after it are skipped. The log lines below run only when every create succeeded.
        try {
            sqLiteDatabase.execSQL(Tables.Employee.createTableQuery());
            sqLiteDatabase.execSQL(Tables.Cluster.createTableQuery());
            sqLiteDatabase.execSQL(Tables.Competency.createTableQuery());
            sqLiteDatabase.execSQL(Tables.Rating.createTableQuery());
            sqLiteDatabase.execSQL(Tables.OfflineSupport.createTableQuery());
            sqLiteDatabase.execSQL(Tables.Badge.createTableQuery());
            sqLiteDatabase.execSQL(Tables.CacheData.createTableQuery());
            sqLiteDatabase.execSQL(Tables.Event.createTableQuery());
            sqLiteDatabase.execSQL(Tables.Attendees.createTableQuery());
            sqLiteDatabase.execSQL(Tables.ChildApplicationlist.createTableQuery());




            Log.i(TAG, Tables.OfflineSupport.createTableQuery());
            Log.i(TAG, Tables.Employee.createTableQuery());
            Log.i(TAG, Tables.Cluster.createTableQuery());
            Log.i(TAG, Tables.Competency.createTableQuery());
            Log.i(TAG, Tables.Rating.createTableQuery());
            Log.i(TAG, Tables.Badge.createTableQuery());
            Log.i(TAG, Tables.CacheData.createTableQuery());
            Log.i(TAG, Tables.Event.createTableQuery());
            Log.i(TAG, Tables.Attendees.createTableQuery());
            Log.i(TAG, Tables.ChildApplicationlist.createTableQuery());
        }catch (SQLException e){
            Log.e(TAG, " Unable to create table", e);
        }
    }

    /**
     * A version 3 database is dropped and recreated. Otherwise the step of each version after the
     * old one is applied in turn, so moving from 4 to 6 runs the version 5 Employee change and then
     * the version 6 statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int currentVersion) {

        Log.i(TAG, "onUpgrade called oldVersion =" + oldVersion + "newVersion=" + currentVersion);
        if (oldVersion == 3 && oldVersion < currentVersion) {
            dropAllTable(sqLiteDatabase);
            onCreate(sqLiteDatabase);
        } else {
            // Starting from version 1, 2 or 4, the loop visits every later version, but only
            // versions 5 and 6 have steps. Going from 5 to 6 runs just the version 6 statements.
            for (int version = oldVersion + 1; version <= currentVersion; version++)
                upgradeTable(sqLiteDatabase, version);
        }
    }

    /**
     * Steps are keyed by the version they bring the database to.
     */
    private void upgradeTable(SQLiteDatabase sqLiteDatabase, int version) {

        if (version == 5) {
            sqLiteDatabase.execSQL(Tables.Employee.updateTableQuery());
        }

        // Unlike onCreate there is no catch here, so a failing statement ends the upgrade with an
        // exception. Fresh installs get ChildApplicationlist from onCreate instead.
        if(version == 6){
            sqLiteDatabase.execSQL(Tables.Badge.updateTableQuery());
            sqLiteDatabase.execSQL(Tables.Badge.updateTableQuery1());
            sqLiteDatabase.execSQL(Tables.ChildApplicationlist.createTableQuery());
        }
    }

    /**
     * Plain DROP TABLE needs each named table to exist. Otherwise execSQL throws, and neither the
     * later drops nor the onCreate that follows them run.
     */
    private void dropAllTable(SQLiteDatabase sqLiteDatabase){
        sqLiteDatabase.execSQL("DROP TABLE Attendees");
        sqLiteDatabase.execSQL("DROP TABLE Badges");
        sqLiteDatabase.execSQL("DROP TABLE Cluster");
        sqLiteDatabase.execSQL("DROP TABLE Competency");
        sqLiteDatabase.execSQL("DROP TABLE Members");
        sqLiteDatabase.execSQL("DROP TABLE Notification");
        sqLiteDatabase.execSQL("DROP TABLE SetRating");
        sqLiteDatabase.execSQL("DROP TABLE Event");
        sqLiteDatabase.execSQL("DROP TABLE OrganizationList");
    }
}
