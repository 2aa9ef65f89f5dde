/*
 * Shows the organisation's users fetched from the server and lets the user add or delete them.
 * Each onResume calls hitServer, whose reply comes back through onSuccess tagged with code 1 and
 * is parsed into the shared arylst_userData list before the adapter is notified. Tapping a row
 * opens a confirmation dialog whose yes button sends a delete request tagged with code 2; a
 * successful reply triggers a full reload. Adding goes through AddUserFragment, which reports back
 * via onAddUser, and the header add button refuses to open it once the row count reaches the
 * allowed user count.
 */
package com.eldaria.Karma.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.UserListAdapter;
import com.eldaria.Karma.fragment.AddUserFragment;
import com.eldaria.Karma.model.UserData;
import com.bellaro.interfaces.AsyntaskOnCompleteListener;
import com.bellaro.interfaces.CustomItemClickListener;
import com.bellaro.network.CustomAsyncTask;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListActivity extends AppCompatActivity implements View.OnClickListener, AsyntaskOnCompleteListener, CustomItemClickListener, AddUserFragment.OnAddUserListener {

    private ListView lv_User;

    /**
     * Backing list for the adapter; parseData clears and refills it, and onAddUser appends to it.
     */
    private ArrayList<UserData> arylst_userData;

    private UserListAdapter adapter;

    /**
     * Supplies the access token, user id, org id and allowed user count used by every request and
     * by the add limit.
     */
    private SharedPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new SharedPrefs(this);

        setContentView(R.layout.activity_user_list);

        initViews();
    }

    private void initViews() {

        findViewById(R.id.header_add).setVisibility(View.VISIBLE);

        findViewById(R.id.header_back).setOnClickListener(this);

        findViewById(R.id.header_add).setOnClickListener(this);

        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.user_list));

        lv_User = (ListView) findViewById(R.id.user_list);

        arylst_userData = new ArrayList<>();

        // The adapter is built over arylst_userData, which parseData later changes before calling
        // notifyDataSetChanged.
        adapter = new UserListAdapter(this, arylst_userData, this);

        lv_User.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate does not fetch, so this is both the first load and the refresh after returning
        // to the screen, for example after the add dialog or another activity.
        hitServer();
    }

    private void hitServer() {
        if (GlobalMethods.getInstance(this).isNetworkOnline()) {

            // Code 1 makes onSuccess route the reply to parseData; the delete request uses 2.
            int uniqueCode = 1;
            new CustomAsyncTask(UserListActivity.this, Const.GET_USER_LIST, getJsonObject().toString(), UserListActivity.this, uniqueCode, false, prefs.getAccessToken()).execute();
        } else {
            ShowPopup.popup(this, getString(R.string.internet_connection_error_after_login), null).show();
        }
    }

    private void deleteUserFromServer(JSONObject jsonObject) {
        if (GlobalMethods.getInstance(this).isNetworkOnline()) {

            int uniqueCode = 2;
            new CustomAsyncTask(UserListActivity.this, Const.DELETE_USER, jsonObject.toString(), UserListActivity.this, uniqueCode, false, prefs.getAccessToken()).execute();
        } else {
            ShowPopup.popup(this, getString(R.string.internet_connection_error_after_login), null).show();
        }
    }

    /**
     * Exceptions from put are swallowed, so a failure still returns an object, possibly without
     * both ids.
     */
    private JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", prefs.getUserId());
            jsonObject.put("orgid", prefs.getOrgId());
        } catch (Exception e) {
        }
        return jsonObject;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onSuccess(String result, int uniqueCode) {
        // Null or empty replies are dropped silently, and both onFailure overloads are empty, so a
        // failed request leaves the current rows as they are.
        if (result != null && result.length() > 0) {
            if (uniqueCode == 1) {
                parseData(result);
            } else if (uniqueCode == 2) {
                parseDeleteData(result);
            }
        }
    }

    @Override
    public void onFailure(String result) {

    }

    @Override
    public void onFailure(String result, int uniqueCode) {

    }

    private void parseData(String result) {

        try {

            JSONObject jsonObject_main = new JSONObject(result);

            // If "response" is absent this is null and the next line throws, which the catch
            // prints, leaving the list untouched.
            JSONObject jsonObject = jsonObject_main.optJSONObject("response");

            if (jsonObject.optBoolean("isSuccess")) {

                // The list is only cleared on a successful reply, so an error reply keeps the old
                // rows visible.
                arylst_userData.clear();

                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("userlist");

                if (jsonArray != null && jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject_data = jsonArray.optJSONObject(i);

                        UserData userData = new UserData();
                        userData.setId(jsonObject_data.optString("userid"));
                        userData.setName(jsonObject_data.optString("name"));
                        // The key read is the lower-case "email".
                        userData.setEmail(jsonObject_data.optString("Email".toLowerCase()));

                        arylst_userData.add(userData);
                    }
                }

                // setData runs after an empty list too, so no stale row stays.
                if (arylst_userData != null) {
                    setData();
                }
            } else {
                JSONObject jsonObject_error = jsonObject.optJSONObject("error");
                if (jsonObject_error != null) {
                    // Shows the server's error_message only when an error object is present;
                    // otherwise nothing is shown.
                    ShowPopup.showToast(UserListActivity.this, jsonObject_error.optString("error_message"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDeleteData(String result) {

        try {

            JSONObject jsonObject_main = new JSONObject(result);

            JSONObject jsonObject = jsonObject_main.optJSONObject("response");

            if (jsonObject.optBoolean("isSuccess")) {

                // The popups are posted with runOnUiThread so they appear on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowPopup.popup(UserListActivity.this, getString(R.string.user_deleted_successfully), null).show();
                    }
                });

                // The deleted row is not removed locally; refetching the whole list makes it
                // disappear.
                hitServer();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowPopup.popup(UserListActivity.this, getString(R.string.unable_to_delete_user), null).show();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * adapter is set in initViews, so this normally just notifies; the else branch creates and
     * attaches an adapter if none exists.
     */
    private void setData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new UserListAdapter(this, arylst_userData, this);
            lv_User.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:

                onBackPressed();
                break;

            case R.id.header_add:

                // With an allowed count of 5 and 5 rows shown, 5 >= 5 so the limit popup appears
                // instead of the fragment; a null adapter is also blocked.
                if (adapter == null || adapter.getCount() >= prefs.getAllowUserCount()) {
                    ShowPopup.popup(this, getString(R.string.you_have_reached_the_maximum_user_limit_for_free_version_please_contact_us_at_office_saltodeefe_com_to_add_more_users), null).show();
                } else {
                    AddUserFragment addUserFragment = AddUserFragment.newInstance();
                    addUserFragment.show(getSupportFragmentManager(), "Add User Fragment");
                }
                break;
        }
    }

    @Override
    public void onClick(Object object) {

        // Only UserData items open the delete dialog; other click objects are ignored.
        if (object instanceof UserData) {
            popupDeleteRequest((UserData) object);
        }
    }

    public void popupDeleteRequest(final UserData data) {

        final Dialog mdialog = new Dialog(this);

        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        mdialog.setCanceledOnTouchOutside(false);

        // Back presses and outside touches do not close the dialog, so only the yes or no buttons
        // dismiss it.
        mdialog.setCancelable(false);

        mdialog.setContentView(R.layout.pending_dialog);

        TextView mtxt_title = (TextView) mdialog.findViewById(R.id.reminder_title);

        mtxt_title.setText(getString(R.string.delete_request));

        TextView tv_message = mdialog.findViewById(R.id.reminder_text);
        data.getName();
        tv_message.setText(getString(R.string.delete_user));

        (mdialog.findViewById(R.id.img_yes)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                JSONObject jsonObject = new JSONObject();

                try {
                    // The caller is identified by userid and orgid from prefs, and the target by
                    // empid taken from the clicked row.
                    jsonObject.put("userid", prefs.getUserId());
                    jsonObject.put("orgid", prefs.getOrgId());

                    // User to be deleted
                    jsonObject.put("empid", data.getUserid());
                } catch (Exception e) {
                }

                deleteUserFromServer(jsonObject);

                // The dialog closes right after the request is started; the outcome arrives later
                // through onSuccess with code 2.
                mdialog.dismiss();
            }
        });

        (mdialog.findViewById(R.id.img_no)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mdialog.dismiss();

            }

        });

        mdialog.show();

    }

    /**
     * Called by AddUserFragment with the outcome of an add attempt.
     */
    @Override
    public void onAddUser(UserData userData, boolean status, String message) {
        if (status) {

            // The string resource is formatted with the new user's name.
            ShowPopup.popup(this, String.format(getResources().getString(R.string.user_added_successfully), userData.getName()), null).show();

            // The new user is appended locally instead of refetched, so the row appears without a
            // server round trip.
            arylst_userData.add(userData);
            if (adapter != null) {
                adapter.update(arylst_userData);
            }
        } else if (!TextUtils.isEmpty(message)) {
            ShowPopup.popup(this, message, null).show();
        } else {
            ShowPopup.popup(this, getString(R.string.failed_to_add_user), null).show();
        }
    }
}
