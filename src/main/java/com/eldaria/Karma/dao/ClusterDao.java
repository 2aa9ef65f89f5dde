/*
 * Stores and reads clusters (id, name, description) in the cluster table through one shared
 * instance built on the Dao base class. insertOrReplace writes a whole list in one transaction
 * with a reused compiled statement that bindData fills. getClusters reads every row, and
 * getClusterBasedOnIds reads only the rows whose ids appear in a comma-separated string, passing
 * each id as a bound argument. Both clear methods delete every row. Each method calls
 * openDBIfClosed first and close in a finally block, and logs exceptions instead of throwing them.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.response.Cluster;

import java.util.ArrayList;
import java.util.Locale;

public class ClusterDao extends Dao {

    private final static String TAG = ClusterDao.class.getName();
    /**
     * Created lazily in getInstance; the Context from the first call is kept, and later contexts
     * are ignored.
     */
    private static ClusterDao _instance;

    private ClusterDao(Context context) {
        super(context);
    }

    public static ClusterDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new ClusterDao(context);
        }
        return _instance;
    }


    /**
     * Rows that conflict on a unique key are replaced rather than rejected. A failure on any
     * cluster rolls back the whole list, because setTransactionSuccessful is reached only after
     * bindData returns.
     */
    public void insertOrReplace(ArrayList<Cluster> clusterList) {
        openDBIfClosed();
        try {

            if (getSqLiteDatabase() != null) {

                String query = String.format(Locale.getDefault(), "INSERT OR REPLACE INTO %s VALUES (?,?,?);", Tables.CLUSTER.getTableName());

                Log.i(TAG, query);

                SQLiteStatement insert = getSqLiteDatabase().compileStatement(query);

                getSqLiteDatabase().beginTransaction();

                try {
                    insert.clearBindings();

                    bindData(insert, clusterList);

                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "cluster Date Saved Successfully");

            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add cluster in Database :", e);
        } finally {
            close();
        }
    }

    /**
     * Binds id, name and description to positions 1 to 3 in the table's column order and executes
     * once per cluster. All three positions are rebound on each pass, so nothing carries over from
     * the previous cluster.
     */
    private void bindData(SQLiteStatement insert, ArrayList<Cluster> clusterList) {

        for (Cluster data : clusterList) {

            insert.bindLong(1, data.getClusterId());
            // Like the description, a null name is stored as an empty string, because bindString
            // rejects null.
            insert.bindString(2, data.getClusterName() != null ? data.getClusterName() : "");
            insert.bindString(3, data.getClusterDescription() != null ? data.getClusterDescription() : "");

            insert.execute();

        }
    }

    /**
     * Returns all clusters. A null database, an empty table or an exception before the first row
     * gives an empty list.
     */
    public ArrayList<Cluster> getClusters() {

        openDBIfClosed();
        Cursor cursor = null;
        Cluster data;
        ArrayList<Cluster> clusterList = new ArrayList<>();

        try {

            if (getSqLiteDatabase() != null) {

                /* select  columns from  table */
                String selectQuery = String.format(Locale.getDefault(), "SELECT %s,%s,%s FROM Cluster",
                        Tables.Cluster.COL_CLUSTER_ID.getColumnName(),
                        Tables.Cluster.COL_CLUSTER_NAME.getColumnName(),
                        Tables.Cluster.COL_CLUSTER_DESCRIPTION.getColumnName());

                Log.i(TAG, selectQuery);

                cursor = getSqLiteDatabase().rawQuery(selectQuery, null);

                if (cursor != null) {

                    Log.i(TAG, String.valueOf(cursor.getCount()));

                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();

                        do {
                            data = new Cluster();
                            data.setClusterId(cursor.getInt(cursor.getColumnIndex(Tables.Cluster.COL_CLUSTER_ID.getColumnName())));
                            data.setClusterName(cursor.getString(cursor.getColumnIndex(Tables.Cluster.COL_CLUSTER_NAME.getColumnName())));
                            data.setClusterDescription(cursor.getString(cursor.getColumnIndex(Tables.Cluster.COL_CLUSTER_DESCRIPTION.getColumnName())));

                            clusterList.add(data);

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

        return clusterList;
    }

    /**
     * ids is a comma-separated list such as "3, 7,,12". It is split on commas, each piece is
     * trimmed and empty pieces are dropped, which gives the markers "?,?,?" and the string
     * arguments 3, 7 and 12.
     */
    public ArrayList<Cluster> getClusterBasedOnIds(String ids) {
        openDBIfClosed();
        Cursor cursor = null;
        Cluster data;
        ArrayList<Cluster> clusterList = new ArrayList<>();

        try {

            if (getSqLiteDatabase() != null) {

                ArrayList<String> idArgs = new ArrayList<>();
                StringBuilder placeholders = new StringBuilder();
                if (ids != null) {
                    for (String id : ids.split(",")) {
                        String trimmed = id.trim();
                        if (trimmed.isEmpty()) {
                            continue;
                        }
                        // A comma goes only before the second and later markers, so the list never
                        // starts or ends with one.
                        if (placeholders.length() > 0) {
                            placeholders.append(',');
                        }
                        placeholders.append('?');
                        idArgs.add(trimmed);
                    }
                }

                /* select  columns from  table */
                String selectQuery = String.format(Locale.getDefault(), "SELECT %s,%s,%s FROM %s WHERE %s IN ( %s )",
                        Tables.Cluster.COL_CLUSTER_ID.getColumnName(),
                        Tables.Cluster.COL_CLUSTER_NAME.getColumnName(),
                        Tables.Cluster.COL_CLUSTER_DESCRIPTION.getColumnName(),
                        Tables.CLUSTER.getTableName(),
                        Tables.Cluster.COL_CLUSTER_ID.getColumnName(),
                        placeholders.toString());

                Log.i(TAG, selectQuery);

                // toArray gives one argument per marker, in the same order the markers were
                // appended.
                cursor = getSqLiteDatabase().rawQuery(selectQuery, idArgs.toArray(new String[0]));

                if (cursor != null) {

                    Log.i(TAG, String.valueOf(cursor.getCount()));

                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();

                        do {
                            data = new Cluster();
                            data.setClusterId(cursor.getInt(cursor.getColumnIndex(Tables.Cluster.COL_CLUSTER_ID.getColumnName())));
                            data.setClusterName(cursor.getString(cursor.getColumnIndex(Tables.Cluster.COL_CLUSTER_NAME.getColumnName())));
                            data.setClusterDescription(cursor.getString(cursor.getColumnIndex(Tables.Cluster.COL_CLUSTER_DESCRIPTION.getColumnName())));

                            clusterList.add(data);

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

        return clusterList;
    }

    /*
     * Delete all rows of the cluster table.
     * */
    public void clearTable() {

        // Deletes every row of the table named by Tables.CLUSTER with one DELETE statement; the
        // table itself remains.
        openDBIfClosed();

        try {
            if (getSqLiteDatabase() != null) {
                String selectQuery = String.format(Locale.getDefault(), "DELETE FROM %s", Tables.CLUSTER.getTableName());
                Log.i(TAG, selectQuery);
                getSqLiteDatabase().execSQL(selectQuery);

            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close();
        }
    }

    /**
     * Deletes every row from the table literally named Cluster, the same name that getClusters
     * reads from.
     */
    public void clearOldTable() {

        openDBIfClosed();

        try {
            if (getSqLiteDatabase() != null) {
                String selectQuery = "DELETE FROM Cluster";
                Log.i(TAG, selectQuery);
                getSqLiteDatabase().execSQL(selectQuery);

            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close();
        }
    }
}
