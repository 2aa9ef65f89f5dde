/*
 * Stores and reads calendar events in the event table through one shared instance built on the Dao
 * base class. Each public method calls openDBIfClosed first and checks that getSqLiteDatabase is
 * non-null. It then runs its SQL and calls close in a finally block, so every call is bracketed by
 * its own open and close. Writes go through a compiled INSERT OR REPLACE inside a transaction, and
 * reads walk a cursor into Event objects. getEventList also asks AttendeesDao, for each event,
 * whether the given employee attends it, and keeps only those events.
 */
package com.eldaria.Karma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.response.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalenderEventDao extends Dao {
    public static final String TAG = CalenderEventDao.class.getName();
    /**
     * Created lazily in getInstance; the Context passed on the first call is the one the instance
     * keeps, and contexts passed on later calls are ignored.
     */
    private static CalenderEventDao _instance;

    private CalenderEventDao(Context context) {
        super(context);
    }

    /**
     * Static method of Dao that used singleton pattern to maintain single instance
     * of DAO instance
     *
     * @param context Android Context
     * @return instance of CalenderEventDao
     */
    public static CalenderEventDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new CalenderEventDao(context);
        }
        return _instance;
    }

    /**
     * Writes one event as (id, name, date) by position, so the three values must follow the
     * table's column order. A null name is stored as an empty string. Any exception is only
     * logged, so the caller cannot tell whether the row was saved.
     */
    public void insertOrReplaceEvent(int eventId, String name, long date) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                // INSERT OR REPLACE makes SQLite delete an existing row that conflicts on a unique
                // or primary key before inserting, so writing the same event again overwrites it
                // instead of failing.
                String query = String.format(Locale.getDefault(), "INSERT OR REPLACE INTO %s VALUES (?,?,?);", Tables.EVENT.getTableName());

                Log.i(TAG, query);

                SQLiteStatement insert = getSqLiteDatabase().compileStatement(query);

                getSqLiteDatabase().beginTransaction();

                try {
                    insert.clearBindings();

                    insert.bindLong(1, eventId);
                    insert.bindString(2, name != null ? name : "");
                    insert.bindLong(3, date);

                    insert.execute();

                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    // Ending the transaction without a prior setTransactionSuccessful rolls the
                    // write back, so an exception from execute leaves the table unchanged.
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        } finally {
            close();
        }
    }



    /**
     * Writes the whole list through one compiled statement inside one transaction, so if any row
     * throws, nothing from the list is committed. An empty list commits nothing, and a null list
     * throws in bindData, which is only logged.
     */
    public void insertOrReplaceEvent(List<Event> events) {
        openDBIfClosed();
        try {
            if (getSqLiteDatabase() != null) {
                String query = String.format(Locale.getDefault(), "INSERT OR REPLACE INTO %s VALUES (?,?,?);", Tables.EVENT.getTableName());

                Log.i(TAG, query);

                SQLiteStatement insert = getSqLiteDatabase().compileStatement(query);

                getSqLiteDatabase().beginTransaction();

                try {
                    insert.clearBindings();

                    bindData(insert, events);

                    getSqLiteDatabase().setTransactionSuccessful();
                } finally {
                    getSqLiteDatabase().endTransaction();
                }
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        } finally {
            close();
        }
    }

    /**
     * All three positions are rebound for each element before execute, so no value carries over
     * from the previous row; events with ids 4 and 9 give two executions of the same statement.
     */
    private void bindData(SQLiteStatement insert, List<Event> dateList) {
        for (Event data : dateList) {
            insert.bindLong(1, data.getEventId());
            insert.bindString(2, data.getName() != null ? data.getName() : "");
            insert.bindLong(3, data.getDate());
            insert.execute();

        }
    }

    /**
     * Returns true when at least one row has the given id. A null database, a null cursor or an
     * exception all give false, and the finally block still runs on the early returns.
     */
    public boolean isEventExist(int eventId) {
        openDBIfClosed();
        boolean isEventExist = false;
        Cursor cursor = null;
        try {
            if (getSqLiteDatabase() == null) {
                return false;
            }

            // eventId is an int, so formatting it straight into the SQL can only insert a number;
            // for example, 42 ends the query with "=42".
            String query = String.format("select %s from %s where %s =%s",
                    Tables.Event.COL_EVENT_NAME.getColumnName(),
                    Tables.EVENT.getTableName(),
                    Tables.Event.COL_EVENT_ID.getColumnName(),
                    eventId);

            Log.i(TAG, query);

            cursor = getSqLiteDatabase().rawQuery(query, null);

            if (cursor == null) {
                return false;
            }

            Log.i(TAG, String.valueOf(cursor.getCount()));

            if (cursor.getCount() > 0) {
                isEventExist = true;
            }

        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            close(cursor);
            close();
        }

        return isEventExist;
    }

    /**
     * Loads every event row and keeps only those for which AttendeesDao reports the employee as an
     * attendee. An empty table gives an empty list, and an exception partway returns the events
     * already added.
     */
    public ArrayList<Event> getEventList(String employeeId) {
        openDBIfClosed();
        ArrayList<Event> eventList = new ArrayList<>();
        Cursor cursor = null;
        Event data;
        try {
            if (getSqLiteDatabase() != null) {
                String selectQuery = String.format("select %s,%s,%s from %s",
                        Tables.Event.COL_EVENT_ID.getColumnName(),
                        Tables.Event.COL_EVENT_NAME.getColumnName(),
                        Tables.Event.COL_EVENT_DATE.getColumnName(),
                        Tables.EVENT.getTableName());

                Log.i(TAG, selectQuery);

                cursor = getSqLiteDatabase().rawQuery(selectQuery, null);

                if (cursor != null) {

                    Log.i(TAG, String.valueOf(cursor.getCount()));

                    if (cursor.getCount() != 0) {
                        // A fresh cursor sits before the first row, so moveToFirst must run before
                        // the do-while; the getCount check guarantees the first read has a row.
                        cursor.moveToFirst();

                        do {
                            data = new Event();
                            data.setEventId(cursor.getInt(cursor.getColumnIndex(Tables.Event.COL_EVENT_ID.getColumnName())));
                            data.setName(cursor.getString(cursor.getColumnIndex(Tables.Event.COL_EVENT_NAME.getColumnName())));
                            data.setDate(cursor.getLong(cursor.getColumnIndex(Tables.Event.COL_EVENT_DATE.getColumnName())));
                            // One attendee lookup is made per event row, while this cursor is
                            // still open.
                            if (AttendeesDao.getInstance(getContext()).isAttendeesExist(employeeId, data.getEventId()))
                                eventList.add(data);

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

        return eventList;
    }
}
