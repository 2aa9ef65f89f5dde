/*
 * Drives the recognition flows end to end under Robolectric, against a server State that each test
 * seeds first and reads back afterwards. The helpers chain together. select logs in as the
 * employee, taps the home tile and the dialog's individual or team choice, then builds the
 * event-and-member screen. open types the event, and next ticks the named members and starts the
 * recognition screen. pickBadge fills in the badge. The tests then assert on the JSON records the
 * app produced (recognitions, notifications, comments) and on the views, including offline and
 * cached paths.
 */
package com.eldaria.Karma;

import static com.eldaria.Karma.FeedbackRulesTest.endAddsNothing;
import static com.eldaria.Karma.FeedbackRulesTest.pageOn;
import static com.eldaria.Karma.FeedbackRulesTest.pull;
import static com.eldaria.Karma.FeedbackRulesTest.scrollToEnd;
import static com.eldaria.Karma.TestSupport.assertStarts;
import static com.eldaria.Karma.TestSupport.connectionDrops;
import static com.eldaria.Karma.TestSupport.content;
import static com.eldaria.Karma.TestSupport.drawerRow;
import static com.eldaria.Karma.TestSupport.loadEnds;
import static com.eldaria.Karma.TestSupport.network;
import static com.eldaria.Karma.TestSupport.nextStarted;
import static com.eldaria.Karma.TestSupport.openDrawerItem;
import static com.eldaria.Karma.TestSupport.popup;
import static com.eldaria.Karma.TestSupport.record;
import static com.eldaria.Karma.TestSupport.server;
import static com.eldaria.Karma.TestSupport.start;
import static com.eldaria.Karma.TestSupport.startedService;
import static com.eldaria.Karma.TestSupport.text;
import static com.eldaria.Karma.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bellaro.utility.Const;
import com.eldaria.Karma.activity.IndividualRecognitionActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.activity.RecognitionDetailsActivity;
import com.eldaria.Karma.activity.SelectEventAndMemberForRecognitionActivity;
import com.eldaria.Karma.activity.TeamRecognitionActivity;
import com.eldaria.Karma.adapter.MemberListAdapter;
import com.eldaria.Karma.dao.BadgesDao;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.request.RecognitionRequest;
import com.eldaria.Karma.model.response.OfflineSupportData;
import com.eldaria.Karma.model.response.RecognitionDetail;
import com.eldaria.Karma.service.RequestDispatcher;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import stubserver.State;

/** Recognition (jobs 23-25): an individual, a team, the provided and received lists and the detail. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {

    /**
     * The server data. setUp reassigns it from server() before every test, so each test seeds and
     * reads its own records.
     */
    State state;
    Application app;

    @Before
    public void setUp() {
        state = server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void employeeRecognisesAColleagueWithABadgeACommentAndTeamShare() {
        // open passes through the home tile, the individual choice, the event "Sprint review" and
        // one ticked member, so the dialog title names that colleague.
        IndividualRecognitionActivity screen = open(IndividualRecognitionActivity.class, R.id.individual, "Vikram Shah");
        assertEquals("You are going to recognize Vikram Shah", text(ShadowDialog.getLatestDialog(), R.id.appreciation_dialog_title));
        pickBadge(screen, "Innovator");
        ((EditText) screen.findViewById(R.id.recognition_et)).setText("Great demo");
        // Ten typed characters leave 190 on the counter, so the field allows 200.
        assertEquals("190 characters left", text(screen, R.id.recognition_text_left));
        // Tapping the checkbox's text switches team share on, which the record shows as "y" below.
        // recognition() seeds "n" instead.
        screen.findViewById(R.id.recognition_checkbox_tv).performClick();
        shadowOf(screen).clickMenuItem(R.id.submit);
        // Submission finishes in the background, so waitUntil polls until the success popup
        // carries the expected string.
        waitUntil("the recognition sent", () -> app.getString(R.string.successfully_submit_recognization).equals(popup()));

        // Index 0 is the one just sent, because this test seeded no recognitions.
        JsonObject sent = state.list("recognitions").get(0);
        assertEquals("C011422", State.str(sent, "from"));
        assertEquals("[\"C011421\"]", sent.get("to").toString());
        // The badge is stored by its id. Innovator goes out as 2, the same id seedRecognitions
        // uses for the record whose detail shows Innovator.
        assertEquals("[2]", sent.get("badges").toString());
        assertEquals("Great demo", State.str(sent, "comment"));
        assertEquals("Sprint review", State.str(sent, "event"));
        assertEquals("y", State.str(sent, "team_share"));
        // Confirming the success popup leaves the screen for MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok).performClick();
        assertStarts(MainActivity.class, nextStarted(screen));
    }

    @Test
    public void employeeRecognisesATeamOfTwo() {
        // Without the calendar option, an event typed and cleared brings no calendar button.
        state.list("Configlist").get(1).addProperty("IsActive", "N");
        SelectEventAndMemberForRecognitionActivity select = select(R.id.team);
        EditText event = select.findViewById(R.id.search_event);
        // Typing and then clearing drives the event field's watcher through both a non-empty and
        // an empty value before the visibility check.
        event.setText("Sprint");
        event.setText("");
        assertEquals(View.GONE, select.findViewById(R.id.calendra).getVisibility());
        event.setText("Sprint review");
        // The first Next only accepts the event and shows the member list. next() then ticks
        // members and presses Next a second time.
        shadowOf(select).clickMenuItem(R.id.next);
        TeamRecognitionActivity screen = next(select, TeamRecognitionActivity.class, "Vikram Shah", "Rahul Mehta");
        // One row per ticked member: two names give two children.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.team_list)).getChildCount());
        pickBadge(screen, "Team Player");
        ((EditText) screen.findViewById(R.id.recognition_et)).setText("Well shipped");
        shadowOf(screen).clickMenuItem(R.id.submit);
        waitUntil("the recognition sent", () -> app.getString(R.string.successfully_submit_recognization).equals(popup()));

        JsonObject sent = state.list("recognitions").get(0);
        // A team recognition is a single record listing every recipient in "to", not one record
        // per member.
        assertEquals(1, state.list("recognitions").size());
        assertTrue(sent.get("to").toString().contains("C011421") && sent.get("to").toString().contains("C011423"));
        assertEquals("[1]", sent.get("badges").toString());
        assertEquals("Well shipped", State.str(sent, "comment"));
        // Type 3 is the recognition notification, also used by the push test below. One goes to
        // each of the two recipients.
        assertEquals(2, state.count("notifications", n -> State.num(n, "type") == 3));
    }

    @Test
    public void othersSeeThemReceivedWithTheirDetailAndTheSenderSeesThemProvided() {
        // Two seeded records plus the nine below give eleven, all received by the supervisor. That
        // is one full page of ten plus one row on the next page.
        seedRecognitions();
        // Nine earlier ones: the list pages on from the ten rows it holds.
        for (int day = 10; day < 19; day++)
            state.add("recognitions", recognition("[\"C011421\"]", "[1]", "Thanks", "Standup", "2024-04-" + day + "T10:00:00"));
        MainActivity main = loginWithData(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        // openList waits for exactly ten rows, the first page.
        ListView received = openList(main, R.string.recognition_received, 10);
        // A pull while the next page is on its way: the refresh's answer, not that page, is the cached first page.
        scrollToEnd(received);
        // scrollToEnd has started the next page's request, and the pull starts a refresh before
        // that page arrives.
        pull(content(main));
        // The cache is keyed by the request type's label and holds the raw response, so its list
        // lives under response.data.list.
        String cached = CacheDataDao.getInstance(app).getCacheData(RequestType.RECOGNITION_RECEIVER.getLabel());
        assertEquals(10, JsonParser.parseString(cached).getAsJsonObject().getAsJsonObject("response").getAsJsonObject("data").getAsJsonArray("list").size());
        // pageOn checks the list grows from ten to eleven once the second page lands.
        pageOn(received, 10, 11);
        // Every seeded record has the same sender, so each row, including row 0, shows that
        // sender's name.
        assertEquals("Priya Nair", ((RecognitionDetail) received.getAdapter().getItem(0)).getName());
        EditText search = main.findViewById(R.id.search_edit_text);
        // The search filters the loaded rows. A query matching nothing empties the adapter.
        search.setText("nobody");
        waitUntil("no hit", () -> received.getAdapter().getCount() == 0);
        // The lower-case sender query brings back all eleven, so the filter matches regardless of
        // case.
        search.setText("priya");
        waitUntil("all again", () -> received.getAdapter().getCount() == 11);

        // Row order is not fixed here, so the loop scans for the only record whose event is
        // "Sprint review".
        int row = 0;
        while (!"Sprint review".equals(((RecognitionDetail) received.getAdapter().getItem(row)).getEventName())) row++;
        received.performItemClick(null, row, row);
        // The list click starts the detail, which is built from the intent MainActivity fired.
        RecognitionDetailsActivity detail = Robolectric.buildActivity(RecognitionDetailsActivity.class, nextStarted(main)).setup().get();
        assertEquals("Recognition received", text(detail, R.id.titleBar));
        assertEquals("Priya Nair", text(detail, R.id.profile_username));
        assertEquals("Sprint review", text(detail, R.id.event_name));
        assertEquals("Innovator", text(detail, R.id.badge_name));
        assertEquals("Great demo", text(detail, R.id.recognition_comment));
        // The seeded comment points at record 1, the first recognition, and shows here as the
        // recipient's reply.
        assertEquals("Thank you!", text(detail, R.id.comment));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_section).getVisibility());

        // Offline, the list comes back with its rows as they were, and a list opened from the cache
        // adds nothing at its end.
        NetworkInfo online = network(null);
        // Running AsyncTasks inline lets the cache reads finish before the stop and start settle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Stopping and restarting the activity makes the received list reload while there is no
        // network.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        // Idling the main looper runs whatever the restart posted before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the list keeps all eleven rows it held, including the second page.
        assertEquals(11, received.getAdapter().getCount());
        // Reopened from the cache, the list holds the cached first page of ten, and scrolling to
        // its end adds none.
        endAddsNothing(main, openList(main, R.string.recognition_received, 10), 10);
        // Restores the paused AsyncTask executor before the network returns, so later steps run as
        // before.
        ShadowPausedAsyncTask.reset();
        network(online);

        // The sender's login, used to see the same records from the providing side.
        MainActivity sender = loginWithData(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        ListView provided = openList(sender, R.string.recognition_provided, 10);
        provided.performItemClick(null, 0, 0);
        RecognitionDetailsActivity mine = Robolectric.buildActivity(RecognitionDetailsActivity.class, nextStarted(sender)).setup().get();
        assertEquals("Recognition provided", text(mine, R.id.titleBar));
        assertEquals("Team Player", text(mine, R.id.badge_name));
        // The floating button is visible on the provided detail.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.floating_button).getVisibility());

        // A dropped connection ends the list's load all the same.
        connectionDrops(true);
        // With the connection dropping, the list's request fails. loadEnds checks the loading
        // state still finishes.
        openDrawerItem(sender, R.string.recognition_received);
        loadEnds(content(sender).getView());
    }

    @Test
    public void aPushedRecognitionIsLoadedFromTheServer() {
        seedRecognitions();
        // action_id names the first seeded recognition, the same record the seeded comment refers
        // to.
        JsonObject note = state.add("notifications", record("to", "C011421", "type", "3", "action_id", "1"));
        TestSupport.login(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        // The bundle carries what the detail screen reads from a push: the action id, the type as
        // an int, the notification's id and an empty JSON string.
        Bundle bundle = new Bundle();
        bundle.putString("action_id", "1");
        bundle.putInt("type", 3);
        bundle.putString("id", State.str(note, "id"));
        bundle.putString("JSON", "");
        // The "notification" flag together with Const.BUNDLE makes the detail load the recognition
        // from the server rather than from a passed-in record.
        Intent push = new Intent(app, RecognitionDetailsActivity.class).putExtra("notification", true).putExtra(Const.BUNDLE, bundle);
        RecognitionDetailsActivity detail = Robolectric.buildActivity(RecognitionDetailsActivity.class, push).setup().get();
        // The load is asynchronous, so the test waits for the comment before checking the other
        // fields.
        waitUntil("the recognition", () -> "Great demo".equals(text(detail, R.id.recognition_comment)));
        assertEquals("Innovator", text(detail, R.id.badge_name));
        assertEquals("Priya Nair", text(detail, R.id.profile_username));
        // Opening the push marks that notification read, found through the id in the bundle.
        assertTrue(State.bool(note, "read"));
    }

    @Test
    public void aRecognitionNeedsAnEventARecipientAndABadge() {
        SelectEventAndMemberForRecognitionActivity select = select(R.id.individual);
        // A tap on the calendar while the events are still being read does nothing.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Tapping the calendar on that second screen must neither crash nor open anything.
        Robolectric.buildActivity(SelectEventAndMemberForRecognitionActivity.class, select.getIntent()).setup().get().findViewById(R.id.calendra).performClick();
        // Passing null hands AsyncTasks back to the default executor for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Next with no event typed is refused with a popup.
        shadowOf(select).clickMenuItem(R.id.next);
        assertEquals(app.getString(R.string.please_enter_event), popup());
        ((EditText) select.findViewById(R.id.search_event)).setText("Sprint review");
        // The first Next accepts the event and shows the members. The second, with nobody ticked,
        // is refused for the missing recipient.
        shadowOf(select).clickMenuItem(R.id.next);
        shadowOf(select).clickMenuItem(R.id.next);
        assertEquals(app.getString(R.string.look_like_you_have_missed_selecting_a_recipient), popup());

        // With a recipient ticked, Next opens the individual screen.
        IndividualRecognitionActivity screen = next(select, IndividualRecognitionActivity.class, "Vikram Shah");
        ((EditText) screen.findViewById(R.id.recognition_et)).setText("No badge");
        shadowOf(screen).clickMenuItem(R.id.submit);
        assertEquals(app.getString(R.string.please_select_badge), popup());
        // The missing badge stops the submit before any request, so the server holds no
        // recognition.
        assertEquals(0, state.list("recognitions").size());
    }

    @Test
    public void aTeamKeepsOneRecipientAndOfflineItsRequestIsQueuedWhole() {
        TeamRecognitionActivity screen = open(TeamRecognitionActivity.class, R.id.team, "Vikram Shah", "Rahul Mehta");
        LinearLayout team = screen.findViewById(R.id.team_list);
        // The first tap removes the first team member, leaving one row. The second tap, on the row
        // that remains, is refused, so the team never drops below one.
        team.getChildAt(0).findViewById(R.id.feedback_image).performClick();
        team.getChildAt(0).findViewById(R.id.feedback_image).performClick();
        assertEquals(app.getString(R.string.you_have_select_one_recipient), popup());
        assertEquals(1, team.getChildCount());

        pickBadge(screen, "Mentor");
        ((EditText) screen.findViewById(R.id.recognition_et)).setText("Thanks");
        // With no network, submitting hands the request to the RequestDispatcher service instead
        // of posting it.
        network(null);
        shadowOf(screen).clickMenuItem(R.id.submit);
        assertEquals(app.getString(R.string.offline_submit_data_for_recognition), popup());
        Intent queued = startedService(RequestDispatcher.class);
        // The queued intent's "request" extra is an OfflineSupportData that wraps the
        // RecognitionRequest. The checks below confirm it kept the one remaining member, the
        // sender's id and the comment.
        RecognitionRequest request = (RecognitionRequest) ((OfflineSupportData<?, ?>) queued.getSerializableExtra("request")).getRequestData();
        assertEquals(1, request.getRecognizedMembers().size());
        assertEquals("C011422", request.getUserId());
        assertEquals("Thanks", request.getComment());
        // Nothing reached the server while offline.
        assertEquals(0, state.list("recognitions").size());
    }

    // ---- shared steps

    /** Logs the user in and runs the background data the login started (badges, colleagues). */
    MainActivity loginWithData(String email, String password) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The loop above empties the queue of started activities, so a second login in one test
        // has its own starts read by nextStarted, not leftovers.
        return TestSupport.loginWithData(email, password);
    }

    /** Home's recognise tile and the individual or team choice. */
    SelectEventAndMemberForRecognitionActivity select(int choice) {
        MainActivity main = loginWithData(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        // The home tile opens a dialog, and the choice id picks the individual or team flow inside
        // it.
        main.findViewById(R.id.home_recognize).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return Robolectric.buildActivity(SelectEventAndMemberForRecognitionActivity.class, nextStarted(main)).setup().get();
    }

    /** The tile and choice, an event and the named colleagues, then Next. */
    <T extends Activity> T open(Class<T> screen, int choice, String... names) {
        // Shared by the individual and team flows. choice decides which recognition screen the
        // second Next opens.
        SelectEventAndMemberForRecognitionActivity select = select(choice);
        ((EditText) select.findViewById(R.id.search_event)).setText("Sprint review");
        // This Next only accepts the typed event and shows the member list.
        shadowOf(select).clickMenuItem(R.id.next);
        return next(select, screen, names);
    }

    /**
     * Each adapter row whose name is among names gets one click, regardless of the order of names.
     * A name missing from the list is silently not ticked.
     */
    static <T extends Activity> T next(SelectEventAndMemberForRecognitionActivity select, Class<T> screen, String... names) {
        ListView members = select.findViewById(R.id.member_list);
        MemberListAdapter adapter = (MemberListAdapter) members.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (Arrays.asList(names).contains(adapter.getMemberList().get(i).getName())) members.performItemClick(null, i, i);
        // The second Next starts the recognition screen, and start() builds it from the fired
        // intent.
        shadowOf(select).clickMenuItem(R.id.next);
        return start(screen, nextStarted(select));
    }

    /** Taps the badge image and picks the named badge from the local badge table. */
    static void pickBadge(Activity screen, String name) {
        // Tapping the badge image opens the badge dialog.
        screen.findViewById(R.id.recognition_selected_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.badge_listview);
        // Row i is matched against entry i of BadgesDao, so this relies on the dialog listing
        // badges in the table's order.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(BadgesDao.getInstance(screen).getBadges().get(i).getBadgeName()))
                list.getAdapter().getView(i, null, list).findViewById(R.id.badges_layout).performClick();
        // If no badge matched, nothing was clicked and this assertion fails with the name.
        assertEquals(name, text(screen, R.id.recognition_selected_image_text));
    }

    /** Priya recognised Vikram (with his comment on it), then Vikram and Rahul as a team. */
    void seedRecognitions() {
        // Record 1 goes to one recipient with badge 2. Record 2 goes to both team members with
        // badge 1.
        state.add("recognitions", recognition("[\"C011421\"]", "[2]", "Great demo", "Sprint review", "2024-05-02T10:00:00"));
        state.add("recognitions", recognition("[\"C011421\",\"C011423\"]", "[1]", "Well shipped", "Release", "2024-05-03T10:00:00"));
        // Comment type 2 attaches the reply to record 1, which the received detail shows.
        state.add("comments", record("type", "2", "record", "1", "from", "C011421", "comment", "Thank you!", "date", "2024-05-02T11:00:00"));
    }

    static JsonObject recognition(String to, String badges, String comment, String event, String date) {
        // Every seeded recognition comes from the same sender, with team share off.
        JsonObject r = record("from", "C011422", "comment", comment, "event", event, "team_share", "n", "date", date);
        // The "to" and "badges" text is parsed into real JSON arrays, so the records serialise the
        // way the tests compare them.
        r.add("to", JsonParser.parseString(to).getAsJsonArray());
        r.add("badges", JsonParser.parseString(badges).getAsJsonArray());
        return r;
    }

    /** Opens the drawer item and waits for its list to show the given number of rows. */
    static ListView openList(MainActivity main, int label, int rows) {
        drawerRow(main, label).performClick();
        // A one-element array lets the lambda keep the ListView it found.
        ListView[] list = new ListView[1];
        // The list view can be missing until the fragment is shown, so the poll checks for null
        // before counting rows.
        waitUntil(main.getString(label), () -> (list[0] = main.findViewById(R.id.karma_wall_list)) != null
                && list[0].getAdapter().getCount() == rows);
        // The title bar must show the same label, proving the right list opened.
        assertEquals(main.getString(label), text(main, R.id.titleBar));
        return list[0];
    }
}
