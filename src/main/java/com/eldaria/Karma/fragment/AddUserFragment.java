/*
 * Shows a title-less dialog that collects a name, email and employee ID, checks them and posts
 * them as JSON, together with the stored user ID, organisation ID and access token, through
 * CustomAsyncTask under request code 1. When the two-argument onSuccess arrives with that code,
 * ParseComment reads the reply off the main thread, then closes the dialog and reports the outcome
 * to the host activity. The UserData built on submit is kept in mUserData so it can be passed to
 * the listener once the reply comes back. prefs is created in onCreateView and is read later by
 * addUser.
 */
package com.eldaria.Karma.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.CommentAdapter;
import com.eldaria.Karma.model.UserData;
import com.bellaro.interfaces.AsyntaskOnCompleteListener;
import com.eldaria.Karma.controler.ConnectivityController;
import com.bellaro.network.CustomAsyncTask;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserFragment extends DialogFragment implements AsyntaskOnCompleteListener, View.OnClickListener {


    private  static final int MAX_COMMENT_LENGHT = 140;
    private int mCount;
    private CommentAdapter mCommentAdapter;

    /**
     * Built from the form when submit passes validation, and handed unchanged to the listener in
     * ParseComment.onPostExecute.
     */
    private UserData mUserData;
    private boolean mIsMore;
    private boolean mIsAsyncTaskCalling;
    /**
     * Stays null when the host activity does not implement OnAddUserListener, and then the result
     * of the request is never reported.
     */
    private OnAddUserListener mOnAddUserListener;
    private SharedPrefs prefs;

    /**
     * isSuceess carries the parsed "isSuccess" flag and message carries the reply's "data" string,
     * or null if parsing failed before that field was read.
     */
    public interface OnAddUserListener {
        void onAddUser(UserData userData, boolean isSuceess, String message);
    }

    public AddUserFragment() {

    }

    public static AddUserFragment newInstance() {
        return new AddUserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is guarded, so a host without the interface is accepted silently instead of
        // failing here.
        if (activity instanceof OnAddUserListener) {
            mOnAddUserListener = (OnAddUserListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // prefs is only set here, so addUser depends on onCreateView having run first, which holds
        // because the submit button is wired in onViewCreated.
        prefs = new SharedPrefs(getActivity());
        // Window features must be requested before the dialog's content is set, which is why this
        // happens in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return inflater.inflate(R.layout.fragment_add_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // check for internet is connected or not
        if (!ConnectivityController.isNetworkAvailable(getActivity())) {
            return;
        }

        // set max string length
        InputFilter[] FilterArray = new InputFilter[1];
        // One filter array is shared by all three fields, capping each one at 100 characters.
        FilterArray[0] = new InputFilter.LengthFilter(100);
        ((EditText)view.findViewById(R.id.edit_text_name)).setFilters(FilterArray);
        ((EditText)view.findViewById(R.id.edit_text_email)).setFilters(FilterArray);
        ((EditText)view.findViewById(R.id.edit_text_employeeID)).setFilters(FilterArray);

        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);

    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onSuccess(String result, int request_code) {
       // Only request code 1, the code addUser sends, starts parsing, and any other code is
       // ignored.
       if(request_code == 1){
           new ParseComment(result).execute();
       }
    }

    @Override
    public void onFailure(String error) {

    }

    @Override
    public void onFailure(String error, int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                getDialog().dismiss();
                break;
            case R.id.submit:
                // click on submit button
                if(getView() != null) {
                    // Values are trimmed, so input made only of spaces counts as empty and fails
                    // the checks below.
                    String name = ((EditText)getView().findViewById(R.id.edit_text_name)).getText().toString().trim();
                    String email = ((EditText)getView().findViewById(R.id.edit_text_email)).getText().toString().trim();
                    String empId = ((EditText)getView().findViewById(R.id.edit_text_employeeID)).getText().toString().trim();

                    // Checks run in the order name, email present, email format, employee ID, and
                    // the first one that fails shows its popup and stops the submit.
                    if (TextUtils.isEmpty(name)) {
                        ShowPopup.popup(getActivity(), getString(R.string.enter_full_name), null).show();
                        return;
                    }

                    if (TextUtils.isEmpty(email)) {
                        ShowPopup.popup(getActivity(), getString(R.string.please_enter_email_address), null).show();
                        return;
                    }

                    if (!Const.isValidEmailAddress(email)) {
                        ShowPopup.popup(getActivity(), getString(R.string.please_enter_valid_email_address), null).show();
                        return;
                    }

                    if (TextUtils.isEmpty(empId)) {
                        ShowPopup.popup(getActivity(), getString(R.string.enter_employee_number), null, true).show();
                        return;
                    }

                    mUserData = new UserData();
                    mUserData.setName(name);
                    mUserData.setEmail(email);
                    mUserData.setEmployId(empId);
                    // The employee ID is used as the user's ID as well.
                    mUserData.setId(empId);

                    // Call for add user
                    addUser(mUserData);
                }

                break;

        }
    }

    /**
     * add user here
     */
    private void addUser(UserData userData){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid",prefs.getUserId());
            jsonObject.put("orgid",prefs.getOrgId());
            jsonObject.put("name",userData.getName());
            jsonObject.put("Email",userData.getEmail());
            jsonObject.put("empid",userData.getEmployId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIsAsyncTaskCalling = true;
        // Request code 1 routes the reply back into the matching branch of onSuccess(String, int).
        CustomAsyncTask addUserAsyncTask = new CustomAsyncTask(getActivity(),
                Const.ADD_USER, jsonObject.toString(), this, 1, false, prefs.getAccessToken());
        addUserAsyncTask.execute();
    }

    /**
     * Parses the add-user response and reports the result to the listener
     */

    private class ParseComment extends AsyncTask<Void, Void, Boolean> {

        private String json;
        private boolean mIsAddToFirst;
        private String messgae;

        ParseComment(String result) {
            json = result;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // Text that is not valid JSON, or a reply without a "response" object, ends in the
                // catch block and yields false.
                JSONObject jsonObject = new JSONObject(json);
                JSONObject response = jsonObject.getJSONObject("response");
                messgae = response.optString("data");
                // optBoolean gives false when "isSuccess" is missing, for example
                // {"response":{"isSuccess":true,"data":"Added"}} returns true with message
                // "Added", while {"response":{"data":"x"}} returns false.
                boolean isSuccess = response.optBoolean("isSuccess");
                if(isSuccess){
                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, and the dialog closes whatever the result. It
            // has none once the user closed it or the screen was rebuilt while the request ran.
            if (getDialog() != null) getDialog().dismiss();

            if (mOnAddUserListener != null) {
                // The UserData passed here is the one captured when submit was pressed, not
                // anything parsed from the reply.
                mOnAddUserListener.onAddUser(mUserData, result, messgae);
            }

        }

    }

}
