/*
 * Shows one user's wall of posts as a paged list, with bookmarking, commenting and a filter that
 * shows only bookmarked rows. onCreate wires the views and requests the first page with a progress
 * dialog. onScroll asks for later pages, using the row count as the start offset, and onRefresh
 * reloads from zero; each wall reply comes back through onAsyncTaskFinished, which hands the page
 * to the adapter. Bookmark toggles run through a separate task whose reply reaches onSuccess with
 * REQUEST_ID2. There it flips the row's flag and updates a badge counter. mIsAsyncTaskCalling and
 * mIsMore gate paging, and mKarmaWallDetailses keeps the full list while the filter is on.
 */
package com.eldaria.Karma.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.KarmaWallAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.fragment.dialog.CommentFragment;
import com.eldaria.Karma.model.request.KarmaWallRequestData;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.KarmaWall;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.AsyntaskOnCompleteListener;
import com.eldaria.Karma.controler.ConnectivityController;
import com.bellaro.network.CustomAsyncTask;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardDetailsWallActivity extends FragmentActivity implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, KarmaWallAdapter.OnCommentAndBookmarkClickListener, AsyntaskOnCompleteListener, View.OnClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SharedPrefs prefs;
    private KarmaWallAdapter karmaWallAdapter;
    /**
     * True from the moment any request starts until its success reply arrives, so onScroll cannot
     * fire a second page request while one is pending.
     */
    private boolean mIsAsyncTaskCalling;
    /**
     * Stays true while the server may hold more pages. It turns false once a page shorter than
     * PAGE_LIMIT arrives, and also while the bookmark filter is showing.
     */
    private boolean mIsMore;
    /**
     * Set by onRefresh so that the next wall reply replaces the rows instead of extending them.
     */
    private boolean mIsPullToRefressEnabel;
    private Dialog dialog;
    /**
     * The row whose bookmark request is outstanding; onSuccess finds it again in the adapter's
     * list by equality.
     */
    private KarmaWallDetail mBookmarkKarmaWallDetail;
    private int mCount;
    private String userID;
    /**
     * Net bookmarks added since the last refresh, shown on the badge; for example, bookmarking two
     * rows and removing one leaves 1.
     */
    private int mBookmarkCount;
    /**
     * Null until the filter is first switched on; after that it holds every loaded row so the
     * filter can be undone.
     */
    private ArrayList<KarmaWallDetail> mKarmaWallDetailses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_details_wall);
        // The wall owner, kept apart from the signed-in user whose id comes from prefs.
        userID = getIntent().getStringExtra("userId");
        String userName = getIntent().getStringExtra("userName");
        ((TextView)findViewById(R.id.user_name)).setText(userName + "'s Wall");
        ListView karmaWallListView = (ListView) findViewById(R.id.karma_wall_list);
        karmaWallListView.setOnScrollListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        prefs = new SharedPrefs(this);
        karmaWallAdapter = new KarmaWallAdapter(this, new ArrayList<KarmaWallDetail>(), this);
        findViewById(R.id.header_back).setOnClickListener(this);
        karmaWallListView.setAdapter(karmaWallAdapter);
        mIsMore = true;
        dialog = ShowPopup.progressDialog(this, "Please wait...");
        // Without a network no first page is requested, so the list stays empty until a pull to
        // refresh.
        if(ConnectivityController.isNetworkAvailable(this))
        callGetKarmaWallApi(userID, prefs.getOrgId(), 0,true);
        findViewById(R.id.bookmark_icon).setOnClickListener(this);
        // The tag holds the filter state and onClick casts it to boolean, so it must be set before
        // any click; false means all rows are shown.
        findViewById(R.id.bookmark_icon).setTag(false);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last visible row reaches the end of the data. The size check skips empty
        // or single-row lists. Example: 20 rows, first visible 14 and 6 visible gives 20 >= 20, so
        // a request starts at offset 20.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && !mIsAsyncTaskCalling && mIsMore && totalItemCount > 1) {
            mCount = mCount + 1;
            mIsAsyncTaskCalling = true;
            callGetKarmaWallApi(userID, prefs.getOrgId(), totalItemCount,false);

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onRefresh() {
        // Posting to the view's queue runs the spinner change on the UI thread after pending work.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mIsPullToRefressEnabel = true;
        // The reload reflects server state, so the session's bookmark delta starts over.
        mBookmarkCount =0;
        setBookmarkCount();
        // No dialog here because the swipe spinner already shows progress.
        callGetKarmaWallApi(userID, prefs.getOrgId(), 0,false);

    }
    private void callGetKarmaWallApi(String userId, String orgId, int start, boolean isShowProgressDialog) {
        KarmaWallRequestData data=new KarmaWallRequestData();
        // The requester is the signed-in user; the wall being read is set separately below.
        data.setUserId(prefs.getUserId());
        data.setOrgId(orgId);
        data.setStart(start);
        data.setLimit(Const.PAGE_LIMIT);
        data.setWallUserid(String.valueOf(userId));
        if (isShowProgressDialog)
            dialog.show();
        // Set here too, so the first load and a refresh also block scroll paging.
        mIsAsyncTaskCalling = true;
        KarmaAsyncTask task=new KarmaAsyncTask(this,true, WebServiceUrl.getKarmaDetailsUrl(),prefs.getAccessToken(),data);
        // The reply comes to onAsyncTaskFinished, which tells it apart by URL.
        task.setOnAsyncTaskFinishedListener(this);
        task.execute();

    }
    @Override
    public void onBookmarkClick(int position) {
        // The position indexes the adapter's current list, which may be the filtered one.
        mBookmarkKarmaWallDetail = karmaWallAdapter.getKarmaWallDetailses().get(position);
        callBookmarkApi(mBookmarkKarmaWallDetail);
    }

    @Override
    public void onCommentClick(int position) {
        CommentFragment.newInstance(karmaWallAdapter.getKarmaWallDetailses().get(position), false).show(getSupportFragmentManager(), "commentFragment");
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Only bookmark requests use REQUEST_ID2.
        if (requestCode == Const.REQUEST_ID2) {
            mIsAsyncTaskCalling = false;
            ArrayList<KarmaWallDetail> karmaWallDetailses = karmaWallAdapter.getKarmaWallDetailses();
            // If the list was reloaded in the meantime and the row is no longer present, nothing
            // changes.
            if (mBookmarkKarmaWallDetail != null && karmaWallDetailses.contains(mBookmarkKarmaWallDetail)) {
                KarmaWallDetail karmaWallDetail = karmaWallDetailses.get(karmaWallDetailses.indexOf(mBookmarkKarmaWallDetail));
                // The count moves before the flag flips: a row at 1 is being removed, so the count
                // drops. Example: count 0 and flag 0 become count 1 and flag 1.
                mBookmarkCount = karmaWallDetail.getBookmark() == 1 ? --mBookmarkCount : ++mBookmarkCount;
                karmaWallDetail.setBookmark(karmaWallDetail.getBookmark() == 1 ? 0 : 1);
                karmaWallAdapter.notifyDataSetChanged();
                setBookmarkCount();
            }
        }
    }

    @Override
    public void onFailure(String result) {

    }

    @Override
    public void onFailure(String message, int requestCode) {

    }

    @Override
    public void onAsyncTaskFinished(final String url, Request request, final BaseResponse response) {
        // The dialog is dismissed for every finished task, before the URL is checked, unless the
        // screen was destroyed meanwhile (rotated or left) and took the dialog's window with it.
        if (dialog != null && dialog.isShowing() && !isDestroyed())
            dialog.dismiss();
        // Only wall page replies are handled here.
        if (url.equals(WebServiceUrl.getKarmaDetailsUrl())) {
            if (response != null) {
                // The spinner stops for both success and error replies.
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.getResponse().isSuccess()){
                    List<KarmaWallDetail> karmaWallDetailsList = ((KarmaWall) response.getResponse().getData()).getList();
                    setBookmarkCount();
                    mIsAsyncTaskCalling = false;
                    // A pull to refresh reloads from the start, so the rows shown are replaced.
                    if (mIsPullToRefressEnabel) {
                        mIsPullToRefressEnabel = false;
                        mIsMore = true;
                        karmaWallAdapter.clearList();
                        if (mKarmaWallDetailses != null)
                            mKarmaWallDetailses.clear();
                    }
                    if (karmaWallDetailsList != null) {
                        // A page with fewer than PAGE_LIMIT rows is the last one, so onScroll
                        // stops asking for more.
                        if (karmaWallDetailsList.size() < Const.PAGE_LIMIT) {
                            mIsMore = false;
                        }
                        // The backup list only exists once the bookmark filter has been toggled
                        if (mKarmaWallDetailses != null)
                            mKarmaWallDetailses.addAll(karmaWallDetailsList);
                        karmaWallAdapter.setKarmaWallDetailses((ArrayList<KarmaWallDetail>) karmaWallDetailsList);
                        karmaWallAdapter.notifyDataSetChanged();
                    }

                }else
                    ShowPopup.popup(this, response.getResponse().getError().getError_message(), null).show();

            } else
                ShowPopup.popup(this, getString(R.string.parsing_error), null).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookmark_icon:
                // A true tag means the filter is on and this click turns it off.
                boolean isClicked = (boolean) v.getTag();
                if (isClicked) {
                    if (mKarmaWallDetailses != null) {
                        karmaWallAdapter.getKarmaWallDetailses().clear();
                        // The full backup replaces the filtered rows.
                        karmaWallAdapter.setKarmaWallDetailses(mKarmaWallDetailses);
                        karmaWallAdapter.notifyDataSetChanged();
                    }
                    // Paging resumes once every row is shown again.
                    mIsMore = true;
                    ((ImageView) v).setImageResource(R.drawable.bookmark_unpres);
                    v.setTag(false);
                    return;
                }
                ArrayList<KarmaWallDetail> pinnedKarmaWallDetails = new ArrayList<>();
                // A fresh snapshot of every row is taken each time the filter turns on. Wall pages
                // loaded later are added to it so turning the filter off restores them.
                mKarmaWallDetailses = new ArrayList<>();
                mKarmaWallDetailses.addAll(karmaWallAdapter.getKarmaWallDetailses());
                if (mKarmaWallDetailses != null) {
                    for (KarmaWallDetail karmaWallDetail :
                            mKarmaWallDetailses) {
                        if (karmaWallDetail.getBookmark() == 1)
                            pinnedKarmaWallDetails.add(karmaWallDetail);
                    }
                }
                // Paging stops while filtered, because onScroll would use the shown row count as
                // the server offset.
                mIsMore = false;
                karmaWallAdapter.getKarmaWallDetailses().clear();
                karmaWallAdapter.setKarmaWallDetailses(pinnedKarmaWallDetails);
                karmaWallAdapter.notifyDataSetChanged();
                ((ImageView) v).setImageResource(R.drawable.bookmark_press);
                v.setTag(true);
                break;
            case R.id.header_back:
                finish();
                break;
        }
    }

    private void callBookmarkApi(KarmaWallDetail karmaWallDetail) {
        JSONObject requestDataJSON = new JSONObject();
        try {
            requestDataJSON.put("userid", prefs.getUserId());
            requestDataJSON.put("orgid", prefs.getOrgId());
            requestDataJSON.put("ResponseID", karmaWallDetail.getResponseId());
            // Asks for the opposite of the current flag; the row's own flag only changes in
            // onSuccess after the server replies.
            requestDataJSON.put("bookmark", karmaWallDetail.getBookmark() == 1 ? 0 : 1);
            requestDataJSON.put("Type", karmaWallDetail.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIsAsyncTaskCalling = true;
        // REQUEST_ID2 routes this reply to the bookmark branch of onSuccess.
        CustomAsyncTask bookmarkAsyncTask = new CustomAsyncTask(this, Const.ADD_BOOK_MARK, requestDataJSON.toString(), this, Const.REQUEST_ID2,false, prefs.getAccessToken());
        bookmarkAsyncTask.execute();
    }

    private void setBookmarkCount() {
        TextView countTextView = (TextView) findViewById(R.id.notification_count);
        // The badge is hidden at zero or below, for example after removing more bookmarks than
        // were added since the last refresh.
        if (mBookmarkCount > 0) {
            countTextView.setVisibility(View.VISIBLE);
        } else
            countTextView.setVisibility(View.GONE);
        countTextView.setText(String.valueOf(mBookmarkCount));
    }
}
