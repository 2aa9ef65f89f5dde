/*
 * Checks push registration, push message handling and offline request queuing in the app. Logins
 * run the token service, whose result the stub server records; messages handed to the messaging
 * service must post one notification whose tap intent opens a screen chosen by the message type.
 * With the network off, a feedback request, a recognition and a comment are each queued by
 * RequestDispatcher as a stored row plus one pending job; the tests then send that queue through
 * the scheduled JobSchedulerService or through Sync now. In both routes the queue must empty, its
 * jobs go away and each item reach the server exactly once, while a rejected item stays queued
 * with its job.
 */
package com.eldaria.Karma;

import static com.eldaria.Karma.TestSupport.assertStarts;
import static com.eldaria.Karma.TestSupport.drawerRow;
import static com.eldaria.Karma.TestSupport.network;
import static com.eldaria.Karma.TestSupport.startedService;
import static com.eldaria.Karma.TestSupport.toast;
import static com.eldaria.Karma.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ClipData;
import android.content.Intent;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.eldaria.Karma.activity.AppreciationActivity;
import com.eldaria.Karma.activity.FeedbackDetailActivity;
import com.eldaria.Karma.activity.IndividualRecognitionActivity;
import com.eldaria.Karma.activity.LoginActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.activity.RecognitionDetailsActivity;
import com.eldaria.Karma.activity.SubmitRequestActivity;
import com.eldaria.Karma.dao.EmployeeDao;
import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.fragment.dialog.CommentFragment;
import com.eldaria.Karma.fragment.dialog.GetFeedbackDialogFragment;
import com.eldaria.Karma.model.request.RecognitionRequest;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.model.response.RaiseRequestData;
import com.eldaria.Karma.service.RequestDispatcher;
import com.eldaria.Karma.service.SyncOfflineDataService;
import com.eldaria.Karma.service.jobScheduler.JobSchedulerService;
import com.eldaria.Karma.service.firebaseService.MyFirebaseMessagingService;
import com.eldaria.Karma.service.firebaseService.TokenRegistrationIntentService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.State;

/** Push and offline (jobs 33-35): the device token, push messages as notifications, requests queued offline. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static final String RAHUL = "rahul.mehta@example.com";

    State state;
    Application app;
    SharedPrefs prefs;
    /**
     * Holds the network state returned by network(null), passed back to network to reconnect.
     */
    NetworkInfo online;

    @Before
    public void setUp() {
        state = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Reads the same preferences the app writes, such as the user id and the device id.
        prefs = new SharedPrefs(app);
    }

    @Test
    public void loginRegistersTheDeviceTokenWithTheServer() {
        TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        runStarted(TokenRegistrationIntentService.class);
        // The device id is stored only once the registration completes, so its presence marks the
        // service as done.
        waitUntil("the token stored", () -> !prefs.getDeviceId().isEmpty());
        List<JsonObject> devices = state.list("devices");
        assertEquals(1, devices.size());
        assertEquals(State.str(state.employee(TestSupport.EMPLOYEE), "id"), State.str(devices.get(0), "user"));
        assertEquals("android", State.str(devices.get(0), "deviceType"));
        // What logout sends (the stored device id) names this registration.
        assertEquals(prefs.getDeviceId(), State.str(devices.get(0), "pushToken"));
    }

    @Test
    public void eachMessageTypeOpensItsScreen() {
        TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        // Index i is the screen expected for message type i, nine types from 0 to 8.
        Class<?>[] screens = {MainActivity.class, AppreciationActivity.class, FeedbackDetailActivity.class,
                RecognitionDetailsActivity.class, RecognitionDetailsActivity.class, AppreciationActivity.class,
                FeedbackDetailActivity.class, RecognitionDetailsActivity.class, MainActivity.class};
        for (int type = 0; type < screens.length; type++) {
            Notification n = push(String.valueOf(type), "Message " + type);
            assertEquals("Message " + type, n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("type " + type, screens[type].getName(), tapped(n).getComponent().getClassName());
        }
    }

    @Test
    public void requestsMadeOfflineAreSentOnceByTheScheduledJob() throws Exception {
        MainActivity main = TestSupport.loginWithData(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        queueFeedbackRequestRecognitionAndComment(main);
        // Back online only after all three items are queued, so nothing was sent in between.
        network(online);
        // The host runs each pending job; one service instance takes all three.
        List<JobInfo> jobs = scheduler().getAllPendingJobs();
        assertEquals(3, jobs.size());
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();
        for (JobInfo job : jobs) {
            assertTrue(job.isPeriodic());
            // onStartJob returns true because the upload continues in the background and finishes
            // the job later.
            assertTrue("runs until the upload ends", service.onStartJob(params(job)));
        }
        // Finishing the upload cancels the jobs, so the pending list empties when the queue is
        // sent.
        waitUntil("the queue sent", () -> scheduler().getAllPendingJobs().isEmpty());
        assertEquals(0, OfflineSupportDao.getInstance(app).getNumberOfData());
        assertTrue(shadowOf(service).getIsJobFinished());
        assertSentOnce();
        // Sync now after the job ran finds no stored rows, and the server counts stay at one each.
        assertEquals(app.getString(R.string.nothing_to_sync), syncNow(main));
        assertSentOnce();
    }

    @Test
    public void syncNowSendsTheQueueOnceAndCancelsItsJobs() {
        MainActivity main = TestSupport.loginWithData(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        queueFeedbackRequestRecognitionAndComment(main);
        network(online);
        // Sync now sends the whole queue itself and cancels the jobs, so no job can send the same
        // items again.
        assertEquals(app.getString(R.string.offline_data_sync_successfully_message), syncNow(main));
        assertSentOnce();
        assertEquals(0, OfflineSupportDao.getInstance(app).getNumberOfData());
        assertTrue("no job left to send them again", scheduler().getAllPendingJobs().isEmpty());
        assertEquals(app.getString(R.string.nothing_to_sync), syncNow(main));
        assertSentOnce();
    }

    @Test
    public void aMessageOpensLoginWhenLoggedOutAndOneWithoutDataShowsNothing() {
        // With no login, the tap intent of a message opens LoginActivity instead of the screen for
        // its type.
        assertStarts(LoginActivity.class, tapped(push("2", "Feedback for you")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // A message without data posts no notification; earlier ones were cancelled so the check
        // sees only this message.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(null));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aQueuedRequestStaysQueuedUntilTheServerTakesIt() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        online = network(null);
        String recognitionId = recognitionOfMe();
        queueComment(main, recognitionId, 1);
        // Offline, Sync now only reports the connection error and keeps the row.
        assertEquals(app.getString(R.string.internet_connection_error_after_login), syncNow(main));
        network(online);
        // Meanwhile the post was removed, so the server refuses the comment.
        state.remove("recognitions", r -> recognitionId.equals(State.str(r, "id")));
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();
        service.onStartJob(params(scheduler().getAllPendingJobs().get(0)));
        waitUntil("the job finished", () -> shadowOf(service).getIsJobFinished());
        // A refused item keeps its stored row and its pending job for a later attempt.
        assertEquals(1, OfflineSupportDao.getInstance(app).getNumberOfData());
        assertEquals("tried again later", 1, scheduler().getAllPendingJobs().size());
        assertEquals(0, sent("comments"));
    }

    /** With the network off: a feedback request, a recognition and a comment, each queued by RequestDispatcher. */
    void queueFeedbackRequestRecognitionAndComment(MainActivity main) {
        // The network goes off before any screen submits, so every submit goes to the offline
        // queue.
        online = network(null);
        String recognitionId = recognitionOfMe();

        RaiseRequestData ask = new RaiseRequestData();
        ask.setSelfRequest(true);
        ask.setEventName("Sprint review");
        ask.setEmployees(colleague(TestSupport.SUPERVISOR));
        SubmitRequestActivity request = Robolectric.buildActivity(SubmitRequestActivity.class,
                new Intent(app, SubmitRequestActivity.class).putExtra("data", ask)).setup().get();
        View competencies = ((GetFeedbackDialogFragment) request.getSupportFragmentManager()
                .findFragmentByTag("GetFeedbackDialogFragment")).getView();
        competencies.findViewById(R.id.select_all_cluster).performClick();
        // The competency dialog is closed after selecting all, so the submit menu acts on the
        // screen.
        competencies.findViewById(R.id.close).performClick();
        shadowOf(request).clickMenuItem(R.id.submit);
        // The queue holds one row once this request is stored.
        dispatch(1);

        RecognitionRequest recognize = new RecognitionRequest();
        recognize.setEventName("Launch");
        recognize.setEmployees(colleague(RAHUL));
        IndividualRecognitionActivity recognition = Robolectric.buildActivity(IndividualRecognitionActivity.class,
                new Intent(app, IndividualRecognitionActivity.class).putExtra(Const.SEND_DATAOBJECT, recognize)).setup().get();
        recognition.findViewById(R.id.recognition_selected_image).performClick();
        ListView badges = ShadowDialog.getLatestDialog().findViewById(R.id.badge_listview);
        // Row 0 of the badge dialog picks the first badge; the recognition needs a badge and text
        // before submit.
        badges.getAdapter().getView(0, null, badges).findViewById(R.id.badges_layout).performClick();
        ((EditText) recognition.findViewById(R.id.recognition_et)).setText("Great launch");
        shadowOf(recognition).clickMenuItem(R.id.submit);
        dispatch(2);

        queueComment(main, recognitionId, 3);
        // Nothing reached the server while offline; the stub counts rows by sender id.
        assertEquals(0, sent("requests") + sent("recognitions") + sent("comments"));
    }

    /** A colleague's earlier recognition of the user, on the server. */
    String recognitionOfMe() {
        JsonObject earlier = new JsonObject();
        // The server has to hold a recognition for the comment to refer to; the sender is another
        // employee, the recipient the logged-in user.
        earlier.addProperty("from", State.str(state.employee(RAHUL), "id"));
        earlier.add("to", new JsonArray());
        earlier.getAsJsonArray("to").add(prefs.getUserId());
        earlier.addProperty("date", "2024-02-01T10:00:00");
        // state.add returns the stored row, whose id the server assigns; that id is what the
        // comment is posted on.
        return State.str(state.add("recognitions", earlier), "id");
    }

    /** Comments on the recognition from its comment dialog (as the wall opens it). */
    void queueComment(MainActivity main, String recognitionId, int queued) {
        KarmaWallDetail post = new KarmaWallDetail();
        post.setResponseId(recognitionId);
        post.setType(2);
        CommentFragment comments = CommentFragment.newInstance(post, false);
        // The dialog is shown on the main activity, as the wall would, so its comment request goes
        // through the same queue.
        comments.show(main.getSupportFragmentManager(), "commentFragment");
        waitUntil("the comments", () -> comments.getView() != null);
        ((EditText) comments.getView().findViewById(R.id.comment_edit_text)).setText("Well deserved");
        comments.getView().findViewById(R.id.send_comment).performClick();
        // queued is the total number of rows expected afterwards, counting items queued earlier.
        dispatch(queued);
    }

    /** Runs the RequestDispatcher the screen started, until the queue holds the given number of rows. */
    void dispatch(int queued) {
        // Runs the dispatcher the screen started; without this the submit stays unsent and
        // unqueued.
        runStarted(RequestDispatcher.class);
        // Both counts must match, because each queued row gets one pending job.
        waitUntil(queued + " queued", () -> OfflineSupportDao.getInstance(app).getNumberOfData() == queued
                && scheduler().getAllPendingJobs().size() == queued);
    }

    ArrayList<Employee> colleague(String email) {
        ArrayList<Employee> chosen = new ArrayList<>();
        // Searches the locally stored employees for the user, matching the email
        // case-insensitively.
        for (Employee e : EmployeeDao.getInstance(app).getEmployees(prefs.getUserId()))
            if (email.equalsIgnoreCase(e.getEmail())) chosen.add(e);
        // Exactly one match is required, so a missing or repeated email fails here with the email
        // as the message.
        assertEquals(email, 1, chosen.size());
        return chosen;
    }

    int sent(String collection) {
        String me = prefs.getUserId();
        // Counts rows in the collection whose sender is the logged-in user's id.
        return state.count(collection, r -> me.equals(State.str(r, "from")));
    }

    void assertSentOnce() {
        assertEquals("feedback requests", 1, sent("requests"));
        assertEquals("recognitions", 1, sent("recognitions"));
        assertEquals("comments", 1, sent("comments"));
    }

    /** Chooses Sync now in the drawer, runs the service it starts and returns the result MainActivity shows. */
    String syncNow(MainActivity main) {
        // Clearing earlier toasts keeps an old message from being taken as this sync's result.
        ShadowToast.reset();
        drawerRow(main, R.string.sync_now).performClick();
        runStarted(SyncOfflineDataService.class);
        String[] shown = new String[1];
        // The service first shows its start message; the wait skips it and returns the next toast.
        // The array lets the lambda keep the text it read.
        waitUntil("the sync result", () -> (shown[0] = toast()) != null && !app.getString(R.string.start_sync_messgae).equals(shown[0]));
        return shown[0];
    }

    JobScheduler scheduler() {
        return (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** The parameters the host hands a job (the platform's own constructor at this SDK). */
    static JobParameters params(JobInfo job) throws Exception {
        // The hidden constructor is found by its full parameter list; if the platform's signature
        // differs, getConstructor throws. Only the job id and extras come from the JobInfo, the
        // rest is null, zero or false.
        return JobParameters.class.getConstructor(IBinder.class, String.class, int.class, PersistableBundle.class,
                Bundle.class, ClipData.class, int.class, boolean.class, boolean.class, boolean.class, Uri[].class,
                String[].class, Network.class).newInstance(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
    }

    /** Hands the messaging service a data message, as the push service does, and returns the notification it posts. */
    Notification push(String type, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("id", "7");
        data.put("action_id", "7");
        data.put("msg", text);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications lets the check below expect exactly the one posted by
        // this message.
        manager.cancelAll();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    static Intent tapped(Notification n) {
        // The notification's content intent is read through its shadow as the intent a tap would
        // send.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Runs the started service of the class as the host would (skipping other started services). */
    void runStarted(Class<? extends Service> service) {
        // Starts the service with the intent the app started it with, then runs onStartCommand
        // with flags 0 and start id 1.
        Robolectric.buildService(service, startedService(service)).create().startCommand(0, 1);
    }
}
