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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.FeedbackDetailActivity;
import com.eldaria.Karma.adapter.FeedbackProvidedAndReceivedAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.request.FeedbackRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.KarmaWall;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.google.gson.reflect.TypeToken;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists feedback either provided or received, chosen once by comparing the "feedback_type"
 * argument with R.string.feedback_provided. Rows are paged 10 at a time, and the first page's JSON
 * is cached per RequestType label.
 */
public class FeedbackProvidedAndReceivedFragment extends BaseFragment implements
        BaseAsyncTask.OnAsyncTaskFinishedListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener,
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FeedbackProvidedAndReceivedAdapter mFeedbackProvidedAndReceivedAdapter;
    private boolean mIsAsyncTaskCalling;
    //Flag to indicate more data should be fetched or not!
    private boolean mIsMore;
    private SharedPrefs mPrefs;
    private String mFeedbackType;
    private boolean mIsSearching;
    private EditText mSearchEditText;
    // Queued offline rows put in front of the first page; the server does not count them.
    private int mQueuedCount;

    /**
     * Only a value equal to the feedback_provided string selects provided mode. Any other value,
     * including another label, falls through to received mode.
     */
    public static FeedbackProvidedAndReceivedFragment newInstance(String data) {
        FeedbackProvidedAndReceivedFragment fragment = new FeedbackProvidedAndReceivedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("feedback_type", data);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance; without arguments getArguments() is
        // null and this line throws.
        mFeedbackType = getArguments().getString("feedback_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPrefs = new SharedPrefs(getContext());
        return inflater.inflate(R.layout.fragment_feedback_provided_and_received, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset on every view creation so paging can resume after the view is rebuilt.
        mIsMore = true;

        //Setting swipe to refresh layout!
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //Setting search!
        mSearchEditText = view.findViewById(R.id.search_edit_text);
        mSearchEditText.addTextChangedListener(this);
        view.findViewById(R.id.search_clear).setOnClickListener(this);

        ListView mListView = view.findViewById(R.id.karma_wall_list);
        RequestType type = mFeedbackType.equals(getString(R.string.feedback_provided)) ? RequestType.FEEDBACK_PROVIDER :
                RequestType.FEEDBACK_RECEIVER;
        mFeedbackProvidedAndReceivedAdapter = new FeedbackProvidedAndReceivedAdapter(getContext(), new ArrayList<KarmaWallDetail>(),
                type == RequestType.FEEDBACK_PROVIDER);
        mListView.setAdapter(mFeedbackProvidedAndReceivedAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the fragment becomes visible and reloads from offset 0, whose response
        // clears the old rows. Passing true turns the spinner on.
        if (getView() != null) callFeedbackApi(getView(), 0, true);
    }

    private void callFeedbackApi(View view, int start, boolean isShowSwipeRefresh) {

        if (!ConnectivityController.isNetworkAvailable(getContext())) {

            //When there is no internet and no swipe to refresh, then only get offline data present in DB.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                RequestType type = mFeedbackType.equals(getString(R.string.feedback_provided)) ?
                        RequestType.FEEDBACK_PROVIDER : RequestType.FEEDBACK_RECEIVER;
                // The cached first page goes only into an empty list; rows already shown stay.
                if (mFeedbackProvidedAndReceivedAdapter.getList().isEmpty())
                    callGetCacheDataAsyncTask(type);

                //No more data needs to be fetched when there is no data connection!
                mIsMore = false;
            }

            //When there is no network available and a SwipeToRefresh is initiated manually.
            mSwipeRefreshLayout.setRefreshing(false);
            // A scroll to the end showed the footer for a page that is not coming.
            view.findViewById(R.id.progress_footer).setVisibility(View.GONE);
            return;
        } else {

            // Paging calls pass false: only a load from offset 0 shows the spinner.
            if (isShowSwipeRefresh) mSwipeRefreshLayout.setRefreshing(true);
            // A load from offset 0 may page on again after the last page or an offline load.
            if (start == 0) mIsMore = true;

            String url = mFeedbackType.equals(getString(R.string.feedback_provided)) ?
                    WebServiceUrl.getFeedbackProvidedUrl() : WebServiceUrl.getFeedbackReceivedUrl();
            String data;
            RequestType type = mFeedbackType.equals(getString(R.string.feedback_provided)) ? RequestType.FEEDBACK_PROVIDER :
                    RequestType.FEEDBACK_RECEIVER;
            // The cached JSON is read only to decide whether the progress placeholder is needed.
            data = CacheDataDao.getInstance(getContext()).getCacheData(type.getLabel());

            //Show the progress placeholder only when nothing is cached yet.
            if (TextUtils.isEmpty(data)) {
                view.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
                view.findViewById(R.id.progress_place_holder).setVisibility(View.VISIBLE);
                view.findViewById(R.id.karma_wall_list).setVisibility(View.GONE);
            }

            //When everything is there for performing background task.
            mIsAsyncTaskCalling = true;

            FeedbackRequest request = new FeedbackRequest();
            request.setUserId(mPrefs.getUserId());
            request.setStart(start);
            // Must stay in step with the size check in setData, which treats a shorter page as the
            // last one.
            request.setLimit(ConstantUtils.LIST_LIMIT);
            request.setOrgId(mPrefs.getOrgId());

            KarmaAsyncTask task = new KarmaAsyncTask(getContext(), false,
                    url, mPrefs.getAccessToken(), request);
            task.setOnAsyncTaskFinishedListener(this);
            task.execute();
        }
    }

    @Override
    public void onAsyncTaskFinished(String tag, Request request, BaseResponse response) {

        //Checking for empty data.
        if (!isAdded()) return;
        if (response == null) {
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

        // Responses whose tag is neither feedback URL are ignored.
        if (tag.equals(WebServiceUrl.getFeedbackProvidedUrl()) ||
                tag.equals(WebServiceUrl.getFeedbackReceivedUrl())) {

            mIsAsyncTaskCalling = false;
            // A request from offset 0 drops the old rows before the new page is added; a later
            // page that comes back during a refresh is added to them.
            if (((FeedbackRequest) request).getStart() == 0) {
                mSwipeRefreshLayout.setRefreshing(false);
                mFeedbackProvidedAndReceivedAdapter.resetArrayList();
                mFeedbackProvidedAndReceivedAdapter.notifyDataSetChanged();
            }

            if (getView() != null) {
                getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
                getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
            }

            if (!response.getResponse().isSuccess()) {
                ShowPopup.showToast(getContext(), response.getResponse().getError().getError_code());
                return;
            }

            KarmaWall karmaWall = (KarmaWall) response.getResponse().getData();
            /**
             * This list will get reset when there is a swipe to refresh action or
             * when the first time data is loading.
             */
            if (mFeedbackProvidedAndReceivedAdapter.getList().isEmpty()) {

                // Provided mode goes through getCacheData so locally queued GIVE_FEEDBACK entries
                // are merged in. Received mode shows the server rows directly.
                if (tag.equals(WebServiceUrl.getFeedbackProvidedUrl())) {
                    CacheDataDao.getInstance(getContext()).insertOrReplace(
                            RequestType.FEEDBACK_PROVIDER.getLabel(), response.getJson());
                    getCacheData(response);
                } else {
                    CacheDataDao.getInstance(getContext()).insertOrReplace(
                            RequestType.FEEDBACK_RECEIVER.getLabel(), response.getJson());
                    setData(karmaWall);
                }

            } else setData(karmaWall);
        }
    }

    /**
     * Builds the provided list off the main thread by prepending queued GIVE_FEEDBACK requests
     * from OfflineSupportDao. It mutates the passed KarmaWall's list in place.
     */
    private class GetDataFromDataBase extends AsyncTask<Void, Void, KarmaWall> {

        private KarmaWall mKarmaWall;

        GetDataFromDataBase(KarmaWall karmaWall) {
            mKarmaWall = karmaWall;
        }

        @Override
        protected KarmaWall doInBackground(Void... params) {

            List<KarmaWallDetail> detail = mKarmaWall.getList();

            //Getting all the offline data present in database.
            List<String> list = OfflineSupportDao.getInstance(getContext()).getRequestJson(RequestType.GIVE_FEEDBACK);
            mQueuedCount = list.size();
            for (String string : list) {
                KarmaWallDetail data = (KarmaWallDetail) JsonUtil.convertJsonToModel(string, new TypeToken<KarmaWallDetail>() {
                }.getType());
                // Inserting at index 0 reverses the stored order: queued [a, b] before server rows
                // [s1] ends up as [b, a, s1].
                detail.add(0, data);
            }

            return mKarmaWall;
        }

        @Override
        protected void onPostExecute(KarmaWall karmaWall) {
            super.onPostExecute(karmaWall);
            setData(karmaWall);
        }
    }

    private void setData(KarmaWall karmaWall) {
        if (!isAdded()) return;
        if (getView() == null) return;

        // Prepended offline rows count toward this size. For example, 8 server rows plus 3 queued
        // rows gives 11, so mIsMore stays true.
        if (karmaWall.getList().size() < ConstantUtils.LIST_LIMIT) mIsMore = false;

        // The cast requires the list to be an ArrayList, otherwise it throws ClassCastException.
        // getCacheData guarantees this only when the list was null.
        mFeedbackProvidedAndReceivedAdapter.updateData((ArrayList<KarmaWallDetail>) karmaWall.getList());

        // The placeholder text depends on connectivity at the moment the list turns out empty.
        if (mFeedbackProvidedAndReceivedAdapter.getList().isEmpty()) {
            if (ConnectivityController.isNetworkAvailable(getContext()))
                showPlaceHolder(getString(R.string.feedback_empty_list_heading_message),
                        getString(R.string.feedback_empty_list_description_message));
            else showPlaceHolder(getString(R.string.internet_connection_error_after_login), "");
            return;
        } else {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.karma_wall_list).setVisibility(View.VISIBLE);
        }

        mFeedbackProvidedAndReceivedAdapter.notifyDataSetChanged();
    }

    private void showPlaceHolder(String header, String description) {
        if (getView() != null) {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);

            TextView mHeaderTextView = getView().findViewById(R.id.place_holder_header);
            TextView mDescriptionTextView = getView().findViewById(R.id.place_holder_description);
            mHeaderTextView.setText(header);
            mDescriptionTextView.setText(description);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on every scroll and layout pass. This condition means the last row is visible.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount)) {
            // totalItemCount > 0 avoids fetching on an empty list. Paging is off while a search
            // filter is active.
            if (!mIsAsyncTaskCalling && mIsMore && totalItemCount > 0 && !mIsSearching) {
                if (getView() != null)
                    getView().findViewById(R.id.progress_footer).setVisibility(View.VISIBLE);
                // The next page starts at the number of server rows held: after a first page of
                // 10 rows the next request asks for start 10.
                callFeedbackApi(getView(), totalItemCount - mQueuedCount, false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The layout already shows its spinner after a pull, so false is passed; the response
        // from offset 0 still clears the list.
        callFeedbackApi(getView(), 0, false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any non-empty text disables paging in onScroll.
        mIsSearching = charSequence.length() > 0;
        mFeedbackProvidedAndReceivedAdapter.getFilter().filter(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear:
                // Clearing the text triggers onTextChanged with an empty sequence, which resets
                // the filter and mIsSearching.
                mSearchEditText.setText("");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position refers to the adapter's current, possibly filtered, rows.
        KarmaWallDetail detail = (KarmaWallDetail) mFeedbackProvidedAndReceivedAdapter.getItem(position);
        Intent intent = new Intent(getContext(), FeedbackDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", detail);
        intent.putExtras(bundle);
        intent.putExtra("is_feedback_provided", mFeedbackType.equals(getString(R.string.feedback_provided)));
        startActivity(intent);
    }

    @Override
    public void getCacheData(BaseResponse response) {
        if (!isAdded()) return;
        KarmaWall karmaWall = null;
        if (response != null && response.getResponse() != null && response.getResponse().isSuccess())
            karmaWall = (KarmaWall) response.getResponse().getData();
        if (karmaWall == null) karmaWall = new KarmaWall();
        if (karmaWall.getList() == null) karmaWall.setList(new ArrayList<KarmaWallDetail>());

        if (mFeedbackType.equals(getString(R.string.feedback_provided))) {
            // Uses the thread pool rather than execute(), so this read is not queued behind other
            // AsyncTasks on the serial executor.
            new GetDataFromDataBase(karmaWall).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else setData(karmaWall);
    }
}
