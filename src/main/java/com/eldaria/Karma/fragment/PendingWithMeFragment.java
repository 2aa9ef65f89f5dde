/*
 * Shows a pageable, searchable list of pending feedback requests addressed to the signed-in user,
 * loaded from a web service and cached for offline use. onViewCreated wires up the list,
 * pull-to-refresh, search box and buttons, then asks for the first page. onScroll asks for later
 * pages, and onAsyncTaskFinished passes each reply through setData into the adapter. Three flags
 * shared by these callbacks control paging: one blocks overlapping loads, one stops paging after a
 * short page or an offline attempt, and one pauses paging while a search filter is active. When
 * offline, getCacheData shows a cached reply, or a connection placeholder if the cache is missing
 * or failed.
 */
package com.eldaria.Karma.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.AppreciationActivity;
import com.eldaria.Karma.activity.AppreciationStep3Activity;
import com.eldaria.Karma.activity.SelectEventAndMemberForFeedbackActivity;
import com.eldaria.Karma.adapter.FeedbackPendingAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.request.FeedbackRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.model.response.PendingFeedback;
import com.eldaria.Karma.model.response.PendingFeedbackList;
import com.eldaria.Karma.model.response.RaiseRequestData;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;

public class PendingWithMeFragment extends BaseFragment implements TextWatcher, View.OnClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EditText searchEditText;
    private FeedbackPendingAdapter mFeedbackPendingAdapter;
    private SharedPrefs mPrefs;
    /**
     * True from the moment a request is built until its reply arrives, so scrolling cannot start a
     * second overlapping page load.
     */
    private boolean mIsAsyncTaskCalling;
    /**
     * Cleared when a page comes back shorter than the limit or the device is offline; set again by
     * any start-0 load.
     */
    private boolean mIsMore;
    /**
     * True while the search box has any text; paging is paused then, because the list is showing a
     * filtered view.
     */
    private boolean mIsSearching;


    public static PendingWithMeFragment newInstance() {
        return new PendingWithMeFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view=inflater.inflate(R.layout.fragment_pending_with_me, container, false);
         mPrefs=new SharedPrefs(getActivity());
         // Paging starts enabled, so the first scroll to the end can ask for a second page.
         mIsMore=true;
         return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.pending_list);
        setAdapter(listView);
        mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        searchEditText = (EditText)view.findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(this);
        view.findViewById(R.id.new_request).setOnClickListener(this);
        view.findViewById(R.id.search_clear).setOnClickListener(this);
        // Offset 0 makes this the initial full load, which also starts the refresh spinner.
        callFeedbackApi(view,0);
    }

    private void setAdapter(ListView listView) {
        // The adapter starts empty and keeps the same instance for the fragment's life; later
        // pages are added to it.
        mFeedbackPendingAdapter = new FeedbackPendingAdapter(getContext(), new ArrayList<PendingFeedback>(),false);
        listView.setAdapter(mFeedbackPendingAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * start is the offset of the first row wanted, with 0 meaning reload from the top. Offline,
     * the call stops the spinner, disables paging and makes no request.
     */
    private void callFeedbackApi(View view,int start) {
        if(!ConnectivityController.isNetworkAvailable(getContext())){
            mSwipeRefreshLayout.setRefreshing(false);
            // The cache is only read when nothing is shown yet, so rows already on screen are not
            // replaced by older cached data.
            if (mFeedbackPendingAdapter.getList().isEmpty()) {
                callGetCacheDataAsyncTask(RequestType.PENDING_WITH_ME);
            }
            mIsMore=false;
            // A scroll to the end showed the footer for a page that is not coming.
            view.findViewById(R.id.progress_footer).setVisibility(View.GONE);
            return;
        }
        // A first-page load hides the list and placeholder behind a spinner and starts the refresh
        // indicator; its result resets the list.
        if(start==0) {
            view.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
            view.findViewById(R.id.pending_list).setVisibility(View.GONE);
            view.findViewById(R.id.progress_place_holder).setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(true);
            // Paging resumes after the last page or an offline load.
            mIsMore = true;
        }
        // Set before the task runs, so onScroll calls made while it is in flight do not fire
        // another request.
        mIsAsyncTaskCalling = true;
        FeedbackRequest request = new FeedbackRequest();
        request.setUserId(mPrefs.getUserId());
        request.setStart(start);
        request.setLimit(ConstantUtils.LIST_LIMIT);
        request.setOrgId(mPrefs.getOrgId());
        // The URL given here is the one onAsyncTaskFinished compares against to recognise this
        // reply.
        KarmaAsyncTask asyncTask = new KarmaAsyncTask(getContext(), false, WebServiceUrl.getPendingWithMeFeedbackUrl(), mPrefs.getAccessToken(), request);
        asyncTask.setOnAsyncTaskFinishedListener(this);
        asyncTask.execute();

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any non-empty text counts as searching. The filter only works on rows already loaded
        // into the adapter.
        mIsSearching = editable.length() > 0;
        mFeedbackPendingAdapter.getFilter().filter(editable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_request:
                RaiseRequestData raiseRequestData = new RaiseRequestData();
                raiseRequestData.setSelfRequest(false);
                Intent intent = new Intent(getActivity(), SelectEventAndMemberForFeedbackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Const.SEND_DATAOBJECT, raiseRequestData);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.search_clear:
                // Clearing the text fires afterTextChanged with an empty value, which removes the
                // filter and lets paging resume.
                searchEditText.getText().clear();
                break;
        }
    }


    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse response) {
        // Replies can arrive after the fragment has left its activity, and getString would then
        // throw, so they are dropped.
        if (!isAdded()) {
            return;
        }
        if (response == null) {
            ShowPopup.showToast(getContext(), getString(R.string.parsing_error));
            // The load is over all the same: paging may ask again, the progress views go and the
            // rows come back from behind the spinner.
            mIsAsyncTaskCalling = false;
            mSwipeRefreshLayout.setRefreshing(false);
            if (getView() != null) {
                getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
                getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
                getView().findViewById(R.id.pending_list).setVisibility(View.VISIBLE);
            }
            return;
        }
        // Replies for any other URL are ignored and leave the loading flag untouched.
        if (url.equals(WebServiceUrl.getPendingWithMeFeedbackUrl())) {
            mIsAsyncTaskCalling = false;
            // A start-0 load clears the old rows before the new page is added; paged loads append
            // instead, even when they come back during a refresh.
            if (((FeedbackRequest) request).getStart() == 0) {
                mSwipeRefreshLayout.setRefreshing(false);
                mFeedbackPendingAdapter.resetArrayList();
            }
            if (getView() != null) {
                getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
                getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
            }
            // On a failed reply, only the error code is shown. Nothing is cached or added, and a
            // start-0 load has already emptied the list.
            if (!response.getResponse().isSuccess()) {
                ShowPopup.showToast(getContext(), response.getResponse().getError().getError_code());
                return;
            }
            // The cache is stored under one fixed label and replaced each time. It holds the most
            // recent successful page, whatever its offset.
            CacheDataDao.getInstance(getContext()).insertOrReplace(RequestType.PENDING_WITH_ME.getLabel(), response.getJson());
            PendingFeedbackList pendingFeedbackList = (PendingFeedbackList) response.getResponse().getData();
            setData(pendingFeedbackList);
        }
    }

    private void setData(PendingFeedbackList pendingFeedbackList) {
        if(getView()==null){
            return;
        }
        if(!isAdded()){
            return;
        }
        // A page shorter than the limit means there is nothing left to load. With a limit of 10, a
        // reply of 7 rows ends paging. A reply of exactly 10 keeps paging on, so one more request
        // may come back with 0 rows.
        if (pendingFeedbackList.getPendingFeedbacks().size() < ConstantUtils.LIST_LIMIT) {
            mIsMore = false;
        }
        // The empty check below counts every row held, not just this page. So a later empty page
        // still shows the list when earlier rows exist.
        mFeedbackPendingAdapter.updateData(pendingFeedbackList.getPendingFeedbacks());
        if (mFeedbackPendingAdapter.getList().isEmpty()) {
            showPlaceHolder(getString(R.string.pending_feedback_empty_list_heading_message),getString(R.string.pending_feedback_empty_list_description_message));
        } else {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.pending_list).setVisibility(View.VISIBLE);
        }
        // The view is notified after the visibility changes, so a newly shown list draws its
        // current rows.
        mFeedbackPendingAdapter.notifyDataSetChanged();
    }

    /**
     * Only shows the placeholder and sets its texts; hiding the list is left to the caller.
     */
    private void showPlaceHolder(String header, String description) {
        if(getView() != null) {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
            TextView headerText = getView().findViewById(R.id.place_holder_header);
            TextView descriptionText = getView().findViewById(R.id.place_holder_description);
            headerText.setText(header);
            descriptionText.setText(description);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible. With 10 rows and 8 on screen, a first visible index
        // of 0 gives 8, which is below 10 and does nothing. An index of 2 gives 10, which asks for
        // the next page.
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
            // The count check keeps an empty list, before any page arrives, from triggering a load
            // at offset 0.
            if (!mIsAsyncTaskCalling && mIsMore && totalItemCount > 0 && !mIsSearching) {
                if(getView()!=null) {
                    getView().findViewById(R.id.progress_footer).setVisibility(View.VISIBLE);
                }
                // The next page starts at the number of rows held: 10 after the first page.
                callFeedbackApi(getView(), totalItemCount);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from offset 0, which clears the current rows when the reply
        // arrives.
        callFeedbackApi(getView(),0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Builds the request data for answering this feedback. The person who asked is the only
        // employee in it, and the item's response id is used as the request id.
        PendingFeedback pendingFeedback=(PendingFeedback) mFeedbackPendingAdapter.getItem(i);
        RaiseRequestData raiseRequestData=new RaiseRequestData();
        raiseRequestData.setEventName(pendingFeedback.getEventName());
        raiseRequestData.setSelfRequest(false);
        raiseRequestData.setRequestId(pendingFeedback.getResponseId());
        raiseRequestData.setClusters(pendingFeedback.getFeedbackClusters());
        ArrayList<Employee> list = new ArrayList<>();
        Employee employee=new Employee();
        employee.setName(pendingFeedback.getName());
        employee.setUserId(pendingFeedback.getUserId());
        employee.setEmail(pendingFeedback.getEmail());
        employee.setUserImageUrl(pendingFeedback.getUserImageUrl());
        list.add(employee);
        raiseRequestData.setEmployees(list);
        Intent intent;
        // Open-type feedback goes directly to the step 3 screen; every other type opens the
        // appreciation screen.
        if (pendingFeedback.getFeedbackType() == ConstantUtils.OPEN_FEEDBACK_TYPE) {
            intent = new Intent(getActivity(), AppreciationStep3Activity.class);
        } else {
            intent = new Intent(getActivity(), AppreciationActivity.class);
        }
        Bundle bundle=new Bundle();
        // The data goes under the literal key "data", unlike the Const key used for a new request
        // in onClick.
        bundle.putSerializable("data",raiseRequestData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void getCacheData(BaseResponse response) {
        // A null reply, a missing body or an unsuccessful cached response hides the list. The
        // placeholder then shows the connection message with an empty description.
        if(response==null||response.getResponse()==null||!response.getResponse().isSuccess()){
            if(getView()!=null){
                getView().findViewById(R.id.pending_list).setVisibility(View.GONE);
                showPlaceHolder(getString(R.string.internet_connection_error_after_login),"");
            }
        }else{
            PendingFeedbackList pendingFeedbackList = (PendingFeedbackList) response.getResponse().getData();
            // Cached data with no list is skipped, and the views stay as they were.
            if(pendingFeedbackList!=null) {
                setData(pendingFeedbackList);
            }
        }
    }
}
