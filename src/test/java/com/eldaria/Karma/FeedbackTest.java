/*
 * Drives the feedback screens end to end against the stub server: asking for feedback, giving it,
 * answering requests pending with the user, handling requests pending with others, and reading
 * received feedback. Each test seeds the server State (and sometimes the local calendar tables),
 * logs in with TestSupport, walks the activities through clicks, swipes and menu items, and then
 * checks the rows the server recorded. The helpers at the end find list rows by name or position,
 * lay out the competency list so its rows exist, and build request and feedback JSON in the shape
 * the server state stores.
 */
package com.eldaria.Karma;

import static com.eldaria.Karma.TestSupport.find;
import static com.eldaria.Karma.TestSupport.loginWithData;
import static com.eldaria.Karma.TestSupport.nextStarted;
import static com.eldaria.Karma.TestSupport.openDrawerItem;
import static com.eldaria.Karma.TestSupport.popup;
import static com.eldaria.Karma.TestSupport.server;
import static com.eldaria.Karma.TestSupport.start;
import static com.eldaria.Karma.TestSupport.swipe;
import static com.eldaria.Karma.TestSupport.text;
import static com.eldaria.Karma.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;

import com.eldaria.Karma.activity.AppreciationActivity;
import com.eldaria.Karma.activity.AppreciationStep3Activity;
import com.eldaria.Karma.activity.FeedbackDetailActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.activity.SelectEventAndMemberForFeedbackActivity;
import com.eldaria.Karma.activity.SubmitRequestActivity;
import com.eldaria.Karma.dao.AttendeesDao;
import com.eldaria.Karma.dao.CalenderEventDao;
import com.eldaria.Karma.fragment.dialog.TransparentPendingWithOtherPopup;
import com.eldaria.Karma.model.response.Employee;
import com.bellaro.utility.Const;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import stubserver.State;

/** Feedback (jobs 18-22): ask, give, pending with me and with others, provided and received. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Employee ids used on the server side; the assertions tie ANITA to the ADMIN login and VIKRAM
     * to the SUPERVISOR login.
     */
    static final String ANITA = "C011420", VIKRAM = "C011421", PRIYA = "C011422";

    State state;
    Application app;

    @Before
    public void setUp() {
        // A fresh server state per test, so rows seeded or recorded by one test never reach
        // another.
        state = server();
        app = RuntimeEnvironment.getApplication();
        // The calendar permission is granted up front so the event picker can read the events
        // inserted through CalenderEventDao.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
    }

    /**
     * Runs under the fa locale qualifier; expected texts come from app.getString, so they match
     * whichever locale resources are loaded.
     */
    @Test
    @Config(qualifiers = "fa")
    public void askForFeedbackWithACalendarEventAndASearchHit() {
        MainActivity main = loginWithData(TestSupport.ADMIN, TestSupport.ADMIN_PASSWORD);
        // The host's part: the calendar event BackgroundDataService copied, with its attendees.
        CalenderEventDao.getInstance(app).insertOrReplaceEvent(7, "Sprint review", System.currentTimeMillis());
        // The first attendee carries the logged-in ADMIN's own value, so it does not count toward
        // the two members selected later.
        AttendeesDao.getInstance(app).insertOrReplaceAttendees(7, "Anita Desai", TestSupport.ADMIN);
        AttendeesDao.getInstance(app).insertOrReplaceAttendees(7, "Vikram Shah", "vikram.shah@example.com");
        // The new colleague exists only on the server, so the member search has to fetch it.
        state.add("employees", newColleague());

        main.findViewById(R.id.home_get_feedback).performClick();
        Intent ask = nextStarted(main);
        // A tap on the calendar while the events are still being read does nothing.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        start(SelectEventAndMemberForFeedbackActivity.class, ask).findViewById(R.id.calendra).performClick();
        // Restores the default executor; the activity is then started again so its calendar read
        // actually runs.
        ShadowPausedAsyncTask.overrideExecutor(null);
        SelectEventAndMemberForFeedbackActivity select = start(SelectEventAndMemberForFeedbackActivity.class, ask);
        // The event adapter is set only once the background read completes, which is why the
        // calendar click waits for it.
        waitUntil("the calendar events", () -> ((AutoCompleteTextView) select.findViewById(R.id.search_event)).getAdapter() != null);
        select.findViewById(R.id.calendra).performClick();
        ListView events = ShadowDialog.getLatestDialog().findViewById(R.id.badge_listview);
        // Row 0 of the dialog's list is the single event inserted above, id 7.
        events.getAdapter().getView(0, null, events).findViewById(R.id.event_layout).performClick();
        assertEquals("Sprint review", text(select, R.id.search_event));
        // The pick ticks its attendee.
        assertTrue(((Employee) ((ListView) select.findViewById(R.id.member_list)).getItemAtPosition(memberRow(select, "Vikram Shah"))).isStatus());
        select.findViewById(R.id.show_or_hide_search).performClick();
        ((EditText) select.findViewById(R.id.search_member)).setText("Kiran");
        waitUntil("the search hit", () -> memberRow(select, "Kiran Rao") >= 0);
        tickMember(select, "Kiran Rao");
        select.findViewById(R.id.show_or_hide_search).performClick();
        // Two selected: the event's other attendee, ticked by the event pick, plus the search hit.
        assertEquals(app.getString(R.string.no_of_member_selected, 2), text(select, R.id.show_number_od_member_selected));
        shadowOf(select).clickMenuItem(R.id.next);

        SubmitRequestActivity submit = start(SubmitRequestActivity.class, nextStarted(select));
        DialogFragment competencies = (DialogFragment) submit.getSupportFragmentManager().findFragmentByTag("GetFeedbackDialogFragment");
        // Competencies must be chosen before the providers can be submitted.
        competencies.getView().findViewById(R.id.select_all_cluster).performClick();
        ListView providers = submit.findViewById(R.id.listview_providers);
        providers.performItemClick(providers.getChildAt(0), 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the apply-to-all item, spreading the first
        // provider's choice to every provider.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.apply_to_all));
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        shadowOf(submit).clickMenuItem(R.id.submit);
        waitUntil("the request sent", () -> app.getString(R.string.you_have_successfully_asked_for_feedback).equals(popup()));

        // One request per provider: the event's attendee first, then the new colleague whose id is
        // C011426 in newColleague.
        List<JsonObject> requests = state.select("requests", r -> ANITA.equals(State.str(r, "from")));
        assertEquals(2, requests.size());
        for (JsonObject r : requests) {
            assertEquals("Sprint review", State.str(r, "event"));
            // Type 14 is the type whose requests carry a cluster list in request(), hence the
            // non-empty clusters check.
            assertEquals(14, State.num(r, "type"));
            assertFalse(r.getAsJsonArray("clusters").isEmpty());
        }
        assertEquals(VIKRAM, State.str(requests.get(0), "to"));
        assertEquals("C011426", State.str(requests.get(1), "to"));
    }

    @Test
    public void giveFeedbackByTypingTheEventAndSwipingACompetency() {
        // Eleven clusters: twelve competencies of Priya's grade in the first, two in each other.
        for (int i = 4; i <= 11; i++) state.add("clusters", JsonParser.parseString("{\"id\":" + i + ",\"name\":\"Cluster " + i + "\",\"description\":\"\"}").getAsJsonObject());
        // For i below 10 the cluster is 1; otherwise it is 4 + (i - 10) / 2, so i = 10 and 11 go
        // to cluster 4 and i = 24 and 25 to cluster 11, two per cluster.
        for (int i = 0; i < 26; i++) state.add("competencies", JsonParser.parseString("{\"id\":" + (900 + i) + ",\"cluster\":" + (i < 10 ? 1 : 4 + (i - 10) / 2)
                + ",\"name\":\"Skill " + i + "\",\"description\":\"\",\"grade\":\"E1\",\"division\":\"All\"}").getAsJsonObject());
        MainActivity main = loginWithData(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        main.findViewById(R.id.home_give_feedback).performClick();
        SelectEventAndMemberForFeedbackActivity select = start(SelectEventAndMemberForFeedbackActivity.class, nextStarted(main));
        ((EditText) select.findViewById(R.id.search_event)).setText("Town hall");
        // An event typed by hand rather than picked from the calendar is accepted with the done
        // button.
        select.findViewById(R.id.done).performClick();
        tickMember(select, "Priya Nair");
        shadowOf(select).clickMenuItem(R.id.next);
        // One person: the confirmation list is skipped.
        Intent appreciation = nextStarted(start(SubmitRequestActivity.class, nextStarted(select)));
        AppreciationActivity give = start(AppreciationActivity.class, appreciation);
        // The dialog shown on opening offers the choice of feedback kind; the cluster-based option
        // leads to the competency rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.cluster_based_feedback).performClick();
        assertEquals("Priya Nair", text(give, R.id.profile_username));
        // Rows are counted across clusters: 12 in the first give rows 0 to 11, nine more clusters
        // of two give rows 12 to 29, so row 31 is the second row of the eleventh cluster.
        swipe(competencyRow(give, 0), 10, 250);
        // Child 11 of the first cluster goes well; child 1 of the eleventh is marked and taken back.
        swipe(competencyRow(give, 11), 10, 250);
        // A swipe from x 250 to 10 marks the row, and the swipe back from 10 to 250 replaces that
        // mark, so row 31 sends no rating.
        swipe(competencyRow(give, 31), 250, 10);
        swipe(competencyRow(give, 31), 10, 250);
        ((EditText) give.findViewById(R.id.do_more_et)).setText("Clear release notes");
        shadowOf(give).clickMenuItem(R.id.submit);
        waitUntil("the feedback sent", () -> app.getString(R.string.feedback_submitted_successfully).equals(popup()));

        JsonObject feedback = state.find("feedback", "to", PRIYA);
        assertEquals(VIKRAM, State.str(feedback, "from"));
        assertEquals("Town hall", State.str(feedback, "event"));
        assertEquals("Clear release notes", State.str(feedback, "do_more"));
        JsonObject rating = feedback.getAsJsonArray("ratings").get(0).getAsJsonObject();
        assertEquals(1, State.num(rating, "rating"));
        // Exactly two ratings remain, rows 0 and 11, and the first one carries rating 1.
        assertEquals(2, feedback.getAsJsonArray("ratings").size());
    }

    @Test
    @Config(qualifiers = "fa")
    public void pendingWithMeIsAnsweredClusterBasedAndOpen() {
        state.add("requests", request(ANITA, VIKRAM, 14, "Sprint review", "2024-05-02T10:00:00"));
        state.add("requests", request(ANITA, VIKRAM, 13, "Offsite", "2024-05-01T10:00:00"));
        MainActivity main = loginWithData(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        openDrawerItem(main, R.string.feedback_pending_me);
        ListView pending = main.findViewById(R.id.pending_list);
        // Both requests are for VIKRAM, the logged-in supervisor, so both are listed.
        waitUntil("the requests", () -> pending.getCount() == 2);
        ((EditText) main.findViewById(R.id.search_edit_text)).setText("priya");
        // Neither request comes from the searched name, so the filter empties the list.
        waitUntil("the search", () -> pending.getCount() == 0);
        main.findViewById(R.id.search_clear).performClick();
        waitUntil("the search cleared", () -> pending.getCount() == 2);

        // Row 0 opens the rating screen; its result is recorded under Sprint review, the type-14
        // request with the later date.
        pending.performItemClick(null, 0, 0);
        AppreciationActivity rate = start(AppreciationActivity.class, nextStarted(main));
        // A dialog is shown when the screen opens; dismissing it reaches the competency rows.
        ShadowDialog.getLatestDialog().dismiss();
        swipe(competencyRow(rate, 0), 10, 250);
        // The second goes well, is tapped back to unrated, and is then to improve on.
        swipe(competencyRow(rate, 1), 10, 250);
        // A tap with equal start and end x puts the row back to unrated, so the following leftward
        // swipe gives it a rating of -1.
        swipe(competencyRow(rate, 1), 10, 10);
        swipe(competencyRow(rate, 1), 250, 10);
        shadowOf(rate).clickMenuItem(R.id.submit);
        waitUntil("the rating sent", () -> app.getString(R.string.feedback_submitted_successfully).equals(popup()));

        // Row 1 is the Offsite request, type 13, which opens the open-text screen instead of the
        // rating screen.
        pending.performItemClick(null, 1, 1);
        AppreciationStep3Activity open = start(AppreciationStep3Activity.class, nextStarted(main));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) open.findViewById(R.id.do_less_et)).setText("Fewer meetings");
        shadowOf(open).clickMenuItem(R.id.submit);
        waitUntil("the open feedback sent", () -> app.getString(R.string.feedback_submitted_successfully).equals(popup()));

        // Answering each request flips its answered flag, so none stays open.
        assertEquals(0, state.count("requests", r -> !State.bool(r, "answered")));
        JsonObject rated = state.find("feedback", "event", "Sprint review");
        assertEquals(2, rated.getAsJsonArray("ratings").size());
        assertEquals(-1, State.num(rated.getAsJsonArray("ratings").get(1).getAsJsonObject(), "rating"));
        JsonObject written = state.find("feedback", "event", "Offsite");
        assertEquals(13, State.num(written, "feedback_type"));
        assertEquals("Fewer meetings", State.str(written, "do_less"));
    }

    @Test
    public void pendingWithOthersIsRemindedAndDeletedFromTheSwipeMenu() {
        state.add("requests", request(ANITA, VIKRAM, 14, "Sprint review", "2024-05-02T10:00:00"));
        state.add("requests", request(ANITA, PRIYA, 13, "Offsite", "2024-05-01T10:00:00"));
        MainActivity main = loginWithData(TestSupport.ADMIN, TestSupport.ADMIN_PASSWORD);
        openDrawerItem(main, R.string.feedback_pending_other);
        // Opening this drawer item first shows a coach-mark dialog, which is dismissed by clicking
        // its own view.
        Dialog coachMark = ShadowDialog.getLatestDialog();
        assertTrue(coachMark instanceof TransparentPendingWithOtherPopup);
        coachMark.findViewById(R.id.pending_coach_mark).performClick();
        ListView list = main.findViewById(R.id.swiping_list_view);
        // getChildCount waits for laid-out rows, which swipeMenuButton needs in order to read row
        // bounds.
        waitUntil("the requests", () -> list.getChildCount() == 2);

        swipeMenuButton(list, 0, app.getString(R.string.reminder)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        waitUntil("the reminder", () -> app.getString(R.string.reminder_has_been_successfully_sent_to).equals(popup()));
        // The reminder is recorded as a notification of type 5 to the request's recipient.
        assertEquals(1, state.count("notifications", n -> VIKRAM.equals(State.str(n, "to")) && State.num(n, "type") == 5));

        swipeMenuButton(list, 1, app.getString(R.string.delete)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        // The adapter count drops once the server accepts the delete.
        waitUntil("the row deleted", () -> list.getAdapter().getCount() == 1);
        assertEquals(0, state.count("requests", r -> PRIYA.equals(State.str(r, "to"))));
        // The remaining laid-out row is the request that was not deleted.
        assertEquals("Vikram Shah", text(list.getChildAt(0), R.id.orga_username));
    }

    @Test
    public void receivedFeedbackIsListedSearchedAndOpenedAsRead() {
        JsonObject typed = feedback(VIKRAM, ANITA, "", "2024-05-03T10:00:00");
        // The event and do_more texts are stored as Const.sendEncodedText produces them; the
        // detail screen must show the original dash, accented letter and line break.
        typed.addProperty("event", Const.sendEncodedText("Q3 planning \u2013 caf\u00e9 offsite"));
        typed.addProperty("do_more", Const.sendEncodedText("Keep the demos\nand the notes"));
        state.add("feedback", typed);
        state.add("feedback", feedback(PRIYA, ANITA, "Offsite", "2024-05-02T10:00:00"));
        MainActivity main = loginWithData(TestSupport.ADMIN, TestSupport.ADMIN_PASSWORD);
        openDrawerItem(main, R.string.feedback_received);
        ListView list = main.findViewById(R.id.karma_wall_list);
        waitUntil("the feedback", () -> list.getAdapter().getCount() == 2);
        ((EditText) main.findViewById(R.id.search_edit_text)).setText("Vik");
        // Only the feedback from VIKRAM matches the search, so row 0 afterwards is that feedback.
        waitUntil("the search", () -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        FeedbackDetailActivity detail = start(FeedbackDetailActivity.class, nextStarted(main));
        assertEquals("Vikram Shah", text(detail, R.id.profile_username));
        assertEquals("Q3 planning \u2013 caf\u00e9 offsite", text(detail, R.id.event_name));
        assertEquals("Keep the demos\nand the notes", text(detail, R.id.feedback_details_do_more));
        // The cluster pager (wrap_content) is as tall as its page: Leadership, Vision going well.
        assertTrue(detail.findViewById(R.id.feedback_cluster).getHeight() > 0);
        // Opening the detail marks only that feedback as read; the other one stays unread.
        waitUntil("marked read", () -> State.bool(state.find("feedback", "from", VIKRAM), "read"));
        assertFalse(State.bool(state.find("feedback", "from", PRIYA), "read"));
    }

    // ---- shared steps

    static int memberRow(Activity select, String name) {
        // Scans every adapter row and returns the index of the first employee with exactly this
        // name, or -1 when none matches.
        ListView members = select.findViewById(R.id.member_list);
        for (int i = 0; i < members.getCount(); i++)
            if (name.equals(((Employee) members.getItemAtPosition(i)).getName())) return i;
        return -1;
    }

    static void tickMember(Activity select, String name) {
        ListView members = select.findViewById(R.id.member_list);
        int row = memberRow(select, name);
        assertTrue(name + " listed", row >= 0);
        // The click passes a null view; the list's item listener is still called with the row
        // index.
        members.performItemClick(null, row, row);
    }

    /** The laid-out row of the n-th competency (the clusters are expanded). */
    static View competencyRow(Activity activity, int n) {
        // Measuring and laying out at a fixed 320 by 6000 pixels makes the list create child views
        // for the rows that fit, which the swipes need.
        ListView list = activity.findViewById(R.id.appreciation_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 6000);
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only competency rows contain mainview, so cluster headers are skipped; n is
            // zero-based over competency rows in order.
            if (row.findViewById(R.id.mainview) != null && seen++ == n) return row;
        }
        // Reached when fewer than n + 1 competency rows were laid out, such as rows below the
        // 6000-pixel height.
        throw new AssertionError("no competency row " + n);
    }

    /** Swipes the row of the swipe-menu list to the left and returns its menu button with the title. */
    static View swipeMenuButton(ListView list, int row, String title) {
        View child = list.getChildAt(row);
        // The swipe runs at the row's vertical middle, from 10 pixels inside the right edge to x
        // 10.
        float y = child.getTop() + child.getHeight() / 2f;
        swipe(list, list.getWidth() - 10, 10, y);
        // The menu button is found inside the swiped row by its title text.
        return find((ViewGroup) child, title);
    }

    static JsonObject newColleague() {
        // Its supervisor is ANITA's id, which places the new colleague among the ADMIN's members.
        return JsonParser.parseString("{\"id\":\"C011426\",\"name\":\"Kiran Rao\",\"email\":\"kiran.rao@example.com\",\"password\":\"Kiran@123\","
                + "\"supervisor\":\"C011420\",\"grade\":\"E1\",\"image\":\"\"}").getAsJsonObject();
    }

    static JsonObject request(String from, String to, int type, String event, String date) {
        // Values are inserted without escaping, so they must not contain quotes; only type 14 gets
        // a cluster with two competency ids, any other type an empty cluster list.
        return JsonParser.parseString("{\"from\":\"" + from + "\",\"to\":\"" + to + "\",\"answered\":false,\"type\":" + type
                + ",\"event\":\"" + event + "\",\"date\":\"" + date + "\",\"clusters\":"
                + (type == 14 ? "[{\"cluster\":1,\"competencies\":[\"101\",\"102\"]}]" : "[]") + "}").getAsJsonObject();
    }

    static JsonObject feedback(String from, String to, String event, String date) {
        // Every row built here has feedback_type 14, is unread, and holds one rating of 1 for
        // cluster 1, competency 101.
        return JsonParser.parseString("{\"from\":\"" + from + "\",\"to\":\"" + to + "\",\"feedback_type\":14,\"event\":\"" + event
                + "\",\"date\":\"" + date + "\",\"do_more\":\"Keep the demos\",\"read\":false,"
                + "\"ratings\":[{\"cluster\":1,\"competency\":101,\"rating\":1}]}").getAsJsonObject();
    }
}
