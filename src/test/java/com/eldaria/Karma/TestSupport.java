package com.eldaria.Karma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.eldaria.Karma.activity.LoginActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.enums.Tables;
import com.eldaria.Karma.utils.SQLiteHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/**
 * What the tests share: the stand-in server (started once, its state reseeded for each test), waiting for the
 * app's background work, and a login through LoginActivity as a user does it.
 */
public final class TestSupport {

    /** Seeded accounts (stubs/server/data/seed.json). */
    public static final String ADMIN = "anita.desai@example.com";
    public static final String ADMIN_PASSWORD = "Admin@123";
    public static final String SUPERVISOR = "vikram.shah@example.com";
    public static final String SUPERVISOR_PASSWORD = "Super@123";
    public static final String EMPLOYEE = "priya.nair@example.com";
    public static final String EMPLOYEE_PASSWORD = "Priya@123";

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

    /** Types the email and password into LoginActivity, presses Log in and returns the MainActivity it opens. */
    public static MainActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_press).performClick();
        Intent main = nextStarted(login);
        assertNotNull(main.getComponent());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
