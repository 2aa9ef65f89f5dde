/*
 * Shows one feedback entry, given or received, with its sender, date, event, competency clusters,
 * three free-text boxes and its latest comment. The data comes from intent extras, or, when opened
 * from a notification, from an asynchronous notification-details request whose result reaches
 * onAsyncTaskFinished, which then calls initViews; until that reply arrives the screen is
 * unpopulated and mKarmaWallDetail is null. For received feedback, initViews also posts a
 * read-status request. Comment updates arrive as a local broadcast while the activity is resumed
 * and are drawn by setComment, which swaps the add-comment button for the comment card; tapping
 * either one opens CommentFragment.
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
import com.eldaria.Karma.adapter.FeedbackClusterViewPagerAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.FeedbackDetailsNotificationAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.enums.FeedbackStatus;
import com.eldaria.Karma.fragment.dialog.CommentFragment;
import com.eldaria.Karma.model.request.NotificationRequest;
import com.eldaria.Karma.model.request.ReadUnreadFeedbackRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.Comment;
import com.eldaria.Karma.model.response.KarmaWall;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.model.response.NotificationInfo;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.eldaria.Karma.views.wrapContentViewPager.WrapContentViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;
import com.squareup.picasso.Callback;

import java.text.ParseException;
import java.util.Iterator;

public class FeedbackDetailActivity extends AppCompatActivity implements View.OnClickListener,
        BaseAsyncTask.OnAsyncTaskFinishedListener {
    /**
     * Current feedback on screen, set in onCreate from extras or in onAsyncTaskFinished from the
     * server, and shared by the read request, the comment dialog and the broadcast receiver.
     */
    private KarmaWallDetail mKarmaWallDetail;
    /**
     * True when the user gave this feedback rather than received it; it decides the title, whether
     * a read request is sent, and whether email and photos show under relation mapping.
     */
    private boolean mIsFeedbackProvided;
    /**
     * Read from the launching intent; it changes back navigation so that the main screen restarts
     * as a fresh task.
     */
    private boolean mIsCameFromNotification;
    private SharedPrefs mSharedPrefs;

    /**
     * Handles the updated detail sent with the on_comment_send action; only its comment list is
     * copied into the current detail, so every other field stays as first loaded.
     */
    private BroadcastReceiver mSendCommentBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KarmaWallDetail karmaWallDetail = (KarmaWallDetail) intent.getSerializableExtra("karma_wall_details");
            mKarmaWallDetail.setComments(karmaWallDetail.getComments());
            // Only the first comment in the list is displayed, matching initViews.
            setComment(mKarmaWallDetail.getComments().get(0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_provided_and_received_detail_details);
        mSharedPrefs = new SharedPrefs(this);
        // Defaults to false, so an intent without this extra takes the extras path.
        mIsCameFromNotification = getIntent().getBooleanExtra("is_came_from_notification", false);
        if (mIsCameFromNotification) {
            NotificationInfo notificationInfo = (NotificationInfo) getIntent().getSerializableExtra("notification_info");
            // Views are built later, in onAsyncTaskFinished, once the detail arrives.
            callFeedbackDetailApi(notificationInfo);
        } else {
            // On this path getExtras() must be non-null, and both values come from the launching
            // screen.
            mKarmaWallDetail = (KarmaWallDetail) getIntent().getExtras().getSerializable(Const.SEND_DATAOBJECT);
            mIsFeedbackProvided = getIntent().getExtras().getBoolean("is_feedback_provided");
            initViews(mKarmaWallDetail, mIsFeedbackProvided);
        }
    }

    /**
     * callReadUnreadFeedback reads the field mKarmaWallDetail, not the parameter, so the field
     * must be assigned before this runs.
     */
    private void initViews(KarmaWallDetail karmaWallDetail, boolean isFeedbackProvided) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = toolbar.findViewById(R.id.titleBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (isFeedbackProvided)
            titleView.setText(R.string.feedback_provided);
        else
            titleView.setText(R.string.feedback_received);

        // Only received feedback is marked read; viewing feedback the user gave sends no read
        // request.
        if (!isFeedbackProvided)
            callReadUnreadFeedback();


        TextView tvUserName = findViewById(R.id.profile_username);
        TextView tvEmail = findViewById(R.id.profile_email);
        TextView tvDate = findViewById(R.id.date);
        TextView tvEventName = findViewById(R.id.event_name);
        tvUserName.setText(karmaWallDetail.getName());
        tvEmail.setText(karmaWallDetail.getEmail());
        // The server date is parsed into a date-time, then reformatted for display after a literal
        // "Date: " label.
        tvDate.setText("Date: " + GlobalMethods.getInstance(null).getFormattedDate(GlobalMethods.getInstance(null).getDateTime(karmaWallDetail.getDate())));
        tvEventName.setText(Const.getDecodedText(karmaWallDetail.getEventName()));
        // With relation mapping on, the giver's email is hidden on received feedback; provided
        // feedback keeps it visible.
        if (!isFeedbackProvided)
            if (mSharedPrefs.isRelationMapping())
                tvEmail.setVisibility(View.GONE);

        FloatingActionButton buttonAdd = findViewById(R.id.floating_button);
        buttonAdd.setOnClickListener(this);
        WrapContentViewPager clusterListView = findViewById(R.id.feedback_cluster);
        // A null or empty cluster list hides both the pager and its section header.
        if (karmaWallDetail.getClusters() != null && !karmaWallDetail.getClusters().isEmpty()) {
            // Drop clusters that have no competencies to show
            for (Iterator<Cluster> iterator = karmaWallDetail.getClusters().iterator(); iterator.hasNext(); ) {
                Cluster cluster = iterator.next();
                if (cluster.getCompetencyList().size() <= 0) {
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // it changes the detail's own list, so the adapter and any later reader see
                    // only the filtered clusters.
                    iterator.remove();
                }
            }
            FeedbackClusterViewPagerAdapter adapter = new FeedbackClusterViewPagerAdapter(this, karmaWallDetail.getClusters());

            clusterListView.setAdapter(adapter);
        } else {
            clusterListView.setVisibility(View.GONE);
            findViewById(R.id.cluster_section).setVisibility(View.GONE);
        }
        RelativeLayout commentSection = findViewById(R.id.comment_section);
        TextView commentLabel = findViewById(R.id.comment_label);
        // The comment card shows only when a non-null first comment exists and the status is not
        // WAITING. Otherwise the card and its label are hidden, and the add button shows unless
        // the status is WAITING, so pending feedback offers no way to comment from here.
        if (karmaWallDetail.getComments() != null && !karmaWallDetail.getComments().isEmpty()
                && karmaWallDetail.getComments().get(0) != null && karmaWallDetail.getStatus() != FeedbackStatus.WAITING) {
            setComment(karmaWallDetail.getComments().get(0));
        } else {
            commentSection.setVisibility(View.GONE);
            commentLabel.setVisibility(View.GONE);
            buttonAdd.setVisibility(karmaWallDetail.getStatus() == FeedbackStatus.WAITING ? View.GONE
                    : View.VISIBLE);
        }
        // The shared label section hides only when both do-more and do-less are empty;
        // continue-doing text plays no part in this check.
        if (TextUtils.isEmpty(karmaWallDetail.getDoMore()) && TextUtils.isEmpty(karmaWallDetail.getDoLess())) {
            findViewById(R.id.do_more_and_do_less_label_section).setVisibility(View.GONE);
        }
        // Feedback type 13 uses the open feedback box headers, all others the cluster based ones
        if (karmaWallDetail.getFeedbackType() == ConstantUtils.OPEN_FEEDBACK_TYPE) {
            TextView tvGoingWellLabel = findViewById(R.id.going_well_label);
            TextView tvImproveOnLabel = findViewById(R.id.improve_on_label);
            TextView tvContinueDoing = findViewById(R.id.continue_doing_label);
            tvGoingWellLabel.setText(mSharedPrefs.getOpenFeedbackGoingWellBoxHeader());
            tvImproveOnLabel.setText(mSharedPrefs.getOpenFeedbackImproveOnBoxHeader());
            tvContinueDoing.setText(mSharedPrefs.getOpenFeedbackContinueDoingBoxHeader());
        } else {
            TextView tvGoingWellLabel = findViewById(R.id.going_well_label);
            TextView tvImproveOnLabel = findViewById(R.id.improve_on_label);
            TextView tvContinueDoing = findViewById(R.id.continue_doing_label);
            tvGoingWellLabel.setText(mSharedPrefs.getClusterBasedFeedbackGoingWellBoxHeader());
            tvImproveOnLabel.setText(mSharedPrefs.getClusterBasedFeedbackImproveOnBoxHeader());
            tvContinueDoing.setText(mSharedPrefs.getClusterBasedFeedbackContinueDoingBoxHeader());
        }
        // This code only ever sets each box section visible, and only when its text is non-empty;
        // empty text leaves the section as the layout defines it.
        if (!TextUtils.isEmpty(karmaWallDetail.getDoMore())) {
            findViewById(R.id.going_well_section).setVisibility(View.VISIBLE);
            TextView tvDoMore = findViewById(R.id.feedback_details_do_more);
            tvDoMore.setText(Const.getDecodedText(karmaWallDetail.getDoMore()));
        }
        if (!TextUtils.isEmpty(karmaWallDetail.getDoLess())) {
            findViewById(R.id.improve_on_section).setVisibility(View.VISIBLE);
            TextView tvImproveOn = findViewById(R.id.improve_on_detail);
            tvImproveOn.setText(Const.getDecodedText(karmaWallDetail.getDoLess()));
        }
        if (!TextUtils.isEmpty(karmaWallDetail.getDoContinue())) {
            findViewById(R.id.continue_doing_section).setVisibility(View.VISIBLE);
            TextView tvDoContinue = findViewById(R.id.continue_doing_detail);
            tvDoContinue.setText(Const.getDecodedText(karmaWallDetail.getDoContinue()));
        }


        TextView overlayText = findViewById(R.id.overlay_text);
        ImageView profileImage = findViewById(R.id.profile_image);
        // The first letter of the name serves as a placeholder avatar until a photo loads.
        overlayText.setText(Const.getFirstLetter(karmaWallDetail.getName()));
        if (!TextUtils.isEmpty(karmaWallDetail.getUserImageUrl())) {
            // Under relation mapping, the giver's photo on received feedback is never requested,
            // so only the initial shows. On success the photo replaces the initial; on error the
            // initial stays.
            if (isFeedbackProvided || !mSharedPrefs.isRelationMapping())
                KarmaUtils.downloadImage(FeedbackDetailActivity.this, "https://notes-api.example/appapi_v5/" + karmaWallDetail.getUserImageUrl(),
                        profileImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                overlayText.setVisibility(View.GONE);
                                profileImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                overlayText.setVisibility(View.VISIBLE);
                                profileImage.setVisibility(View.GONE);
                            }
                        });
        }
    }

    /**
     * Sends a READ status for this feedback's response id. No finished listener is attached, so
     * the reply is not handled by this activity.
     */
    private void callReadUnreadFeedback() {
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        ReadUnreadFeedbackRequest request = new ReadUnreadFeedbackRequest();
        request.setUserId(sharedPrefs.getUserId());
        request.setOrgId(sharedPrefs.getOrgId());
        request.setStatus(FeedbackStatus.READ.getStatus());
        request.setResponseId(mKarmaWallDetail.getResponseId());
        KarmaAsyncTask async = new KarmaAsyncTask(this, false,
                WebServiceUrl.readUnreadFeedback(), sharedPrefs.getAccessToken(), request);
        async.execute();

    }

    @Override
    public void onClick(View view) {
        // The comment card and the add button both open the same dialog with the current detail,
        // so viewing and adding a comment share one path.
        switch (view.getId()) {
            case R.id.comment_section:
            case R.id.floating_button:
                // The type is written onto the shared detail object before that object is handed
                // to the dialog.
                mKarmaWallDetail.setType(Const.KARMA_WALL_FEEDBACK_TYPE);
                CommentFragment addCommentFragment = CommentFragment.newInstance(mKarmaWallDetail, mIsFeedbackProvided);
                addCommentFragment.show(getSupportFragmentManager(), "commentFragment");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow, the only item this activity sets up, goes through onBackPressed,
        // so launches from a notification also return to the main screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fills the comment card from one comment and shows it in place of the add button; it is
     * called from initViews and from the broadcast receiver.
     */
    private void setComment(Comment comment) {
        RelativeLayout commentSection = findViewById(R.id.comment_section);
        ImageView userImage = findViewById(R.id.comment_user_image);
        TextView overlayText = findViewById(R.id.comment_overlay_text);
        TextView userName = findViewById(R.id.comment_user_name);
        TextView commentTextView = findViewById(R.id.comment);
        TextView commentTime = findViewById(R.id.comment_time);
        commentSection.setOnClickListener(this);
        TextView commentLabel = findViewById(R.id.comment_label);
        FloatingActionButton floatingButton = findViewById(R.id.floating_button);
        floatingButton.setVisibility(View.GONE);
        commentSection.setVisibility(View.VISIBLE);
        commentLabel.setVisibility(View.VISIBLE);
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        // The commenter's photo loads only when its URL is non-empty and not the literal text
        // "null", and when relation mapping is off, the user gave this feedback, or the comment is
        // the user's own. For example, with relation mapping on, a comment by the giver on
        // received feedback shows only an initial.
        if (!TextUtils.isEmpty(comment.getUserImageUrl()) && !comment.getUserImageUrl().equals("null")
                && (!sharedPrefs.isRelationMapping() || mIsFeedbackProvided || comment.getUserId().equals(sharedPrefs.getUserId()))) {

            userImage.setVisibility(View.VISIBLE);
            overlayText.setVisibility(View.GONE);
            // No callback is passed, so visibility is settled before the load starts and stays as
            // set whether or not the load succeeds.
            KarmaUtils.downloadImage(this, Const.BASEURL + comment.getUserImageUrl(), userImage, null);
        } else {
            userImage.setVisibility(View.GONE);
            overlayText.setVisibility(View.VISIBLE);
            overlayText.setText(Const.getFirstLetter(comment.getName()));
            overlayText.setBackgroundResource(R.drawable.circlelayout1);
        }
        commentSection.setVisibility(View.VISIBLE);
        userName.setText(comment.getName());
        commentTextView.setText(Const.getDecodedText(comment.getComment()));
        GlobalMethods.getInstance(null).getDateTime(comment.getDate());
        // If the server date cannot be parsed, the stack trace is printed and the time view keeps
        // whatever text it held before.
        try {
            commentTime.setText(KarmaUtils.convertServerToAppDate(comment.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so comment updates are applied only while the
        // screen is in the foreground.
        IntentFilter filter = new IntentFilter("on_comment_send");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mSendCommentBroadcastReceiver, filter);

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mSendCommentBroadcastReceiver);
    }

    private void callFeedbackDetailApi(NotificationInfo notificationInfo) {
        NotificationRequest request = new NotificationRequest();
        request.setUserId(mSharedPrefs.getUserId());
        request.setOrgId(mSharedPrefs.getOrgId());
        request.setActionType(notificationInfo.getType());
        request.setActionId(notificationInfo.getActionId());
        request.setNotificationId(String.valueOf(notificationInfo.getId()));
        FeedbackDetailsNotificationAsyncTask async = new FeedbackDetailsNotificationAsyncTask(this, true,
                WebServiceUrl.getNotificationDetails(), mSharedPrefs.getAccessToken(), request);
        async.setOnAsyncTaskFinishedListener(this);
        async.execute();
    }

    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse baseResponse) {
        // A null response is reported as a parsing error, and nothing further is processed.
        if (baseResponse == null) {
            ShowPopup.popup(this, getString(R.string.parsing_error), null).show();
            return;
        }
        // Only the notification-details result is handled here; the read-status request never
        // reports back to this listener.
        if (url.equals(WebServiceUrl.getNotificationDetails())) {
            if (!baseResponse.getResponse().isSuccess()) {
                ShowPopup.popup(FeedbackDetailActivity.this, baseResponse.getResponse().getError().getError_message(), null).show();
            } else {
                KarmaWall wall = (KarmaWall) baseResponse.getResponse().getData();
                // The notification path shows the first entry of the returned list.
                KarmaWallDetail detail = wall.getList().get(0);
                mKarmaWallDetail = detail;
                // Feedback opened from a notification is treated as received, so initViews also
                // marks it read.
                mIsFeedbackProvided = false;
                initViews(detail, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back starts the main screen with the task cleared,
        // replacing this activity instead of leaving the app.
        if (mIsCameFromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else
            super.onBackPressed();
    }
}
