/*
 * Creates and opens the app's local SQLite database through Android's SQLiteOpenHelper, with all
 * eleven tables defined in one method. The platform calls onCreate on first open and onUpgrade
 * when the stored version is below dbVersion. An upgrade drops every table and recreates it, so
 * stored rows are discarded, not migrated. Callers must call openDataBase before MyDB, and close
 * releases the helper and the cached handle.
 */
package com.torbevan.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper
{
    private final Context myContext;

    /**
     * Schema version given to the helper; raising it makes existing installs run onUpgrade on the
     * next open, which wipes and rebuilds every table.
     */
    private static int dbVersion = 6;

    /**
     * Null until openDataBase runs; this is the handle MyDB hands out.
     */
    private SQLiteDatabase myDataBase;

    private static String DB_NAME = "acme_loop";



    public DbHelper(Context context)
    {
        super(context, DB_NAME, null, dbVersion);
        this.myContext = context;

    }

    /**
     * Returns the cached handle without opening anything, so it is null before openDataBase and
     * still refers to the closed handle after close.
     */
    public SQLiteDatabase MyDB(){
        return this.myDataBase;
    }

    @Override
    public synchronized void close()
    {
        // super.close may already have closed this same handle, which is why the isOpen check
        // guards the second close.
        super.close();
        if (this.myDataBase != null)
            if(this.myDataBase.isOpen())
                this.myDataBase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.v("DbHelper", "onCreate called");
			/*
			 * Creating Tables
			 */
        createTable(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only a forward step acts, and each one is a full rebuild; going from 5 to 6 empties
        // every table.
        if (oldVersion < newVersion) {
            Log.v("DbHelper", "onUpgrade called");

            dropAllTable(db);
            createTable(db);
        }
    }

    public synchronized void openDataBase() throws SQLException
    {
        // Opens or creates the file, running onCreate or onUpgrade first when the version requires
        // it.
        this.myDataBase = getWritableDatabase();
    }

    private void createTable(SQLiteDatabase db){

        String sql =  "CREATE TABLE Attendees (id INTEGER PRIMARY KEY, event_id NUMERIC, name TEXT, email TEXT)";
        db.execSQL(sql);

        sql = "CREATE TABLE Badges (id INTEGER PRIMARY KEY, badge_id TEXT, badge_name TEXT, icon TEXT)";
        db.execSQL(sql);


        // response_type is the primary key, so each response type keeps at most one cached row.
        sql =   "CREATE TABLE CacheData (response_type TEXT PRIMARY KEY  NOT NULL , " +
                "response TEXT)";
        db.execSQL(sql);

        sql =   "CREATE TABLE Cluster (cluster_id INTEGER PRIMARY KEY  NOT NULL , cluster_name TEXT," +
                " cluster_desc TEXT)";
        db.execSQL(sql);

        sql = "CREATE TABLE Competency (competency_id INTEGER PRIMARY KEY  NOT NULL , competency_name TEXT," +
                " competency_description TEXT, grade TEXT, division TEXT, cluster_id INTEGER)";
        db.execSQL(sql);

        sql = "CREATE TABLE Event (id NUMERIC, event_id INTEGER PRIMARY KEY, name TEXT, date TEXT)";
        db.execSQL(sql);

        sql = "CREATE TABLE Members (user_id TEXT PRIMARY KEY  NOT NULL , name TEXT, email TEXT, image_url TEXT," +
                " department TEXT, designation TEXT, grade TEXT, recent INTEGER)";
        db.execSQL(sql);

        sql =   "CREATE TABLE Notification (id INTEGER PRIMARY KEY, name TEXT, ids TEXT, status NUMERIC)";
        db.execSQL(sql);

        // AUTOINCREMENT gives each queued request a fresh id that SQLite does not reuse after a
        // row is deleted.
        sql =  "CREATE TABLE OfflineSupport (request_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
                " request_type TEXT, ui_json TEXT, request_json TEXT, sync_status INTEGER)";
        db.execSQL(sql);

        sql =   "CREATE TABLE OrganizationList (id NUMERIC, event TEXT, json TEXT, flag TEXT)";
        db.execSQL(sql);

        sql =  "CREATE TABLE SetRating (des TEXT, name TEXT, clus_id TEXT, id INTEGER PRIMARY KEY, rating NUMERIC," +
                " cluster_name TEXT)";
        db.execSQL(sql);

    }

    /**
     * The first nine drops lack IF EXISTS, so each of those tables must exist; otherwise the
     * SQLException ends the upgrade before createTable runs.
     */
    private void dropAllTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE Attendees");
        db.execSQL("DROP TABLE Badges");
        db.execSQL("DROP TABLE Cluster");
        db.execSQL("DROP TABLE Competency");
        db.execSQL("DROP TABLE Members");
        db.execSQL("DROP TABLE Notification");
        db.execSQL("DROP TABLE SetRating");
        db.execSQL("DROP TABLE Event");
        db.execSQL("DROP TABLE OrganizationList");
        // createTable recreates these as well, so they must not survive
        db.execSQL("DROP TABLE IF EXISTS CacheData");
        db.execSQL("DROP TABLE IF EXISTS OfflineSupport");

    }

}
