/*
 * Walks the whole way in under Robolectric against the backend State from server(). It covers
 * splash routing, the discover tutorial, login with the privacy and terms gates, the password
 * dialogs, the update prompt, the main screen and drawer, logout, the background data load, and
 * the local database upgrade. setUp fills the State, Application and SharedPrefs fields before
 * each test and grants the calendar permission before any activity starts. Tests click through the
 * UI, advance time with ShadowLooper, await server-driven results with waitUntil, then compare the
 * UI, SharedPrefs and State. Shared steps at the end seed records, find dialogs, collect services,
 * and provide a calendar content provider.
 */
package com.eldaria.Karma;

import static com.eldaria.Karma.TestSupport.assertStarts;
import static com.eldaria.Karma.TestSupport.changePassword;
import static com.eldaria.Karma.TestSupport.content;
import static com.eldaria.Karma.TestSupport.dialogFragment;
import static com.eldaria.Karma.TestSupport.drawerRow;
import static com.eldaria.Karma.TestSupport.nextStarted;
import static com.eldaria.Karma.TestSupport.openDrawerItem;
import static com.eldaria.Karma.TestSupport.popup;
import static com.eldaria.Karma.TestSupport.record;
import static com.eldaria.Karma.TestSupport.runBackgroundData;
import static com.eldaria.Karma.TestSupport.server;
import static com.eldaria.Karma.TestSupport.start;
import static com.eldaria.Karma.TestSupport.swipe;
import static com.eldaria.Karma.TestSupport.text;
import static com.eldaria.Karma.TestSupport.typeLogin;
import static com.eldaria.Karma.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Vibrator;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.eldaria.Karma.activity.BroadcastMessageActivity;
import com.eldaria.Karma.activity.DiscoverIntroductionActivity;
import com.eldaria.Karma.activity.LoginActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.activity.RegistrationActivity;
import com.eldaria.Karma.activity.SplashActivity;
import com.eldaria.Karma.activity.TransparentTutorialActivity;
import com.eldaria.Karma.dao.AttendeesDao;
import com.eldaria.Karma.dao.BadgesDao;
import com.eldaria.Karma.dao.CalenderEventDao;
import com.eldaria.Karma.dao.ChildApplicationlistDao;
import com.eldaria.Karma.dao.ClusterDao;
import com.eldaria.Karma.dao.CompetencyDao;
import com.eldaria.Karma.dao.EmployeeDao;
import com.eldaria.Karma.fragment.FeedbackProvidedAndReceivedFragment;
import com.eldaria.Karma.fragment.HomeFragment;
import com.eldaria.Karma.fragment.MyKarmaFragment;
import com.eldaria.Karma.fragment.PendingFeedbackFragment;
import com.eldaria.Karma.fragment.RecognitionProvidedAndReceivedFragment;
import com.eldaria.Karma.fragment.SettingsFragment;
import com.eldaria.Karma.fragment.dialog.PrivacyPolicyPopup;
import com.eldaria.Karma.fragment.dialog.TermsPopup;
import com.eldaria.Karma.fragment.dialog.TrasparentHomePopup;
import com.eldaria.Karma.service.SyncOfflineDataService;
import com.eldaria.Karma.utils.SQLiteHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.State;

/** The way in (jobs 1-11): splash, tutorial, login and its dialogs, the main screen, logout, background data. */
@RunWith(RobolectricTestRunner.class)
public class WayInTest {

    /**
     * RAHUL's account meets the privacy and terms gates at login; NEHA's is sent to the
     * change-password dialog.
     */
    static final String RAHUL = "rahul.mehta@example.com";
    static final String NEHA = "neha.kapoor@example.com";

    /**
     * Filled in setUp before each test; the tests read and seed the backend through it.
     */
    State state;
    Application app;
    SharedPrefs prefs;

    @Before
    public void setUp() {
        state = server();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefs(app);
        // The host's part: the user grants the calendar permission that the splash asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
    }

    @Test
    public void splashShowsTheLoginChoiceOrOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper three seconds ahead, past the splash delay, so the login choice has
        // been shown.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.login_option).getVisibility());
        splash.findViewById(R.id.splash_login).performClick();
        assertStarts(LoginActivity.class, nextStarted(splash));

        // From here the stored logged-in flag makes the splash route to the main screen instead of
        // offering the choice.
        prefs.setIsLoggedIn(true);
        // Left (back or rotation) during the delay: that screen routes nowhere.
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        // The delay has elapsed for the destroyed splash too, yet it started nothing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(left).getNextStartedActivity());
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent main = nextStarted(again);
        assertStarts(MainActivity.class, main);
        // The main screen is started with the Const.isBoolean extra set, which the default false
        // would not satisfy.
        assertTrue(main.getBooleanExtra(Const.isBoolean, false));
    }

    @Test
    public void discoverTutorialShakesSwipesAndEndsInLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        splash.findViewById(R.id.splash_discover).performClick();
        Intent discover = nextStarted(splash);
        DiscoverIntroductionActivity intro = Robolectric.buildActivity(DiscoverIntroductionActivity.class, discover).setup().get();
        // Two taps move the tutorial on to page 3, where the shake happens.
        intro.findViewById(R.id.tutorial_next).performClick();
        intro.findViewById(R.id.tutorial_next).performClick();
        // Idling delivers the shake broadcast that page 3 reacts to.
        shadowOf(intro.getMainLooper()).idle();
        // Page 3 vibrates on the shake broadcast, then shows the notification.
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The notification appears only after further delayed work, so the looper runs three more
        // seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.tv_notification).getVisibility());

        // The next tap reaches the card page, where the login button stays hidden until a card is
        // swiped.
        intro.findViewById(R.id.tutorial_next).performClick();
        View login = intro.findViewById(R.id.tutorial_login_press);
        assertEquals(View.GONE, login.getVisibility());
        ListView cards = intro.findViewById(R.id.tutorial_listview);
        View card = cards.getAdapter().getView(0, null, cards);
        // Swiping the first card's view marks its main view with the tag "01", checked next.
        swipe(card, 10, 300);
        assertEquals("01", card.findViewById(R.id.mainview).getTag());
        // Its view reused for row 1 shows that row closed, and again for row 0 shows it open.
        View reused = cards.getAdapter().getView(1, card, cards).findViewById(R.id.mainview);
        // A zero left margin is how the reused view shows row 1 closed.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) reused.getLayoutParams()).leftMargin);
        assertEquals("01", cards.getAdapter().getView(0, card, cards).findViewById(R.id.mainview).getTag());
        // The swipe alone revealed the login button; no further tap was needed.
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertStarts(LoginActivity.class, nextStarted(intro));
    }

    @Test
    public void loginAcceptsPrivacyAndTermsAndOpensTheMainScreen() {
        LoginActivity login = typeLogin(RAHUL, "Rahul@123");
        // The title is checked as well as the dialog type, since the same check is reused for the
        // terms dialog that follows.
        waitUntil("the privacy policy", () -> ShadowDialog.getLatestDialog() instanceof PrivacyPolicyPopup
                && "Privacy Policy".equals(text(ShadowDialog.getLatestDialog(), R.id.header_title)));
        WebView privacy = ShadowDialog.getLatestDialog().findViewById(R.id.codition_content);
        // The policy is loaded into the WebView as HTML data with a base URL, not from a URL, so
        // its data is searched for the heading.
        assertTrue(shadowOf(privacy).getLastLoadDataWithBaseURL().data.contains("<h2>Privacy Policy</h2>"));
        // Accepting privacy is what brings up the terms dialog; only after accepting both does the
        // main screen start.
        ShadowDialog.getLatestDialog().findViewById(R.id.condition_accept).performClick();
        waitUntil("the terms", () -> ShadowDialog.getLatestDialog() instanceof TermsPopup);
        ShadowDialog.getLatestDialog().findViewById(R.id.condition_accept).performClick();

        assertStarts(MainActivity.class, nextStarted(login));
        JsonObject rahul = state.employee(RAHUL);
        // Both acceptances are recorded on the server, not only in the app.
        assertTrue(State.bool(rahul, "privacyAccepted") && State.bool(rahul, "termsAccepted"));
        assertTrue(prefs.getIsLoggedIn());
        assertEquals("Rahul Mehta", prefs.getUserName());
        assertEquals("C011423", prefs.getUserId());
        // The stored access token is one the server knows as a live bearer token.
        assertNotNull(state.bearer(prefs.getAccessToken()));
    }

    @Test
    public void passwordCanBeShownAndHidden() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.login_et_password);
        password.setText("secret");
        // The show-password row appears once the field holds text.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_password).getVisibility());
        View toggle = login.findViewById(R.id.login_btn_show_password);
        ImageView icon = login.findViewById(R.id.img_show_password);
        toggle.performClick();
        // A null transformation method means the password is shown as plain text, with the hide
        // icon.
        assertNull(password.getTransformationMethod());
        assertEquals(R.drawable.hide_password, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // After emptying and retyping the field, one tap still shows the text and a second tap
        // masks it again with the show icon.
        password.setText("");
        password.setText("secret");
        toggle.performClick();
        assertNull(password.getTransformationMethod());
        toggle.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.show_password, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void forgotPasswordSendsTheResetLink() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgot).performClick();
        View dialog = dialogFragment(login.getSupportFragmentManager(), "ForgetPasswordDialogFragment").getView();
        ((EditText) dialog.findViewById(R.id.forgot_et)).setText(TestSupport.EMPLOYEE);
        dialog.findViewById(R.id.forgot_press).performClick();
        waitUntil("the answer", () -> ("A link to reset your password has been sent to " + TestSupport.EMPLOYEE + ".").equals(popup()));
        // Exactly one reset record exists for the address, so the request was stored once.
        assertEquals(1, state.count("passwordResets", r -> TestSupport.EMPLOYEE.equals(State.str(r, "email"))));
    }

    @Test
    public void registerOpensTheRegistrationPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_registration).performClick();
        // start builds the registration screen from the intent that the login screen sent.
        RegistrationActivity page = start(RegistrationActivity.class, nextStarted(login));
        assertEquals("Registration", ((TextView) page.findViewById(R.id.titleBar)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(Const.REGISTRATION_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        // onPageFinished is called by hand because the Robolectric WebView loads nothing; it is
        // what hides the progress bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, Const.REGISTRATION_URL);
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void defaultPasswordMustBeChangedAtLogin() {
        // Logging in with the default password leads straight to the change-password dialog.
        LoginActivity login = typeLogin(NEHA, "Welcome@1");
        changePassword(dialogFragment(login.getSupportFragmentManager(), "ChangedPasswordDialogFragment").getView(),
                "Welcome@1", "Neha@2024", "Neha@2024");
        // A successful change returns to a fresh login screen rather than the main screen, and
        // leaves the user logged out.
        assertStarts(LoginActivity.class, nextStarted(login));
        JsonObject neha = state.employee(NEHA);
        assertEquals("Neha@2024", State.str(neha, "password"));
        assertFalse(State.bool(neha, "defaultPassword"));
        assertFalse(prefs.getIsLoggedIn());
        // The new password then works for a normal login.
        TestSupport.login(NEHA, "Neha@2024");
    }

    @Test
    public void optionalUpdateGoesOnAndMandatoryUpdateOffersOnlyUpdate() {
        // The first InAppDetails record holds the version the server offers.
        JsonObject version = state.list("InAppDetails").get(0);
        // Installed 1.9 against offered 1.10. As strings, "1.10" sorts before "1.9", so the prompt
        // appearing shows the parts are compared as numbers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        version.addProperty("AppVersion", "1.10");
        LoginActivity login = typeLogin(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        Dialog prompt = waitForUpdatePrompt();
        // Without IsMadetory set, the No button is shown and dismissing it lets the login go on.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.img_no).getVisibility());
        prompt.findViewById(R.id.img_no).performClick();
        assertStarts(MainActivity.class, nextStarted(login));
        assertEquals("Priya Nair", prefs.getUserName());

        // "Y" makes the update mandatory: the No button's container is hidden, so only Yes
        // remains.
        version.addProperty("IsMadetory", "Y");
        LoginActivity again = typeLogin(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        prompt = waitForUpdatePrompt();
        assertEquals(View.GONE, ((View) prompt.findViewById(R.id.img_no).getParent()).getVisibility());
        prompt.findViewById(R.id.img_yes).performClick();
        // Yes opens the store URL from the version record with ACTION_VIEW and finishes the login
        // screen.
        Intent store = nextStarted(again);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(State.str(version, "url"), store.getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void mainScreenShowsCountsAndEveryDrawerItemOpensItsScreen() {
        // Gives the admin one pending, one awaited and one received item, so every count below is
        // 1.
        seedCounts("C011420");
        MainActivity main = TestSupport.login(TestSupport.ADMIN, TestSupport.ADMIN_PASSWORD);
        // The first main screen shows one coach-mark dialog and starts the transparent tutorial.
        assertEquals(1, shownCoachMarks());
        assertStarts(TransparentTutorialActivity.class, nextStarted(main));
        assertFalse(prefs.isAppInstalledFirstTime(true));
        // The counts and child apps come from the background data, so it is run before they are
        // checked.
        runBackgroundData();
        waitUntil("the pending badge", () -> "1".equals(text(main, R.id.home_tv_give_feedback)));
        assertEquals("1", text(main, R.id.home_tv_get_feedback));
        RecyclerView apps = main.findViewById(R.id.rv_app);
        assertEquals(2, apps.getAdapter().getItemCount());
        // Not installed, and no store app here: the tap only asks for the install.
        shadowOf(app).checkActivities(true);
        // Taps the first child app, which the next line expects to be the one named Notes.
        apps.getChildAt(0).findViewById(R.id.cv_childApp).performClick();
        assertEquals("Please Install the applicaton Notes from Playstore", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, content(main).getView().findViewById(R.id.toolbar).getVisibility());
        assertEquals("Images/ClientLogo/example_org.png", prefs.getClientLogoImage());

        View header = drawerRow(main, 0);
        assertEquals("Anita Desai", text(header, R.id.member_name));
        assertEquals(TestSupport.ADMIN, text(header, R.id.member_email));
        // The three feedback rows show the same counts as the home badges.
        assertEquals("1", text(drawerRow(main, R.string.feedback_pending_me), R.id.option_count));
        assertEquals("1", text(drawerRow(main, R.string.feedback_pending_other), R.id.option_count));
        assertEquals("1", text(drawerRow(main, R.string.feedback_received), R.id.option_count));

        // Each drawer item must swap the content fragment and set the title bar to the item's
        // label.
        assertOpens(main, R.string.karma, MyKarmaFragment.class);
        assertOpens(main, R.string.feedback_provided, FeedbackProvidedAndReceivedFragment.class);
        assertOpens(main, R.string.feedback_received, FeedbackProvidedAndReceivedFragment.class);
        assertOpens(main, R.string.feedback_pending_me, PendingFeedbackFragment.class);
        // The two pending items open the same fragment with different tabs selected.
        assertTrue(main.findViewById(R.id.pending_with_me).isSelected());
        assertOpens(main, R.string.feedback_pending_other, PendingFeedbackFragment.class);
        assertTrue(main.findViewById(R.id.pending_with_other).isSelected());
        assertOpens(main, R.string.recognition_provided, RecognitionProvidedAndReceivedFragment.class);
        assertOpens(main, R.string.recognition_received, RecognitionProvidedAndReceivedFragment.class);
        assertOpens(main, R.string.settings, SettingsFragment.class);
        // Going back to home does not show the coach mark again: the count stays at 1.
        openDrawerItem(main, 0);
        assertTrue(content(main) instanceof HomeFragment);
        assertEquals(1, shownCoachMarks());

        drawerRow(main, R.string.broadcast_message).performClick();
        assertStarts(BroadcastMessageActivity.class, nextStarted(main));
        drawerRow(main, R.string.sync_now).performClick();
        // Sync starts a service rather than an activity, so started services are read instead.
        assertStarts(SyncOfflineDataService.class, lastStartedService());
    }

    @Test
    public void logoutSignsOutThisDeviceAndClearsTheSession() {
        MainActivity main = TestSupport.login(TestSupport.ADMIN, TestSupport.ADMIN_PASSWORD);
        String token = prefs.getAccessToken();
        // This device's stored id matches the phone record; the tablet record belongs to the same
        // user.
        prefs.setDeviceId("push-token-1");
        state.add("devices", device("C011420", "phone", "push-token-1"));
        state.add("devices", device("C011420", "tablet", "push-token-2"));

        drawerRow(main, R.string.logout).performClick();
        Intent intent = nextStarted(main);
        assertStarts(LoginActivity.class, intent);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The login screen is built from the logout intent before the server-side sign-out is
        // awaited.
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // The session's bearer token is no longer known to the server.
        waitUntil("the sign-out", () -> state.bearer(token) == null);
        // Only this device's record is removed; the tablet's record stays.
        assertEquals(1, state.count("devices", d -> "C011420".equals(State.str(d, "user"))));
        assertEquals("tablet", State.str(state.find("devices", "user", "C011420"), "deviceId"));
        assertFalse(prefs.getIsLoggedIn());
        assertEquals("", prefs.getAccessToken());
    }

    @Test
    public void backgroundDataFillsTheLocalTablesAndCounts() {
        // Registers the Calendar provider below under the calendar authority, so the event and its
        // attendee come from it.
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        seedCounts("C011422");
        // One badge has no image URL, yet all six badges are still stored.
        state.list("badges").get(0).remove("BadgeImageURL");
        TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        runBackgroundData();
        // Five employee rows are stored for this employee's id.
        assertEquals(5, EmployeeDao.getInstance(app).getEmployees("C011422").size());
        assertEquals(3, ClusterDao.getInstance(app).getClusters().size());
        assertEquals(state.list("competencies").size(), CompetencyDao.getInstance(app).getCompetency().size());
        assertEquals(6, BadgesDao.getInstance(app).getBadges().size());
        assertEquals(2, ChildApplicationlistDao.getInstance(app).getChildApplications().size());
        // The event and its attendee are read through Calendar, matched by event id 7.
        assertEquals("Sprint review", CalenderEventDao.getInstance(app).getEventList("vikram.shah@example.com").get(0).getName());
        assertEquals("Vikram Shah", AttendeesDao.getInstance(app).getAttendeesList(7).get(0).getName());
        // The three counts equal the single records that seedCounts added.
        assertEquals(1, prefs.getFeedbackPending());
        assertEquals(1, prefs.getFeedbackAwaited());
        assertEquals(1, prefs.getFeedbackReceived());
    }

    @Test
    public void anEarlierLocalDatabaseIsUpgradedStepByStep() {
        // A null path makes an in-memory database with only the tables created here.
        SQLiteDatabase v4 = SQLiteDatabase.create(null);
        // The employee and badge tables as they stood at version 4, before the relation column.
        v4.execSQL("CREATE TABLE employee (user_id TEXT PRIMARY KEY NOT NULL, user_name TEXT, user_email TEXT, "
                + "user_image_url TEXT, user_department TEXT, user_designation TEXT, user_grade TEXT, recent TEXT)");
        v4.execSQL("CREATE TABLE badge (badge_id INTEGER PRIMARY KEY NOT NULL, badge_name TEXT, badge_icon INTEGER)");
        // Upgrading from 4 to 6 must add the relation column; rawQuery would throw if it were
        // missing.
        SQLiteHelper.getInstance(app).onUpgrade(v4, 4, 6);
        // The cursor is closed at once, since only the column's existence matters.
        v4.rawQuery("SELECT relation FROM employee", null).close();
        // The version 3 tables get a single id column each; the upgrade to 6 must rebuild the
        // badge table with badge_sequence_no.
        SQLiteDatabase v3 = SQLiteDatabase.create(null);
        for (String table : "Attendees Badges Cluster Competency Members Notification SetRating Event OrganizationList".split(" "))
            v3.execSQL("CREATE TABLE " + table + " (id INTEGER)");
        SQLiteHelper.getInstance(app).onUpgrade(v3, 3, 6);
        v3.rawQuery("SELECT badge_sequence_no FROM badge", null).close();
    }

    // ---- shared steps

    /** Requests and feedback that give the employee one pending, one awaited and one received. */
    void seedCounts(String me) {
        // Both requests share event and date and differ only in direction; the feedback record is
        // dated a day later.
        state.add("requests", record("from", "C011425", "to", me, "event", "Sprint review", "date", "2024-05-02T10:00:00"));
        state.add("requests", record("from", me, "to", "C011425", "event", "Sprint review", "date", "2024-05-02T10:00:00"));
        state.add("feedback", record("from", "C011425", "to", me, "event", "Sprint review", "date", "2024-05-03T10:00:00"));
    }

    static JsonObject device(String user, String deviceId, String pushToken) {
        // Every device record has deviceType "android"; only user, deviceId and pushToken vary.
        return record("user", user, "deviceId", deviceId, "deviceType", "android", "pushToken", pushToken);
    }

    static Dialog waitForUpdatePrompt() {
        // The null check comes first, since there may be no dialog yet; the title tells the update
        // prompt apart from other dialogs.
        waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() != null
                && "Update available".equals(text(ShadowDialog.getLatestDialog(), R.id.reminder_title)));
        return ShadowDialog.getLatestDialog();
    }

    Intent lastStartedService() {
        Intent last = null;
        // Drains the queue of started services, keeping the last one; returns null if none were
        // started.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) last = i;
        return last;
    }

    void assertOpens(MainActivity main, int label, Class<? extends Fragment> screen) {
        openDrawerItem(main, label);
        // Compares the exact fragment class, so a subclass would fail, and checks that the title
        // equals the label's string.
        assertEquals(screen, content(main).getClass());
        assertEquals(app.getString(label), text(main, R.id.titleBar));
    }

    static long shownCoachMarks() {
        // Counts every coach-mark dialog shown so far in the test, not only the latest.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TrasparentHomePopup).count();
    }

    /** The host's part: a device calendar with one event and its attendee. */
    public static class Calendar extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Nothing needs setting up; the rows are made on each query.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, so it must have three columns for events and
            // two for attendees, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any events query gets one row: id 7, the name, and the current time.
            if (uri.getPath().startsWith("/events"))
                cursor.addRow(new Object[]{7L, "Sprint review", System.currentTimeMillis()});
            else if (uri.getPath().startsWith("/attendees") && args != null && "7".equals(args[0]))
                cursor.addRow(new Object[]{"Vikram Shah", "vikram.shah@example.com"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
