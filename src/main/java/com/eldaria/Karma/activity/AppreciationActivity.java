/*
 * Shows a feedback form for one person at a time from the RaiseRequestData and submits it as a
 * GiveFeedbackRequest. onCreate builds the layout and the three text boxes from the settings, then
 * either reads the data from the intent or, on a push start, fetches the request details and
 * builds the data in onAsyncTaskFinished before initViews runs. submitFeedback checks the input
 * and sends the request through KarmaAsyncTask when online, or hands it with a waiting display row
 * to the RequestDispatcher service when offline or when no response comes back. Both paths end in
 * onSubmissionDone, which drops the first person and either shows the next or returns to
 * MainActivity in a cleared task. Every isOpenFeedback branch takes its cluster based side here,
 * as the method returns false.
 */
package com.eldaria.Karma.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.AppreciationAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.FeedbackDetailsNotificationAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.ClusterDao;
import com.eldaria.Karma.dao.CompetencyDao;
import com.eldaria.Karma.dao.RatingDao;
import com.eldaria.Karma.enums.FeedbackStatus;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.SetRatingData;
import com.eldaria.Karma.model.request.NotificationRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.request.feedback.GiveFeedbackRequest;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.Competency;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.model.response.FeedbackCluster;
import com.eldaria.Karma.model.response.KarmaWall;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.model.response.NotificationInfo;
import com.eldaria.Karma.model.response.OfflineSupportData;
import com.eldaria.Karma.model.response.RaiseRequestData;
import com.eldaria.Karma.service.RequestDispatcher;
import com.eldaria.Karma.utils.KarmaPopup;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.PopupOnClickListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Gives feedback to each person of the RaiseRequestData in turn, one GiveFeedbackRequest per
 * person. Here it is cluster based (type 14): the competencies are swiped in AppreciationAdapter,
 * which keeps the ratings in RatingDao. AppreciationStep3Activity is the open feedback (type 13)
 * form of this screen, the do more / do less / continue boxes without clusters.
 * The data comes as "data", or from a push as "notification_info", whose request is fetched.
 */
public class AppreciationActivity extends AppCompatActivity implements BaseAsyncTask.OnAsyncTaskFinishedListener,
        View.OnClickListener {

    /**
     * Type codes sent as feedback_type; 13 is also matched against the type of a request loaded
     * from a notification.
     */
    static final int OPEN_FEEDBACK_TYPE = 13;
    static final int CLUSTER_BASED_FEEDBACK_TYPE = 14;

    /**
     * Set in onCreate from the intent or, on the push path, only once the details response
     * arrives, and null until then; its employee list shrinks by one after each submission.
     */
    private RaiseRequestData mRaiseRequestData;
    private SharedPrefs mPrefs;

    /**
     * Open feedback (AppreciationStep3Activity) has no clusters.
     */
    boolean isOpenFeedback() {
        // False makes every branch pick the cluster based layout, title, box texts, cluster list
        // and type 14; a subclass returning true gets the open feedback side of each.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(isOpenFeedback() ? R.layout.activity_appreciation_step3 : R.layout.activity_appreciation);
        // The settings must exist before setBox, which takes each box's visibility, header and
        // hint from them.
        mPrefs = new SharedPrefs(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.titleBar)).setText(isOpenFeedback() ? R.string.open_feedback : R.string.give_feedback);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setBox(mPrefs.getVisibleDoMore(), R.id.do_more_section, R.id.do_more_label, R.id.do_more_et,
                isOpenFeedback() ? mPrefs.getOpenFeedbackGoingWellBoxHeader() : mPrefs.getClusterBasedFeedbackGoingWellBoxHeader(),
                isOpenFeedback() ? mPrefs.getOpenFeedbackGoingWellBoxPlaceHolder() : mPrefs.getClusterBasedFeedbackGoingWellBoxPlaceHolder());
        setBox(mPrefs.getVisibleDoLess(), R.id.do_less_section, R.id.do_less_label, R.id.do_less_et,
                isOpenFeedback() ? mPrefs.getOpenFeedbackImproveOnBoxHeader() : mPrefs.getClusterBasedFeedbackImproveOnBoxHeader(),
                isOpenFeedback() ? mPrefs.getOpenFeedbackImproveOnBoxPlaceHolder() : mPrefs.getClusterBasedFeedbackImproveOnBoxPlaceHolder());
        setBox(mPrefs.getVisibleDoContinue(), R.id.continue_section, R.id.continue_label, R.id.continue_et,
                isOpenFeedback() ? mPrefs.getOpenFeedbackContinueDoingBoxHeader() : mPrefs.getClusterBasedFeedbackContinueDoingBoxHeader(),
                isOpenFeedback() ? mPrefs.getOpenFeedbackContinueDoingBoxPlaceHolder() : mPrefs.getClusterBasedFeedbackContinueDoingBoxPlaceHolder());

        // A push start returns before reading the intent data; the form is filled only after
        // callRequestDetailApi's response reaches onAsyncTaskFinished.
        if (getIntent().getBooleanExtra("is_came_from_notification", false)) {
            callRequestDetailApi((NotificationInfo) getIntent().getSerializableExtra("notification_info"));
            return;
        }
        mRaiseRequestData = (RaiseRequestData) getIntent().getExtras().getSerializable(Const.SEND_DATAOBJECT);
        // Unasked feedback is open feedback where the settings offer no cluster based feedback.
        if (!isOpenFeedback() && TextUtils.isEmpty(mRaiseRequestData.getRequestId()) && !mPrefs.isSupportClusterBasedFeedback()) {
            moveToOpenFeedback();
            return;
        }
        // Asked feedback, and unasked feedback where cluster based feedback is offered, stay on
        // this screen.
        initViews(mRaiseRequestData.getEmployee());
    }

    /**
     * A box shows only when the settings turn it on; its header and hint come from the settings,
     * the layout's label when none is set.
     */
    private void setBox(boolean visible, int section, int label, int editText, String header, String placeholder) {
        findViewById(section).setVisibility(visible ? View.VISIBLE : View.GONE);
        // The header replaces the label only when non-empty, while the hint is set whatever the
        // placeholder holds.
        if (!TextUtils.isEmpty(header)) ((TextView) findViewById(label)).setText(header);
        ((EditText) findViewById(editText)).setHint(placeholder);
    }

    /**
     * Shows the person the feedback is for, clears the boxes and, for cluster based feedback,
     * lists the clusters to rate. Unasked feedback lets the user pick open feedback instead when
     * the settings offer both.
     */
    private void initViews(Employee employee) {
        ((TextView) findViewById(R.id.profile_username)).setText(employee.getName());
        ((TextView) findViewById(R.id.profile_email)).setText(employee.getEmail());
        ((TextView) findViewById(R.id.event_name)).setText(Const.getDecodedText(mRaiseRequestData.getEventName()));
        final TextView overlayText = findViewById(R.id.overlay_text);
        final ImageView profileImage = findViewById(R.id.profile_image);
        // The first letter shows in place of the photo until the image loads; onSuccess swaps
        // them, and a failed load leaves the letter.
        overlayText.setText(Const.getFirstLetter(employee.getName()));
        overlayText.setVisibility(View.VISIBLE);
        profileImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(employee.getUserImageUrl()))
            KarmaUtils.downloadImage(this, Const.BASEURL + employee.getUserImageUrl(), profileImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    profileImage.setVisibility(View.VISIBLE);
                    overlayText.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                }
            });
        ((EditText) findViewById(R.id.do_more_et)).setText("");
        ((EditText) findViewById(R.id.do_less_et)).setText("");
        ((EditText) findViewById(R.id.continue_et)).setText("");
        if (!isOpenFeedback()) {
            ExpandableListView listView = findViewById(R.id.appreciation_list);
            // A new adapter clears the ratings of the person before.
            AppreciationAdapter adapter = new AppreciationAdapter(this, getClusters(employee));
            adapter.setListView(listView);
            listView.setAdapter(adapter);
            // Every group is expanded so each competency shows without opening its cluster.
            for (int i = 0; i < adapter.getGroupCount(); i++) listView.expandGroup(i);
        }
        // The popup is shown again for each person; its last argument is true only for unasked
        // cluster based feedback, and this activity is the click listener, so the popup's choice
        // reaches onClick.
        KarmaPopup.showUserDetailsForGiveFeedback(this, employee, mRaiseRequestData.getEventName(), this,
                !isOpenFeedback() && TextUtils.isEmpty(mRaiseRequestData.getRequestId())).show();
    }

    /**
     * The clusters and competencies a request asked for, or for unasked feedback every cluster
     * with the competencies of the person's grade (all of them where grading is off or none has
     * that grade). Clusters left without competencies are dropped.
     */
    private ArrayList<Cluster> getClusters(Employee employee) {
        ArrayList<FeedbackCluster> asked = mRaiseRequestData.getClusters();
        ArrayList<Cluster> clusters;
        // An asked request names its clusters; a null or empty list means unasked feedback and
        // loads every cluster.
        if (asked == null || asked.isEmpty()) {
            clusters = ClusterDao.getInstance(this).getClusters();
        } else {
            ArrayList<String> ids = new ArrayList<>();
            for (FeedbackCluster feedbackCluster : asked) ids.add(feedbackCluster.getCluster_id());
            // The ids are joined with commas for one DAO lookup, so ids 3 and 7 become "3,7".
            clusters = ClusterDao.getInstance(this).getClusterBasedOnIds(TextUtils.join(",", ids));
        }
        // Each cluster gets its competencies here; removing through the iterator drops clusters
        // left empty without a ConcurrentModificationException.
        for (Iterator<Cluster> iterator = clusters.iterator(); iterator.hasNext(); ) {
            Cluster cluster = iterator.next();
            ArrayList<Competency> competencies = new ArrayList<>();
            if (asked == null || asked.isEmpty()) {
                // Grade based competencies are tried only when grading is allowed, and an empty
                // result falls back to all competencies of the cluster.
                if (mPrefs.isGradingAllowed())
                    competencies = CompetencyDao.getInstance(this).getCompetencyOnGradeBase(employee.getGrade(), cluster.getClusterId());
                if (competencies.isEmpty())
                    competencies = CompetencyDao.getInstance(this).getCompetencyOnCompetencyIdBase(cluster.getClusterId());
            } else {
                // A competency is kept when an asked entry with the same cluster id lists its id
                // as a string. For cluster 3 with competencies 11, 12 and 13, an entry with
                // cluster_id "3" and competency ["11", "12"] keeps 11 and 12.
                for (Competency competency : CompetencyDao.getInstance(this).getCompetencyOnCompetencyIdBase(cluster.getClusterId()))
                    for (FeedbackCluster feedbackCluster : asked)
                        if (String.valueOf(cluster.getClusterId()).equals(feedbackCluster.getCluster_id()) && feedbackCluster.getCompetency() != null
                                && feedbackCluster.getCompetency().contains(String.valueOf(competency.getCompetencyId())))
                            competencies.add(competency);
            }
            if (competencies.isEmpty()) iterator.remove();
            else cluster.setCompetencyList(competencies);
        }
        return clusters;
    }

    @Override
    public void onClick(View view) {
        // The choice in the popup for unasked feedback; cluster based stays here.
        if (view.getId() == R.id.open_feedback) moveToOpenFeedback();
    }

    /**
     * The people still to do go on to open feedback.
     */
    private void moveToOpenFeedback() {
        Intent intent = new Intent(this, AppreciationStep3Activity.class);
        Bundle bundle = new Bundle();
        // The whole data, with the people still to do, goes to the open feedback screen, and
        // finish takes this one off the back stack.
        bundle.putSerializable(Const.SEND_DATAOBJECT, mRaiseRequestData);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This screen submits directly, so the menu's next item is hidden and submit shown.
        menu.findItem(R.id.next).setVisible(false);
        menu.findItem(R.id.submit).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.submit:
                submitFeedback();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cluster based feedback needs at least one rated competency, open feedback some text.
     */
    private void submitFeedback() {
        // Nothing is sent while the push details are loading or after they failed, as there is no
        // data yet.
        if (mRaiseRequestData == null) return;
        String doMore = ((EditText) findViewById(R.id.do_more_et)).getText().toString().trim();
        String doLess = ((EditText) findViewById(R.id.do_less_et)).getText().toString().trim();
        String doContinue = ((EditText) findViewById(R.id.continue_et)).getText().toString().trim();
        ArrayList<Competency> ratings = new ArrayList<>();
        if (!isOpenFeedback()) {
            // Ratings come from RatingDao, where the adapter stored them; their ids are strings,
            // and Integer.parseInt throws if one is not numeric.
            for (SetRatingData rating : RatingDao.getInstance(this).getRatings()) {
                Competency competency = new Competency();
                competency.setCompetencyId(Integer.parseInt(rating.getId()));
                competency.setCompetencyName(rating.getName());
                competency.setCompetencyDescription(rating.getDes());
                competency.setClusterId(Integer.parseInt(rating.getClus_id()));
                competency.setScore(rating.getRating());
                ratings.add(competency);
            }
            if (ratings.isEmpty()) {
                ShowPopup.popup(this, getString(R.string.select_at_least_on_competency), null).show();
                return;
            }
        } else if (TextUtils.isEmpty(doMore) && TextUtils.isEmpty(doLess) && TextUtils.isEmpty(doContinue)) {
            ShowPopup.popup(this, getString(R.string.please_write_your_feedback), null).show();
            return;
        }
        GiveFeedbackRequest request = new GiveFeedbackRequest();
        request.setUserid(mPrefs.getUserId());
        request.setOrgid(mPrefs.getOrgId());
        request.setId("-1");
        // The request id is empty for unasked feedback.
        request.setRequestid(mRaiseRequestData.getRequestId());
        request.setEvent_name(mRaiseRequestData.getEventName());
        request.setFeedback_for(mRaiseRequestData.getEmployee().getUserId());
        request.setFeedback_type(isOpenFeedback() ? OPEN_FEEDBACK_TYPE : CLUSTER_BASED_FEEDBACK_TYPE);
        request.setCompetency_list(ratings);
        request.setDo_more(Const.sendEncodedText(doMore));
        request.setDo_less(Const.sendEncodedText(doLess));
        request.setDo_Continue(Const.sendEncodedText(doContinue));
        // Online the request goes to the server and onAsyncTaskFinished handles the answer;
        // offline it is queued at once.
        if (ConnectivityController.isNetworkAvailable(this)) {
            KarmaAsyncTask asyncTask = new KarmaAsyncTask(this, true, WebServiceUrl.giveFeedbackUrl(), mPrefs.getAccessToken(), request);
            asyncTask.setOnAsyncTaskFinishedListener(this);
            asyncTask.execute();
        } else {
            setUpOfflineData(request);
        }
    }

    /**
     * Queues the request with the row the provided list shows for it until it is sent, then goes
     * on as if it had been sent.
     */
    private void setUpOfflineData(GiveFeedbackRequest request) {
        Employee employee = mRaiseRequestData.getEmployee();
        // The display row copies the person and the already encoded texts from the request, dated
        // now and marked WAITING, so it can be listed before it is sent.
        KarmaWallDetail detail = new KarmaWallDetail();
        detail.setUserId(employee.getUserId());
        detail.setName(employee.getName());
        detail.setEmail(employee.getEmail());
        detail.setUserImageUrl(employee.getUserImageUrl());
        detail.setEventName(request.getEvent_name());
        detail.setDate(KarmaUtils.getCurrentDateInServerFormat());
        detail.setFeedbackType(request.getFeedback_type());
        detail.setDoMore(request.getDo_more());
        detail.setDoLess(request.getDo_less());
        detail.setDoContinue(request.getDo_Continue());
        detail.setStatus(FeedbackStatus.WAITING);
        OfflineSupportData<KarmaWallDetail, GiveFeedbackRequest> supportData = new OfflineSupportData<>();
        supportData.setDisplayData(detail);
        supportData.setRequestData(request);
        supportData.setRequestType(RequestType.GIVE_FEEDBACK);
        // RequestDispatcher receives display row, request and request type together in the
        // "request" extra.
        Intent dispatcherService = new Intent(this, RequestDispatcher.class);
        dispatcherService.putExtra("request", supportData);
        startService(dispatcherService);
        ShowPopup.popup(this, getString(R.string.offline_submit_data_for_give_feedback), new PopupOnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (dialog != null) dialog.dismiss();
                // Dismissing the popup takes the same path as a successful submit, on to the next
                // person or to main.
                onSubmissionDone();
            }
        }, false).show();
    }

    private void callRequestDetailApi(NotificationInfo notificationInfo) {
        NotificationRequest request = new NotificationRequest();
        request.setUserId(mPrefs.getUserId());
        request.setOrgId(mPrefs.getOrgId());
        request.setActionType(notificationInfo.getType());
        request.setActionId(notificationInfo.getActionId());
        // The notification id is sent as a string, next to the type and action id that name what
        // the push is about.
        request.setNotificationId(String.valueOf(notificationInfo.getId()));
        FeedbackDetailsNotificationAsyncTask asyncTask = new FeedbackDetailsNotificationAsyncTask(this, true,
                WebServiceUrl.getNotificationDetails(), mPrefs.getAccessToken(), request);
        asyncTask.setOnAsyncTaskFinishedListener(this);
        asyncTask.execute();
    }

    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse response) {
        if (response == null) {
            // No response for a feedback submit falls back to the offline queue; for the details
            // call a parsing error shows and the data stays null.
            if (request instanceof GiveFeedbackRequest) setUpOfflineData((GiveFeedbackRequest) request);
            else ShowPopup.popup(this, getString(R.string.parsing_error), null).show();
            return;
        }
        if (!response.getResponse().isSuccess()) {
            // A server failure shows its error message and keeps the form, so the user can submit
            // again.
            ShowPopup.popup(this, response.getResponse().getError().getError_message(), null).show();
        } else if (url.equals(WebServiceUrl.giveFeedbackUrl())) {
            onFeedbackSuccessfullySubmit();
        } else if (url.equals(WebServiceUrl.getNotificationDetails())) {
            // The request the push is about: who asked, for which event and competencies.
            KarmaWallDetail detail = ((KarmaWall) response.getResponse().getData()).getList().get(0);
            mRaiseRequestData = new RaiseRequestData();
            mRaiseRequestData.setEventName(detail.getEventName());
            // The details' response id becomes the request id, so this counts as asked feedback.
            mRaiseRequestData.setRequestId(detail.getResponseId());
            // Clusters with competency objects become id strings in the form getClusters filters
            // by: cluster 3 with competencies 11 and 12 becomes cluster_id "3", competency ["11",
            // "12"]. A null cluster list leaves this empty, which getClusters treats as unasked
            // and loads every cluster.
            ArrayList<FeedbackCluster> clusters = new ArrayList<>();
            if (detail.getClusters() != null) {
                for (Cluster cluster : detail.getClusters()) {
                    ArrayList<String> competencies = new ArrayList<>();
                    for (Competency competency : cluster.getCompetencyList())
                        competencies.add(String.valueOf(competency.getCompetencyId()));
                    FeedbackCluster feedbackCluster = new FeedbackCluster();
                    feedbackCluster.setCluster_id(String.valueOf(cluster.getClusterId()));
                    feedbackCluster.setCompetency(competencies);
                    clusters.add(feedbackCluster);
                }
            }
            mRaiseRequestData.setClusters(clusters);
            Employee employee = new Employee();
            employee.setUserId(detail.getUserId());
            employee.setName(detail.getName());
            employee.setEmail(detail.getEmail());
            employee.setUserImageUrl(detail.getUserImageUrl());
            // A push concerns one person, so the list holds only them and the first submission
            // ends the screen.
            ArrayList<Employee> employees = new ArrayList<>();
            employees.add(employee);
            mRaiseRequestData.setEmployees(employees);
            // A request for open feedback is handed to AppreciationStep3Activity; otherwise the
            // form is filled here.
            if (!isOpenFeedback() && detail.getFeedbackType() == OPEN_FEEDBACK_TYPE) moveToOpenFeedback();
            else initViews(employee);
        }
    }

    /**
     * The next person follows at once; after the last one a success popup leads to main.
     */
    private void onFeedbackSuccessfullySubmit() {
        // With more people left the next one follows without a popup; the last one confirms first.
        if (mRaiseRequestData.getEmployees().size() > 1) {
            onSubmissionDone();
        } else {
            ShowPopup.popup(this, getString(R.string.feedback_submitted_successfully), new PopupOnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (dialog != null) dialog.dismiss();
                    onSubmissionDone();
                }
            }, false).show();
        }
    }

    private void onSubmissionDone() {
        // The first person is the one just done; removing them leaves the next at the head of the
        // list.
        mRaiseRequestData.getEmployees().remove(0);
        if (mRaiseRequestData.getEmployees().isEmpty()) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so MainActivity is its only activity and
            // back does not return to the form.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            initViews(mRaiseRequestData.getEmployee());
        }
    }
}
