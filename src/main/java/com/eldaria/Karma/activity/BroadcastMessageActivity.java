/*
 * Lets the user broadcast a message with a sender name to their organization and lists earlier
 * broadcasts. onCreate sets up the toolbar and list, then asks the server for previous broadcasts.
 * Sending starts from the broadcast button or menu item, is checked in onBroadcastSend and is
 * posted by submitRequest. Both requests run through KarmaAsyncTask and return to
 * onAsyncTaskFinished, which tells them apart by the API name. Tapping edit on a row copies that
 * broadcast's decoded text back into the input fields so it can be sent again.
 */
package com.eldaria.Karma.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.BroadcastMessageAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.model.request.BroadcastMessageRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Broadcast;
import com.eldaria.Karma.model.response.BroadcastList;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;

public class BroadcastMessageActivity extends AppCompatActivity implements View.OnClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener, BroadcastMessageAdapter.OnMessageEditClickListener {


    /**
     * Starts empty. It is filled by the previous-broadcasts response or appended to after a
     * successful send, and onMessageEditClick reads its list by position.
     */
    private BroadcastMessageAdapter mBroadcastMessageAdapter;
    private SharedPrefs mPrefs;
    private ListView mBroadcastMessageListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_team);
        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView titleTextView = toolbar.findViewById(R.id.titleBar);
        titleTextView.setText(R.string.title_activity_broadcast_message);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        // Must be set before getPreviousBroadcastMessage runs, because both requests read the org
        // id, user id and access token from it.
        mPrefs = new SharedPrefs(this);
        initializeListView();
        getPreviousBroadcastMessage();

    }

    private void initializeListView() {

        mBroadcastMessageListView = findViewById(R.id.broadcast_message_list);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the list for layout params but not attached (false), because
        // addHeaderView is what places it as the list's first row.
        View view = inflater.inflate(R.layout.broadcast_sent, mBroadcastMessageListView, false);
        mBroadcastMessageListView.addHeaderView(view);


        mBroadcastMessageAdapter = new BroadcastMessageAdapter(this, new ArrayList<Broadcast>());
        mBroadcastMessageListView.setAdapter(mBroadcastMessageAdapter);


        final TextView characterLeftTextView = findViewById(R.id.text_left);


        EditText broadCastEditText = findViewById(R.id.broad_cast_edit_text);
        broadCastEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Counts down from a 300-character budget, so 120 typed characters show "180" plus
                // the suffix. A negative result skips the update, and the label keeps its last
                // non-negative count.
                int remainingChar = 300 - s.toString().length();


                if (remainingChar >= 0)
                    characterLeftTextView.setText(remainingChar + " " + getString(R.string.characters_left));


            }


            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Method intentionally left blank
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Method intentionally left blank
            }
        });

        // This view's clicks go to onClick; the menu item with the same id reaches the same send
        // path through onOptionsItemSelected.
        findViewById(R.id.broadcast).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.broadcast_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Submit request to server
     */
    private void submitRequest(String senderName, String message) {

        // With no network, a popup is shown and nothing is sent.
        if (!ConnectivityController.isNetworkAvailable(this))

        {
            ShowPopup.popup(this, getString(R.string.internet_connection_error_after_login), null).show();
            return;

        }
        // Both texts are sent in encoded form, and onMessageEditClick decodes them with
        // Const.getDecodedText when loading a row back into the fields.
        String encodedSenderName = Const.sendEncodedText(senderName);

        String encodedMessage = Const.sendEncodedText(message);

        BroadcastMessageRequest request = new BroadcastMessageRequest();
        request.setOrgId(mPrefs.getOrgId());
        request.setUserId(mPrefs.getUserId());
        request.setMessage(encodedMessage);
        // The same user id fills both the user and the logged-in user fields.
        request.setLoggedInUserId(mPrefs.getUserId());
        request.setSenderName(encodedSenderName);

        // The URL passed here comes back as apiName, and onAsyncTaskFinished uses it to pick the
        // send branch.
        KarmaAsyncTask task = new KarmaAsyncTask(this, true, WebServiceUrl.broadcastMessageUrl(), mPrefs.getAccessToken(), request);
        task.setOnAsyncTaskFinishedListener(this);
        task.execute();

    }

    /**
     * Get previous broadcast messages
     */
    private void getPreviousBroadcastMessage() {
        if (!ConnectivityController.isNetworkAvailable(this))

        {
            ShowPopup.popup(this, getString(R.string.internet_connection_error_after_login), null).show();
            return;

        }

        // Fetching needs only the org and user ids, with no message or sender.
        BroadcastMessageRequest request = new BroadcastMessageRequest();
        request.setOrgId(mPrefs.getOrgId());
        request.setUserId(mPrefs.getUserId());


        KarmaAsyncTask task = new KarmaAsyncTask(this, false, WebServiceUrl.getPreviousBroadcastMessageUrl(), mPrefs.getAccessToken(), request);
        task.setOnAsyncTaskFinishedListener(this);
        task.execute();
    }


    private void onBroadcastSend() {
        EditText broadCastEditText = findViewById(R.id.broad_cast_edit_text);


        String senderName = ((EditText) findViewById(R.id.boradcast_sender_name)).getText().toString();
        String message = broadCastEditText.getText().toString();


        // The sender name is checked first, so if both fields are empty only the sender popup
        // appears. TextUtils.isEmpty only rejects null or zero length, so text made only of spaces
        // passes.
        if (TextUtils.isEmpty(senderName)) {
            ShowPopup.popup(this, getString(R.string.forgot_to_enter_sender_name), null).show();
            return;
        }


        if (TextUtils.isEmpty(message)) {
            ShowPopup.popup(this, getString(R.string.forgot_to_enter_message), null).show();
            return;
        }

        submitRequest(senderName, message);
    }


    @Override
    public void onClick(View v) {

        // Only the broadcast id is handled; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.broadcast:
                onBroadcastSend();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // The menu item shares the button's id, so both run onBroadcastSend.
            case R.id.broadcast:
                onBroadcastSend();
                break;
        }

        // Super is called after handling, for the home item as well.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAsyncTaskFinished(String apiName, Request request, BaseResponse response) {
        // A null response is reported as a parsing error.
        if (response == null) {
            ShowPopup.popup(this, getString(R.string.parsing_error), null).show();
            return;
        }

        // When the server reports a failure, its own error message is shown and no list update
        // happens.
        if (!response.getResponse().isSuccess()) {
            ShowPopup.popup(this, response.getResponse().getError().getError_message(), null).show();
            return;
        }

        if (apiName.equals(WebServiceUrl.broadcastMessageUrl())) {
            ShowPopup.popup(this, getString(R.string.successfully_broadcast_to_team), null).show();
            ((EditText) findViewById(R.id.boradcast_sender_name)).setText("");
            ((EditText) findViewById(R.id.broad_cast_edit_text)).setText("");

            // This is the request built in submitRequest, so the new row takes its encoded sender
            // and message, because the input fields have just been cleared.
            BroadcastMessageRequest broadcastMessageRequest = (BroadcastMessageRequest) request;

            Broadcast broadcast = new Broadcast();
            broadcast.setSenderName(broadcastMessageRequest.getSenderName());
            broadcast.setMessage(broadcastMessageRequest.getMessage());
            // The date comes from the device clock in the server's format, because this response's
            // data is not used to build the new row.
            broadcast.setDate(KarmaUtils.getCurrentDateInServerFormat());

            mBroadcastMessageAdapter.addItem(broadcast);

            // Shows the recent-messages title again in case an earlier empty fetch had set it to
            // GONE.
            if (mBroadcastMessageAdapter.getBroadcastList().size() > 0)
                findViewById(R.id.recent_feedback_title).setVisibility(View.VISIBLE);

        } else if (apiName.equals(WebServiceUrl.getPreviousBroadcastMessageUrl())) {
            BroadcastList broadcastList = (BroadcastList) response.getResponse().getData();

            // A null or empty list hides the title and leaves the adapter's current items in
            // place.
            if (broadcastList != null && broadcastList.getList() != null && broadcastList.getList().size() > 0) {
                mBroadcastMessageAdapter.setList(broadcastList.getList());
            } else
                findViewById(R.id.recent_feedback_title).setVisibility(View.GONE);


        }
    }


    /**
     * To edit message on listView Item Click
     */

    @Override
    public void onMessageEditClick(int position) {

        EditText messageEditText = findViewById(R.id.broad_cast_edit_text);
        EditText senderNameEditText = findViewById(R.id.boradcast_sender_name);
        // The position is used directly as an index into the adapter's own list.
        Broadcast broadcast = mBroadcastMessageAdapter.getBroadcastList().get(position);
        messageEditText.setText(Const.getDecodedText(broadcast.getMessage()));
        senderNameEditText.setText(Const.getDecodedText(broadcast.getSenderName()));
        // Scrolls the list back to its first row.
        mBroadcastMessageListView.smoothScrollToPosition(0);

    }

}
