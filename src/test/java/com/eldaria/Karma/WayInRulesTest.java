/*
 * Exercises the refusal paths of signing in under Robolectric. Each test gets the backend State
 * from server(), drives the login screen or one of its dialogs through the TestSupport helpers,
 * and checks the message shown. It then checks that neither the session in SharedPrefs nor the
 * records in State moved the way a success would move them. Refusals from the server are awaited
 * with waitUntil; others are asserted straight after the click.
 */
package com.eldaria.Karma;

import static com.eldaria.Karma.TestSupport.assertStarts;
import static com.eldaria.Karma.TestSupport.changePassword;
import static com.eldaria.Karma.TestSupport.dialogFragment;
import static com.eldaria.Karma.TestSupport.drawerRow;
import static com.eldaria.Karma.TestSupport.nextStarted;
import static com.eldaria.Karma.TestSupport.popup;
import static com.eldaria.Karma.TestSupport.server;
import static com.eldaria.Karma.TestSupport.text;
import static com.eldaria.Karma.TestSupport.toast;
import static com.eldaria.Karma.TestSupport.typeLogin;
import static com.eldaria.Karma.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bellaro.utility.SharedPrefs;
import com.eldaria.Karma.activity.LoginActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.fragment.dialog.PrivacyPolicyPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** The rules the way in rests on: the login checks, the terms gate, the password dialogs' refusals. */
@RunWith(RobolectricTestRunner.class)
public class WayInRulesTest {

    @Test
    public void loginRefusesMissingOrWrongCredentials() {
        // The returned State is not needed here, but the call still comes before any login is
        // typed.
        server();
        // The first three refusals are asserted right after typing, with no waiting. The
        // wrong-password case below needs waitUntil because its refusal arrives later.
        typeLogin("", "Priya@123");
        assertEquals("Please enter your email address.", popup());
        // An address with nothing after the at sign gets its own message, distinct from an empty
        // address.
        typeLogin("priya.nair@", "Priya@123");
        assertEquals("Please enter a valid email address.", popup());
        typeLogin(TestSupport.EMPLOYEE, "");
        assertEquals("Please enter your password.", popup());
        LoginActivity login = typeLogin(TestSupport.EMPLOYEE, "wrong");
        waitUntil("the refusal", () -> "The user name or password is incorrect.".equals(popup()));
        // Neither a next activity nor a stored logged-in flag: the refused login left no session
        // behind.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SharedPrefs(RuntimeEnvironment.getApplication()).getIsLoggedIn());
    }

    @Test
    public void decliningThePrivacyPolicyEndsTheSession() {
        State state = server();
        LoginActivity login = typeLogin("rahul.mehta@example.com", "Rahul@123");
        // A correct login for this account stops at the privacy dialog instead of going straight
        // on.
        waitUntil("the privacy policy", () -> ShadowDialog.getLatestDialog() instanceof PrivacyPolicyPopup);
        ShadowDialog.getLatestDialog().findViewById(R.id.condition_reject).performClick();
        Intent restart = nextStarted(login);
        assertStarts(LoginActivity.class, restart);
        // The restart clears the task, so back cannot return to the screen the user just declined
        // from.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
        assertEquals("", prefs.getAccessToken());
        assertFalse(prefs.getIsLoggedIn());
        // The decline is also kept on the server side: the employee's privacyAccepted flag stays
        // false.
        assertFalse(State.bool(state.employee("rahul.mehta@example.com"), "privacyAccepted"));
    }

    @Test
    public void forgotPasswordRefusesAnUnknownOrMalformedEmail() {
        State state = server();
        // Built directly rather than through typeLogin, since the forgot-password dialog needs no
        // login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgot).performClick();
        View dialog = dialogFragment(login.getSupportFragmentManager(), "ForgetPasswordDialogFragment").getView();
        ((EditText) dialog.findViewById(R.id.forgot_et)).setText("nobody@");
        dialog.findViewById(R.id.forgot_press).performClick();
        // A malformed address is refused before anything is sent, so no wait is needed.
        assertEquals("Please enter a valid email address.", popup());
        ((EditText) dialog.findViewById(R.id.forgot_et)).setText("nobody@example.com");
        dialog.findViewById(R.id.forgot_press).performClick();
        // A well-formed but unknown address is refused only by the server's reply, hence the wait.
        waitUntil("the refusal", () -> "No account is registered with nobody@example.com.".equals(popup()));
        // No reset record was created for the refused address.
        assertEquals(0, state.list("passwordResets").size());
    }

    @Test
    public void changePasswordRefusesAMismatchedConfirmation() {
        State state = server();
        // This account still has its default password, so login opens the change-password dialog,
        // found by its tag below.
        LoginActivity login = typeLogin("neha.kapoor@example.com", "Welcome@1");
        changePassword(dialogFragment(login.getSupportFragmentManager(), "ChangedPasswordDialogFragment").getView(),
                "Welcome@1", "Neha@2024", "Neha@2025");
        // This refusal comes as a toast, not a popup, and the stored password below is left as it
        // was.
        assertEquals("The new password and its confirmation do not match.", toast());
        assertEquals("Welcome@1", State.str(state.employee("neha.kapoor@example.com"), "password"));
    }

    @Test
    public void aNameOfSpacesShowsNoInitial() {
        // The blank name is written into the employee record before logging in, so the main screen
        // loads it.
        server().employee(TestSupport.EMPLOYEE).addProperty("name", "   ");
        MainActivity main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        // Row 0 is the drawer header; a name made only of spaces leaves its initial empty rather
        // than showing a space.
        assertEquals("", text(drawerRow(main, 0), R.id.member_profile_text_name));
    }
}
