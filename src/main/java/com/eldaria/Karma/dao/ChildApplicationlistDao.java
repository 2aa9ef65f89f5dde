/*
 * Replaces and reads the list of child applications kept in the child application table, through
 * one shared instance built on the Dao base class. insertOrReplace compiles one six-parameter
 * INSERT OR REPLACE and passes it to bindData, which executes it once per list entry inside a
 * single transaction. getChildApplications reads the six columns back into ChildApplications
 * objects, and clearTable passes the table name to the base class. Each database method calls
 * openDBIfClosed first and close in a finally block, and exceptions are logged rather than thrown.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.response.ChildApplications;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChildApplicationlistDao extends Dao {




    /**
     * Created lazily in getInstance; the Context from the first call is kept, and later contexts
     * are ignored.
     */
    private static ChildApplicationlistDao _instance;

    private ChildApplicationlistDao(Context context) {

        super(context);


    }

    /**
     * Static method of Dao that used singleton pattern to maintain single instance
     * of DAO instance
     *
     * @param context Android Context
     * @return instance of ChildApplicationlistDao
     */
    public static ChildApplicationlistDao getInstance(Context context) {

        if (_instance == null) {


            _instance = new ChildApplicationlistDao(context);


        }


        return _instance;


    }

    //Bind list of Child application data.
    private void bindData(SQLiteStatement insert, List<ChildApplications> childApplicationList) {


        for (ChildApplications childApplication : childApplicationList) {


            if (childApplication.getChildApplicationAndroidIdentifier() != null) {

                // The Android identifier is bound first because it decides whether the row is
                // written at all.
                insert.bindString(3, childApplication.getChildApplicationAndroidIdentifier());

                // Each remaining position is rebound on every pass, with an empty string in place
                // of null, so no value is left over from the previous entry.
                if (childApplication.getChildApplicationName() != null) {


                    insert.bindString(1, childApplication.getChildApplicationName());


                } else {


                    insert.bindString(1, "");


                }


                if (childApplication.getChildApplicatonImageUrl() != null) {


                    insert.bindString(2, childApplication.getChildApplicatonImageUrl());


                } else {


                    insert.bindString(2, "");

                }

                if (childApplication.getChildApplicationIOSIdentifier() != null) {


                    insert.bindString(4, childApplication.getChildApplicationIOSIdentifier());


                } else {


                    insert.bindString(4, "");

                }

                if (childApplication.getDescription() != null) {


                    insert.bindString(5, childApplication.getDescription());


                } else {


                    insert.bindString(5, "");

                }

                if (childApplication.getIsActive() != null) {


                    insert.bindString(6, childApplication.getIsActive());


                } else {


                    insert.bindString(6, "");

                }


                // Runs once for each stored entry; for example, a list of three entries where one
                // has no Android identifier executes twice.
                insert.execute();


            }


        }


    }


    //Insert or Replace list of Child Application detail.
    public void insertOrReplace(List<ChildApplications> childApplicationList) {


        openDBIfClosed();
        try {

            if (getSqLiteDatabase() != null) {

                // Only the table name fills the single %s in the pattern; the six values go in by
                // position through the ? markers.
                String query = String.format(Locale.getDefault(), "INSERT OR REPLACE INTO %s VALUES (?,?,?,?,?,?);",
                        Tables.CHILDAPPLICATIONLIST.getTableName(),
                        Tables.ChildApplicationlist.COL_CHILD_APPLICATION_NAME.getColumnName(),
                        Tables.ChildApplicationlist.COL_ChildApplicatonImageUrl.getColumnName(),
                        Tables.ChildApplicationlist.COL_ChildApplicationAndroidIdentifier.getColumnName(),
                        Tables.ChildApplicationlist.COL_ChildApplicationIOSIdentifier.getColumnName(),
                        Tables.ChildApplicationlist.COL_Description.getColumnName(),
                        Tables.ChildApplicationlist.COL_IsActive.getColumnName());

                Log.i(TAG, query);

                SQLiteStatement insert = getSqLiteDatabase().compileStatement(query);

                getSqLiteDatabase().beginTransaction();

                try {
                    insert.clearBindings();

                    bindData(insert, childApplicationList);


                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    // If bindData throws, this runs without setTransactionSuccessful having been
                    // called, so every row from this call is rolled back.
                    getSqLiteDatabase().endTransaction();
                }

            }

        } catch (Exception e) {
            Log.e(TAG, "Enable to Add CacheData in Database :", e);
        } finally {
            close();
        }
    }


    //Get Child Application detail from the database.
    public ArrayList<ChildApplications> getChildApplications() {

        // Returns one ChildApplications per row. A null database, an empty table or an exception
        // before the first row gives an empty list, and an exception later returns the rows read
        // so far.
        openDBIfClosed();
        Cursor cursor = null;
        ChildApplications data;
        ArrayList<ChildApplications> childApplications = new ArrayList<>();

        try {

            if (getSqLiteDatabase() != null) {


                String selectQuery = String.format(Locale.getDefault(),
                        "SELECT %s,%s,%s,%s,%s,%s FROM childapplicationlist",
                        Tables.ChildApplicationlist.COL_CHILD_APPLICATION_NAME.getColumnName(),
                        Tables.ChildApplicationlist.COL_ChildApplicatonImageUrl.getColumnName(),
                        Tables.ChildApplicationlist.COL_ChildApplicationAndroidIdentifier.getColumnName(),
                        Tables.ChildApplicationlist.COL_ChildApplicationIOSIdentifier.getColumnName(),
                        Tables.ChildApplicationlist.COL_Description.getColumnName(),
                        Tables.ChildApplicationlist.COL_IsActive.getColumnName());

                Log.i(TAG, selectQuery);

                cursor = getSqLiteDatabase().rawQuery(selectQuery, null);

                if (cursor != null) {

                    Log.i(TAG, String.valueOf(cursor.getCount()));

                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();

                        do {
                            data = new ChildApplications();

                            // Each column is looked up by name rather than by its place in the
                            // SELECT, so reordering the selected columns would not change these
                            // reads.
                            data.setChildApplicationName(cursor.getString(cursor.getColumnIndex(Tables.ChildApplicationlist.COL_CHILD_APPLICATION_NAME.getColumnName())));
                            data.setChildApplicatonImageUrl(cursor.getString(cursor.getColumnIndex(Tables.ChildApplicationlist.COL_ChildApplicatonImageUrl.getColumnName())));
                            data.setChildApplicationAndroidIdentifier(cursor.getString(cursor.getColumnIndex(Tables.ChildApplicationlist.COL_ChildApplicationAndroidIdentifier.getColumnName())));
                            data.setChildApplicationIOSIdentifier(cursor.getString(cursor.getColumnIndex(Tables.ChildApplicationlist.COL_ChildApplicationIOSIdentifier.getColumnName())));
                            data.setDescription(cursor.getString(cursor.getColumnIndex(Tables.ChildApplicationlist.COL_Description.getColumnName())));
                            data.setIsActive(cursor.getString(cursor.getColumnIndex(Tables.ChildApplicationlist.COL_IsActive.getColumnName())));


                            childApplications.add(data);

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

        return childApplications;
    }
    //Delete all Child Application detail from the database.
    public void clearTable() {
        // Delegates to the base class's clearTable with this table's name.
        super.clearTable(Tables.CHILDAPPLICATIONLIST.getTableName());
    }
}
