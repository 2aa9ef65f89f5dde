/*
 * Collects the current password and a new one typed twice, checks them locally, then sends a
 * change-password request through KarmaAsyncTask. The request carries the stored email, org id and
 * access token. Each field has a show/hide toggle whose Boolean view tag records whether the text
 * is visible. Each field also has an EditTextTextWatcher that routes edits by field id to a
 * handler, which shows that field's toggle only while the field holds text. On a successful
 * response, onAsyncTaskFinished wipes the saved session and local tables, opens LoginActivity as a
 * fresh task and closes the dialog; failures show a popup.
 */
package com.eldaria.Karma.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.LoginActivity;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.dao.ClusterDao;
import com.eldaria.Karma.dao.CompetencyDao;
import com.eldaria.Karma.dao.EmployeeDao;
import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.model.request.ChangePasswordRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

/**
 * Acts as the click listener for all six buttons and as the finish listener for the request it
 * starts, so user input and the server response both arrive on this one instance.
 */
public class ChangedPasswordDialogFragment extends DialogFragment implements View.OnClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener {

    private EditText mOldPasswordEditText;
    private EditText mNewPasswordEditText;
    private EditText mConfirmNewPasswordEditText;
    /**
     * Created in onCreateView. onSubmit and resetToNewUser both read it, and both can only run
     * after the view exists.
     */
    private SharedPrefs mPrefs;

    /**
     * Takes no arguments and sets no Bundle, so all state comes from SharedPrefs and the fields at
     * run time.
     */
    public static ChangedPasswordDialogFragment getInstance() {
        return new ChangedPasswordDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The no-title feature has to be requested before the dialog window gets its content,
        // which DialogFragment sets after this view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mPrefs = new SharedPrefs(getContext());
        return inflater.inflate(R.layout.change_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.change_password));
        // initialize views....
        mOldPasswordEditText = ((EditText) view.findViewById(R.id.password_old));
        // Each watcher keeps its own field, so afterTextChanged can tell the three inputs apart by
        // id.
        mOldPasswordEditText.addTextChangedListener(new EditTextTextWatcher(mOldPasswordEditText));

        mNewPasswordEditText = ((EditText) view.findViewById(R.id.password_new));
        mNewPasswordEditText.addTextChangedListener(new EditTextTextWatcher(mNewPasswordEditText));

        mConfirmNewPasswordEditText = ((EditText) view.findViewById(R.id.password_new_confirm));
        mConfirmNewPasswordEditText.addTextChangedListener(new EditTextTextWatcher(mConfirmNewPasswordEditText));

        view.findViewById(R.id.login_btn_show_password).setOnClickListener(this);
        view.findViewById(R.id.login_btn_show_password_new).setOnClickListener(this);
        view.findViewById(R.id.login_btn_show_password_con).setOnClickListener(this);
        view.findViewById(R.id.dialog_cross).setOnClickListener(this);
        view.findViewById(R.id.notification_submit).setOnClickListener(this);
        view.findViewById(R.id.notification_cancel).setOnClickListener(this);

        // set the flag for show password functionality...
        view.findViewById(R.id.login_btn_show_password).setTag(false);
        view.findViewById(R.id.login_btn_show_password_new).setTag(false);
        view.findViewById(R.id.login_btn_show_password_con).setTag(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cross:
                // The cross forces the soft keyboard hidden before dismissing. The cancel button
                // below dismisses without this step.
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                getDialog().dismiss();
                break;
            case R.id.login_btn_show_password: {
                ImageView imgShowPassword = (ImageView) getView().findViewById(R.id.img_show_password);
                // A false tag means the text is masked. Clearing the transformation method shows
                // plain text and swaps in the hide icon, and the tag becomes true. The else branch
                // restores PasswordTransformationMethod and the show icon.
                if (!(Boolean) view.getTag()) {
                    imgShowPassword.setImageResource(R.drawable.hide_password);
                    // Setting a new transformation method can move the cursor. Saving the
                    // selection first and putting it back afterwards keeps the caret where the
                    // user left it.
                    int start = mOldPasswordEditText.getSelectionStart();
                    int end = mOldPasswordEditText.getSelectionEnd();
                    mOldPasswordEditText.setTransformationMethod(null);
                    mOldPasswordEditText.setSelection(start, end);
                    view.setTag(true);

                } else {
                    imgShowPassword.setImageResource(R.drawable.show_password);
                    int start = mOldPasswordEditText.getSelectionStart();
                    int end = mOldPasswordEditText.getSelectionEnd();
                    mOldPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    mOldPasswordEditText.setSelection(start, end);
                    view.setTag(false);

                }
            }
            break;
            // Same toggle as for the old password, applied to the confirmation field and its own
            // icon.
            case R.id.login_btn_show_password_con: {
                ImageView imgShowPassword = (ImageView) getView().findViewById(R.id.img_show_password_con);
                if (!(Boolean) view.getTag()) {
                    imgShowPassword.setImageResource(R.drawable.hide_password);
                    int start = mConfirmNewPasswordEditText.getSelectionStart();
                    int end = mConfirmNewPasswordEditText.getSelectionEnd();
                    mConfirmNewPasswordEditText.setTransformationMethod(null);
                    mConfirmNewPasswordEditText.setSelection(start, end);
                    view.setTag(true);

                } else {
                    imgShowPassword.setImageResource(R.drawable.show_password);
                    int start = mConfirmNewPasswordEditText.getSelectionStart();
                    int end = mConfirmNewPasswordEditText.getSelectionEnd();
                    mConfirmNewPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    mConfirmNewPasswordEditText.setSelection(start, end);
                    view.setTag(false);
                }
            }
            break;
            // Same toggle again, for the new-password field and its icon.
            case R.id.login_btn_show_password_new: {
                ImageView imgShowPassword = (ImageView) getView().findViewById(R.id.img_show_password_new);
                if (!(Boolean) view.getTag()) {
                    imgShowPassword.setImageResource(R.drawable.hide_password);
                    int start = mNewPasswordEditText.getSelectionStart();
                    int end = mNewPasswordEditText.getSelectionEnd();
                    mNewPasswordEditText.setTransformationMethod(null);
                    mNewPasswordEditText.setSelection(start, end);
                    view.setTag(true);

                } else {
                    imgShowPassword.setImageResource(R.drawable.show_password);
                    int start = mNewPasswordEditText.getSelectionStart();
                    int end = mNewPasswordEditText.getSelectionEnd();
                    mNewPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    mNewPasswordEditText.setSelection(start, end);
                    view.setTag(false);

                }
            }
            break;
            case R.id.notification_submit:
                // Checks and the network request both start in onSubmit. The dialog stays open
                // until the response comes back.
                onSubmit();
                break;
            case R.id.notification_cancel:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a toast: each field must
     * be filled, then the old and new passwords must be long enough, then the two new entries must
     * match, then a network must be available. The request is built only when every check passes.
     */
    private void onSubmit() {
        String oldPassword = mOldPasswordEditText.getEditableText().toString();
        String newPassword = mNewPasswordEditText.getEditableText().toString();
        String confirmPassword = mConfirmNewPasswordEditText.getEditableText().toString();

        if (TextUtils.isEmpty(oldPassword)) {
            ShowPopup.showToast(getContext(), getString(R.string.enter_your_current_password));
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            ShowPopup.showToast(getContext(), getString(R.string.enter_your_new_password));
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ShowPopup.showToast(getContext(), getString(R.string.enter_your_confirm_password));
            return;
        } else if (oldPassword.length() <= 5) {
            ShowPopup.showToast(getContext(), getString(R.string.password_length_message));
            return;
        } else if (newPassword.length() <= 5) {
            ShowPopup.showToast(getContext(), getString(R.string.password_length_message));
            return;
        } else if (!newPassword.equals(confirmPassword)) {
            ShowPopup.showToast(getContext(), getString(R.string.password_and_confirmation_password_not_matched));
            return;
        }
        // Connectivity is checked only after the input passes, so input errors are reported even
        // when offline.
        if (!ConnectivityController.isNetworkAvailable(getContext())) {
            ShowPopup.showToast(getContext(), getString(R.string.internet_connection_error_after_login));
            return;
        }

        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
        // The request's user id is filled from the stored email, not from the separately stored
        // user id.
        changePasswordRequest.setUserId(mPrefs.getUserEmail());
        changePasswordRequest.setOrgId(mPrefs.getOrgId());
        changePasswordRequest.setOldPassword(oldPassword);
        changePasswordRequest.setNewPassword(newPassword);
        changePasswordRequest.setConfirmPassword(confirmPassword);

        // Sends the request with the saved access token. The response arrives in
        // onAsyncTaskFinished because this fragment is set as the listener before execute is
        // called.
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getActivity(), true, WebServiceUrl.changePassword(), mPrefs.getAccessToken(), changePasswordRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    //function for change password EditText changed listener
    private void onOldPasswordTextChanged(EditText editText, String value) {
        FrameLayout ll_password;
        ImageView imgShowPassword;
        // When the fragment has no view, the method does nothing, since the lookups below would
        // have nothing to search.
        if (getView() != null) {
            ll_password = (FrameLayout) getView().findViewById(R.id.ll_password);
            imgShowPassword = (ImageView) getView().findViewById(R.id.img_show_password);
            // For example, typing a first character shows the toggle frame, and deleting the last
            // one hides it again.
            if (!TextUtils.isEmpty(value)) {
                ll_password.setVisibility(View.VISIBLE);
            } else {
                ll_password.setVisibility(View.GONE);
            }
            imgShowPassword.setTag(false);
        }
    }

    //function for change password EditText changed listener
    private void onNewPasswordTextChanged(EditText editText, String value) {
        // Works like the old-password handler but uses the new-password frame and icon.
        if (getView() != null) {
            FrameLayout ll_password = (FrameLayout) getView().findViewById(R.id.ll_password_new);
            ImageView imgShowPassword = (ImageView) getView().findViewById(R.id.img_show_password_new);
            if (!TextUtils.isEmpty(value)) {
                ll_password.setVisibility(View.VISIBLE);
            } else {
                ll_password.setVisibility(View.GONE);
            }
            imgShowPassword.setTag(false);
        }
    }

    //function for change password EditText changed listener
    private void onConfirmNewPasswordTextChanged(EditText editText, String value) {
        // Works like the old-password handler but uses the confirmation frame and icon.
        if (getView() != null) {
            FrameLayout ll_password = (FrameLayout) getView().findViewById(R.id.ll_password_con);
            ImageView imgShowPassword = (ImageView) getView().findViewById(R.id.img_show_password_con);
            if (!TextUtils.isEmpty(value)) {
                ll_password.setVisibility(View.VISIBLE);
            } else {
                ll_password.setVisibility(View.GONE);
            }
            imgShowPassword.setTag(false);
        }
    }

    /**
     * One instance is made per field. Only afterTextChanged acts, and it passes the finished text
     * on to the handler for that field.
     */
    private class EditTextTextWatcher implements TextWatcher {

        private EditText mEditText;

        public EditTextTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any id other than the three password inputs is ignored.
            switch (mEditText.getId()) {

                case R.id.password_old:
                    onOldPasswordTextChanged(mEditText, editable.toString());
                    break;
                case R.id.password_new:
                    onNewPasswordTextChanged(mEditText, editable.toString());
                    break;
                case R.id.password_new_confirm:
                    onConfirmNewPasswordTextChanged(mEditText, editable.toString());
                    break;
            }
        }
    }

    @Override
    public void onAsyncTaskFinished(String tag, Request request, BaseResponse baseResponse) {

        // A null response is treated as a parsing error and shown in a popup. The dialog stays
        // open, so the user can submit again.
        if (baseResponse == null) {
            ShowPopup.popup(getContext(), getString(R.string.parsing_error), null).show();
        } else if (baseResponse.getResponse().isSuccess()) {
            resetToNewUser();
            ShowPopup.showToast(getContext(), getString(R.string.password_reset_successfully));
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            dismiss();
        } else {
            // Otherwise the server's error message is shown. This needs getError() to be non-null
            // whenever success is false.
            ShowPopup.popup(getContext(), baseResponse.getResponse().getError().getError_message(), null).show();
        }

    }

    /**
     * Blanks the stored token, email, org id and user id, and clears the login, push-sent and
     * rating-alert flags. It also resets the stored count to zero and the count JSON to empty.
     * Finally it empties five local DAO tables, leaving the app as it would be for a first-time
     * user.
     */
    public void resetToNewUser() {
        mPrefs.setAccessToken("");
        mPrefs.setUserEmail("");
        mPrefs.setIsLoggedIn(false);
        mPrefs.setOrgId("");
        mPrefs.setDrCount(0);
        mPrefs.setGcmSend(false);
        mPrefs.setCountJson("");
        mPrefs.setUserId("");
        mPrefs.setUserCancelRatingAlert(false);
        CacheDataDao.getInstance(getContext()).clearTable();
        OfflineSupportDao.getInstance(getContext()).clearTable();
        ClusterDao.getInstance(getContext()).clearTable();
        CompetencyDao.getInstance(getContext()).clearTable();
        EmployeeDao.getInstance(getContext()).clearTable();
    }
}
