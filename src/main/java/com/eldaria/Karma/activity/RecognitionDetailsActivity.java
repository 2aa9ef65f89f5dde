/*
 * Shows one recognition (person, date, event, badge, message and first comment) from a
 * RecognizeProvidedData. The data either comes in the intent or is built from the server's answer
 * to a push. In the push case onCreate only starts FeedbackDetailsNotificationAsyncTask, and
 * initViews runs from onAsyncTaskFinished, so the views are filled only once
 * mRecognizeProvidedData is set. Comments are added through CommentFragment, whose
 * "on_comment_send" broadcast puts the new comment on screen; it is heard only between onResume
 * and onPause. Leaving a screen opened from a push starts MainActivity in a fresh task.
 */
package com.eldaria.Karma.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.FeedbackDetailsNotificationAsyncTask;
import com.eldaria.Karma.fragment.dialog.CommentFragment;
import com.eldaria.Karma.model.RecognizeProvidedData;
import com.eldaria.Karma.model.request.NotificationRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.Badge;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Comment;
import com.eldaria.Karma.model.response.KarmaWall;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Shows one recognition. From the provided/received list it gets a RecognizeProvidedData in the
 * Const.BUNDLE bundle and the boolean "data" (provided); from a push ("notification" true) the
 * bundle names the notification and the recognition is fetched from the server.
 */
public class RecognitionDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        BaseAsyncTask.OnAsyncTaskFinishedListener {
    /**
     * The data on screen. It is null until the intent is read or the server answers, and the
     * receiver replaces its comment when a new one is sent.
     */
    private RecognizeProvidedData mRecognizeProvidedData;
    /**
     * Chooses the title and is passed to CommentFragment; the push path always sets it to false.
     */
    private boolean mIsRecognitionProvided;
    /**
     * Read from the "notification" extra; it decides both how the data is loaded and where back
     * leads.
     */
    private boolean mIsCameFromNotification;
    private SharedPrefs mSharedPrefs;

    /**
     * Shows the newest comment carried by the "on_comment_send" broadcast of CommentFragment.
     */
    private BroadcastReceiver mSendCommentBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first comment of the broadcast detail is kept, to match the one-comment
            // view; a missing or empty list leaves the current comment on screen.
            KarmaWallDetail karmaWallDetail = (KarmaWallDetail) intent.getSerializableExtra("karma_wall_details");
            if (karmaWallDetail.getComments() != null && !karmaWallDetail.getComments().isEmpty()) {
                mRecognizeProvidedData.setCommentData(karmaWallDetail.getComments().get(0));
                setComment(mRecognizeProvidedData.getCommentData());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition_details);
        mSharedPrefs = new SharedPrefs(this);
        Bundle bundle = getIntent().getBundleExtra(Const.BUNDLE);
        // In the push case the bundle carries "type", "action_id" and "id" instead of a serialized
        // RecognizeProvidedData.
        mIsCameFromNotification = getIntent().getBooleanExtra("notification", false);
        if (mIsCameFromNotification) {
            callRecognitionDetailApi(bundle);
        } else {
            mRecognizeProvidedData = (RecognizeProvidedData) bundle.getSerializable(Const.SEND_DATAOBJECT);
            mIsRecognitionProvided = getIntent().getBooleanExtra("data", false);
            initViews();
        }
    }

    /**
     * Needs mRecognizeProvidedData to be set, so each loading path calls it only after the data
     * exists.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.titleBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        title.setText(mIsRecognitionProvided ? R.string.recognition_provided : R.string.recognition_received);

        ((TextView) findViewById(R.id.profile_username)).setText(mRecognizeProvidedData.getName());
        ((TextView) findViewById(R.id.profile_email)).setText(mRecognizeProvidedData.getEmail());
        ((TextView) findViewById(R.id.date)).setText("Date: " + GlobalMethods.getInstance(null).getFormattedDate(mRecognizeProvidedData.getDate()));
        ((TextView) findViewById(R.id.event_name)).setText(Const.getDecodedText(mRecognizeProvidedData.getEvent_name()));
        TextView overlayText = findViewById(R.id.overlay_text);
        overlayText.setBackgroundResource(R.drawable.circlelayout1);
        overlayText.setText(Const.getFirstLetter(mRecognizeProvidedData.getName()));

        ((TextView) findViewById(R.id.badge_name)).setText(mRecognizeProvidedData.getBadgeName());
        // The badge image is loaded only for a non-empty icon path, which is appended to
        // Const.BASEURL; a placeholder shows until the image arrives. With no path the layout's
        // own image stays.
        if (!TextUtils.isEmpty(mRecognizeProvidedData.getIcon()))
            Picasso.with(this).load(Const.BASEURL + mRecognizeProvidedData.getIcon())
                    .placeholder(R.drawable.placeholder_img).into((ImageView) findViewById(R.id.badge_image));
        ((TextView) findViewById(R.id.recognition_comment)).setText(Const.getDecodedText(mRecognizeProvidedData.getComment()));

        // The listener is set in both cases; setComment hides the button whenever a comment is
        // shown.
        FloatingActionButton buttonAdd = findViewById(R.id.floating_button);
        buttonAdd.setOnClickListener(this);
        // The first comment is shown when there is one; otherwise the add button offers the dialog.
        if (mRecognizeProvidedData.getCommentData() != null) {
            setComment(mRecognizeProvidedData.getCommentData());
        } else {
            findViewById(R.id.comment_section).setVisibility(View.GONE);
            findViewById(R.id.comment_label).setVisibility(View.GONE);
            buttonAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing a comment hides the add button; tapping the comment opens the same dialog.
     */
    private void setComment(Comment comment) {
        // The click listener and the visibilities are set on every call, so this works both on the
        // first fill and when the receiver delivers a comment after the add button was showing.
        RelativeLayout commentSection = findViewById(R.id.comment_section);
        ImageView userImage = findViewById(R.id.comment_user_image);
        TextView overlayText = findViewById(R.id.comment_overlay_text);
        commentSection.setOnClickListener(this);
        findViewById(R.id.floating_button).setVisibility(View.GONE);
        commentSection.setVisibility(View.VISIBLE);
        findViewById(R.id.comment_label).setVisibility(View.VISIBLE);
        // The user's picture is fetched only when its path is non-empty and not the literal text
        // "null"; for example, a path of "null" shows the letter circle instead.
        if (!TextUtils.isEmpty(comment.getUserImageUrl()) && !comment.getUserImageUrl().equals("null")) {
            userImage.setVisibility(View.VISIBLE);
            overlayText.setVisibility(View.GONE);
            KarmaUtils.downloadImage(this, Const.BASEURL + comment.getUserImageUrl(), userImage, null);
        } else {
            userImage.setVisibility(View.GONE);
            overlayText.setVisibility(View.VISIBLE);
            overlayText.setText(Const.getFirstLetter(comment.getName()));
            overlayText.setBackgroundResource(R.drawable.circlelayout1);
        }
        ((TextView) findViewById(R.id.comment_user_name)).setText(comment.getName());
        ((TextView) findViewById(R.id.comment)).setText(Const.getDecodedText(comment.getComment()));
        // A date the converter cannot parse leaves the time view with its previous text, while the
        // rest of the comment is still shown.
        try {
            ((TextView) findViewById(R.id.comment_time)).setText(KarmaUtils.convertServerToAppDate(comment.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The comment and the add button open the same dialog.
        switch (view.getId()) {
            case R.id.comment_section:
            case R.id.floating_button:
                // CommentFragment reads and posts comments of a wall item: the recognition is
                // handed over as a wall item of the recognition type.
                KarmaWallDetail karmaWallDetail = new KarmaWallDetail();
                // The user id, response id and the recognition type tell CommentFragment which
                // item its comments belong to. The list holds at most the one comment this screen
                // has.
                karmaWallDetail.setUserId(mRecognizeProvidedData.getUserid());
                karmaWallDetail.setResponseId(mRecognizeProvidedData.getResponseID());
                karmaWallDetail.setType(Const.KARMA_WALL_RECOGNIZE_TYPE);
                ArrayList<Comment> comments = new ArrayList<>();
                if (mRecognizeProvidedData.getCommentData() != null)
                    comments.add(mRecognizeProvidedData.getCommentData());
                karmaWallDetail.setComments(comments);
                CommentFragment.newInstance(karmaWallDetail, mIsRecognitionProvided)
                        .show(getSupportFragmentManager(), "commentFragment");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, is handled as back, so the push case also
        // returns to MainActivity from the toolbar.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // LocalBroadcastManager delivers only to receivers registered at send time, so comments
        // are picked up here only while the screen is resumed.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mSendCommentBroadcastReceiver, new IntentFilter("on_comment_send"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSendCommentBroadcastReceiver);
    }

    /**
     * Asks the server for the wall item the push names (its type, action id and notification id).
     */
    private void callRecognitionDetailApi(Bundle bundle) {
        // User and organisation come from the stored preferences; the type is read as an int, and
        // the action id and notification id as strings from the push bundle.
        NotificationRequest request = new NotificationRequest();
        request.setUserId(mSharedPrefs.getUserId());
        request.setOrgId(mSharedPrefs.getOrgId());
        request.setActionType(bundle.getInt("type"));
        request.setActionId(bundle.getString("action_id"));
        request.setNotificationId(bundle.getString("id"));
        // showProgress is true, so a progress dialog covers the wait while this activity is not
        // finishing.
        FeedbackDetailsNotificationAsyncTask async = new FeedbackDetailsNotificationAsyncTask(this, true,
                WebServiceUrl.getNotificationDetails(), mSharedPrefs.getAccessToken(), request);
        // This activity is the listener, so the answer arrives in onAsyncTaskFinished on the main
        // thread.
        async.setOnAsyncTaskFinishedListener(this);
        async.execute();
    }

    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse baseResponse) {
        // A null answer means a network or parse failure; the popup shows and the views stay
        // unfilled.
        if (baseResponse == null) {
            ShowPopup.popup(this, getString(R.string.parsing_error), null).show();
            return;
        }
        // The url tells which call answered; this screen makes only the notification-details call.
        if (url.equals(WebServiceUrl.getNotificationDetails())) {
            KarmaWall wall = (KarmaWall) baseResponse.getResponse().getData();
            // An unsuccessful answer, or one with no wall items, shows the server's error message,
            // and the views stay unfilled.
            if (!baseResponse.getResponse().isSuccess() || wall == null || wall.getList() == null || wall.getList().isEmpty()) {
                ShowPopup.popup(this, baseResponse.getResponse().getError().getError_message(), null).show();
                return;
            }
            // Only the first wall item is used. Its fields are copied onto a
            // RecognizeProvidedData, so initViews works the same way in both paths. The date goes
            // through getDateTime before it is stored, and initViews formats it again with
            // getFormattedDate.
            KarmaWallDetail detail = wall.getList().get(0);
            RecognizeProvidedData data = new RecognizeProvidedData();
            data.setUserid(detail.getUserId());
            data.setName(detail.getName());
            data.setResponseID(detail.getResponseId());
            data.setEmail(detail.getEmail());
            data.setEvent_name(detail.getEventName());
            data.setDate(GlobalMethods.getInstance(null).getDateTime(detail.getDate()));
            // Only the first badge gives the icon and name; with no badges both stay unset, and
            // initViews then skips loading the image.
            if (detail.getBadges() != null && !detail.getBadges().isEmpty()) {
                Badge badge = detail.getBadges().get(0);
                data.setIcon(badge.getBadgeImageUrl());
                data.setBadgeName(badge.getBadgeName());
            }
            // As in the list path, only the first comment is kept for display.
            if (detail.getComments() != null && !detail.getComments().isEmpty())
                data.setCommentData(detail.getComments().get(0));
            data.setComment(detail.getComment());
            mRecognizeProvidedData = data;
            // A pushed recognition is one the user received.
            mIsRecognitionProvided = false;
            initViews();
        }
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a push may have nothing below it, so back starts MainActivity with
        // flags that clear the existing task instead of just closing this screen.
        if (mIsCameFromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else
            super.onBackPressed();
    }
}
