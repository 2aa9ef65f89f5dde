package com.eldaria.Karma.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldaria.Karma.R;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.asynctask.LoginAsyncTask;
import com.eldaria.Karma.asynctask.UserSettingsAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.fragment.dialog.ChangedPasswordDialogFragment;
import com.eldaria.Karma.fragment.dialog.ForgetPasswordDialogFragment;
import com.eldaria.Karma.fragment.dialog.PrivacyPolicyPopup;
import com.eldaria.Karma.fragment.dialog.TermsPopup;
import com.eldaria.Karma.helpers.responseHelpers.UserPersonalDataHelper;
import com.eldaria.Karma.model.request.LoggedInUserDetailsRequest;
import com.eldaria.Karma.model.request.LogoutRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.request.TermAndPrivacyRequest;
import com.eldaria.Karma.model.response.AppDetail;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Configuration;
import com.eldaria.Karma.model.response.TermsAndPrivacy;
import com.eldaria.Karma.model.response.Token;
import com.eldaria.Karma.model.response.UserDetails;
import com.eldaria.Karma.service.BackgroundDataService;
import com.eldaria.Karma.service.firebaseService.TokenRegistrationIntentService;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.TermsServiceListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.List;

/**
 * Main login Activity of the application.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, TermsServiceListener, TextWatcher, BaseAsyncTask.OnAsyncTaskFinishedListener, LoginAsyncTask.OnAsyncTaskFinishedListener, TextView.OnEditorActionListener {

    // Edit text fields for user input .
    private EditText mEmailEditText, mPasswordEditText;

    // Icon showing whether the password is visible.
    private ImageView mShowPassword;
    // Stored user preferences and session data
    private SharedPrefs mPrefs;
    //creates progress window till the given action is done at background
    private Dialog mProgressDialog;
    /**
     * Set only when the login token asks for a default-password change that has not happened yet.
     * This class never sets it back to false.
     */
    private boolean mIsPasswordNeedtoChange;


    /**
     * Override method to activity when it is first time loaded, initialize the object references.
     *
     * @param savedInstanceState Instance of current screen
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Prefs must exist before onStart, which reads the logged-in flag.
        mPrefs = new SharedPrefs(this);
        initViews();
    }

    /**
     * Initialize view references and attach listeners for user interaction.
     */
    private void initViews() {
        mEmailEditText = (EditText) findViewById(R.id.login_et_email);
        mPasswordEditText = (EditText) findViewById(R.id.login_et_password);
        mShowPassword = (ImageView) findViewById(R.id.img_show_password);
        mShowPassword.setImageResource(R.drawable.show_password);
        mPasswordEditText.addTextChangedListener(this);
        // onClick Handle on Login, Registration and Forget Password button.
        findViewById(R.id.login_press).setOnClickListener(this);
        findViewById(R.id.login_registration).setOnClickListener(this);
        findViewById(R.id.login_forgot).setOnClickListener(this);
        Button showPassword = (Button) findViewById(R.id.login_btn_show_password);
        // onClick casts this tag to boolean, so it must be set before any click. false matches the
        // masked state and the show icon.
        showPassword.setTag(false);
        showPassword.setOnClickListener(this);
        mPasswordEditText.setOnEditorActionListener(this);
    }

    /**
     * Override method to log out a previously logged in user when the screen starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // A stored logged-in flag means a previous session is still recorded. It is ended on the
        // server every time this screen starts.
        if (mPrefs.getIsLoggedIn()) {
            hitLogout();
        }
    }

    /**
     * Override method to cancel all the previous notification when the user opens the application.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels all of this app's notifications each time the screen comes to the front.
        notificationManager.cancelAll();
    }

    /**
     * Call Logout URL to end the previous user session.
     */
    public void hitLogout() {
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setUserId(mPrefs.getUserId());
        logoutRequest.setOrgId(mPrefs.getOrgId());
        logoutRequest.setDeviceId(mPrefs.getDeviceId());
        logoutRequest.setDeviceType("android");
        // The logout response matches none of the URL branches in onAsyncTaskFinished. It only
        // surfaces if it is null or has no body, which shows the parsing-error popup.
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(this, false, WebServiceUrl.logoutUrl(), mPrefs.getAccessToken(), logoutRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
        // The request holds the token and ids it needs, so the session is cleared now.
        resetToNewUser();
    }

    /**
     * Override method to handle onClick events of the buttons
     *
     * @param v view reference of the button pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_show_password:
                // The tag holds whether the password is currently visible.
                if ((boolean) v.getTag()) {
                    mShowPassword.setImageResource(R.drawable.show_password);
                    // Changing the transformation method can move the cursor. The selection is
                    // saved and restored so the caret stays where it was.
                    int start = mPasswordEditText.getSelectionStart();
                    int end = mPasswordEditText.getSelectionEnd();
                    mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    mPasswordEditText.setSelection(start, end);
                    v.setTag(false);
                } else {
                    mShowPassword.setImageResource(R.drawable.hide_password);
                    int start = mPasswordEditText.getSelectionStart();
                    int end = mPasswordEditText.getSelectionEnd();
                    // With no transformation the password shows as plain text.
                    mPasswordEditText.setTransformationMethod(null);
                    mPasswordEditText.setSelection(start, end);
                    v.setTag(true);
                }
                break;
            case R.id.login_press:
                onLogin();
                break;
            case R.id.login_registration:
                Intent registrationIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
                // send url to create Registration url in webview
                registrationIntent.putExtra(Const.URL, Const.REGISTRATION_URL);
                // send title at which the activity will open
                registrationIntent.putExtra(Const.TITLE, "Registration");
                startActivity(registrationIntent);
                break;
            case R.id.login_forgot:
                ForgetPasswordDialogFragment forgetPasswordDialogFragment = ForgetPasswordDialogFragment.getInstance();
                forgetPasswordDialogFragment.show(getSupportFragmentManager(), "ForgetPasswordDialogFragment");
                break;
            default:
                break;
        }
    }

    /**
     * Helper method to verify the user input and perform login operation.
     */
    private void onLogin() {
        if (mEmailEditText != null && mPasswordEditText != null) {
            // Both values are trimmed. Whitespace-only input counts as empty, and outer spaces in
            // the password are not sent.
            final String userName = mEmailEditText.getText().toString().trim();
            final String userPassword = mPasswordEditText.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                ShowPopup.popup(this, getString(R.string.please_enter_email_address), null).show();
                return;
            } else if (!KarmaUtils.isValidEmailAddress(mEmailEditText.getText().toString().trim())) {
                ShowPopup.popup(this, getString(R.string.please_enter_valid_email_address), null).show();
                return;
            }
            if (TextUtils.isEmpty(userPassword)) {
                ShowPopup.popup(this, getString(R.string.please_enter_password), null).show();
                return;
            }
            // Connectivity is checked only after the input is valid.
            if (!ConnectivityController.isNetworkAvailable(LoginActivity.this)) {
                ShowPopup.popup(this, getString(R.string.internet_connection_error_before_login), null).show();
                return;
            }
            // The progress dialog cannot be cancelled. It stays until a response handler dismisses
            // it.
            showProgressPopUp();

            Token token = new Token();
            token.setUserName(userName);
            token.setPassword(userPassword);
            LoginAsyncTask loginAsyncTask = new LoginAsyncTask();
            loginAsyncTask.setOnAsyncTaskFinishedListener(this);
            loginAsyncTask.execute(token);
        }
    }

    /**
     * Override click handler for terms and policy.
     * Marks the item as accepted in the list, or resets the user and restarts login when declined.
     *
     * @param status   to indicate whether user accepted terms and privacy.
     * @param position user's selected position.
     * @param mList    List of terms and policy.
     */
    @Override
    public void onClick(boolean status, int position, List<TermsAndPrivacy> mList) {
        // Position 0 is the privacy policy and position 1 the terms, matching the order
        // getTermsStatus shows them in. Declining either one clears the stored session and
        // restarts this screen in a fresh task. Any other position is ignored.
        switch (position) {
            case 0:
                if (!status) {
                    resetToNewUser();
                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    mList.get(0).setAccepted(true);
                    // Re-checking the list shows the next unaccepted item, or saves both once
                    // every item is accepted.
                    getTermsStatus(mList);
                }
                break;
            case 1:

                if (!status) {
                    resetToNewUser();
                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    mList.get(1).setAccepted(true);
                    getTermsStatus(mList);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Override method of editText to perform actions before the text changed on editText.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Override method of editText to perform actions during the text changed on editText.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Override method of editText to perform actions when the text is changed on editText.
     * if the edit text when is empty then password layout is kept hidden.
     * if the edti text has some text, the layout is visible.
     * */
    @Override
    public void afterTextChanged(Editable s) {
        // The show/hide row is visible only while the password field has text.
        if (!TextUtils.isEmpty(s)) {
            if (!findViewById(R.id.ll_password).isShown()) {
                findViewById(R.id.ll_password).setVisibility(View.VISIBLE);
            }
        } else {
            // Clearing the field hides the row and restores masking, the show icon and the button's tag.
            if (findViewById(R.id.ll_password).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ll_password).setVisibility(View.INVISIBLE);
                mShowPassword.setImageResource(R.drawable.show_password);
                mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                findViewById(R.id.login_btn_show_password).setTag(false);

            }
        }
    }

    /**
     * Override method of Asynctask to check response from server
     *
     * @param methodIdentifier to send the url of the request.
     * @param requestTasks     to send setter getter class of the one asynctask.
     * @param baseResponse     to send response of the for the respective asynctask calling.
     */
    @Override
    public void onAsyncTaskFinished(String methodIdentifier, Request requestTasks, BaseResponse baseResponse) {
        // A null response or one with no body shows the generic error. Every handler below relies
        // on getResponse() being non-null. Responses whose URL matches no branch, such as logout,
        // are ignored.
        if (baseResponse == null || baseResponse.getResponse() == null) {
            dismissProgressDialog();
            ShowPopup.popup(this, getString(R.string.parsing_error), null).show();
        } else if (methodIdentifier.equals(WebServiceUrl.getLoggedInUserSettingsURL())) {
            handelSettingsResponse(baseResponse);
        } else if (methodIdentifier.equals(WebServiceUrl.getLoggedInUserDetailURL())) {
            handelUserDetailResponse(baseResponse);
        } else if (methodIdentifier.equals(WebServiceUrl.termsAndPrivacyUrl())) {
            handelTermsAndPrivacyResponse(baseResponse);
        }

    }

    /**
     * Hadler for user detail response and open main screen.
     *
     * @param baseResponse to fetch details of BaseApiReponse class and UserDetails class.
     */
    private void handelUserDetailResponse(BaseResponse baseResponse) {
        dismissProgressDialog();
        if (!baseResponse.getResponse().isSuccess()) {
            ShowPopup.popup(this, baseResponse.getResponse().getError().getError_message(), null).show();
        } else {
            // The raw JSON is cached under the my-score label before the fields are read into
            // prefs.
            CacheDataDao.getInstance(this).insertOrReplace(RequestType.KARMA_MY_SCORE.getLabel(), baseResponse.getJson());
            UserDetails userSettings = (UserDetails) baseResponse.getResponse().getData();
            mPrefs.setUserEmail(userSettings.getEmail());
            mPrefs.setOrgId(userSettings.getOrganizationId());
            // The numeric user id is stored as a string.
            mPrefs.setUserId(String.valueOf(userSettings.getUserId()));
            mPrefs.setUserName(userSettings.getName());
            mPrefs.setDrCount(userSettings.getDrCount());
            mPrefs.setUserImageUrl(userSettings.getUserImageUrl());
            mPrefs.setUserAdmin(userSettings.getIsAdmin());
            mPrefs.setAllowUserCount(userSettings.getAllowedUserCount());
            mPrefs.setUserGrade(userSettings.getGrade());
            // The services and the main screen start only after all user fields are stored.
            startService(new Intent(this, BackgroundDataService.class));
            startService(new Intent(this, TokenRegistrationIntentService.class));
            startActivity();
        }
    }

    /**
     * Hadler for terms and privacy response .
     *
     * @param baseResponse to fetch details of BaseApiReponse class .
     */
    private void handelTermsAndPrivacyResponse(BaseResponse baseResponse) {
        dismissProgressDialog();
        if (!baseResponse.getResponse().isSuccess()) {
            // A failed save clears the stored session, so the user has to log in again.
            resetToNewUser();
            ShowPopup.popup(this, baseResponse.getResponse().getError().getError_message(), null).show();
        } else {
            // After a successful save, settings are requested again, so the accepted state is read
            // back from the server. The terms loop ends only when the server reports both items
            // accepted.
            getLoggedInUserSettings();
        }
    }

    /**
     * Handler for settings response coming from server and to perform check for set a default password and accept terms of policy.
     * if user has not set default password screen opens for it.
     * if user has not accepted pilicy, user is taken to terms and policy.
     *
     * @param baseResponse to fetch details of BaseApiReponse class.
     */
    private void handelSettingsResponse(BaseResponse baseResponse) {
        Configuration configuration = (Configuration) baseResponse.getResponse().getData();
        Log.e("configureResponce", "" + baseResponse.getJson());
        // A pending default-password change takes priority over the terms and app-update checks.
        // The settings data is then not stored.
        if (mIsPasswordNeedtoChange) {
            dismissProgressDialog();
            ChangedPasswordDialogFragment changedPasswordDialogFragment = ChangedPasswordDialogFragment.getInstance();

            changedPasswordDialogFragment.show(getSupportFragmentManager(), "ChangedPasswordDialogFragment");
        } else {
            // These ids replace any stored earlier. saveTermAndPrivacy reads them back from prefs.
            mPrefs.setUserId(configuration.getUserId());
            mPrefs.setOrgId(configuration.getOrganizationId());
            final List<TermsAndPrivacy> mList = configuration.getTermsAndPrivacies();
            // Terms handling runs when either of the first two items is unaccepted. A null or
            // empty list skips terms and goes on to the update check and user details.
            if (mList != null && !mList.isEmpty() && (!mList.get(0).isAccepted() || !mList.get(1).isAccepted()))
                getTermsStatus(configuration.getTermsAndPrivacies());
            else {
                UserPersonalDataHelper.getInstance().setUserPref(LoginActivity.this, configuration);
                if (configuration.getAppDetail() != null && !configuration.getAppDetail().isEmpty()) {
                    // Only the first app detail entry is considered.
                    AppDetail appDetail = configuration.getAppDetail().get(0);
                    // When an update is available, the popup replaces the user-details request,
                    // and its buttons decide what happens next.
                    if (KarmaUtils.isUpdatedBuildAvailable(LoginActivity.this, appDetail.getAppVersion())) {
                        dismissProgressDialog();
                        popupInAppUpdate(appDetail.getMessage(), appDetail.getIsMadetory(), appDetail.getUrl()).show();
                    } else {
                        getLoggedInUserDetails();
                    }
                } else {
                    getLoggedInUserDetails();
                }
            }
        }
    }

    /**
     * Show Popup of terms For Acceptance.
     *
     * @param termsAndPrivacies The class contains the list of terms and privacy for acceptance.
     */
    private void getTermsStatus(List<TermsAndPrivacy> termsAndPrivacies) {
        // Privacy at index 0 is always shown before terms at index 1, and only one popup is open
        // at a time. Each answer comes back through onClick(boolean, int, List).
        if (!termsAndPrivacies.get(0).isAccepted()) {
            new PrivacyPolicyPopup(LoginActivity.this, this, false, termsAndPrivacies).show();
        } else if (!termsAndPrivacies.get(1).isAccepted()) {
            new TermsPopup(LoginActivity.this, this, false, termsAndPrivacies).show();
        } else {
            saveTermAndPrivacy(termsAndPrivacies);
        }
    }

    /**
     * To submit request to save the terms and policy for acceptance by user.
     *
     * @param mList The class contains the list of terms and privacy for acceptance .
     */
    private void saveTermAndPrivacy(List<TermsAndPrivacy> mList) {
        TermAndPrivacyRequest termAndPrivacyRequest = new TermAndPrivacyRequest();
        termAndPrivacyRequest.setUserid(mPrefs.getUserId());
        termAndPrivacyRequest.setOrgid(mPrefs.getOrgId());
        termAndPrivacyRequest.setList(mList);
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(this, false, WebServiceUrl.termsAndPrivacyUrl(), mPrefs.getAccessToken(), termAndPrivacyRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    /**
     * API Call to get details of user from server to show during login and set in sharedpreferences.
     */
    private void getLoggedInUserDetails() {
        LoggedInUserDetailsRequest request = new LoggedInUserDetailsRequest();
        // Both ids are filled from the stored email.
        request.setUserId(mPrefs.getUserEmail());
        request.setLogedInUserId(mPrefs.getUserEmail());
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(this, false, WebServiceUrl.getLoggedInUserDetailURL(), mPrefs.getAccessToken(), request);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    /**
     * API Call to get details of user setting from server.
     */
    private void getLoggedInUserSettings() {
        LoggedInUserDetailsRequest request = new LoggedInUserDetailsRequest();
        request.setAppVersion(KarmaUtils.getAppVersion(LoginActivity.this));
        request.setUserId(mPrefs.getUserEmail());
        request.setOsVersion(android.os.Build.VERSION.SDK_INT);
        request.setOrganizationId("");
        request.setDeviceModel(android.os.Build.MODEL);
        request.setDeviceName(android.os.Build.MODEL);
        request.setDeviceType("android");
        UserSettingsAsyncTask instance = new UserSettingsAsyncTask(LoginActivity.this, false, request);
        instance.setOnAsyncTaskFinishedListener(this);
        instance.execute();
    }

    /**
     * Override method to handle loginTask response from server.
     *
     * @param methodIdentifier to send the url of the request.
     * @param requestTasks     to send setter getter class of the loginTask.
     * @param token            to fetch TokenResponse data.
     */
    @Override
    public void onAsyncTaskFinished(String methodIdentifier, Token requestTasks, Token token) {
        // Login responses for any other URL are ignored.
        if (methodIdentifier.equals(WebServiceUrl.getLoginURL())) {
            if (token == null) {
                dismissProgressDialog();
                ShowPopup.popup(this, getString(R.string.parsing_error), null).show();
            } else if (!TextUtils.isEmpty(token.getErrorDescription())) {
                dismissProgressDialog();
                ShowPopup.popup(this, token.getErrorDescription(), null).show();
            } else {
                // The change prompt applies only when the server asks for it and the default
                // password is still unchanged.
                if (token.isPromptToChangeDefaultPassword() && !token.isDefaultPasswordChanged()) {
                    mIsPasswordNeedtoChange = true;
                }
                // Stored as type and token joined by a space. For example, type "Bearer" and token
                // "abc" give "Bearer abc".
                mPrefs.setAccessToken(token.getTokenType() + " " + token.getAccessToken());
                mPrefs.setUserEmail(token.getUserName());
                // The progress dialog stays open through the settings request. The next handler
                // dismisses it.
                getLoggedInUserSettings();
            }
        }
    }

    /**
     * Start the main screen activity of the application when user is logged in successfully.
     */
    private void startActivity() {
        // The flag is set before leaving, so the next start of this screen logs that session out.
        mPrefs.setIsLoggedIn(true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(Const.isBoolean, false);
        startActivity(intent);
        Const.isAfterLogin = true;
        // Finishing removes the login screen from the back stack.
        finish();
    }

    /**
     * Reset the values of shared preferences.
     */
    private void resetToNewUser() {
        // Clears stored session values with empty strings, zero and false. The progress dialog and
        // the password-change flag are left as they are.
        mPrefs.setAccessToken("");
        mPrefs.setUserEmail("");
        mPrefs.setIsLoggedIn(false);
        mPrefs.setDrCount(0);
        mPrefs.setGcmSend(false);
        mPrefs.setCountJson("");
        mPrefs.setUserId("");
        mPrefs.setOrgId("");
        mPrefs.setUserCancelRatingAlert(false);
    }

    /**
     * Dismiss the progress dialog bar when data is finished loading. A screen destroyed meanwhile
     * (rotated during login) took the dialog's window with it, so its dialog is left alone.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isDestroyed()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows progress bar dialog when progress is loading.
     */
    private void showProgressPopUp() {
        // Any earlier dialog is closed first, so the reference never points past a dialog that is
        // still showing.
        dismissProgressDialog();
        mProgressDialog = ShowPopup.progressDialog(this, getString(R.string.please_wait));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Helper to show Popup's for mandatory app update and non mandatory app update
     */
    public Dialog popupInAppUpdate(String txt, final String isMadetory, final String url) {
        final Dialog mdialog = new Dialog(this);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setCancelable(false);
        mdialog.setContentView(R.layout.pending_dialog);

        TextView tv = (TextView) mdialog.findViewById(R.id.reminder_title);
        tv.setText(getString(R.string.update_app));
        TextView tv_text = (TextView) mdialog.findViewById(R.id.reminder_text);
        tv_text.setText(txt);

        ImageView yesbtn = (ImageView) mdialog.findViewById(R.id.img_yes);
        ImageView noBtn = (ImageView) mdialog.findViewById(R.id.img_no);

        // The update is mandatory when the flag contains "Y" anywhere. Then only the update button
        // remains, and the dialog cannot be dismissed otherwise. The skip button's word goes with it.
        if (isMadetory != null && isMadetory.length() > 0 && isMadetory.contains("Y"))
            ((View) noBtn.getParent()).setVisibility(View.GONE);

        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                mdialog.dismiss();
                finish();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping the update goes on with the user details, then the main screen.
                showProgressPopUp();
                getLoggedInUserDetails();
                mdialog.dismiss();
            }
        });
        return mdialog;
    }

    /**
     * Override Method to process the editText's softKeyboard.
     * when done is clicked on the softkeyboard, log in is proceeded.
     * */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Only the keyboard Done action starts login. Returning false for other actions leaves
            // them to the system.
            case EditorInfo.IME_ACTION_DONE:
                onLogin();
                return true;
        }
        return false;
    }

}
