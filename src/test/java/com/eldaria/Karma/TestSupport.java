package com.eldaria.Karma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.activity.LoginActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.adapter.DrawerAdapter;
import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.model.response.DrawerItem;
import com.eldaria.Karma.service.BackgroundDataService;
import com.eldaria.Karma.utils.SQLiteHelper;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/**
 * What the tests share: the stand-in server (started once, its state reseeded for each test), waiting for the
 * app's background work, a login through LoginActivity as a user does it, and reading and working the screens.
 */
public final class TestSupport {

    /** Seeded accounts (stubs/server/data/seed.json). */
    public static final String ADMIN = "anita.desai@example.com";
    public static final String ADMIN_PASSWORD = "Admin@123";
    public static final String SUPERVISOR = "vikram.shah@example.com";
    public static final String SUPERVISOR_PASSWORD = "Super@123";
    public static final String EMPLOYEE = "priya.nair@example.com";
    public static final String EMPLOYEE_PASSWORD = "Priya@123";

    private static final ProxySelector PROXIES = ProxySelector.getDefault();
    private static InetSocketAddress hangUp;

    private TestSupport() {
    }

    /**
     * Starts the stand-in server (once) and reseeds its state; the tests call it first. It also empties the app's
     * local tables: their helper is a process-wide singleton that outlives each test's application.
     */
    public static State server() {
        SQLiteDatabase db = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (Tables table : Tables.values()) db.delete(table.getTableName(), null, null);
        StubServer.startOnce();
        connectionDrops(false);
        State state = StubServer.state();
        state.reset();
        return state;
    }

    /** Runs the main looper, where the app's async tasks answer, until the condition holds; fails after 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /** The next activity the given one started, once it has started one. */
    public static Intent nextStarted(android.app.Activity from) {
        Intent[] next = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Asserts that the intent starts the activity. */
    public static void assertStarts(Class<?> activity, Intent intent) {
        assertNotNull(intent.getComponent());
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    /** Starts the activity the intent names (asserted), as the host does. */
    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        assertStarts(activity, intent);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Types the email and password into a new LoginActivity and presses Log in; returns the screen. */
    public static LoginActivity typeLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_press).performClick();
        return login;
    }

    /** Types the email and password into LoginActivity, presses Log in and returns the MainActivity it opens. */
    public static MainActivity login(String email, String password) {
        return start(MainActivity.class, nextStarted(typeLogin(email, password)));
    }

    /** Logs in and runs the background load that fills the local tables (colleagues, clusters, badges). */
    public static MainActivity loginWithData(String email, String password) {
        MainActivity main = login(email, password);
        runBackgroundData();
        return main;
    }

    /** Runs the BackgroundDataService that login started (the host's part) until it reports. */
    public static void runBackgroundData() {
        Intent intent = startedService(BackgroundDataService.class);
        boolean[] loaded = new boolean[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                loaded[0] = true;
            }
        }, new IntentFilter(BackgroundDataService.ACTION_BACKGROUND_DATA_LOADED));
        Robolectric.buildService(BackgroundDataService.class, intent).create().startCommand(0, 1);
        waitUntil("the background data", () -> loaded[0]);
    }

    /** The next start of the app's service of the class (other services skipped), which the test runs as the host. */
    public static Intent startedService(Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !service.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(service.getSimpleName() + " started", intent);
        return intent;
    }

    /** Sets the network the app sees (null: none); returns the one it saw before. */
    public static NetworkInfo network(NetworkInfo active) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(active);
        return before;
    }

    /**
     * Drops the connection to the server under way (true): each call goes through a peer that hangs up at once, so
     * the app reads no answer. False lets the calls through again.
     */
    public static synchronized void connectionDrops(boolean drops) {
        if (drops && hangUp == null) {
            try {
                ServerSocket peer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                Thread t = new Thread(() -> {
                    while (true) try (Socket call = peer.accept()) {
                    } catch (IOException e) {
                        return;
                    }
                }, "hang-up");
                t.setDaemon(true);
                t.start();
                hangUp = (InetSocketAddress) peer.getLocalSocketAddress();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        ProxySelector.setDefault(drops ? ProxySelector.of(hangUp) : PROXIES);
    }

    /** The screen's load, cut off by the dropped connection, ends: its spinner and progress placeholder go. */
    public static void loadEnds(View screen) {
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_refresh_layout);
        waitUntil("the load to end", () -> !layout.isRefreshing());
        View progress = screen.findViewById(R.id.progress_place_holder);
        assertTrue(progress == null || progress.getVisibility() == View.GONE);
    }

    /** The drawer row of the label (0: the header), laid out. */
    public static View drawerRow(MainActivity main, int label) {
        RecyclerView list = main.findViewById(R.id.drawer_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 3000);
        int position = 0;
        if (label != 0) {
            List<DrawerItem> items = ((DrawerAdapter) list.getAdapter()).getDrawerItems();
            for (int i = 0; i < items.size(); i++)
                if (main.getString(label).equals(items.get(i).getOptionName())) position = i + 1;
            assertTrue("drawer item " + main.getString(label), position > 0);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the drawer item of the label (0: the header) and runs the main looper. */
    public static void openDrawerItem(MainActivity main, int label) {
        drawerRow(main, label).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    /** The screen MainActivity shows in its container. */
    public static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The dialog fragment shown under the tag, once its view is made. */
    public static DialogFragment dialogFragment(FragmentManager manager, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        waitUntil(tag, () -> (found[0] = (DialogFragment) manager.findFragmentByTag(tag)) != null
                && found[0].getView() != null);
        return found[0];
    }

    /** Types the old, new and confirmed password into the change-password form and submits it. */
    public static void changePassword(View form, String old, String password, String confirm) {
        ((EditText) form.findViewById(R.id.password_old)).setText(old);
        ((EditText) form.findViewById(R.id.password_new)).setText(password);
        ((EditText) form.findViewById(R.id.password_new_confirm)).setText(confirm);
        form.findViewById(R.id.notification_submit).performClick();
    }

    /** Swipes across the view from one x to the other, at the height y (10 unless given). */
    public static void swipe(View view, float fromX, float toX) {
        swipe(view, fromX, toX, 10);
    }

    public static void swipe(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y + 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y + 1, 0));
    }

    /** The first view below the group (depth first) that shows the text, or null. */
    public static TextView find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
            if (v instanceof ViewGroup && find((ViewGroup) v, text) != null) return find((ViewGroup) v, text);
        }
        return null;
    }

    /** The text of the TextView with the id in the dialog, activity or view, or null. */
    public static String text(Object parent, int id) {
        View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id)
                : parent instanceof Activity ? ((Activity) parent).findViewById(id)
                : parent instanceof View ? ((View) parent).findViewById(id) : null;
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The message of the popup (ShowPopup) shown last, while it shows, or null. */
    public static String popup() {
        Dialog last = ShadowDialog.getLatestDialog();
        return last != null && last.isShowing() ? text(last, R.id.popup_textview) : null;
    }

    /** The text of the app's last toast, or null. */
    public static String toast() {
        Toast last = ShadowToast.getLatestToast();
        return last == null ? null : text(last.getView(), R.id.toast_textview);
    }

    /** A record of the stand-in server's state from key, value pairs. */
    public static JsonObject record(String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) o.addProperty(fields[i], fields[i + 1]);
        return o;
    }
}
