/*
 * Reads and writes the Event and Attendees tables directly through AppController's database
 * helper, using literal table and column names. Each method calls openDataBase, runs one insert or
 * query, and closes the helper in finally. GetCalenderList joins the two sources: it walks every
 * Event row and keeps only those for which AttendeesDao.isAttendeesExist reports the given email.
 * isAttendeesExists takes the current user's email from SharedPrefs instead of a parameter.
 * Exceptions are printed, not thrown.
 */
package com.eldaria.Karma.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldaria.Karma.AppController;
import com.eldaria.Karma.model.AttendeesData;
import com.eldaria.Karma.model.response.Event;
import com.bellaro.utility.PetTalkerLog;
import com.bellaro.utility.SharedPrefs;

import java.util.ArrayList;

public class CalenderEventBaseData {

    Context context;
    SharedPrefs prefs;

    public CalenderEventBaseData(Context context) {
        this.context = context;
        // SharedPrefs is created once here and later supplies the user email for
        // isAttendeesExists.
        prefs = new SharedPrefs(context);
    }

    /**
     * The event id is stored as text and the date as a long. SQLiteDatabase.insert signals failure
     * by returning -1, which is not checked, so a failed insert passes silently.
     */
    public void insertEvents(String eventId, String eventName, long eventDate) {

        ContentValues values = new ContentValues();

        values.put("event_id", eventId);
        values.put("name", eventName);
        values.put("date", eventDate);
        try {
            AppController.getDbHelper().openDataBase();
            AppController.getDbHelper().MyDB().insert("Event", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppController.getDbHelper().close();
        }
    }


    /**
     * Stores an attendee row through the same helper; as with insertEvents, the -1 failure result
     * of insert is ignored.
     */
    public void insertEvents_Attendees(String eventId, String name, String email) {

        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("name", name);
        values.put("email", email);
        try {
            AppController.getDbHelper().openDataBase();
            AppController.getDbHelper().MyDB().insert("Attendees", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppController.getDbHelper().close();
        }
    }


    //check whether the event id exists in the Event table
    public boolean IDExistsApp(String eventid) {
        // Returns true when at least one Event row has this id; the returns inside try still run
        // the finally block, so the cursor and helper are closed first. An exception gives false.
        String selectQuery = "select * from Event where event_id=?";
        Cursor cur = null;

        try {
            AppController.getDbHelper().openDataBase();
            cur = AppController.getDbHelper().MyDB().rawQuery(selectQuery, new String[]{String.valueOf(eventid)});

            if (cur != null && cur.getCount() > 0) {

                return true;
            } else {

                return false;

            }


        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {

            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            AppController.getDbHelper().close();
        }

        return false;
    }


    //check whether the current user is an attendee of the event
    public boolean isAttendeesExists(String eventid) {
        String selectQuery = "select * from Attendees where event_id=? and email=?";
        Cursor cur = null;

        try {
            AppController.getDbHelper().openDataBase();
            // The email comes from SharedPrefs; if it is null, String.valueOf turns it into the
            // text "null".
            cur = AppController.getDbHelper().MyDB().rawQuery(selectQuery,
                    new String[]{String.valueOf(eventid), String.valueOf(prefs.getUserEmail())});

            if (cur != null && cur.getCount() > 0) {

                return true;
            } else {

                return false;

            }


        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {

            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            AppController.getDbHelper().close();
        }

        return false;
    }

    /**
     * Opens the helper, queries every Event row, and keeps an event only if the email attends it,
     * so a user with no attendee rows gets an empty list.
     */
    public ArrayList<Event> GetCalenderList(String email) {
        AppController.getDbHelper().openDataBase();

        ArrayList<Event> calenders = new ArrayList<Event>();
        Cursor cursor = null;
        String CalenderEventsQuery = "select * from Event";
        if (AppController.getDbHelper() != null) {
            cursor = AppController.getDbHelper().MyDB().rawQuery(CalenderEventsQuery, null);
        }

        PetTalkerLog.addToLogFile("Event Query: " + CalenderEventsQuery,context);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {

                    final Event calender = new Event();
                    String event_Id = cursor.getString(cursor.getColumnIndex("event_id"));
                    String event_Name = cursor.getString(cursor.getColumnIndex("name"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    // event_id is read as text and parsed to int. A non-numeric value throws, is
                    // caught below, and ends the loop, so the events already collected are still
                    // returned.
                    calender.setEventId(Integer.parseInt(event_Id));
                    calender.setName(event_Name);
                    calender.setDate(date);
                    // Runs one extra query per event row, through AttendeesDao, which does its own
                    // open and close.
                    boolean isAttendee = AttendeesDao.getInstance(context).isAttendeesExist(email, calender.getEventId());

                    if (isAttendee) {
                        calenders.add(calender);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor and helper are closed here only when the query produced a cursor.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                AppController.getDbHelper().close();
            }
        }
        return calenders;
    }

    public ArrayList<AttendeesData> GetAttendessList(String eventId) {
        AppController.getDbHelper().openDataBase();

        ArrayList<AttendeesData> calender_attendessList = new ArrayList<AttendeesData>();

        String CalenderAttendeesEventsQuery = "select * from Attendees where event_id=?";
        Cursor cursor = null;

        if (AppController.getDbHelper() != null) {
            cursor = AppController.getDbHelper().MyDB().rawQuery(CalenderAttendeesEventsQuery,
                    new String[]{String.valueOf(eventId)});
        }

        if (cursor != null) {
            try {
                // Starting from before the first row, moveToNext returns false at once on an empty
                // cursor, so no count check is needed.
                while (cursor.moveToNext()) {

                    AttendeesData calenderAttendeesEvent = new AttendeesData();

                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String email = cursor.getString(cursor.getColumnIndex("email"));

                    // Name and email are copied per row; the event id is not, because every row
                    // already matches the requested eventId.
                    calenderAttendeesEvent.setEmaiid(email);
                    calenderAttendeesEvent.setName(name);
                    calender_attendessList.add(calenderAttendeesEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AppController.getDbHelper().close();
            }
        }
        // The cursor is closed here, after the loop.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return calender_attendessList;
    }
}
