/*
 * Drives the settings and admin screens under Robolectric, starting from a login as the seeded
 * admin that setUp performs before every test. Most paths go through tapSetting, which opens
 * Settings from the drawer, finds the row whose label matches and clicks it. The helpers then
 * build whatever activity that row started, or wait for the dialog it showed. Tests check both
 * what the user sees (popups, toasts, views) and what reached the server State: employees, images,
 * ratings, notification settings, broadcasts. The last tests cover refusals: the seat limit, a
 * rating with no comment and a non-admin login.
 */
package com.eldaria.Karma;

import static com.eldaria.Karma.TestSupport.assertStarts;
import static com.eldaria.Karma.TestSupport.changePassword;
import static com.eldaria.Karma.TestSupport.content;
import static com.eldaria.Karma.TestSupport.dialogFragment;
import static com.eldaria.Karma.TestSupport.drawerRow;
import static com.eldaria.Karma.TestSupport.find;
import static com.eldaria.Karma.TestSupport.nextStarted;
import static com.eldaria.Karma.TestSupport.openDrawerItem;
import static com.eldaria.Karma.TestSupport.popup;
import static com.eldaria.Karma.TestSupport.start;
import static com.eldaria.Karma.TestSupport.text;
import static com.eldaria.Karma.TestSupport.toast;
import static com.eldaria.Karma.TestSupport.typeLogin;
import static com.eldaria.Karma.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaro.utility.Const;
import com.eldaria.Karma.activity.BroadcastMessageActivity;
import com.eldaria.Karma.activity.LoginActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.activity.PrivacyActivity;
import com.eldaria.Karma.activity.UploadImageActivity;
import com.eldaria.Karma.activity.UserListActivity;
import com.eldaria.Karma.adapter.DrawerAdapter;
import com.eldaria.Karma.fragment.SettingsFragment;
import com.eldaria.Karma.fragment.dialog.AboutUsDialog;
import com.eldaria.Karma.fragment.dialog.NotificationSettings_Dialog;
import com.eldaria.Karma.fragment.dialog.Privacy_Terms_Popup;
import com.eldaria.Karma.fragment.dialog.RateDialog;
import com.eldaria.Karma.model.response.ListModel;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import stubserver.State;

/** Settings and admin (jobs 26-32), from a login as the seeded admin. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The server data, reassigned before every test.
     */
    State state;
    Application app;
    /**
     * Reassigned by the test that logs in as an employee, so the helpers act on whichever login is
     * current.
     */
    MainActivity main;

    @Before
    public void setUp() {
        state = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Logging in from setUp gives every test the admin's MainActivity.
        main = TestSupport.login(TestSupport.ADMIN, TestSupport.ADMIN_PASSWORD);
        // Draining the started activities lets nextStarted in the tests see only the starts that
        // they cause.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-run tutorial that MainActivity opened
        }
    }

    @Test
    public void profilePhotoFromGalleryAndCameraIsCroppedAndUploaded() throws Exception {
        UploadImageActivity upload = openUpload();
        ShadowActivity screen = shadowOf(upload);

        // The choose button opens the source dialog. The gallery row then starts a chooser for a
        // result.
        upload.findViewById(R.id.choose_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_galley).performClick();
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // A 300 by 200 picture comes back from the gallery.
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture(300, 200)));
        // The crop comes back 200 by 200, square at the shorter side.
        BufferedImage cropped = ImageIO.read(new File(cropAndUpload(upload).getPath()));
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        JsonObject anita = state.employee(TestSupport.ADMIN);
        // The upload stores the image path under the admin's id and keeps the data as Base64.
        // Decoding it must yield a readable JPEG.
        assertEquals("Images/Users/C011420.jpg", State.str(anita, "image"));
        byte[] jpeg = Base64.getDecoder().decode(State.str(state.find("images", "user", "C011420"), "data"));
        assertNotNull(ImageIO.read(new ByteArrayInputStream(jpeg)));
        // A successful upload with its popup confirmed finishes the screen.
        assertTrue(upload.isFinishing());

        // The camera: the user grants the permission, the camera app returns its picture (the host's part).
        state.remove("images", i -> true);
        upload = openUpload();
        screen = shadowOf(upload);
        // Tapping the profile image opens the same source dialog as the choose button.
        upload.findViewById(R.id.profile_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera).performClick();
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Granting is simulated by calling the screen's result callback directly with the
        // request's own code and permission names.
        upload.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Here a 120 by 160 picture comes back, and its crop is 120 wide.
        screen.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(picture(120, 160)));
        assertEquals(120, ImageIO.read(new File(cropAndUpload(upload).getPath())).getWidth());
        assertNotNull(state.find("images", "user", "C011420"));
        assertTrue(upload.isFinishing());

        // Left (back or rotation) while a camera thumbnail uploads: it is still sent, and the gone screen shows no popup.
        state.remove("images", i -> true);
        tapSetting(R.string.add_or_change_image);
        // The controller is kept so the screen can be taken through pause, stop and destroy below.
        ActivityController<UploadImageActivity> screenLeft = Robolectric.buildActivity(UploadImageActivity.class, nextStarted(main)).setup();
        UploadImageActivity left = screenLeft.get();
        // The request code and permission names from the previous screen are reused, since this
        // screen asks for the same permission.
        left.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The camera hands back a 90 by 90 bitmap in the "data" extra with no Uri. The test then
        // presses upload without any crop step.
        shadowOf(left).receiveResult(shadowOf(left).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
        // A paused executor holds the upload task until runAll, so the screen can be destroyed
        // while the task is still pending.
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        left.findViewById(R.id.upload_press).performClick();
        screenLeft.pause().stop().destroy();
        held.runAll();
        waitUntil("the upload", () -> state.find("images", "user", "C011420") != null);
        // The upload reached the server, yet the destroyed screen showed no popup.
        assertNull(popup());
    }

    @Test
    public void adminAddsListsAndDeletesUsers() {
        UserListActivity users = openUserList();
        ListView list = users.findViewById(R.id.user_list);
        // The accented name checks that non-ASCII text survives the round trip into the employee
        // record.
        addUser(users, "Mīrā Rao", "meera.rao@example.com", "C011430");
        waitUntil("the user added", () -> app.getString(R.string.user_added_successfully, "Mīrā Rao").equals(popup()));
        // openUserList waited for one row per employee. Adding one gives seven, with the new user
        // last at index 6.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Mīrā Rao", State.str(state.employee("C011430"), "name"));

        View row = list.getAdapter().getView(6, null, list);
        assertEquals("C011430", text(row, R.id.userlist_empid));
        row.findViewById(R.id.delete_icon).performClick();
        // The delete icon asks for confirmation, and yes sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        waitUntil("the user deleted", () -> app.getString(R.string.user_deleted_successfully).equals(popup()) && list.getAdapter().getCount() == 6);
        // The employee record is gone from the server as well as from the list.
        assertNull(state.employee("C011430"));

        // Added again, with the form closed before the answer comes; the user logs in with the first
        // password and is asked to change it.
        addUser(users, "Meera Rao", "meera.rao@example.com", "C011430");
        // The form is closed before the answer arrives. The list must still grow to seven once the
        // add completes.
        users.getSupportFragmentManager().findFragmentByTag("Add User Fragment").getView().findViewById(R.id.close).performClick();
        waitUntil("the user added again", () -> list.getAdapter().getCount() == 7);
        // The new user's first login leads to the password change dialog instead of the home
        // screen.
        LoginActivity login = typeLogin("meera.rao@example.com", "Welcome@1");
        waitUntil("the first password change", () -> login.getSupportFragmentManager().findFragmentByTag("ChangedPasswordDialogFragment") != null);
    }

    @Test
    public void passwordIsChangedFromSettings() {
        tapSetting(R.string.change_password);
        View form = dialogFragment(main.getSupportFragmentManager(), "changedPasswordDialogFragment").getView();
        // The new password and its confirmation differ, so changePassword gets a toast and nothing
        // is sent.
        changePassword(form, TestSupport.ADMIN_PASSWORD, "NewPass@1", "NewPass@2");
        assertEquals(app.getString(R.string.password_and_confirmation_password_not_matched), toast());

        ((EditText) form.findViewById(R.id.password_new_confirm)).setText("NewPass@1");
        // With matching fields, the change is sent and the app returns to the login screen.
        form.findViewById(R.id.notification_submit).performClick();
        assertStarts(LoginActivity.class, nextStarted(main));
        assertEquals("NewPass@1", State.str(state.employee(TestSupport.ADMIN), "password"));
    }

    @Test
    public void notificationSettingsAreToggledSavedAndReadBack() {
        NotificationSettings_Dialog dialog = openNotificationSettings();
        ListView types = dialog.findViewById(R.id.settings_list);
        // Eight notification types are listed, and every one starts enabled, so the "all on" image
        // shows.
        assertEquals(8, types.getAdapter().getCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.settings_all_img_on).getVisibility());
        // Turning off type 2 flips the all indicator to off.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.settings_all_img_off).getVisibility());
        dialog.findViewById(R.id.notification_submit).performClick();
        waitUntil("the settings saved", () -> app.getString(R.string.notification_settings_changed_successfully).equals(popup()));
        // Only that type's record is saved as disabled.
        assertFalse(State.bool(state.find("notificationSettings", "type", "2"), "enable"));

        // Reopening reads the settings back from the server.
        NotificationSettings_Dialog again = openNotificationSettings();
        ListView read = again.findViewById(R.id.settings_list);
        View row = read.getAdapter().getView(2, null, read);
        assertEquals("Feedback Received", ((TextView) row.findViewById(R.id.settings_inflate_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.settings_inflate_img_off).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.settings_all_img_off).getVisibility());
    }

    @Test
    public void aboutTermsPrivacyAndHelpAreShown() {
        tapSetting(R.string.about_us);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutUsDialog);
        // The about dialog shows the version string.
        assertEquals("Ver 1.0", text(about, R.id.about_us_version));

        for (String page : new String[]{"Terms and Conditions", "Privacy Policy"}) {
            // The page's first word picks which settings label to tap for it.
            tapSetting(page.startsWith("Terms") ? R.string.terms_amp_condition : R.string.privacy_policy);
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup instanceof Privacy_Terms_Popup);
            // The header is filled in once the page's content arrives, so the test waits for it.
            waitUntil(page, () -> page.equals(text(popup, R.id.header_title)));
            WebView web = popup.findViewById(R.id.codition_content);
            // The content is loaded as HTML data with the page title as its heading, so the check
            // reads the WebView's last loaded data.
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>" + page + "</h2>"));
            // Going back closes the popup, so the next pass taps Settings again.
            popup.findViewById(R.id.header_back).performClick();
        }

        tapSetting(R.string.help);
        // Help opens PrivacyActivity, which loads Const.HELP_URL in its WebView.
        PrivacyActivity page = start(PrivacyActivity.class, nextStarted(main));
        assertEquals(app.getString(R.string.help), text(page, R.id.titleBar));
        assertEquals(Const.HELP_URL, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void ratingIsSentAndReadBack() {
        RateDialog rate = openRating();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.rate_comment)).setText("Useful every week");
        rate.findViewById(R.id.rate_us_submit).performClick();
        waitUntil("the rating saved", () -> app.getString(R.string.rating_submited_successfully).equals(popup()));
        JsonObject saved = state.find("appRatings", "user", "C011420");
        // The rating is stored as a number under the admin's id.
        assertEquals(4, State.num(saved, "rating"));

        RateDialog again = openRating();
        // Reopening shows the saved stars and comment, read back from the server.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("Useful every week", text(again, R.id.rate_comment));
    }

    @Test
    public void broadcastIsSentListedAndEdited() {
        drawerRow(main, R.string.broadcast_message).performClick();
        Intent start = nextStarted(main);
        BroadcastMessageActivity screen = Robolectric.buildActivity(BroadcastMessageActivity.class, start).setup().get();
        EditText sender = screen.findViewById(R.id.boradcast_sender_name);
        EditText message = screen.findViewById(R.id.broad_cast_edit_text);
        sender.setText("Anita");
        // The newline and quotes check that the message survives the round trip into the server
        // and back unchanged.
        message.setText("Town hall on Friday\n\"All hands\"");
        screen.findViewById(R.id.broadcast).performClick();
        waitUntil("the broadcast", () -> app.getString(R.string.successfully_broadcast_to_team).equals(popup()));
        // One send adds one broadcast record.
        assertEquals(1, state.list("broadcasts").size());

        // Listed when the screen opens again; editing puts the text back in the form as typed.
        BroadcastMessageActivity again = Robolectric.buildActivity(BroadcastMessageActivity.class, start).setup().get();
        ListView list = again.findViewById(R.id.broadcast_message_list);
        // The test waits for two rows and reads the sent message from row 1.
        waitUntil("the past messages", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Town hall on Friday\n\"All hands\"", text(row, R.id.message));
        // Editing copies the row's message and sender name back into the form.
        row.findViewById(R.id.edit_message).performClick();
        EditText form = again.findViewById(R.id.broad_cast_edit_text);
        assertEquals("Town hall on Friday\n\"All hands\"", form.getText().toString());
        assertEquals("Anita", ((EditText) again.findViewById(R.id.boradcast_sender_name)).getText().toString());

        form.setText("");
        // An empty message is refused with a popup before any request.
        again.findViewById(R.id.broadcast).performClick();
        assertEquals(app.getString(R.string.forgot_to_enter_message), popup());
        form.setText("Town hall moved to Monday");
        again.findViewById(R.id.broadcast).performClick();
        // Sending the edit adds a second record rather than replacing the first, and the new
        // record holds the edited text.
        waitUntil("the edited broadcast", () -> state.list("broadcasts").size() == 2);
        assertEquals("Town hall moved to Monday", State.str(state.list("broadcasts").get(1), "message"));
    }

    // ---- rules and error paths

    @Test
    public void theSeatLimitStaysInForce() {
        // Three colleagues join the six seeded employees, making nine.
        for (int i = 0; i < 3; i++) state.add("employees", colleague("C01150" + i));
        UserListActivity users = openUserList();
        users.findViewById(R.id.header_add).performClick();
        View form = dialogFragment(users.getSupportFragmentManager(), "Add User Fragment").getView();
        // Meanwhile the last seat is taken elsewhere: the server refuses and says why.
        state.add("employees", colleague("C011509"));
        ((EditText) form.findViewById(R.id.edit_text_name)).setText("Meera Rao");
        ((EditText) form.findViewById(R.id.edit_text_email)).setText("meera.rao@example.com");
        ((EditText) form.findViewById(R.id.edit_text_employeeID)).setText("C011430");
        form.findViewById(R.id.submit).performClick();
        waitUntil("the refusal", () -> "You have reached the maximum of 10 users for your organisation.".equals(popup()));
        // The refused user was not created.
        assertNull(state.employee("C011430"));

        // Once the list shows every seat taken, adding is blocked on the phone.
        UserListActivity full = openUserList();
        full.findViewById(R.id.header_add).performClick();
        // Add is now refused on the phone with a popup, and the add form never opens.
        assertEquals(app.getString(R.string.you_have_reached_the_maximum_user_limit_for_free_version_please_contact_us_at_office_saltodeefe_com_to_add_more_users), popup());
        assertNull(full.getSupportFragmentManager().findFragmentByTag("Add User Fragment"));
    }

    @Test
    public void aRatingNeedsAComment() {
        RateDialog rate = openRating();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        // Stars without a comment are refused before sending.
        rate.findViewById(R.id.rate_us_submit).performClick();
        assertEquals(app.getString(R.string.please_enter_comment), popup());
        // The dialog stays open after the refusal, and no rating is stored.
        assertTrue(rate.isShowing());
        assertEquals(0, state.list("appRatings").size());
    }

    @Test
    public void onlyAnAdminManagesUsersAndBroadcasts() {
        // Replaces the admin's MainActivity with an employee's, so the helpers below act on it.
        main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        ListView rows = openSettings();
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            assertFalse(app.getString(R.string.user_list).equals(((ListModel) rows.getAdapter().getItem(i)).getName()));
        DrawerAdapter drawer = (DrawerAdapter) ((RecyclerView) main.findViewById(R.id.drawer_list)).getAdapter();
        for (int i = 0; i < drawer.getDrawerItems().size(); i++)
            assertFalse(app.getString(R.string.broadcast_message).equals(drawer.getDrawerItems().get(i).getOptionName()));
    }

    // ---- helpers

    /** Opens Settings from the drawer; returns its list. */
    ListView openSettings() {
        openDrawerItem(main, R.string.settings);
        // The settings list is read from the SettingsFragment now shown as the main content.
        return ((SettingsFragment) content(main)).getView().findViewById(R.id.settings_list);
    }

    /** Opens Settings from the drawer and taps the row of the label. */
    void tapSetting(int label) {
        ListView rows = openSettings();
        // Rows are matched by the text of their ListModel name against the label's string.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (app.getString(label).equals(((ListModel) rows.getAdapter().getItem(i)).getName())) {
                // getView builds the row to pass to the click, because the list is not laid out.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                return;
            }
        }
        // A missing row fails the test with the label that was not found.
        throw new AssertionError("no settings row " + app.getString(label));
    }

    UploadImageActivity openUpload() {
        tapSetting(R.string.add_or_change_image);
        // The settings row starts the upload screen, which is then built from that intent.
        return Robolectric.buildActivity(UploadImageActivity.class, nextStarted(main)).setup().get();
    }

    UserListActivity openUserList() {
        tapSetting(R.string.user_list);
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, nextStarted(main)).setup().get();
        ListView list = users.findViewById(R.id.user_list);
        // The list has loaded only once it shows one row per employee in the server's state.
        waitUntil("the user list", () -> list.getAdapter().getCount() == state.list("employees").size());
        return users;
    }

    static void addUser(UserListActivity users, String name, String email, String id) {
        users.findViewById(R.id.header_add).performClick();
        View form = dialogFragment(users.getSupportFragmentManager(), "Add User Fragment").getView();
        ((EditText) form.findViewById(R.id.edit_text_name)).setText(name);
        ((EditText) form.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) form.findViewById(R.id.edit_text_employeeID)).setText(id);
        // Only sends the form. Callers wait for whatever result they expect.
        form.findViewById(R.id.submit).performClick();
    }

    NotificationSettings_Dialog openNotificationSettings() {
        tapSetting(R.string.notification);
        // The dialog appears only after its data loads, so the test waits until the newest dialog
        // has the right type.
        waitUntil("the notification settings", () -> ShadowDialog.getLatestDialog() instanceof NotificationSettings_Dialog);
        return (NotificationSettings_Dialog) ShadowDialog.getLatestDialog();
    }

    RateDialog openRating() {
        tapSetting(R.string.rate_us);
        // Waits for the same reason: the rating dialog shows after its saved data is read.
        waitUntil("the rating", () -> ShadowDialog.getLatestDialog() instanceof RateDialog);
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    /** A JPEG of the size in the app's files, as the gallery or camera hands it over. */
    Uri picture(int width, int height) throws Exception {
        // The file is named by its size, so a second picture of the same size overwrites the
        // first.
        File file = new File(app.getFilesDir(), "picture_" + width + "x" + height + ".jpg");
        // The JPEG is blank RGB. Only its size matters to the crop checks.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Uri.fromFile(file);
    }

    /** Runs the crop the screen asked for, hands its result back, uploads, waits for the answer; returns the crop. */
    static Uri cropAndUpload(UploadImageActivity upload) {
        // The upload screen asked for a crop, and the crop activity is built from that request.
        ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, asked.intent).setup().get();
        // Clicking the view found with the text "Crop" finishes the crop activity with a result.
        find((ViewGroup) crop.getWindow().getDecorView(), "Crop").performClick();
        // The crop's result code and intent are handed back as the upload screen's activity
        // result.
        shadowOf(upload).receiveResult(asked.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        upload.findViewById(R.id.upload_press).performClick();
        waitUntil("the upload", () -> upload.getString(R.string.profile_image_uploaded_successfully).equals(popup()));
        // Confirming the popup lets the screen finish, which the caller checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok).performClick();
        // Returns the cropped file's Uri so the caller can measure it.
        return CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri();
    }

    /** An employee record of the stand-in server's state. */
    static JsonObject colleague(String id) {
        // Only id, name and email are set. The name and email both come from the id, so each id
        // gives a distinct employee.
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("name", "Colleague " + id);
        e.addProperty("email", id.toLowerCase() + "@example.com");
        return e;
    }
}
