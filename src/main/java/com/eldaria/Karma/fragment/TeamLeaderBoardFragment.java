/*
 * Shows a team leaderboard in a swipe-to-refresh list. It loads the data from the web service when
 * the network is up and from the local cache when it is not. Both paths end in setData, which
 * keeps the whole response and calls applyFilter. applyFilter picks the received or provided list,
 * rewrites each entry's count for the chosen member group, fills the adapter and updates the
 * filter label and icon. The two filter choices live in fields that are seeded from GlobalMethods
 * when the view is created, so a reload reapplies the last choice, and online results are also
 * written to the cache.
 */
package com.eldaria.Karma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.TeamLeaderBoardAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.request.BaseRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.MyLeaderBoard;
import com.eldaria.Karma.model.response.TeamLeaderBoard;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;

public class TeamLeaderBoardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseAsyncTask.OnAsyncTaskFinishedListener {
    /**
     * Values of feedbackType for applyFilter; any value other than FEEDBACK_RECEIVED_TYPE selects
     * the provided list.
     */
    private static final int FEEDBACK_RECEIVED_TYPE = 0;
    private static final int FEEDBACK_PROVIDE_TYPE = 1;
    /**
     * Member-group codes accepted by applyFilter. Each one is one less than the position that
     * applyFilter passes to setSelectedCount for that group.
     */
    public static final int EVERY_ONE_TYPE_FILETR = 0;
    public static final int SUPERVISOR_TYPE_FILETR = 1;
    public static final int PEERS_TYPE_FILETR = 2;
    public static final int OTHER_TYPE_FILETR = 3;

    public static TeamLeaderBoardFragment newInstance() {
        return new TeamLeaderBoardFragment();
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SharedPrefs mPrefs;
    private TeamLeaderBoardAdapter mTeamLeaderBoardAdapter;
    /**
     * Last loaded response. applyFilter reads its two lists, so setData has to store it before
     * applyFilter runs.
     */
    private TeamLeaderBoard mTeamLeaderBoard;
    /**
     * Current member and feedback filter codes. applyFilter updates them, and setData reuses them
     * when fresh data arrives.
     */
    private int mMemberFilterType;
    private int mFeedbackFilterType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here, before onViewCreated, because callTeamLeaderBoard is started from
        // onViewCreated and reads the org id, user id and token from it.
        mPrefs = new SharedPrefs(getActivity());
        return inflater.inflate(R.layout.fragment_leader_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ListView mLeaderBoardList = (ListView) view.findViewById(R.id.leader_board_list);
        // The adapter starts empty; rows appear only after notifyAdapter hands it a list.
        mTeamLeaderBoardAdapter = new TeamLeaderBoardAdapter(getActivity(), new ArrayList<MyLeaderBoard>());
        mLeaderBoardList.setAdapter(mTeamLeaderBoardAdapter);
        // The header is first set to the everyone position; applyFilter later sets it from the
        // stored member filter once data arrives.
        setSelectedCount(ConstantUtils.ALL_FILTER_POSITION);
        // Seeded from static GlobalMethods fields, so the selection is shared beyond this fragment
        // instance.
        mMemberFilterType = GlobalMethods.mLeaderBoardMemberTypeSelectedPosition;
        mFeedbackFilterType = GlobalMethods.mLeaderBoardFeedbackTypeSelectedPosition;
        callTeamLeaderBoard();
    }

    @Override
    public void onRefresh() {
        callTeamLeaderBoard();
    }

    private void callTeamLeaderBoard() {
        // Offline: the spinner is stopped and the cached TEAM_LEADER_BOARD entry is requested
        // instead of calling the service.
        if (!ConnectivityController.isNetworkAvailable(getContext())) {
            mSwipeRefreshLayout.setRefreshing(false);
            callGetCacheDataAsyncTask(RequestType.TEAM_LEADER_BOARD);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        // The request carries only the org and user ids. The result comes back through
        // onAsyncTaskFinished because this fragment registers as the listener.
        BaseRequest request = new BaseRequest();
        request.setOrgId(mPrefs.getOrgId());
        request.setUserId(mPrefs.getUserId());
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getActivity(), false,
                WebServiceUrl.getTeamLeaderboardUrl(), mPrefs.getAccessToken(), request);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    private void notifyAdapter(ArrayList<MyLeaderBoard> leaderBoardArrayList) {
        // The adapter contents are cleared, replaced with the given list and then redrawn, in that
        // order.
        mTeamLeaderBoardAdapter.clearList();
        mTeamLeaderBoardAdapter.setIndividualLeaderBoards(leaderBoardArrayList);
        mTeamLeaderBoardAdapter.notifyDataSetChanged();

    }

    /**
     * Sets the filter icon and caption for a ConstantUtils position. Unknown positions leave both
     * unchanged, and the method does nothing while no view exists.
     */
    private void setSelectedCount(int position) {
        if (getView() == null) {
            return;
        }
        ImageView filterImage = (ImageView) getView().findViewById(R.id.filter_image);
        TextView filterType = (TextView) getView().findViewById(R.id.filter_type);
        switch (position) {
            case ConstantUtils.ALL_FILTER_POSITION:
                filterImage.setImageResource(R.drawable.all_red_ico);
                filterType.setText(getString(R.string.everyone));
                break;
            case ConstantUtils.SUPERVISOR_FILTER_POSITION:
                filterImage.setImageResource(R.drawable.supervisor_red_ico);
                filterType.setText(getString(R.string.supervisor));
                break;
            case ConstantUtils.PEERS_FILTER_POSITION:
                filterImage.setImageResource(R.drawable.peers_red_ico);
                filterType.setText(getString(R.string.peers));
                break;
            case ConstantUtils.OTHER_FILTER_POSITION:
                filterImage.setImageResource(R.drawable.others_red_ico);
                filterType.setText(getString(R.string.other));
                break;
        }
    }

    @Override
    public void onAsyncTaskFinished(String webServiceUrl, Request request, BaseResponse response) {
        // Results that arrive after the fragment is detached are dropped, since getString and the
        // toast need an attached context.
        if (!isAdded()) {
            return;
        }
        // A null response is reported as a parsing error and still stops the spinner.
        if (response == null) {
            ShowPopup.showToast(getContext(), getString(R.string.parsing_error));
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Only the leaderboard URL is handled; a response for any other URL changes nothing, the
        // spinner included.
        if (webServiceUrl.equals(WebServiceUrl.getTeamLeaderboardUrl())) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (response.getResponse().isSuccess()) {
                TeamLeaderBoard leaderBoard = (TeamLeaderBoard) response.getResponse().getData();
                // The raw JSON is cached under the TEAM_LEADER_BOARD label, the same request type
                // that the offline path passes to callGetCacheDataAsyncTask.
                CacheDataDao.getInstance(getContext()).insertOrReplace(RequestType.TEAM_LEADER_BOARD.getLabel(), response.getJson());
                setData(leaderBoard);
            } else {
                ShowPopup.showToast(getContext(), getString(R.string.parsing_error));
            }
        }

    }

    private void setData(TeamLeaderBoard teamLeaderBoard) {
        // Keeps the full response so that a later applyFilter call can switch lists without
        // reloading, then reapplies the current filters.
        mTeamLeaderBoard = teamLeaderBoard;
        applyFilter(mFeedbackFilterType, mMemberFilterType);
    }

    @Override
    public void getCacheData(BaseResponse response) {
        // Cached data is used only when it parsed successfully and both feedback lists are
        // present; otherwise the list stays as it was.
        if (response == null || response.getResponse() == null || !response.getResponse().isSuccess()) {
            return;
        }
        TeamLeaderBoard leaderBoard = (TeamLeaderBoard) response.getResponse().getData();
        if (leaderBoard != null && leaderBoard.getFeedbackProvide() != null && leaderBoard.getFeedbackReceived() != null) {
            setData(leaderBoard);
        }

    }

    public void applyFilter(int feedbackType, int memberType) {
        // Entries of the chosen list are changed in place. Their count is overwritten from the
        // per-group counts, so switching filters recomputes it rather than reusing the old count.
        ArrayList<MyLeaderBoard> myLeaderBoards = feedbackType == FEEDBACK_RECEIVED_TYPE ? mTeamLeaderBoard.getFeedbackReceived() : mTeamLeaderBoard.getFeedbackProvide();
        // Normalizes feedbackType: 0 keeps the received type, and any other value becomes the
        // provided type.
        mFeedbackFilterType = feedbackType == FEEDBACK_RECEIVED_TYPE ? FEEDBACK_RECEIVED_TYPE : FEEDBACK_PROVIDE_TYPE;
        // A memberType outside the four codes matches no case, so counts keep their last values
        // and mMemberFilterType stays unchanged.
        switch (memberType) {
            case SUPERVISOR_TYPE_FILETR:
                for (MyLeaderBoard myLeaderBoard : myLeaderBoards) {
                    myLeaderBoard.setCount(myLeaderBoard.getSupervisorFeedbackCount());
                }
                mMemberFilterType = SUPERVISOR_TYPE_FILETR;
                break;
            case PEERS_TYPE_FILETR:
                for (MyLeaderBoard myLeaderBoard : myLeaderBoards) {
                    // Peers combine peer and subordinate counts through setPeerCount.
                    myLeaderBoard.setCount(setPeerCount(myLeaderBoard));
                }
                mMemberFilterType = PEERS_TYPE_FILETR;
                break;
            case OTHER_TYPE_FILETR:
                for (MyLeaderBoard myLeaderBoard : myLeaderBoards) {
                    myLeaderBoard.setCount(myLeaderBoard.getOthersFeedbackCount());
                }
                mMemberFilterType = OTHER_TYPE_FILETR;
                break;
            case EVERY_ONE_TYPE_FILETR:
                for (MyLeaderBoard myLeaderBoard : myLeaderBoards) {
                    // Negative supervisor and other counts are taken as zero. Example: supervisor
                    // 2, others -1, peer 3, subordinate 1 gives 2 + 0 + 4 = 6.
                    int supervisorFeedbackCount = myLeaderBoard.getSupervisorFeedbackCount() >= 0 ? myLeaderBoard.getSupervisorFeedbackCount() : 0;
                    int othersFeedbackCount = myLeaderBoard.getOthersFeedbackCount() >= 0 ? myLeaderBoard.getOthersFeedbackCount() : 0;
                    int totalsCount = supervisorFeedbackCount + othersFeedbackCount + setPeerCount(myLeaderBoard);
                    myLeaderBoard.setCount(totalsCount);
                }
                mMemberFilterType = EVERY_ONE_TYPE_FILETR;
                break;
        }
        notifyAdapter(myLeaderBoards);
        if (getView() != null) {
            // The label is built from the normalized fields, for example the received-from string,
            // a space, then the supervisor string.
            String label = mFeedbackFilterType == FEEDBACK_RECEIVED_TYPE ? getString(R.string.feedback_received_from) : getString(R.string.feedback_provided_to);
            switch (mMemberFilterType) {
                case SUPERVISOR_TYPE_FILETR:
                    label += " " + getString(R.string.supervisor);
                    break;
                case PEERS_TYPE_FILETR:
                    label += " " + getString(R.string.peers);
                    break;
                case OTHER_TYPE_FILETR:
                    label += " " + getString(R.string.other);
                    break;
                case EVERY_ONE_TYPE_FILETR:
                    label += " " + getString(R.string.everyone);
                    break;
            }
            ((TextView) getView().findViewById(R.id.filter_label)).setText(label);
            // The member code plus one gives the position for setSelectedCount; for example
            // PEERS_TYPE_FILETR (2) becomes position 3.
            setSelectedCount(mMemberFilterType + 1);
        }

    }

    // Combines peer and subordinate counts, skipping negative ones; -1 when neither is set.
    private int setPeerCount(MyLeaderBoard myLeaderBoard) {
        int peerFeedbackCount = myLeaderBoard.getPeerFeedbackCount();
        int subordinateCount = myLeaderBoard.getSubordinateCount();
        // Example: peer 4 and subordinate -1 return 4, while both at 0 return 0, since only values
        // below zero are skipped.
        if (peerFeedbackCount > -1 && subordinateCount > -1) {
            return peerFeedbackCount + subordinateCount;
        } else if (peerFeedbackCount > -1) {
            return peerFeedbackCount;
        } else if (subordinateCount > -1) {
            return subordinateCount;
        }
        return -1;
    }
}
