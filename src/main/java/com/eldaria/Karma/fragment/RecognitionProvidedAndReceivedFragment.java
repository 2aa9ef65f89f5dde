/*
 * Shows a user's recognitions in a searchable, pull-to-refresh list that loads more pages from the
 * server as the user scrolls. The argument passed to newInstance picks either the provided or the
 * received variant. Every load goes through callFeedbackApi, which sends a start offset and the
 * page limit. onAsyncTaskFinished clears the adapter for a first page, caches the raw first-page
 * JSON for the request type, and passes the rows to setData, which decides whether more pages
 * remain. For the provided list, give-recognition requests queued offline are read on a background
 * thread and placed above the first page, and mQueuedCount keeps later offsets in step with the
 * server. When there is no network, cached data arrives through getCacheData and follows the same
 * path into setData.
 */
package com.eldaria.Karma.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.RecognitionDetailsActivity;
import com.eldaria.Karma.adapter.RecognitionProvidedAndReceivedAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.BadgesDao;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.RecognizeProvidedData;
import com.eldaria.Karma.model.request.FeedbackRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.Badge;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Comment;
import com.eldaria.Karma.model.response.RecognitionDetail;
import com.eldaria.Karma.model.response.RecognitionList;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.google.gson.reflect.TypeToken;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment listens to its own list, search box, clear button, swipe layout and async tasks, so
 * all these callbacks read and write the same paging flags below.
 */
public class RecognitionProvidedAndReceivedFragment extends BaseFragment implements BaseAsyncTask.OnAsyncTaskFinishedListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EditText mSearchEditText;
    private SharedPrefs mPrefs;
    private RecognitionProvidedAndReceivedAdapter mRecognitionProvidedAndReceivedAdapter;
    /**
     * mIsAsyncTaskCalling is true from the moment a page request is sent until a response for it
     * arrives and stops onScroll from sending another. mIsSearching is true while the search box
     * holds text. mIsMore turns false once a page comes back shorter than the limit or an offline
     * load runs.
     */
    private boolean mIsAsyncTaskCalling, mIsSearching, mIsMore;
    /**
     * Compared with the recognition_provided string wherever the code picks the URL, request type,
     * cache key and adapter mode.
     */
    private String mRecognitionType;
    // Queued offline rows put in front of the first page; the server does not count them.
    private int mQueuedCount;

    /**
     * This is the only place the argument is set. onCreate reads it without a null check, so the
     * fragment has to be created through this method.
     */
    public static RecognitionProvidedAndReceivedFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("recognition_type", title);
        RecognitionProvidedAndReceivedFragment fragment = new RecognitionProvidedAndReceivedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecognitionType = getArguments().getString("recognition_type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The prefs supply the user id, org id and access token that every request needs.
        mPrefs = new SharedPrefs(getContext());
        return inflater.inflate(R.layout.fragment_feedback_provided_and_received, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSearchEditText = (EditText) view.findViewById(R.id.search_edit_text);
        mSearchEditText.addTextChangedListener(this);
        view.findViewById(R.id.search_clear).setOnClickListener(this);

        ListView mListView = (ListView) view.findViewById(R.id.karma_wall_list);
        // The adapter starts empty, and the boolean tells it whether it holds provided
        // recognitions.
        mRecognitionProvidedAndReceivedAdapter = new RecognitionProvidedAndReceivedAdapter(getContext(), new ArrayList<RecognitionDetail>(), mRecognitionType.equals(getString(R.string.recognition_provided)));
        mListView.setAdapter(mRecognitionProvidedAndReceivedAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paging is re-enabled each time the fragment starts. The first page is then reloaded with
        // the spinner on, and its response replaces the old list.
        mIsMore = true;
        if (getView() != null)
            callFeedbackApi(getView(), 0, true);
    }

    /**
     * start is the server offset, 0 for a first page, and isShowSwipeRefresh turns the spinner on.
     * view is used to find the progress views and the footer.
     */
    private void callFeedbackApi(View view, int start, boolean isShowSwipeRefresh) {
        if (!ConnectivityController.isNetworkAvailable(getContext())) {
            RequestType requestType;
            // Offline while not refreshing: show the cached first page in an empty list (rows
            // already shown stay) and turn paging off. An offline pull-to-refresh only stops the
            // spinner and leaves the list unchanged.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                requestType = mRecognitionType
                        .equals(getString(R.string.recognition_provided)) ?
                        RequestType.RECOGNITION_PROVIDER : RequestType.RECOGNITION_RECEIVER;
                if (mRecognitionProvidedAndReceivedAdapter.getList().isEmpty())
                    callGetCacheDataAsyncTask(requestType);

                mIsMore = false;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // A scroll to the end showed the footer for a page that is not coming.
            view.findViewById(R.id.progress_footer).setVisibility(View.GONE);
            return;
        }
        RequestType requestType = mRecognitionType.equals(getString(R.string.recognition_provided)) ?
                RequestType.RECOGNITION_PROVIDER : RequestType.RECOGNITION_RECEIVER;
        CacheDataDao cacheDataDao = CacheDataDao.getInstance(getContext());
        // When nothing is cached for this type, the full-screen progress placeholder replaces both
        // the empty-state layout and the list. When a cache exists, the current list stays visible
        // during the load.
        if (TextUtils.isEmpty(cacheDataDao.getCacheData(requestType.getLabel()))) {
            view.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
            view.findViewById(R.id.progress_place_holder).setVisibility(View.VISIBLE);
            view.findViewById(R.id.karma_wall_list).setVisibility(View.GONE);
        }
        if (isShowSwipeRefresh)
            mSwipeRefreshLayout.setRefreshing(true);

        // This is set before execute, so a scroll event during the request cannot start a second
        // page load.
        mIsAsyncTaskCalling = true;
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setUserId(mPrefs.getUserId());
        feedbackRequest.setStart(start);
        // The same limit is used in setData to decide whether another page may exist.
        feedbackRequest.setLimit(ConstantUtils.LIST_LIMIT);
        feedbackRequest.setOrgId(mPrefs.getOrgId());


        // The URL also serves as the key by which onAsyncTaskFinished recognises the response.
        String url = mRecognitionType.equals(getString(R.string.recognition_provided)) ? WebServiceUrl.getRecognitionProvidedUrl() : WebServiceUrl.getRecognitionReceivedUrl();
        KarmaAsyncTask feedbackAsyncTask = new KarmaAsyncTask(getContext(), false,
                url,
                mPrefs.getAccessToken(),
                feedbackRequest);
        feedbackAsyncTask.setOnAsyncTaskFinishedListener(this);
        feedbackAsyncTask.execute();
    }

    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse baseResponse) {
        // A response can arrive after the fragment is detached, and then getString and getContext
        // cannot be relied on, so the response is dropped.
        if (!isAdded())
            return;

        if (baseResponse == null) {
            ShowPopup.showToast(getContext(), getString(R.string.parsing_error));
            // The load is over all the same: paging may ask again and the progress views go.
            mIsAsyncTaskCalling = false;
            mSwipeRefreshLayout.setRefreshing(false);
            if (getView() != null) {
                getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
                getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
            }
            return;
        }

        // Only the two recognition URLs are handled here. A finished task with any other URL is
        // ignored.
        if (url.equals(WebServiceUrl.getRecognitionProvidedUrl()) || url.equals(WebServiceUrl.getRecognitionReceivedUrl())) {
            mIsAsyncTaskCalling = false;
            // A first-page load (onStart, or the user pulling to refresh) asks from start 0. So
            // the adapter is cleared here before that page is added, and later pages are
            // appended instead, even when they come back during a refresh.
            if (((FeedbackRequest) request).getStart() == 0) {
                mSwipeRefreshLayout.setRefreshing(false);
                mRecognitionProvidedAndReceivedAdapter.resetArrayList();
            }

            if (getView() != null) {
                getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
                getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
            }
            // A failed page ends here once the progress views are hidden. mIsMore is not touched,
            // so a later scroll may try again.
            if (!baseResponse.getResponse().isSuccess()) {
                ShowPopup.showToast(getContext(), baseResponse.getResponse().getError().getError_code());
                return;
            }
            RecognitionList recognitionList = (RecognitionList) baseResponse.getResponse().getData();
            // The adapter is empty here for a first page, because it was just reset, and also when
            // earlier pages held no rows. That page is written with insertOrReplace under the
            // request type label, so the next offline start shows the latest first page.
            if (mRecognitionProvidedAndReceivedAdapter.getList().isEmpty()) {
                if (url.equals(WebServiceUrl.getRecognitionProvidedUrl())) {
                    CacheDataDao.getInstance(getContext()).insertOrReplace(RequestType.RECOGNITION_PROVIDER.getLabel(), baseResponse.getJson());
                    // Provided rows go through a background task that prepends the queued offline
                    // recognitions before calling setData. Received rows need no merge.
                    GetDataFromDataBase getDataFromDataBase = new GetDataFromDataBase(recognitionList);
                    getDataFromDataBase.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    CacheDataDao.getInstance(getContext()).insertOrReplace(RequestType.RECOGNITION_RECEIVER.getLabel(), baseResponse.getJson());
                    setData(recognitionList);
                }
            }else {
                setData(recognitionList);
            }

        }
    }

    private void showPlaceHolder(String heading, String info) {
        if (getView() != null) {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
            TextView headingTextView = (TextView) getView().findViewById(R.id.place_holder_header);
            TextView infoTextView = (TextView) getView().findViewById(R.id.place_holder_description);

            headingTextView.setText(heading);
            infoTextView.setText(info);
        }
    }

    /**
     * Merges the locally queued give-recognition requests into a server or cached page off the
     * main thread, then hands the merged page to setData once it finishes.
     */
    private class GetDataFromDataBase extends AsyncTask<Void, Void, RecognitionList> {
        private RecognitionList mRecognitionList;

        GetDataFromDataBase(RecognitionList recognitionList) {
            mRecognitionList = recognitionList;
        }

        @Override
        protected RecognitionList doInBackground(Void... params) {
            List<RecognitionDetail> list = mRecognitionList.getList();
            int serverRows = list.size();

            // Each stored request JSON is parsed as a RecognitionList. Entries that fail to parse,
            // or that have no list, add nothing.
            List<String> requestList = OfflineSupportDao.getInstance(getContext()).getRequestJson(RequestType.GIVE_RECOGNITION);
            for (String requestJson : requestList) {
                RecognitionList recognitionListFromDatabase = (RecognitionList) JsonUtil.convertJsonToModel(requestJson, new TypeToken<RecognitionList>() {
                }.getType());
                if (recognitionListFromDatabase != null) {
                    if (recognitionListFromDatabase.getList() != null) {
                        // Each request's rows are inserted at index 0, so the rows of the last
                        // stored request end up on top, above earlier requests and above every
                        // server row.
                        list.addAll(0,recognitionListFromDatabase.getList());
                    }
                }
            }
            // For example, if the server sends 10 rows and two queued requests hold one row each,
            // the list has 12 rows and mQueuedCount is 2. A later scroll then asks for start 12
            // minus 2, which is 10.
            mQueuedCount = list.size() - serverRows;
            // The page object itself is returned, with its list changed in place.
            return mRecognitionList;
        }

        @Override
        protected void onPostExecute(RecognitionList recognitionList) {
            super.onPostExecute(recognitionList);
            setData(recognitionList);
        }
    }

    /**
     * Called for first pages, later pages and cached pages alike. It does nothing once the view is
     * gone.
     */
    private void setData(RecognitionList recognitionList) {
        if (!isAdded() || getView() == null)
            return;
        if (recognitionList == null) {
            return;
        }
        // A page shorter than the limit is treated as the last one. With a limit of 10, a page of
        // 7 stops paging, while a page of exactly 10 allows one more request, which may return
        // nothing. On a merged provided page, the queued rows count toward this size.
        if (recognitionList.getList().size() < ConstantUtils.LIST_LIMIT)
            mIsMore = false;
        else
            mIsMore = true;
        mRecognitionProvidedAndReceivedAdapter.updateData(recognitionList.getList());
        // Emptiness is checked after the update, so the placeholder appears only when the whole
        // adapter has no rows, not merely this page.
        if (mRecognitionProvidedAndReceivedAdapter.getList().isEmpty()) {
            showPlaceHolder(getString(R.string.recognition_empty_list_heading_message), getString(R.string.recognition_empty_list_description_message));
            return;
        }
        getView().findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
        getView().findViewById(R.id.karma_wall_list).setVisibility(View.VISIBLE);
        mRecognitionProvidedAndReceivedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Paging trigger. It fires only when the last row is on screen, no request is in flight, the
     * last page was full, the list is not empty and no search filter is active. Otherwise a
     * filtered or empty list would keep asking for more pages. The next start is the number of
     * server rows held, so with 10 rows loaded the request asks for start 10.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is the index just past the last visible row. It equals totalItemCount when the
        // bottom row is on screen.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen >= totalItemCount) && !mIsAsyncTaskCalling && mIsMore && totalItemCount > 0 && !mIsSearching) {
            if (getView() != null)
                getView().findViewById(R.id.progress_footer).setVisibility(View.VISIBLE);
            callFeedbackApi(getView(), totalItemCount - mQueuedCount, false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from start 0. The layout is already showing its own spinner, so
        // false is passed.
        callFeedbackApi(getView(), 0, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text turns paging off in onScroll, and clearing the box turns it back on.
        mIsSearching = s.length() > 0;
        // Filtering is left to the adapter, and no request is sent to the server for a search.
        mRecognitionProvidedAndReceivedAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            // Setting empty text fires onTextChanged, which resets mIsSearching and clears the
            // filter.
            mSearchEditText.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        RecognizeProvidedData recognizeProvidedData = new RecognizeProvidedData();
        RecognitionDetail recognitionDetail = (RecognitionDetail) mRecognitionProvidedAndReceivedAdapter.getItem(position);
        recognizeProvidedData.setUserid(recognitionDetail.getUserId());
        recognizeProvidedData.setName(recognitionDetail.getName());
        recognizeProvidedData.setResponseID(recognitionDetail.getResponseId());

        // Only the first badge id is used, looked up among the badges stored locally. A row
        // without badges sends no icon or badge name.
        if(recognitionDetail.getBadges() != null && !recognitionDetail.getBadges().isEmpty()){
            Badge badge = KarmaUtils.getBadgesById(recognitionDetail.getBadges().get(0),
                    BadgesDao.getInstance(getActivity()).getBadges());
            recognizeProvidedData.setIcon(badge.getBadgeImageUrl());
            recognizeProvidedData.setBadgeName(badge.getBadgeName());
        }


        recognizeProvidedData.setEvent_name(recognitionDetail.getEventName());
        recognizeProvidedData.setEmail(recognitionDetail.getEmail());
        recognizeProvidedData.setDate(GlobalMethods.getInstance(null).getDateTime(recognitionDetail.getDate()));
        Comment comment = null;
        // Only the first comment object is passed, or null when there is none. The plain comment
        // text is sent alongside it.
        if (recognitionDetail.getComments() != null && !recognitionDetail.getComments().isEmpty())
            comment = recognitionDetail.getComments().get(0);
        recognizeProvidedData.setCommentData(comment);
        recognizeProvidedData.setComment(recognitionDetail.getComment());

        Intent detailIntent = new Intent(getContext(), RecognitionDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The data object travels as a Serializable inside a nested bundle under Const.BUNDLE. The
        // boolean extra "data" tells the detail screen whether it is showing a provided
        // recognition.
        bundle.putSerializable(Const.SEND_DATAOBJECT, recognizeProvidedData);
        detailIntent.putExtra(Const.BUNDLE, bundle);
        detailIntent.putExtra("data", mRecognitionType.equals(getString(R.string.recognition_provided)));
        startActivity(detailIntent);
    }

    @Override
    public void getCacheData(BaseResponse response) {
        RecognitionList recognitionList;
        if (response == null || response.getResponse() == null || !response.getResponse().isSuccess())
            recognitionList = null;
        else
            recognitionList = (RecognitionList) response.getResponse().getData();
        if (recognitionList == null) {
            recognitionList = new RecognitionList();
        }
        if (recognitionList.getList() == null) {
            recognitionList.setList(new ArrayList<RecognitionDetail>());
        }

        // For the provided list, queued offline rows are merged in even when nothing was cached,
        // so recognitions given offline still appear.
        if (mRecognitionType.equals(getString(R.string.recognition_provided))) {
            GetDataFromDataBase getDataFromDataBase = new GetDataFromDataBase(recognitionList);
            getDataFromDataBase.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            setData(recognitionList);
        }
    }

}
