package com.eldaria.Karma.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eldaria.Karma.R;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.model.request.BaseRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.utility.ShowPopup;

/**
 * This is forget password dialog fragment.
 * This will be used for send password on email.
 */
public class ForgetPasswordDialogFragment extends DialogFragment implements View.OnClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener {
    public ForgetPasswordDialogFragment() {
    }

    public static ForgetPasswordDialogFragment getInstance() {
        return new ForgetPasswordDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The no-title feature must be requested before the layout becomes the dialog's content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.forgot_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set dialog title
        TextView textViewTitle = view.findViewById(R.id.dialog_title);
        textViewTitle.setText(getString(R.string.forgot_password_label));
        // click listener
        view.findViewById(R.id.dialog_cross).setOnClickListener(this);
        view.findViewById(R.id.forgot_press).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cross: {
                // hide keyboard and dismiss dialog
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                getDialog().dismiss();
            }
            break;
            case R.id.forgot_press: {
                // validate email
                onForgetPassword();
            }
            break;
        }
    }

    /**
     * Checks run in order: empty input, then email format, then network. The first failure shows a
     * popup and returns, leaving the dialog open and sending no request.
     */
    private void onForgetPassword() {
        // There is no view before onCreateView or after it is destroyed, so the email field cannot
        // be read.
        if (getView() == null) {
            return;
        }
        // get email id
        String emailAddress = ((EditText) getView().findViewById(R.id.forgot_et)).getText().toString().trim();
        // if email is empty
        if (TextUtils.isEmpty(emailAddress)) {
            // show popup
            ShowPopup.popup(getActivity(), getString(R.string.please_enter_email_address), null).show();
            return;
        }

        // is valid email id
        if (!KarmaUtils.isValidEmailAddress(emailAddress)) {
            // show popup and return
            ShowPopup.popup(getActivity(), getString(R.string.please_enter_valid_email_address), null).show();
            return;
        }

        // check network connection
        if (!ConnectivityController.isNetworkAvailable(getActivity())) {
            // show popup and return
            ShowPopup.popup(getActivity(), getString(R.string.internet_connection_error_after_login), null).show();
            return;
        }
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setEmail(emailAddress);
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getActivity(), true, WebServiceUrl.forgetPasswordUrl(), null, baseRequest);
        // The listener is attached before execute so the result is delivered back to this dialog.
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    /**
     * After forget password web-service it will be called.
     * This will give the response of web-service.
     *
     * @param webService   web-service url
     * @param baseRequest  webservice request
     * @param baseResponse  web-service response
     */
    @Override
    public void onAsyncTaskFinished(String webService, Request baseRequest, BaseResponse baseResponse) {
        // dismiss dialog fragment.
        getDialog().dismiss();
        // The dialog was already dismissed above, whatever the outcome. A null response is shown
        // as a parsing error, and a success shows the data as text.
        if (baseResponse != null) {
            // check response success status.
            if (baseResponse.getResponse().isSuccess()) {
                // show popup
                ShowPopup.popup(getActivity(), String.valueOf(baseResponse.getResponse().getData()), null).show();
            } else {
                // show popup with error message
                ShowPopup.popup(getActivity(), baseResponse.getResponse().getError().getError_message(), null).show();
            }
        } else {
            // show popup an parsing error
            ShowPopup.popup(getActivity(), getString(R.string.parsing_error), null).show();
        }
    }
}
