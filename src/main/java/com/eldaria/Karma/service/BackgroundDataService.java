/*
 * Loads data on an IntentService worker thread. When the network is up, it posts one BaseRequest
 * (user and org from SharedPrefs) to two endpoints in turn, saving the cache setup lists into
 * local DAOs and the action summary counts into SharedPrefs. Then, if calendar read permission is
 * granted, it copies device calendar events and their attendees into local tables. A local
 * broadcast goes out at the end whether or not anything was fetched, so listeners cannot take it
 * as proof that data was saved. post ties WebService and JsonUtil together, taking the model type
 * from the URL.
 */
package com.eldaria.Karma.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bellaro.utility.SharedPrefs;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.AttendeesDao;
import com.eldaria.Karma.dao.BadgesDao;
import com.eldaria.Karma.dao.CalenderEventDao;
import com.eldaria.Karma.dao.ChildApplicationlistDao;
import com.eldaria.Karma.dao.ClusterDao;
import com.eldaria.Karma.dao.CompetencyDao;
import com.eldaria.Karma.dao.EmployeeDao;
import com.eldaria.Karma.model.request.BaseRequest;
import com.eldaria.Karma.model.response.AllCacheSetUpData;
import com.eldaria.Karma.model.response.Attendees;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.EmployeeSummary;
import com.eldaria.Karma.model.response.Event;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebService;
import com.eldaria.Karma.utils.WebServiceUrl;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Runs after login: fills the local tables the screens read (employees, clusters, competencies,
 * badges and child apps from AllCacheSetUpData; calendar events and their attendees from the
 * device calendar) and stores the drawer counts from EmployeeActionSummary. Sends
 * ACTION_BACKGROUND_DATA_LOADED as a local broadcast when done.
 */
public class BackgroundDataService extends IntentService {

    /**
     * Action of the local broadcast sent when onHandleIntent finishes; receivers registered with
     * LocalBroadcastManager match on this string.
     */
    public static final String ACTION_BACKGROUND_DATA_LOADED = "background_data_loaded";

    /**
     * Calendar events from this many days back to this many days ahead are kept.
     */
    private static final long CALENDAR_WINDOW_DAYS = 30;

    /**
     * IntentService needs a no-argument constructor so the system can create the service; the name
     * passed up names its worker thread.
     */
    public BackgroundDataService() {
        super("BackgroundDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPrefs prefs = new SharedPrefs(this);
        // Offline, both server calls are skipped; the calendar copy below still runs because it
        // needs no network.
        if (ConnectivityController.isNetworkAvailable(this)) {
            // One request object serves both calls, so both send the same user and org ids.
            BaseRequest request = new BaseRequest();
            request.setUserId(prefs.getUserId());
            request.setOrgId(prefs.getOrgId());

            // post returns null when the body is missing or unparseable, so each condition guards
            // the next before the cast.
            BaseResponse cacheResponse = post(WebServiceUrl.getAllCacheSetUpdateUrl(), prefs.getAccessToken(), request);
            if (cacheResponse != null && cacheResponse.getResponse() != null && cacheResponse.getResponse().isSuccess()
                    && cacheResponse.getResponse().getData() != null) {
                saveCacheData((AllCacheSetUpData) cacheResponse.getResponse().getData());
            }

            // Runs even when the cache call failed; the calls are independent, and a failed one
            // leaves its previously stored data as it was.
            BaseResponse summaryResponse = post(WebServiceUrl.getEmployeeActionSummaryUrl(), prefs.getAccessToken(), request);
            if (summaryResponse != null && summaryResponse.getResponse() != null && summaryResponse.getResponse().isSuccess()
                    && summaryResponse.getResponse().getData() != null) {
                saveCounts(prefs, (EmployeeSummary) summaryResponse.getResponse().getData());
            }
        }
        // Without READ_CALENDAR the provider query would throw a SecurityException, so the copy is
        // skipped and the event tables keep what they had.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            saveCalendarEvents();
        }
        // Sent on every normal exit, also when nothing was fetched or saved, so it signals
        // completion only.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_BACKGROUND_DATA_LOADED));
    }

    /**
     * Posts the request and parses the reply with the type KarmaUtils.getModelType picks for the
     * URL, also storing the raw JSON text on the response; returns null when JsonUtil cannot
     * parse, a null body included.
     */
    private BaseResponse post(String url, String token, BaseRequest request) {
        String json = WebService.postService(url, token, request);
        BaseResponse response = (BaseResponse) JsonUtil.convertJsonToModel(json, KarmaUtils.getModelType(url));
        if (response != null)
            response.setJson(json);
        return response;
    }

    /**
     * Each list is written only when present and non-empty, so a missing or empty list in the
     * reply makes no DAO call and leaves that table's rows untouched.
     */
    private void saveCacheData(AllCacheSetUpData data) {
        if (data.getEmployees() != null && !data.getEmployees().isEmpty())
            EmployeeDao.getInstance(this).insertOrReplaceActivity(data.getEmployees());
        if (data.getClusters() != null && !data.getClusters().isEmpty())
            ClusterDao.getInstance(this).insertOrReplace(data.getClusters());
        if (data.getCompetencies() != null && !data.getCompetencies().isEmpty())
            CompetencyDao.getInstance(this).insertOrReplace(data.getCompetencies());
        if (data.getBadges() != null && !data.getBadges().isEmpty())
            BadgesDao.getInstance(this).insertOrReplace(data.getBadges());
        if (data.getChildApplications() != null && !data.getChildApplications().isEmpty())
            ChildApplicationlistDao.getInstance(this).insertOrReplace(data.getChildApplications());
    }

    /**
     * Overwrites eight counts in SharedPrefs, each from its field of the summary; the drawer
     * counts are read from there.
     */
    private void saveCounts(SharedPrefs prefs, EmployeeSummary summary) {
        prefs.setFeedbackPending(summary.getFeedbackPending());
        prefs.setFeedbackAwaited(summary.getFeedbackAwaited());
        prefs.setFeedbackProvided(summary.getFeedbackProvided());
        prefs.setFeedbackRequest(summary.getFeedbackRequest());
        prefs.setFeedbackReceived(summary.getFeedbacksReceived());
        prefs.setRecognizationShared(summary.getRecognizationShared());
        prefs.setRecognizationReceived(summary.getRecognizationReceived());
        prefs.setNotificationCount(summary.getNotificationCount());
    }

    /**
     * Copies the device calendar's events of the window, and the attendees of each, into the
     * event and attendees tables.
     */
    private void saveCalendarEvents() {
        // The window is centred on now: with 30 days it runs from now minus 2,592,000,000 ms to
        // now plus the same, 60 days in all.
        long now = System.currentTimeMillis();
        long window = TimeUnit.DAYS.toMillis(CALENDAR_WINDOW_DAYS);
        ArrayList<Event> events = new ArrayList<>();
        ArrayList<Attendees> attendees = new ArrayList<>();
        Cursor eventCursor = null;
        try {
            // Selects events whose DTSTART lies in the window, both ends included, with the bounds
            // passed as strings for the ? placeholders; no sort order is given, so rows come in
            // the provider's order.
            eventCursor = getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART},
                    CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTSTART + " <= ?",
                    new String[]{String.valueOf(now - window), String.valueOf(now + window)}, null);
            // query may return null, which ends the loop at once and leaves events empty.
            while (eventCursor != null && eventCursor.moveToNext()) {
                Event event = new Event();
                // The calendar _ID is a long; the cast keeps only its low 32 bits, and that int is
                // also the id used to look up and store the attendees.
                event.setEventId((int) eventCursor.getLong(0));
                event.setName(eventCursor.getString(1));
                event.setDate(eventCursor.getLong(2));
                events.add(event);
                // Each event gets its own attendee query inside the loop, adding to the one shared
                // list.
                readAttendees(event.getEventId(), attendees);
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            if (eventCursor != null)
                eventCursor.close();
        }
        // Events are written before attendees; an empty result makes no call, so earlier rows are
        // kept.
        if (!events.isEmpty())
            CalenderEventDao.getInstance(this).insertOrReplaceEvent(events);
        if (!attendees.isEmpty())
            AttendeesDao.getInstance(this).insertOrReplaceAttendees(attendees);
    }

    /**
     * Adds one Attendees entry per attendee row of the event, with name and email as the calendar
     * holds them; either may be null.
     */
    private void readAttendees(int eventId, ArrayList<Attendees> attendees) {
        Cursor cursor = CalendarContract.Attendees.query(getContentResolver(), eventId,
                new String[]{CalendarContract.Attendees.ATTENDEE_NAME, CalendarContract.Attendees.ATTENDEE_EMAIL});
        // A null cursor adds nothing for this event, and the loop over other events goes on.
        if (cursor == null)
            return;
        try {
            while (cursor.moveToNext()) {
                Attendees attendee = new Attendees();
                attendee.setEventId(eventId);
                attendee.setName(cursor.getString(0));
                attendee.setEmail(cursor.getString(1));
                attendees.add(attendee);
            }
        } finally {
            cursor.close();
        }
    }
}
