/*
 * Caches badge records in the Badge table and reads them back. insertOrReplace first sorts the
 * given list by numeric sequence number, then writes every badge with one compiled INSERT OR
 * REPLACE statement inside a single transaction. getBadges reads rows back into Badge objects.
 * Each method opens the database if needed and closes it in finally, and errors are logged, not
 * thrown.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.response.Badge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BadgesDao extends Dao {

    private static BadgesDao _instance = null;

    private BadgesDao(Context context) {
        super(context);
    }

    public static BadgesDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new BadgesDao(context);
        }
        return _instance;
    }

    public void insertOrReplace(List<Badge> listBadges) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                final String INSERT = "INSERT OR REPLACE INTO %s VALUES (?,?,?,?,?);";
                // The template has only one %s, so String.format uses the table name and ignores
                // the five column-name arguments. The five values therefore bind in the table's
                // column order.
                String query = String.format(Locale.getDefault(), INSERT,
                        Tables.BADGE.getTableName(),
                        Tables.Badge.COL_BADGE_ID.getColumnName(),
                        Tables.Badge.COL_BADGE_NAME.getColumnName(),
                        Tables.Badge.COL_BADGE_ICON.getColumnName(),
                        Tables.Badge.COL_BADGE_IMAGE_URL.getColumnName(),
                        Tables.Badge.COL_BADGE_SEQUENCE_NO.getColumnName()
                );
                Log.i(TAG, query);

                SQLiteStatement sqLiteStatement = getSqLiteDatabase().compileStatement(query);
                getSqLiteDatabase().beginTransaction();
                try {
                    sqLiteStatement.clearBindings();

                    // Sorting and every row insert happen inside the transaction, so a failure on
                    // any badge rolls back the whole batch.
                    bindData(sqLiteStatement, listBadges);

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

    public ArrayList<Badge> getBadges() {
        openDBIfClosed();
        Cursor cursor = null;
        ArrayList<Badge> badgeArrayList = new ArrayList<>();
        try {
            if (getSqLiteDatabase() != null) {

                final String SELECT = "SELECT %s,%s,%s,%s FROM Badge";
                String query = String.format(Locale.getDefault(), SELECT,
                        Tables.Badge.COL_BADGE_ID.getColumnName(),
                        Tables.Badge.COL_BADGE_NAME.getColumnName(),
                        Tables.Badge.COL_BADGE_ICON.getColumnName(),
                        Tables.Badge.COL_BADGE_IMAGE_URL.getColumnName());
                Log.i(TAG, query);
                // Only id, name and image URL are copied into each Badge; an empty table, or an
                // error, gives an empty list.
                cursor = getSqLiteDatabase().rawQuery(query, null);
                if (cursor != null) {
                    Log.i(TAG, String.valueOf(cursor.getCount()));
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            Badge badge = new Badge();
                            badge.setBadgeId(cursor.getInt(cursor.getColumnIndex(Tables.Badge.COL_BADGE_ID.getColumnName())));
                            badge.setBadgeImageUrl(cursor.getString(cursor.getColumnIndex(Tables.Badge.COL_BADGE_IMAGE_URL.getColumnName())));
                            badge.setBadgeName(cursor.getString(cursor.getColumnIndex(Tables.Badge.COL_BADGE_NAME.getColumnName())));
                            badgeArrayList.add(badge);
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
        return badgeArrayList;
    }

    private void bindData(SQLiteStatement statement, List<Badge> listBadges) {

        // Sorts the caller's list in place. Sequence numbers are compared as integers, so "3"
        // comes before "10", which plain string order would reverse. If either value fails to
        // parse (null, empty or non-numeric), the exception is printed and the pair counts as
        // equal (0).
        Collections.sort(listBadges, new Comparator<Badge>() {
            @Override
            public int compare(Badge c1, Badge c2) {
                int count = 0;
                try {
                    count = Integer.valueOf(Integer.parseInt(c1.getSequenceNo())).compareTo(Integer.parseInt(c2.getSequenceNo()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return count;
            }
        });

        for (Badge badge : listBadges) {

            // A null name, image URL or sequence number is stored as an empty string, because
            // bindString does not accept null.
            statement.bindLong(1, badge.getBadgeId());
            statement.bindString(2, badge.getBadgeName() != null ? badge.getBadgeName() : "");
            // The icon column takes a number from getBadge, bound as a long.
            statement.bindLong(3, badge.getBadge());
            statement.bindString(4, badge.getBadgeImageUrl() != null ? badge.getBadgeImageUrl() : "");
            // A null sequence number is stored as an empty string, the same value the comparator
            // fails to parse.
            statement.bindString(5, badge.getSequenceNo() != null ? badge.getSequenceNo() : "");
            statement.execute();
        }

    }

    /**
     * Delegates to Dao's clearTable with this class's table name.
     */
    public void clearTable() {
        super.clearTable(Tables.BADGE.getTableName());
    }
}
