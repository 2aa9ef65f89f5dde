/*
 * Robolectric tests for the refusals and edge cases of asking for, giving and listing feedback:
 * missing input, requests withdrawn or answered in the meantime, offline submission, paging,
 * dropped connections, and a push notification opening a request. Each test seeds the stub server
 * State, logs in with loginWithData and drives activities built from the intents the app started.
 * The static helpers are shared steps: scrollToEnd forces layout so a list reaches its last row
 * and asks for the next page, while pageOn and pull wait for the asynchronous answers.
 */
package com.eldaria.Karma;

import static com.eldaria.Karma.FeedbackTest.ANITA;
import static com.eldaria.Karma.FeedbackTest.PRIYA;
import static com.eldaria.Karma.FeedbackTest.VIKRAM;
import static com.eldaria.Karma.DashboardTest.layout;
import static com.eldaria.Karma.FeedbackTest.competencyRow;
import static com.eldaria.Karma.FeedbackTest.feedback;
import static com.eldaria.Karma.FeedbackTest.request;
import static com.eldaria.Karma.FeedbackTest.swipeMenuButton;
import static com.eldaria.Karma.TestSupport.connectionDrops;
import static com.eldaria.Karma.TestSupport.content;
import static com.eldaria.Karma.TestSupport.loadEnds;
import static com.eldaria.Karma.TestSupport.loginWithData;
import static com.eldaria.Karma.TestSupport.network;
import static com.eldaria.Karma.TestSupport.nextStarted;
import static com.eldaria.Karma.TestSupport.openDrawerItem;
import static com.eldaria.Karma.TestSupport.popup;
import static com.eldaria.Karma.TestSupport.server;
import static com.eldaria.Karma.TestSupport.start;
import static com.eldaria.Karma.TestSupport.startedService;
import static com.eldaria.Karma.TestSupport.swipe;
import static com.eldaria.Karma.TestSupport.text;
import static com.eldaria.Karma.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.activity.AppreciationActivity;
import com.eldaria.Karma.activity.AppreciationStep3Activity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.activity.SelectEventAndMemberForFeedbackActivity;
import com.eldaria.Karma.activity.SubmitRequestActivity;
import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.model.response.NotificationInfo;
import com.eldaria.Karma.model.response.RaiseRequestData;
import com.eldaria.Karma.service.RequestDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** The rules and error paths feedback rests on. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    State state;
    /**
     * The Robolectric application, used for string resources and for building intents.
     */
    Application app;

    @Before
    public void setUp() {
        state = server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void askingNeedsAnEventAndAPersonAndASearchMayFindNoOne() {
        MainActivity main = loginWithData(TestSupport.ADMIN, TestSupport.ADMIN_PASSWORD);
        main.findViewById(R.id.home_get_feedback).performClick();
        SelectEventAndMemberForFeedbackActivity select = start(SelectEventAndMemberForFeedbackActivity.class, nextStarted(main));
        // Next with no event is refused with a popup, which is dismissed so the next check sees a
        // new one.
        shadowOf(select).clickMenuItem(R.id.next);
        assertEquals(app.getString(R.string.please_enter_event), popup());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) select.findViewById(R.id.search_event)).setText("Sprint review");
        // With the event set but no member chosen, next is refused again, and
        // SubmitRequestActivity must not have been started.
        shadowOf(select).clickMenuItem(R.id.next);
        shadowOf(select).clickMenuItem(R.id.next);
        assertEquals(app.getString(R.string.look_like_you_have_missed_selecting_a_provider), popup());
        Intent started = shadowOf(select).getNextStartedActivity();
        assertFalse(started != null && SubmitRequestActivity.class.getName().equals(started.getComponent().getClassName()));

        select.findViewById(R.id.show_or_hide_search).performClick();
        ((EditText) select.findViewById(R.id.search_member)).setText("Zed");
        // The search has answered once its progress circle hides; the unknown name must leave the
        // member list empty.
        waitUntil("the search answered", () -> select.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) select.findViewById(R.id.member_list)).getCount());
    }

    @Test
    public void feedbackNeedsARatingOrTextAndARequestStillPending() {
        // Two requests from the requester to the supervisor; the first row opens the rating screen
        // and the second the text-only screen, as the activities started below show.
        state.add("requests", request(ANITA, VIKRAM, 14, "Sprint review", "2024-05-02T10:00:00"));
        state.add("requests", request(ANITA, VIKRAM, 13, "Offsite", "2024-05-01T10:00:00"));
        MainActivity main = loginWithData(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        openDrawerItem(main, R.string.feedback_pending_me);
        ListView pending = main.findViewById(R.id.pending_list);
        waitUntil("the requests", () -> pending.getCount() == 2);

        pending.performItemClick(null, 0, 0);
        AppreciationActivity rate = start(AppreciationActivity.class, nextStarted(main));
        // A dialog opens with the screen and is dismissed before submitting.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(rate).clickMenuItem(R.id.submit);
        assertEquals(app.getString(R.string.select_at_least_on_competency), popup());
        ShadowDialog.getLatestDialog().dismiss();
        // Anita withdraws the request meanwhile.
        state.remove("requests", r -> "Sprint review".equals(State.str(r, "event")));
        // Swiping the first competency row from x 10 to 250 gives it a rating, so this submit
        // passes the local check and reaches the server, which refuses it.
        swipe(competencyRow(rate, 0), 10, 250);
        shadowOf(rate).clickMenuItem(R.id.submit);
        waitUntil("the refusal", () -> "This feedback request is no longer pending.".equals(popup()));

        pending.performItemClick(null, 1, 1);
        AppreciationStep3Activity open = start(AppreciationStep3Activity.class, nextStarted(main));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(open).clickMenuItem(R.id.submit);
        assertEquals(app.getString(R.string.please_write_your_feedback), popup());
        // Neither submit stored any feedback.
        assertEquals(0, state.list("feedback").size());
    }

    @Test
    public void aRefusedDeleteKeepsItsRow() {
        state.add("requests", request(ANITA, VIKRAM, 14, "Sprint review", "2024-05-02T10:00:00"));
        MainActivity main = loginWithData(TestSupport.ADMIN, TestSupport.ADMIN_PASSWORD);
        openDrawerItem(main, R.string.feedback_pending_other);
        ShadowDialog.getLatestDialog().dismiss();
        ListView list = main.findViewById(R.id.swiping_list_view);
        waitUntil("the request", () -> list.getChildCount() == 1);
        // Vikram answers it meanwhile.
        state.list("requests").get(0).addProperty("answered", true);
        // The delete goes through the swipe menu and its confirm dialog; the request is already
        // answered, so the delete is refused, a toast reports it and the row stays.
        swipeMenuButton(list, 0, app.getString(R.string.delete)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        waitUntil("the refusal", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void feedbackGivenOfflineIsQueuedAndListedAsProvided() {
        // Eleven feedbacks already given, one more than a first page of ten.
        for (int day = 10; day < 21; day++) state.add("feedback", feedback(VIKRAM, PRIYA, "Offsite", "2024-04-" + day + "T10:00:00"));
        MainActivity main = loginWithData(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        Employee priya = new Employee();
        priya.setUserId(PRIYA);
        priya.setName("Priya Nair");
        RaiseRequestData data = new RaiseRequestData();
        data.setEventName("Town hall");
        data.setEmployees(new ArrayList<>(List.of(priya)));
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        AppreciationActivity give = start(AppreciationActivity.class, new Intent(app, AppreciationActivity.class).putExtras(bundle));
        ShadowDialog.getLatestDialog().findViewById(R.id.cluster_based_feedback).performClick();
        swipe(competencyRow(give, 0), 250, 10);
        // network(null) goes offline and returns the previous network info, which is restored
        // later.
        NetworkInfo online = network(null);
        shadowOf(give).clickMenuItem(R.id.submit);
        assertEquals(app.getString(R.string.offline_submit_data_for_give_feedback), popup());
        // Runs the dispatcher's started intent by hand while still offline: the request stays
        // queued as one entry, and the server still holds its eleven records.
        Robolectric.buildIntentService(RequestDispatcher.class, startedService(RequestDispatcher.class)).handleIntent();
        assertEquals(1, OfflineSupportDao.getInstance(app).getRequestJson(RequestType.GIVE_FEEDBACK).size());
        assertEquals(11, state.list("feedback").size());

        network(online);
        openDrawerItem(main, R.string.feedback_provided);
        ListView provided = main.findViewById(R.id.karma_wall_list);
        // The list shows the queued entry together with the first ten server rows, eleven in all,
        // with the queued one at row 0.
        waitUntil("the queued feedback and the first page", () -> provided.getAdapter().getCount() == 11);
        assertEquals("Priya Nair", text(provided.getAdapter().getView(0, null, provided), R.id.orga_username));
        // Offline, the end of the list adds nothing and its footer goes.
        network(null);
        // AsyncTasks run inline so the offline end-of-list load completes before the checks; reset
        // restores the default executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        endAddsNothing(main, provided, 11);
        ShadowPausedAsyncTask.reset();
        network(online);
        // Online again a pull starts over, and the next page starts after the ten rows from the
        // server; the queued one is not theirs.
        pull(content(main));
        // The server has one row left after its first ten, so the list grows from 11 to 12.
        pageOn(provided, 11, 12);
    }

    @Test
    public void pendingListsPageOnFromTheRowsHeld() {
        // Eleven requests in each direction, so each pending list pages from 10 rows to 11.
        for (int day = 10; day < 21; day++) {
            state.add("requests", request(ANITA, VIKRAM, 13, "Offsite", "2024-05-" + day + "T10:00:00"));
            state.add("requests", request(VIKRAM, PRIYA, 13, "Offsite", "2024-05-" + day + "T10:00:00"));
        }
        MainActivity main = loginWithData(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        openDrawerItem(main, R.string.feedback_pending_me);
        ListView withMe = main.findViewById(R.id.pending_list);
        pageOn(withMe, 10, 11);
        // After the last page a pull starts over, and paging goes on again.
        pull(pendingTab(main));
        pageOn(withMe, 10, 11);

        openDrawerItem(main, R.string.feedback_pending_other);
        ShadowDialog.getLatestDialog().dismiss();
        ListView withOthers = main.findViewById(R.id.swiping_list_view);
        pageOn(withOthers, 10, 11);
        pull(pendingTab(main));
        pageOn(withOthers, 10, 11);
    }

    @Test
    public void aDroppedConnectionEndsEachListsLoad() {
        MainActivity main = loginWithData(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        connectionDrops(true);
        openDrawerItem(main, R.string.feedback_received);
        // With every request failing, each screen's load must still end.
        loadEnds(content(main).getView());
        openDrawerItem(main, R.string.feedback_pending_me);
        loadEnds(pendingTab(main).getView());
        openDrawerItem(main, R.string.feedback_pending_other);
        ShadowDialog.getLatestDialog().dismiss();
        loadEnds(pendingTab(main).getView());
    }

    static Fragment pendingTab(MainActivity main) {
        // The pending tabs live as a child fragment in the feedback section of the main content.
        return content(main).getChildFragmentManager().findFragmentById(R.id.feedback_section);
    }

    /** Pulls the screen to refresh, as the gesture does, and waits for the answer. */
    static void pull(Fragment screen) {
        SwipeRefreshLayout layout = screen.getView().findViewById(R.id.swipe_refresh_layout);
        // setRefreshing(true) comes first, as the gesture would show it; onRefresh alone does not
        // set it, and the wait for it to clear would then pass at once.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        waitUntil("the refresh", () -> !layout.isRefreshing());
    }

    /** Waits for the list's first rows (the next page may follow at once), scrolls to its end and waits for the next page. */
    static void pageOn(ListView list, int first, int all) {
        // At least, not exactly, because the next page may already have arrived when this runs.
        waitUntil("the first page", () -> list.getAdapter().getCount() >= first);
        scrollToEnd(list);
        waitUntil("the next page", () -> list.getAdapter().getCount() == all);
    }

    /** Scrolls the offline list to its end: it keeps its rows and shows no footer. */
    static void endAddsNothing(MainActivity main, ListView list, int rows) {
        scrollToEnd(list);
        // Idling the main looper runs the work the scroll posted before the count and footer are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.progress_footer).getVisibility());
    }

    /** Lays the list out scrolled to its last row, which asks for the next page. */
    static void scrollToEnd(ListView list) {
        layout(list);
        // The layout before gives the list a size to select in, and the one after places the last
        // row so the list reaches its end.
        list.setSelection(list.getAdapter().getCount() - 1);
        layout(list);
    }

    @Test
    public void aRequestNotificationOpensTheRequestToAnswer() {
        state.add("requests", request(ANITA, VIKRAM, 13, "Offsite", "2024-05-01T10:00:00"));
        loginWithData(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        NotificationInfo info = new NotificationInfo();
        // Type 1 with the request's id as the action id; the intent also marks the start as coming
        // from a notification.
        info.setType(1);
        info.setActionId(State.str(state.list("requests").get(0), "id"));
        Intent push = new Intent(app, AppreciationActivity.class).putExtra("notification_info", info)
                .putExtra("is_came_from_notification", true);
        AppreciationActivity opened = start(AppreciationActivity.class, push);
        // The notification screen hands on to the text screen, which must show the requester and
        // event of the seeded request.
        AppreciationStep3Activity open = start(AppreciationStep3Activity.class, nextStarted(opened));
        assertEquals("Anita Desai", text(open, R.id.profile_username));
        assertEquals("Offsite", text(open, R.id.event_name));
    }
}
