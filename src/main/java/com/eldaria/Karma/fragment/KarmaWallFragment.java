/*
 * Shows one user's wall as a paged, pull-to-refresh list, and lets the user bookmark entries, open
 * comments and view feedback counts. Control runs from onViewCreated, onRefresh, onScroll or
 * onBookmarkSelected into callGetKarmaWallApi, which sends a KarmaAsyncTask; onAsyncTaskFinished
 * then routes each reply by URL, and wall pages go through setData into the adapter. The flags
 * mIsMore, mIsAsyncTaskCalling and mBookmarkEnabled are shared by these paths and decide when
 * another page may be requested and which filter it uses. When offline, the user's own wall falls
 * back to a cached reply delivered through getCacheData. Edited entries come back over a local
 * broadcast, which is received only between onResume and onPause.
 */
package com.eldaria.Karma.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.KarmaWallAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.fragment.dialog.CommentFragment;
import com.eldaria.Karma.model.request.CommentRequest;
import com.eldaria.Karma.model.request.KarmaWallRequestData;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.KarmaWall;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.model.response.MyLeaderBoard;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.eldaria.Karma.controler.ConnectivityController;
import com.bellaro.utility.SharedPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own listener for refresh, scrolling, adapter row clicks, the banner close button and
 * async task completion, so every callback lands in the methods below and shares the fields of
 * this instance.
 */
public class KarmaWallFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, KarmaWallAdapter.OnCommentAndBookmarkClickListener, View.OnClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private KarmaWallAdapter mKarmaWallAdapter;
    /**
     * Becomes false once a page comes back shorter than LIST_LIMIT, or when the list is cleared
     * offline; while it is false, scrolling asks for no more pages.
     */
    private boolean mIsMore;
    private int mCount;
    private SharedPrefs mPrefs;
    /**
     * Item whose bookmark is being toggled; the response handler resets it to the list entry that
     * matches the reply's response id.
     */
    private KarmaWallDetail mBookmarkKarmaWallDetail;
    /**
     * Id of the user whose wall is shown, read from the arguments; it can differ from the
     * logged-in user's id in prefs.
     */
    private String mUserId;
    /**
     * True while the bookmark filter chosen in onBookmarkSelected is on; it changes the request
     * flag, the offline handling and whether replies are cached.
     */
    private boolean mBookmarkEnabled;
    /**
     * Net count of bookmarks added minus bookmarks removed since the last full reload.
     */
    private int mBookmarkCount;
    /**
     * Set when a wall request is sent and cleared when a successful wall reply arrives; onScroll
     * sends no new page while it is set.
     */
    private boolean mIsAsyncTaskCalling;
    /**
     * Receives an updated entry under the "on_comment_send" action and swaps it into the list in
     * place.
     */
    private BroadcastReceiver mSendCommentBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KarmaWallDetail karmaWallDetail = (KarmaWallDetail) intent.getSerializableExtra("karma_wall_details");
            // The extra is deserialized into a new object, so indexOf finds the entry only through
            // KarmaWallDetail.equals, not by identity.
            int index = mKarmaWallAdapter.getKarmaWallDetailses().indexOf(karmaWallDetail);
            if (index >= 0) {
                // Removing and then adding at the same index keeps the entry's position in the
                // list.
                mKarmaWallAdapter.getKarmaWallDetailses().remove(index);
                mKarmaWallAdapter.getKarmaWallDetailses().add(index, karmaWallDetail);
                mKarmaWallAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The wall owner's id is stored under "user_details" and read back in onCreateView, so the
     * fragment must be built through this method for getArguments to hold it.
     */
    public static KarmaWallFragment newInstance(String userId) {
        KarmaWallFragment karmaWallFragment = new KarmaWallFragment();
        Bundle args = new Bundle();
        args.putString("user_details", userId);
        karmaWallFragment.setArguments(args);
        return karmaWallFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPrefs = new SharedPrefs(getActivity());
        mUserId = getArguments().getString("user_details");
        return inflater.inflate(R.layout.fragment_karma_wall, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // fragment is resumed; broadcasts sent while it is paused are not seen.
        IntentFilter intentFilter = new IntentFilter("on_comment_send");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSendCommentBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSendCommentBroadcastReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mListView = view.findViewById(R.id.karma_wall_list);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter must exist before the first load, because callGetKarmaWallApi reads its
        // list.
        setAdapter(mListView);
        mIsMore = true;
        view.findViewById(R.id.close_notification).setOnClickListener(this);
        // The first load asks for the first page, start 0, which the reply handler treats as a
        // full reload.
        callGetKarmaWallApi(0);
    }

    /**
     * The adapter begins with an empty list, and the scroll listener added here drives paging.
     */
    private void setAdapter(ListView listView) {
        ArrayList<KarmaWallDetail> karmaWallDetails = new ArrayList<>();
        mKarmaWallAdapter = new KarmaWallAdapter(getActivity(), karmaWallDetails, this);
        listView.setAdapter(mKarmaWallAdapter);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onRefresh() {
        // Resets the bookmark tally and re-enables paging before reloading from start 0.
        mBookmarkCount = 0;
        mIsMore = true;
        callGetKarmaWallApi(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is on screen: for example, first visible 10 plus 5 visible
        // reaches a total of 15. The in-flight flag stops repeat requests while a page loads.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount) && !mIsAsyncTaskCalling && mIsMore) {
            ++mCount;
            if (getView() != null)
                getView().findViewById(R.id.progress_footer).setVisibility(View.VISIBLE);
            // The current list size is the offset of the next page, so with 20 items loaded the
            // request asks from start 20.
            callGetKarmaWallApi(mKarmaWallAdapter.getKarmaWallDetailses().size());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onCommentClick(int position) {
        // Opens the comment dialog for the tapped entry.
        CommentFragment.newInstance(mKarmaWallAdapter.getKarmaWallDetailses().get(position), false).show(getFragmentManager(), "commentFragment");
    }

    @Override
    public void onBookmarkClick(int position) {
        // The request carries the item's response id, by which the response handler finds it.
        mBookmarkKarmaWallDetail = mKarmaWallAdapter.getKarmaWallDetailses().get(position);
        callBookmarkApi(mBookmarkKarmaWallDetail);
    }

    /**
     * Sends the opposite of the item's current bookmark value; the addOrRemoveBookmark branch of
     * onAsyncTaskFinished applies the value once the call succeeds.
     */
    private void callBookmarkApi(KarmaWallDetail karmaWallDetail) {
        CommentRequest request = new CommentRequest();
        request.setUserId(mPrefs.getUserId());
        request.setOrgId(mPrefs.getOrgId());
        request.setResponseId(karmaWallDetail.getResponseId());
        request.setType(karmaWallDetail.getType());
        // Toggle the bookmark state
        request.setBookmark(karmaWallDetail.getBookmark() == 1 ? 0 : 1);
        KarmaAsyncTask task = new KarmaAsyncTask(getActivity(), false, WebServiceUrl.addOrRemoveBookmark(), mPrefs.getAccessToken(), request);
        task.setOnAsyncTaskFinishedListener(this);
        task.execute();
    }

    /**
     * Does nothing without a view, because both branches change views.
     */
    private void callGetKarmaWallApi(int startCount) {
        if (getView() == null)
            return;
        // Offline with the bookmark filter on: the list is hidden and an error is shown, and the
        // current items are left in it.
        if (!ConnectivityController.isNetworkAvailable(getActivity())) {
            if (mBookmarkEnabled) {
                mListView.setVisibility(View.GONE);
                getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
                showPlaceHolder(getString(R.string.internet_connection_error_after_login), "");
            } else {
                // Offline without the filter, the list is cleared before falling back to the cache
                // or the error placeholder.
                mKarmaWallAdapter.getKarmaWallDetailses().clear();
                mKarmaWallAdapter.notifyDataSetChanged();
                // Offline: fall back to the cached wall for the logged-in user's own wall
                if (mPrefs.getUserId().equals(mUserId) && mKarmaWallAdapter.getKarmaWallDetailses().isEmpty()) {
                    callGetCacheDataAsyncTask(RequestType.KARMA_WALL);
                } else {
                    mListView.setVisibility(View.GONE);
                    showPlaceHolder(getString(R.string.internet_connection_error_after_login), "");
                }
                // Stops paging offline, so scrolling does not keep sending requests that cannot
                // reach the server.
                mIsMore = false;
            }
            // Stops the refresh spinner on every offline path, since no reply will arrive to stop
            // it.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // With nothing listed yet, the full-screen progress view is shown in place of the
            // list; later pages use the footer that onScroll shows.
            if(mKarmaWallAdapter.getKarmaWallDetailses().isEmpty()) {
                getView().findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
                getView().findViewById(R.id.progress_place_holder).setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            // Start 0 is a full reload, whose response replaces the list; it turns on the
            // refresh spinner.
            if (startCount == 0)
                mSwipeRefreshLayout.setRefreshing(true);
            KarmaWallRequestData data = new KarmaWallRequestData();
            data.setUserId(mPrefs.getUserId());
            data.setOrgId(mPrefs.getOrgId());
            data.setStart(startCount);
            data.setLimit(ConstantUtils.LIST_LIMIT);
            // The bookmark parameter gets "Y" when the filter is on and "A" otherwise.
            data.setBookMark(mBookmarkEnabled ? "Y" : "A");
            // The caller's id and org come from prefs, while the wall owner comes from mUserId, so
            // another user's wall is requested with the viewer's credentials.
            data.setWallUserid(mUserId);
            // Set before execute so that a scroll event during the request cannot queue a second
            // page.
            mIsAsyncTaskCalling = true;
            KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getActivity(), false, WebServiceUrl.getKarmaDetailsUrl(), mPrefs.getAccessToken(), data);
            karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
            karmaAsyncTask.execute();
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the new-items banner and tags it with the hide string; setData checks this tag so
        // it does not show the banner again.
        if (view.getId() == R.id.close_notification) {
            if (getView() != null) {
                View notificationSection = getView().findViewById(R.id.new_notification_section);
                notificationSection.setVisibility(View.GONE);
                notificationSection.setTag(getString(R.string.hide));
            }
        }
    }

    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse baseResponse) {
        // The task can finish after the fragment is detached, and then getString and the views are
        // unusable, so the reply is dropped.
        if (!isAdded())
            return;
        // A null reply stands for a response that could not be parsed; the spinner is stopped and
        // an error placeholder shown.
        if (baseResponse == null) {
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
            showPlaceHolder(getString(R.string.parsing_error), "");

        } else {
            if (url.equals(WebServiceUrl.getKarmaDetailsUrl())) {
                if (baseResponse.getResponse().isSuccess()) {
                    // Only the first page of the user's own unfiltered wall is cached. A
                    // pull-to-refresh keeps the old items until the clear below, so its reply is
                    // cached only if the list was already empty.
                    if (mKarmaWallAdapter.getKarmaWallDetailses().isEmpty() && mUserId.equals(mPrefs.getUserId()) && !mBookmarkEnabled)
                        CacheDataDao.getInstance(getContext()).insertOrReplace(RequestType.KARMA_WALL.getLabel(), baseResponse.getJson());
                    // A request from start 0 (refresh, onBookmarkSelected) is a full reload, so the
                    // old items are cleared before the new page is set. Any other response is a
                    // further page, even when it comes back during a reload.
                    if (((KarmaWallRequestData) request).getStart() == 0) {
                        mBookmarkCount = 0;
                        mKarmaWallAdapter.clearList();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Cleared only on a successful wall reply, which lets onScroll request the
                    // next page again.
                    mIsAsyncTaskCalling = false;
                    // Assumes the wall endpoint's data is a KarmaWall.
                    setData(((KarmaWall) baseResponse.getResponse().getData()).getList());
                } else {
                    // A failed wall reply shows the server's error message and stops the spinner;
                    // the in-flight flag stays set.
                    showPlaceHolder(baseResponse.getResponse().getError().getError_message(), "");
                    if(mSwipeRefreshLayout.isRefreshing()){
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            } else if (url.equals(WebServiceUrl.addOrRemoveBookmark()) && baseResponse.getResponse().isSuccess()) {
                // A failed bookmark reply matches none of these branches, so the entry keeps its
                // old value.
                ArrayList<KarmaWallDetail> karmaWallDetails = mKarmaWallAdapter.getKarmaWallDetailses();
                if (karmaWallDetails != null) {
                    // The reply is for the item this request named: a later tap may have replaced
                    // mBookmarkKarmaWallDetail, and a refresh or filter change may have dropped the
                    // item from the list.
                    CommentRequest bookmarkRequest = (CommentRequest) request;
                    // A blank entry holding only the response id is built so that indexOf, through
                    // equals, can find the real entry.
                    KarmaWallDetail named = new KarmaWallDetail();
                    named.setResponseId(bookmarkRequest.getResponseId());
                    int position = karmaWallDetails.indexOf(named);
                    if (position < 0) return;
                    mBookmarkKarmaWallDetail = karmaWallDetails.get(position);
                    // A request to bookmark (1) raises the count, and one to remove (0) lowers it.
                    mBookmarkCount = (bookmarkRequest.getBookmark() == 0) ? --mBookmarkCount : ++mBookmarkCount;
                    // The local state takes the requested value only once the server call
                    // returns, not when the button is tapped.
                    mBookmarkKarmaWallDetail.setBookmark(bookmarkRequest.getBookmark());
                    mKarmaWallAdapter.getKarmaWallDetailses().remove(position);
                    mKarmaWallAdapter.getKarmaWallDetailses().add(position, mBookmarkKarmaWallDetail);
                    mKarmaWallAdapter.notifyDataSetChanged();
                }
            }else if(url.equals(WebServiceUrl.getIndividualLeaderBoard())){
                if(baseResponse.getResponse().isSuccess()){
                    // Stores the raw leaderboard JSON in prefs before the counts are shown.
                    mPrefs.setUserLeaderBroad(baseResponse.getJson());
                    if(getView() != null){
                        MyLeaderBoard myLeaderBoard = (MyLeaderBoard) baseResponse.getResponse().getData();
                        getView().findViewById(R.id.review_section).setVisibility(View.VISIBLE);
                        RelativeLayout supervisorSection = getView().findViewById(R.id.supervisor_count_section);
                        RelativeLayout peersSection = getView().findViewById(R.id.peers_count_section);
                        RelativeLayout othersSection = getView().findViewById(R.id.other_count_section);
                        TextView supervisorCount = getView().findViewById(R.id.supervisor_feedback_count);
                        TextView peersCount = getView().findViewById(R.id.peers_feedback_count);
                        TextView othersCount = getView().findViewById(R.id.others_feedback_count);
                        // Peer count includes subordinates; -1 means not applicable
                        int peerCount = myLeaderBoard.getPeerFeedbackCount();
                        int subOrdinateCount = myLeaderBoard.getSubordinateCount();
                        // Peers and subordinates are merged into one shown count: peer 3 and
                        // subordinates 2 give 5, peer -1 and subordinates 2 give 2, and both -1
                        // give -1.
                        if(peerCount > -1 && subOrdinateCount > -1){
                            myLeaderBoard.setPeerFeedbackCount(peerCount + subOrdinateCount);
                        }else if (peerCount > -1){
                            myLeaderBoard.setPeerFeedbackCount(peerCount);
                        }else if(subOrdinateCount > -1){
                            myLeaderBoard.setPeerFeedbackCount(subOrdinateCount);
                        }else {
                            myLeaderBoard.setPeerFeedbackCount(-1);
                        }
                        // A negative count hides the whole section, while a zero, checked below,
                        // hides only the number text inside a section that stays shown.
                        if(myLeaderBoard.getSupervisorFeedbackCount() < 0){
                            supervisorSection.setVisibility(View.GONE);
                        }
                        if(myLeaderBoard.getPeerFeedbackCount() < 0){
                            peersSection.setVisibility(View.GONE);
                        }
                        if(myLeaderBoard.getOthersFeedbackCount() < 0){
                            othersSection.setVisibility(View.GONE);
                        }
                        if(myLeaderBoard.getSupervisorFeedbackCount() == 0){
                            supervisorCount.setVisibility(View.GONE);
                        }else {
                            supervisorCount.setVisibility(View.VISIBLE);
                        }
                        if(myLeaderBoard.getPeerFeedbackCount() == 0){
                            peersCount.setVisibility(View.GONE);
                        }else {
                            peersCount.setVisibility(View.VISIBLE);
                        }
                        if(myLeaderBoard.getOthersFeedbackCount() == 0 ){
                            othersCount.setVisibility(View.GONE);
                        }else {
                            othersCount.setVisibility(View.VISIBLE);
                        }
                        // Text is set even on hidden views, so making a view visible again shows
                        // the current value.
                        supervisorCount.setText(String.valueOf(myLeaderBoard.getSupervisorFeedbackCount()));
                        othersCount.setText(String.valueOf(myLeaderBoard.getOthersFeedbackCount()));
                        peersCount.setText(String.valueOf(myLeaderBoard.getPeerFeedbackCount()));
                    }
                }
            }
        }
    }

    /**
     * Handles one page of entries; for a start-0 reply, the list has already been cleared.
     */
    private void setData(List<KarmaWallDetail> karmaWallDetails) {
        // A page shorter than LIST_LIMIT, an empty one included, is taken as the last page.
        if (karmaWallDetails.size() < ConstantUtils.LIST_LIMIT)
            mIsMore = false;
        // Drop clusters without competencies
        for (KarmaWallDetail karmaWallDetail : karmaWallDetails) {
            if (karmaWallDetail.getClusters() != null) {
                // Removes clusters with an empty competency list in place, before the adapter sees
                // the entries.
                Iterator<Cluster> clusterIterator = karmaWallDetail.getClusters().iterator();
                while (clusterIterator.hasNext()) {
                    if (clusterIterator.next().getCompetencyList().isEmpty())
                        clusterIterator.remove();
                }
            }
        }
        // The page goes to the adapter even without a view, so the data survives; the view updates
        // that follow are skipped when there is no view.
        mKarmaWallAdapter.setKarmaWallDetailses(karmaWallDetails);
        if (getView() == null)
            return;
        getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
        getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
        getView().findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
        // An empty result shows the no-wall placeholder with its title and description.
        if (mKarmaWallAdapter.getKarmaWallDetailses().isEmpty()) {
            showPlaceHolder(getString(R.string.no_wall_available), getString(R.string.no_wall_dec));
        } else {
            mListView.setVisibility(View.VISIBLE);
            mKarmaWallAdapter.notifyDataSetChanged();
            View notificationView = getView().findViewById(R.id.new_notification_section);
            // Once the user has closed the banner, its tag stays as the hide string, so it stays
            // closed on later pages and refreshes. onBookmarkSelected hides it without setting
            // this tag.
            if (notificationView.getTag().equals(getString(R.string.hide)))
                return;
            int newKarmaCount = 0;
            // Counts new entries across the whole adapter list, not only this page.
            for (KarmaWallDetail karmaWallDetail : mKarmaWallAdapter.getKarmaWallDetailses()) {
                if (karmaWallDetail.isNew())
                    ++newKarmaCount;
            }
            if (newKarmaCount > 0) {
                notificationView.setVisibility(View.VISIBLE);
                TextView notificationTextView = getView().findViewById(R.id.notification_count_text_view);
                // The new_notification string is a format that takes the count.
                notificationTextView.setText(String.format(getString(R.string.new_notification), newKarmaCount));
            } else {
                notificationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the placeholder header and description and hides the list; nothing happens without a
     * view.
     */
    private void showPlaceHolder(String error, String errorMessage) {
        if (getView() != null) {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
            TextView errorTextView = getView().findViewById(R.id.place_holder_header);
            TextView dec = getView().findViewById(R.id.place_holder_description);
            errorTextView.setText(error);
            dec.setText(errorMessage);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCacheData(BaseResponse baseResponse) {
        // A missing or unsuccessful cached reply is ignored, so nothing new is shown.
        if (baseResponse == null || baseResponse.getResponse() == null || !baseResponse.getResponse().isSuccess())
            return;
        KarmaWall karmaWall = (KarmaWall) baseResponse.getResponse().getData();
        if (karmaWall == null || karmaWall.getList() == null) {
            mListView.setVisibility(View.GONE);
            showPlaceHolder(getString(R.string.internet_connection_error_after_login), "");
        } else {
            // Cached entries go through the same path as a live page, including cluster filtering
            // and the banner.
            setData(karmaWall.getList());
        }
    }

    /**
     * Called from outside the fragment to switch the filter; any value other than
     * BOOKMARK_DISABLED turns bookmark mode on.
     */
    public void onBookmarkSelected(int headerClickType) {
        mIsMore = true;
        // Clearing the list first makes callGetKarmaWallApi show the full progress view, and the
        // start-0 request gives a full reload under the new filter.
        mKarmaWallAdapter.getKarmaWallDetailses().clear();
        mKarmaWallAdapter.notifyDataSetChanged();
        if (getView() != null)
            getView().findViewById(R.id.new_notification_section).setVisibility(View.GONE);
        mBookmarkEnabled = headerClickType != ConstantUtils.BOOKMARK_DISABLED;
        callGetKarmaWallApi(0);
    }
}
