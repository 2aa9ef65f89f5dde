/*
 * Shows the employees picked in a RaiseRequestData from the launching intent and turns them into a
 * feedback request. For a self request it builds a Feedback of clusters and competencies for each
 * employee from the local database. The user can then edit one employee, copy one employee's
 * choices to all, or remove rows. On submit it sends a GetFeedbackRequest through KarmaAsyncTask.
 * When there is no network, or the call fails or returns nothing, the same request and a
 * pending-feedback list for display go to the RequestDispatcher service instead. For a request
 * about others it only lists the employees and forwards the data to AppreciationActivity. The row
 * last tapped, kept in mPosition, is the one the popup-menu and apply-to-all actions act on.
 */
package com.eldaria.Karma.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.FeedbackAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.ClusterDao;
import com.eldaria.Karma.dao.CompetencyDao;
import com.eldaria.Karma.dao.EmployeeDao;
import com.eldaria.Karma.enums.FeedbackStatus;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.fragment.dialog.GetFeedbackDialogFragment;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.request.feedback.FeedbackFrom;
import com.eldaria.Karma.model.request.feedback.GetFeedbackRequest;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.Competency;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.model.response.Feedback;
import com.eldaria.Karma.model.response.FeedbackCluster;
import com.eldaria.Karma.model.response.OfflineSupportData;
import com.eldaria.Karma.model.response.PendingFeedback;
import com.eldaria.Karma.model.response.PendingFeedbackList;
import com.eldaria.Karma.model.response.RaiseRequestData;
import com.eldaria.Karma.service.RequestDispatcher;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.PopupOnClickListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Activity class to show list of selected person to give feedback.
 */

public class SubmitRequestActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        GetFeedbackDialogFragment.OnCloseGetFeedbackDialogFragment, PopupMenu.OnMenuItemClickListener,
        BaseAsyncTask.OnAsyncTaskFinishedListener {

    /**
     * Read from the "data" extra in onCreate. Its employee list is the list shown, is shortened by
     * delete, and is walked by every request built here.
     */
    private RaiseRequestData mRaiseRequestData;
    private FeedbackAdapter mFeedbackAdapter;
    private SharedPrefs mPrefs;
    /**
     * Holds each employee's cluster and competency choices, keyed by user id. Only setClusterData
     * creates it, and that runs only for self requests, so the paths for others never touch it.
     */
    private HashMap<String, Feedback> mFeedbackHashMap;
    /**
     * Set on each list tap and read later by the edit, delete and apply-to-all handlers, which run
     * after the popup menu or dialog closes.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRaiseRequestData = (RaiseRequestData) getIntent().getExtras().getSerializable("data");
        mPrefs = new SharedPrefs(this);
        // Mark the chosen employees as selected in the database
        for (Employee employee : mRaiseRequestData.getEmployees()) {
            EmployeeDao.getInstance(this).updateEmployee(employee.getUserId(), 1);
        }
        // Each branch sets a different layout; initViews and setSelfData then look up the toolbar,
        // list and self-header ids in whichever one was set.
        if (mRaiseRequestData.isSelfRequest()) {
            setContentView(R.layout.activity_submit_request_self);
        } else {
            setContentView(R.layout.activity_submit_request_others);
            // For others with exactly one employee this screen has nothing to confirm, so it goes
            // straight to AppreciationActivity and finishes. The return skips initViews, so no
            // views of the finishing activity get wired.
            if (mRaiseRequestData != null && mRaiseRequestData.getEmployees().size() == 1) {
                moveToGiveFeedback();
                finish();
                return;
            }
        }
        initViews();
    }

    /**
     * Wires the toolbar, list and self header. For a self request it builds the feedback map
     * first, then opens the editor for row 0 at once, so the first employee is set up before
     * anything else.
     */
    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.titleBar);

        title.setText(mRaiseRequestData.isSelfRequest() ? R.string.select_competencies : R.string.confirmation_selection);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ListView listViews = (ListView) findViewById(R.id.listview_providers);
        setAdapter(listViews);
        listViews.setOnItemClickListener(this);
        setSelfData();
        if (mRaiseRequestData.isSelfRequest()) {
            setClusterData();
            showClusterAndCompetencyData(0);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Self requests submit from this screen; requests about others only go on to the next screen.
     * So exactly one of the two actions is visible.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mRaiseRequestData.isSelfRequest()) {
            menu.findItem(R.id.next).setVisible(false);
            menu.findItem(R.id.submit).setVisible(true);
        } else {
            menu.findItem(R.id.next).setVisible(true);
            menu.findItem(R.id.submit).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Submit builds the request from the map as it stands when tapped. Home just closes this
        // screen.
        switch (item.getItemId()) {
            case R.id.next:
                moveToGiveFeedback();
                break;
            case R.id.submit:
                callSubmitRequest(getFeedbackRequest(mRaiseRequestData));
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the header with the signed-in user's name and its first letter as a fallback. The
     * picture is fetched from the stored image path, and the Picasso callback toggles the views so
     * only the image or only the letter is visible.
     */
    private void setSelfData() {
        TextView txtName = (TextView) findViewById(R.id.self_name);
        final TextView textViewImage = (TextView) findViewById(R.id.overlay_text_dash);
        txtName.setText(new SharedPrefs(this).getUserName());
        textViewImage.setText(Const.getFirstLetter(mPrefs.getUserName()));
        final ImageView view = (ImageView) findViewById(R.id.self_image);
        KarmaUtils.downloadImage(this, "https://notes.example/api_v5/" + (TextUtils.isEmpty(mPrefs.getUserImageUrl()) ? "" : mPrefs.getUserImageUrl()), view, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                view.setVisibility(View.VISIBLE);
                textViewImage.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                textViewImage.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Rows come from the employee list of mRaiseRequestData; onDeleteProvideList refreshes them
     * through setList after a removal.
     */
    private void setAdapter(ListView listViews) {
        mFeedbackAdapter = new FeedbackAdapter(this, mRaiseRequestData.getEmployees());
        listViews.setAdapter(mFeedbackAdapter);
    }

    /**
     * Forwards the whole RaiseRequestData under the same "data" key this activity reads, so
     * AppreciationActivity gets the current employee list, including any deletions made here.
     */
    private void moveToGiveFeedback() {
        Intent intent = new Intent(this, AppreciationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mRaiseRequestData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds one FeedbackFrom per employee from that employee's entry in mFeedbackHashMap, with
     * the id "-1" and the current user as the only feedback_for entry. For an open-mode entry it
     * clears feedback.getClusters() and marks the type open; otherwise the type is cluster based.
     * Each cluster with at least one selected competency becomes a FeedbackCluster. Example:
     * cluster 3 with [all, 11 selected, 12 not] and cluster 5 with nothing selected gives one
     * FeedbackCluster, id "3" with ["11"].
     */
    private GetFeedbackRequest getFeedbackRequest(RaiseRequestData requestData) {
        GetFeedbackRequest request = new GetFeedbackRequest();
        request.setUserid(mPrefs.getUserId());
        request.setId("-1");
        request.setOrgid(mPrefs.getOrgId());
        request.setEvent_name(mRaiseRequestData.getEventName());
        Feedback feedback;
        ArrayList<FeedbackFrom> feedbackFroms = new ArrayList<>();
        for (Employee employee : requestData.getEmployees()) {
            FeedbackFrom feedbackFrom = new FeedbackFrom();
            feedbackFrom.setFeedbackFromId(employee.getUserId());
            feedback = mFeedbackHashMap.get(employee.getUserId());
            ArrayList<FeedbackCluster> clusterList = new ArrayList<>();
            if (feedback.isOpenMode()) {
                feedback.getClusters().clear();
                feedbackFrom.setFeedbackType(ConstantUtils.OPEN_FEEDBACK_TYPE);
            } else feedbackFrom.setFeedbackType(ConstantUtils.CLUSTER_BASED_FEEDBACK_TYPE);
            for (Cluster c : feedback.getClusters()) {
                ArrayList<String> competencies = getCompetency(c);

                if (!competencies.isEmpty()) {
                    FeedbackCluster cluster = new FeedbackCluster();
                    cluster.setCluster_id(String.valueOf(c.getClusterId()));
                    cluster.setCompetency(competencies);
                    clusterList.add(cluster);
                }

            }
            feedbackFrom.setFeedbackCluster(clusterList);
            feedbackFroms.add(feedbackFrom);
        }
        request.setFeedback_from(feedbackFroms);
        ArrayList<String> forList = new ArrayList<>();
        forList.add(mPrefs.getUserId());
        request.setFeedback_for(forList);
        return request;
    }


    /**
     * With network, the task posts to raisedRequestUrl and reports back through
     * onAsyncTaskFinished. Without network, the request already built goes straight to the offline
     * queue, so both paths carry the same request object.
     */
    private void callSubmitRequest(GetFeedbackRequest request) {
        if (ConnectivityController.isNetworkAvailable(this)) {
            KarmaAsyncTask asyncTask = new KarmaAsyncTask(this, true, WebServiceUrl.raisedRequestUrl(), mPrefs.getAccessToken(), request);
            asyncTask.setOnAsyncTaskFinishedListener(this);
            asyncTask.execute();
        } else {
            setUpOfflineData(request);
        }
    }

    /**
     * Pairs the wire request with a PendingFeedbackList for display, tags it GET_FEEDBACK and
     * starts RequestDispatcher with it. The popup shown afterwards leads to MainActivity. Runs
     * when offline and also when the server's answer is missing or unsuccessful.
     */
    private void setUpOfflineData(Request request) {
        PendingFeedbackList data = setRequestForRequestQueue(mRaiseRequestData, mFeedbackHashMap);
        OfflineSupportData<PendingFeedbackList, Request> supportData = new OfflineSupportData<>();
        supportData.setDisplayData(data);
        supportData.setRequestData(request);
        supportData.setRequestType(RequestType.GET_FEEDBACK);
        startRequestDispatcherService(supportData);
        showPopUpForOfflineSupport(getString(R.string.offline_submit_data_for_ask_feedback));
    }


    /**
     * Collects the ids of the selected competencies of a cluster,
     * skipping the "all" entry at index 0.
     *
     * @return selected competency ids
     */
    private ArrayList<String> getCompetency(Cluster cluster) {
        ArrayList<String> competencies = new ArrayList<>();
        Competency competency;
        for (int j = 0; j < cluster.getCompetencyList().size(); j++) {

            competency = cluster.getCompetencyList().get(j);
            if (competency.isStatus()) {
                // Index 0 is the synthetic "all" entry that getFeedbackData prepends, which has no
                // competency id of its own. Example: [all on, 11 on, 12 off, 13 on] yields ["11",
                // "13"].
                if (j == 0) {
                    continue;
                }
                competencies.add(String.valueOf(competency.getCompetencyId()));
            }
        }
        return competencies;
    }


    /**
     * Records the tapped row and opens its action menu anchored on that row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        createPopupMenu(view).show();
    }

    /**
     * Looks up the entry of the employee at that position; nothing opens if the map has none. The
     * dialog cannot be cancelled and hands the edited Feedback back through
     * onCloseGetFeedbackDialogFragment.
     */
    private void showClusterAndCompetencyData(int position) {
        Feedback feedback = mFeedbackHashMap.get(mRaiseRequestData.getEmployees().get(position).getUserId());
        if (feedback != null) {
            GetFeedbackDialogFragment dialog = GetFeedbackDialogFragment.getInstance(feedback);
            dialog.setCancelable(false);
            dialog.setOnCloseGetFeedbackDialogFragment(this);
            dialog.show(getSupportFragmentManager(), "GetFeedbackDialogFragment");
        }
    }

    /**
     * Builds a new Feedback for one employee, with clusters from ClusterDao. When grading is
     * allowed, each cluster's competencies are looked up by the user's grade; otherwise by cluster
     * id. Clusters with no competencies are removed. The rest get a synthetic "all" competency
     * carrying the cluster id at index 0, which getCompetency skips.
     */
    private Feedback getFeedbackData(Employee employee) {

        Feedback feedback = new Feedback();
        feedback.setUserId(employee.getUserId());
        feedback.setName(employee.getName());
        feedback.setEmail(employee.getEmail());
        ArrayList<Cluster> clusters = ClusterDao.getInstance(this).getClusters();
        feedback.setClusters(clusters);
        // Removing through the iterator lets clusters be dropped during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Cluster> iterator1 = clusters.iterator(); iterator1.hasNext(); ) {
            Cluster cluster = iterator1.next();

            if (mPrefs.isGradingAllowed()) {
                ArrayList<Competency> competencies = CompetencyDao.getInstance(this).
                        getCompetencyOnGradeBase(mPrefs.getGrade(), cluster.getClusterId());
                if (competencies.isEmpty()) {
                    iterator1.remove();
                } else {
                    Competency competency = new Competency();
                    competency.setClusterId(cluster.getClusterId());
                    competency.setCompetencyName(getString(R.string.activated_all));
                    competencies.add(0, competency);
                    cluster.setCompetencyList(competencies);
                }
            } else {
                ArrayList<Competency> competencies = CompetencyDao.getInstance(this).
                        getCompetencyOnCompetencyIdBase(cluster.getClusterId());
                if (competencies.isEmpty()) {
                    iterator1.remove();
                } else {
                    Competency competency = new Competency();
                    competency.setClusterId(cluster.getClusterId());
                    competency.setCompetencyName(getString(R.string.activated_all));
                    competencies.add(0, competency);
                    cluster.setCompetencyList(competencies);
                }
            }


        }

        // If filtering removed every cluster, the clusters are reloaded and their competencies are
        // queried through the grade lookup with an empty grade argument. The same removal and
        // "all" prefix are applied.
        if (feedback.getClusters().isEmpty()) {
            clusters = ClusterDao.getInstance(this).getClusters();
            feedback.setClusters(clusters);
            for (Iterator<Cluster> iterator1 = clusters.iterator(); iterator1.hasNext(); ) {
                Cluster cluster = iterator1.next();
                ArrayList<Competency> competencies = CompetencyDao.getInstance(this).
                        getCompetencyOnGradeBase("", cluster.getClusterId());
                if (competencies.isEmpty()) {
                    iterator1.remove();
                } else {
                    Competency competency = new Competency();
                    competency.setClusterId(cluster.getClusterId());
                    competency.setCompetencyName(getString(R.string.activated_all));
                    competencies.add(0, competency);
                    cluster.setCompetencyList(competencies);
                }
            }
        }

        return feedback;
    }


    /**
     * With a filled map, the edited Feedback replaces the entry for its user. With an empty map,
     * every employee gets a new Feedback built from clones of the edited clusters and their
     * competencies. Each employee then holds its own Cluster and Competency objects rather than
     * the dialog's.
     */
    @Override
    public void onCloseGetFeedbackDialogFragment(Feedback feedback) throws CloneNotSupportedException {
        if (mFeedbackHashMap != null) {
            if (!mFeedbackHashMap.isEmpty()) {
                mFeedbackHashMap.put(feedback.getUserId(), feedback);
            } else {
                for (Employee employee : mRaiseRequestData.getEmployees()) {
                    Feedback newFeedback = new Feedback();
                    newFeedback.setName(employee.getName());
                    newFeedback.setEmail(employee.getEmail());
                    newFeedback.setUserId(employee.getUserId());
                    ArrayList<Cluster> clusterArrayList = feedback.getClusters();
                    ArrayList<Cluster> copyClusters = new ArrayList<>(clusterArrayList.size());
                    for (Cluster c : clusterArrayList) {
                        ArrayList<Competency> competencies = c.getCompetencyList();
                        ArrayList<Competency> clones = new ArrayList<>(competencies.size());
                        for (Competency competency : competencies) {
                            Competency comp = (Competency) competency.clone();
                            clones.add(comp);
                        }
                        Cluster clusterClone = (Cluster) c.clone();
                        clusterClone.setCompetencyList(clones);
                        copyClusters.add(clusterClone);
                    }
                    newFeedback.setClusters(copyClusters);
                    mFeedbackHashMap.put(employee.getUserId(), newFeedback);
                }
            }
        }
    }

    /**
     * Replaces the map with a newly built Feedback per employee. It is called once, from
     * initViews, and only for self requests.
     */
    private void setClusterData() {
        mFeedbackHashMap = new HashMap<>();
        Feedback feedback;
        for (Employee employee : mRaiseRequestData.getEmployees()) {
            feedback = getFeedbackData(employee);
            mFeedbackHashMap.put(employee.getUserId(), feedback);
        }
    }


    /**
     * Edit and apply-to-all read mFeedbackHashMap, which exists only for self requests, so both
     * are hidden when the request is about others.
     */
    private PopupMenu createPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.submit_request, popupMenu.getMenu());
        if (!mRaiseRequestData.isSelfRequest()) {
            popupMenu.getMenu().findItem(R.id.apply_to_all).setVisible(false);
            popupMenu.getMenu().findItem(R.id.edit).setVisible(false);
        }
        popupMenu.setOnMenuItemClickListener(this);
        return popupMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Delete is refused with a message when one employee is left, so the list never becomes
        // empty; the message names a provider for self requests and a recipient otherwise.
        // Apply-to-all asks for confirmation first through the custom dialog.
        switch (item.getItemId()) {
            case R.id.edit:
                showClusterAndCompetencyData(mPosition);
                break;
            case R.id.apply_to_all:
                popupDeleteAndRaiseRequest().show();

                break;
            case R.id.delete:
                String message = mRaiseRequestData.isSelfRequest() ? getString(R.string.you_have_select_one_provider) : getString(R.string.you_have_select_one_recipient);
                if (mRaiseRequestData.getEmployees().size() == 1) {
                    ShowPopup.popup(this, message, null).show();
                } else {
                    onDeleteProvideList(mPosition);
                }
                break;
        }
        return false;
    }

    /**
     * This method will delete entry from list of
     * people to give feedback.
     *
     * @param pos position in list
     */
    private void onDeleteProvideList(int pos) {
        final Employee employee = mRaiseRequestData.getEmployees().remove(pos);
        mFeedbackAdapter.setList(mRaiseRequestData.getEmployees());
        // The map entry is dropped only for self requests, the only case where the map exists.
        // This keeps its keys in step with the list that getFeedbackRequest walks.
        if (mRaiseRequestData.isSelfRequest()) {
            mFeedbackHashMap.remove(employee.getUserId());
        }
    }

    /**
     * Copies the open-mode flag and cluster choices of the employee at pos to every other map
     * entry, giving each its own cloned Cluster and Competency objects. Example: with entries A, B
     * and C and pos at B, A and C get copies of B's choices while B is left as is. Nothing happens
     * if B has no entry.
     */
    private void onApplyToAll(int pos) throws CloneNotSupportedException {
        Employee employee = mRaiseRequestData.getEmployees().get(pos);
        Feedback fromFeedback = mFeedbackHashMap.get(employee.getUserId());
        if (fromFeedback != null) {
            for (String userId : mFeedbackHashMap.keySet()) {
                // Comparing with the source's user id skips the source entry itself.
                if (!userId.equals(fromFeedback.getUserId())) {
                    Feedback feedback = mFeedbackHashMap.get(userId);
                    feedback.setOpenMode(fromFeedback.isOpenMode());
                    ArrayList<Cluster> clusterArrayList = fromFeedback.getClusters();
                    ArrayList<Cluster> clone = new ArrayList<>(clusterArrayList.size());
                    for (Cluster cluster : clusterArrayList) {
                        ArrayList<Competency> competencies = cluster.getCompetencyList();
                        ArrayList<Competency> cloneCompetencies = new ArrayList<>(competencies.size());
                        for (Competency competency : competencies) {
                            Competency competencyClone = (Competency) competency.clone();
                            cloneCompetencies.add(competencyClone);
                        }
                        Cluster clusterClone = (Cluster) cluster.clone();
                        clusterClone.setCompetencyList(cloneCompetencies);
                        clone.add(clusterClone);
                    }
                    feedback.setClusters(clone);
                }
            }
        }
    }

    @Override
    public void onAsyncTaskFinished(String URL, Request request, BaseResponse response) {
        // A null response and an unsuccessful answer from raisedRequestUrl both fall back to
        // queuing the request offline. On success a popup confirms, and tapping it starts
        // MainActivity on a cleared task and finishes this activity. Responses for other URLs are
        // ignored.
        if (response == null) {
            setUpOfflineData(request);
        } else if (URL.equals(WebServiceUrl.raisedRequestUrl())) {
            if (response.getResponse().isSuccess()) {
                ShowPopup.popup(this, getString(R.string.you_have_successfully_asked_for_feedback),
                        new PopupOnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                onFeedbackSuccessfullySubmit();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                finish();
                            }
                        }, false).show();
            } else {
                setUpOfflineData(request);
            }
        }
    }

    /**
     * Show pop up when there is no connectivity
     */
    private void showPopUpForOfflineSupport(String message) {
        // Shown after queuing, whether there was no network or the server's answer failed. Tapping
        // dismisses the dialog, then moves to MainActivity.
        ShowPopup.popup(this, message, new PopupOnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onFeedbackSuccessfullySubmit();
            }
        }, false).show();
    }


    /**
     * Starts main activity in a new task, clearing the back stack.
     */
    private void onFeedbackSuccessfullySubmit() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Builds the pending feedback list that is shown while
     * the request waits in the request queue.
     *
     * @param raiseRequestData select employee data to give feedback
     */
    private PendingFeedbackList setRequestForRequestQueue(RaiseRequestData raiseRequestData, HashMap<String, Feedback> feedbackHashMap) {
        PendingFeedbackList data = new PendingFeedbackList();
        ArrayList<PendingFeedback> pendingFeedbacks = new ArrayList<>();
        PendingFeedback pendingFeedback;
        // Adds one WAITING entry per employee, dated now in server format, asking that employee
        // (from) for feedback on the current user (for). Clusters follow the same rule as
        // getFeedbackRequest: only clusters with selected competencies past index 0 are kept.
        for (Employee employee : raiseRequestData.getEmployees()) {
            pendingFeedback = new PendingFeedback();
            pendingFeedback.setUserId(employee.getUserId());
            pendingFeedback.setEmail(employee.getEmail());
            pendingFeedback.setUserImageUrl(employee.getUserImageUrl());
            pendingFeedback.setName(employee.getName());
            pendingFeedback.setStatus(FeedbackStatus.WAITING);
            pendingFeedback.setEventName(raiseRequestData.getEventName());
            pendingFeedback.setDate(KarmaUtils.getCurrentDateInServerFormat());
            ArrayList<String> toId = new ArrayList<>();
            ArrayList<String> fromId = new ArrayList<>();

            toId.add(mPrefs.getUserId());
            fromId.add(employee.getUserId());
            pendingFeedback.setFeedbackFor(toId);
            pendingFeedback.setFeedbackFrom(fromId);
            ArrayList<FeedbackCluster> clusterList = new ArrayList<>();

            Feedback feedback = feedbackHashMap.get(employee.getUserId());
            for (Cluster c : feedback.getClusters()) {

                ArrayList<String> competencies = getCompetency(c);

                if (!competencies.isEmpty()) {
                    FeedbackCluster cluster = new FeedbackCluster();
                    cluster.setCluster_id(String.valueOf(c.getClusterId()));
                    cluster.setCompetency(competencies);
                    clusterList.add(cluster);
                }

            }
            pendingFeedback.setFeedbackClusters(clusterList);
            pendingFeedbacks.add(pendingFeedback);
        }
        data.setPendingFeedbacks(pendingFeedbacks);
        return data;
    }

    /**
     * Start request dispatcher service.
     *
     * @param requestData model which can be sent over network.
     */
    private void startRequestDispatcherService(OfflineSupportData<PendingFeedbackList, Request> requestData) {
        // Hands the queued data to RequestDispatcher under the "request" extra; this activity does
        // not wait for any result.
        Intent dispatcherService = new Intent(this, RequestDispatcher.class);
        dispatcherService.putExtra("request", requestData);
        startService(dispatcherService);
    }

    /**
     * Builds an AppCompat yes/no dialog: yes applies the row at mPosition to all others, no only
     * closes it. A CloneNotSupportedException is printed and the dialog is still dismissed.
     */
    private void showApplyToAllConfirmationPopup() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.apply_to_all))
                .setMessage(getString(R.string.apply_to_all_message))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            onApplyToAll(mPosition);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Builds a custom dialog with no title on the pending_dialog layout, with a transparent
     * background. Outside touches and back are disabled, so it closes only through its yes or no
     * views. Yes copies the row at mPosition to all others, and a CloneNotSupportedException there
     * is only printed. The caller must call show, as onMenuItemClick does.
     */
    public Dialog popupDeleteAndRaiseRequest() {
        final Dialog mdialog = new Dialog(this);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setCancelable(false);
        mdialog.setContentView(R.layout.pending_dialog);

        TextView reminder_title = (TextView) mdialog.findViewById(R.id.reminder_title);
        reminder_title.setText(getString(R.string.apply_to_all));
        TextView reminder_text = (TextView) mdialog.findViewById(R.id.reminder_text);
        reminder_text.setText(getString(R.string.apply_to_all_message));
        mdialog.findViewById(R.id.img_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    onApplyToAll(mPosition);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                mdialog.dismiss();
            }
        });
        mdialog.findViewById(R.id.img_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        return mdialog;
    }
}
