/*
 * Hosts a four-tab dashboard (my score, team, wall, leaderboard) in a ViewPager whose pages depend
 * on stored preferences: the dashboard switch, the direct-report count and the leaderboard switch.
 * Because hidden sections remove pages, pager indices are translated into fixed tab indices before
 * tabs are highlighted, titles are chosen or the filter menu is configured. onPrepareOptionsMenu
 * records which filter applies to the current tab. The filter item opens the matching dialog, and
 * the dialog's result comes back as a local "FILTER_EVENT" broadcast that is routed to the child
 * page for that filter. The request menu opens a popup that starts the feedback-request activity
 * or shows the recognition popup.
 */
package com.eldaria.Karma.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.SelectEventAndMemberForFeedbackActivity;
import com.eldaria.Karma.adapter.DashboardViewPagerAdapter;
import com.eldaria.Karma.fragment.dialog.FilterDialogFragment;
import com.eldaria.Karma.fragment.dialog.ScoreFilterDialogFragment;
import com.eldaria.Karma.fragment.dialog.TeamLeaderBoardFilterDialogFragment;
import com.eldaria.Karma.model.response.RaiseRequestData;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.KarmaPopup;
import com.bellaro.utility.AppConfig;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;

import java.util.ArrayList;

public class MyKarmaFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, AppConfig {

    /**
     * Pager showing the dashboard pages; its current index is a pager index, which
     * getSelectedTabPosition converts to a tab index.
     */
    private ViewPager mViewPager;
    private DashboardViewPagerAdapter mDashboardViewPagerAdapter;
    /**
     * Tab icons in fixed tab order 0 to 3, indexed by tab index and not by pager index.
     */
    private ArrayList<ImageView> mTabs;
    private SharedPrefs mPrefs;
    /**
     * Tab index last highlighted, used by setSelectedTab to clear the old highlight; stays 0
     * unless the dashboard is disabled at view creation.
     */
    private int mPreviousSelectedPage;
    /**
     * Which filter the current tab uses, set only in onPrepareOptionsMenu; the receiver and the
     * filter menu item both branch on it, and it is not changed while the team tab is shown.
     */
    private String mFilterType;
    /**
     * Static, so it is shared by all instances and kept across recreation; it holds the
     * score-filter position or the bookmark position, depending on the last filter used, which is
     * why callers normalise it before reuse.
     */
    public static int mSelectedMemberFilterPosition = ConstantUtils.ALL_FILTER_POSITION;
    /**
     * Handles filter results from the dialogs, dispatching on mFilterType rather than on the
     * intent, so a result applies to whichever filter the current tab last prepared.
     */
    private BroadcastReceiver mFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("scoreboard_filter".equals(mFilterType)) {
                // Dialog positions 0 to 3 are mapped to ConstantUtils filter constants; any other
                // value leaves the previous selection in place.
                int memberTypeFilter = intent.getIntExtra("member_type_filter_position", 0);
                switch (memberTypeFilter) {
                    case 0:
                        mSelectedMemberFilterPosition = ConstantUtils.ALL_FILTER_POSITION;
                        break;
                    case 1:
                        mSelectedMemberFilterPosition = ConstantUtils.SUPERVISOR_FILTER_POSITION;
                        break;
                    case 2:
                        mSelectedMemberFilterPosition = ConstantUtils.PEERS_FILTER_POSITION;
                        break;
                    case 3:
                        mSelectedMemberFilterPosition = ConstantUtils.OTHER_FILTER_POSITION;
                        break;
                }
                MyKarmaScoreFragment myKarmaScoreFragment = (MyKarmaScoreFragment) mDashboardViewPagerAdapter.getFragment(DashboardViewPagerAdapter.PagerFragment.MY_KARMA_SCORE_FRAGMENT);
                myKarmaScoreFragment.onDataFilter(mSelectedMemberFilterPosition);
            } else if ("bookmark_filter".equals(mFilterType)) {
                // The bookmark position is stored raw, with no mapping.
                mSelectedMemberFilterPosition = intent.getIntExtra("selected_filter_item_position", 0);
                KarmaWallFragment karmaWallFragment = (KarmaWallFragment) mDashboardViewPagerAdapter.getFragment(DashboardViewPagerAdapter.PagerFragment.KARMA_WALL_FRAGMENT);
                karmaWallFragment.onBookmarkSelected(mSelectedMemberFilterPosition);
            } else if ("leader_board_filter".equals(mFilterType)) {
                // Leaderboard selections live in GlobalMethods statics so the dialog can be
                // reopened with them preselected.
                GlobalMethods.mLeaderBoardFeedbackTypeSelectedPosition = intent.getIntExtra("feedback_type_filter_position", 0);
                GlobalMethods.mLeaderBoardMemberTypeSelectedPosition = intent.getIntExtra("member_type_filter_position", 0);
                TeamLeaderBoardFragment teamLeaderBoardFragment = (TeamLeaderBoardFragment) mDashboardViewPagerAdapter.getFragment(DashboardViewPagerAdapter.PagerFragment.TEAM_LEADER_BOARD_FRAGMENT);
                teamLeaderBoardFragment.applyFilter(GlobalMethods.mLeaderBoardFeedbackTypeSelectedPosition, GlobalMethods.mLeaderBoardMemberTypeSelectedPosition);
            }
        }
    };

    public MyKarmaFragment() {
    }

    public static MyKarmaFragment newInstance() {
        return new MyKarmaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_karma, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrefs = new SharedPrefs(getContext());
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mDashboardViewPagerAdapter = new DashboardViewPagerAdapter(getContext(), getChildFragmentManager());
        mViewPager.setAdapter(mDashboardViewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);

        // Chooses the opening pager index. When the wall is the landing page it is index 2 if team
        // karma is shown and 1 if that page is dropped; both map to wall tab 2. With the dashboard
        // off, index 0 also maps to the wall.
        int selectedPosition = 0;
        if (mPrefs.isDashboardEnable() && mPrefs.isWallAsALendingPage()) {
            if (mPrefs.getDrCount() > 0){
                selectedPosition = 2;
            }
            else{
                selectedPosition = 1;
            }
        } else {
            selectedPosition = 0;
        }

        mTabs = new ArrayList<>();
        mTabs.add((ImageView) view.findViewById(R.id.my_karma_tab));
        mTabs.add((ImageView) view.findViewById(R.id.team_karma_tab));
        mTabs.add((ImageView) view.findViewById(R.id.karma_wall_tab));
        mTabs.add((ImageView) view.findViewById(R.id.karma_leaderboard_tab));

        for (ImageView tab : mTabs) {
            tab.setOnClickListener(this);
        }

        // Hides layout sections so the visible tabs match the pages that getSelectedTabPosition
        // assumes exist.
        if (mPrefs.isDashboardEnable()) {

            if (mPrefs.getDrCount() <= 0) {
                view.findViewById(R.id.team_karma_section).setVisibility(View.GONE);
            }

            if (!mPrefs.isLeaderboardEnable()) {
                view.findViewById(R.id.karma_leader_board).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.my_karma_section).setVisibility(View.GONE);
            view.findViewById(R.id.team_karma_section).setVisibility(View.GONE);
            if (!mPrefs.isLeaderboardEnable()) {
                view.findViewById(R.id.card_view).setVisibility(View.GONE);
            }
        }

        // Initial highlight: tab 0 with the dashboard, otherwise the wall tab, also recorded as
        // previous so the first page change clears it.
        if (mPrefs.isDashboardEnable()) {
            mTabs.get(0).setSelected(true);
        } else {
            mTabs.get(2).setSelected(true);
            mPreviousSelectedPage = 2;
        }

        mViewPager.setCurrentItem(selectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.request, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so results broadcast while the
        // fragment is paused are not delivered to it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mFilterReceiver, new IntentFilter("FILTER_EVENT"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mFilterReceiver);
    }

    /**
     * Re-run after each page change through invalidateOptionsMenu, keeping filter visibility and
     * mFilterType in step with the tab shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        int position = getSelectedTabPosition(mViewPager.getCurrentItem());
        switch (position) {
            case 0:
                menu.findItem(R.id.filter).setVisible(true);
                mFilterType = "scoreboard_filter";
                break;
            case 1:
                menu.findItem(R.id.filter).setVisible(false);
                break;
            case 2:
                menu.findItem(R.id.filter).setVisible(true);
                mFilterType = "bookmark_filter";
                break;
            case 3:
                menu.findItem(R.id.filter).setVisible(true);
                mFilterType = "leader_board_filter";
                break;
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {

            case R.id.request:
                // Anchors the popup to the toolbar's request action view.
                View menuItemView = getActivity().findViewById(R.id.request);
                PopupMenu popup = new PopupMenu(getContext(), menuItemView);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.feedback_menu);

                // Configuration flags decide which popup entries appear: recognize is shown only
                // when enabled, and the two feedback entries are hidden when disabled.
                if (mPrefs.isRecognizeOptionEnable()){
                    Menu modifiedMenu = popup.getMenu();
                    MenuItem searchItem = modifiedMenu.findItem(R.id.recognize);
                    searchItem.setVisible(true);
                }

                //hide when disabled in configuration
                if (!mPrefs.getGiveFeedback()) {
                    Menu modifiedMenu = popup.getMenu();
                    MenuItem searchItem = modifiedMenu.findItem(R.id.give_feedback);
                    searchItem.setVisible(false);
                }

                if (!mPrefs.getGetFeedback()) {
                    Menu modifiedMenu = popup.getMenu();
                    MenuItem searchItem = modifiedMenu.findItem(R.id.get_feedback);
                    searchItem.setVisible(false);
                }

                // Titles are set from string resources after inflation, overriding those in the
                // menu file.
                popup.getMenu().findItem(R.id.give_feedback).setTitle(getString(R.string.give_feedback));
                popup.getMenu().findItem(R.id.get_feedback).setTitle(getString(R.string.get_feedback));
                popup.setOnMenuItemClickListener(this);
                popup.show();
                break;
            case R.id.filter: {
                int selectedTabPosition = getSelectedTabPosition(mViewPager.getCurrentItem());
                FilterDialogFragment fragment = null;
                // Expects onPrepareOptionsMenu to have set mFilterType before the filter item is
                // tapped.
                switch (mFilterType) {
                    case "scoreboard_filter":
                        // The shared static may still hold a bookmark value from the wall filter,
                        // so zero or either bookmark constant falls back to the all-members filter
                        // before the dialog preselects it.
                        if (mSelectedMemberFilterPosition == 0 || mSelectedMemberFilterPosition == ConstantUtils.BOOKMARK_DISABLED || mSelectedMemberFilterPosition == ConstantUtils.BOOKMARK_ENABLED) {
                            mSelectedMemberFilterPosition = ConstantUtils.ALL_FILTER_POSITION;
                        }
                        ScoreFilterDialogFragment.newInstance(mSelectedMemberFilterPosition).show(getChildFragmentManager(), "FilterDialogFragment");
                        break;
                    case "bookmark_filter":
                        if (mSelectedMemberFilterPosition == 0 || mSelectedMemberFilterPosition != ConstantUtils.BOOKMARK_ENABLED && mSelectedMemberFilterPosition == ConstantUtils.BOOKMARK_DISABLED) {
                            mSelectedMemberFilterPosition = ConstantUtils.BOOKMARK_DISABLED;
                        }
                        fragment = FilterDialogFragment.newInstance(mSelectedMemberFilterPosition, true);
                        fragment.show(getChildFragmentManager(), "FilterDialogFragment");
                        break;
                    case "leader_board_filter":
                        // Opens with the last leaderboard selections kept in GlobalMethods.
                        TeamLeaderBoardFilterDialogFragment.newInstance(GlobalMethods.mLeaderBoardFeedbackTypeSelectedPosition, GlobalMethods.mLeaderBoardMemberTypeSelectedPosition).show(getChildFragmentManager(), "FilterDialogFragment");
                        break;
                }
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Highlights the new tab and then clears mPreviousSelectedPage; onPageSelected updates that
     * field afterwards.
     */
    private void setSelectedTab(int position) {
        mTabs.get(position).setSelected(true);
        mTabs.get(mPreviousSelectedPage).setSelected(false);
    }

    /**
     * Converts a pager index to a tab index (0 my karma, 1 team, 2 wall, 3 leaderboard). With the
     * dashboard on and reports present the index is unchanged. With the dashboard on and no
     * reports, the team page is absent, so pages 1 and 2 become 2 and 3 while 0 stays 0. With the
     * dashboard off, pages 0 and 1 become 2 and 3.
     */
    private int getSelectedTabPosition(int position) {
        if (mPrefs.isDashboardEnable()) {
            if (mPrefs.getDrCount() > 0 || position == 0) {
            } else {
                position++;
            }
        } else {
            position += 2;
        }
        return position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        String appLabel = null;
        // Converted first so highlighting, the title and the filter reset all use tab indices.
        position = getSelectedTabPosition(position);
        setSelectedTab(position);
        mPreviousSelectedPage = position;
        switch (position) {
            case 0:
                appLabel = getString(R.string.my_karma);
                break;
            case 1:
                if (mPrefs.getDrCount() > 0)
                    appLabel = getString(R.string.team_karma);
                else appLabel = getString(R.string.karma_wall);
                break;
            case 2:
                appLabel = getString(R.string.karma_wall);
                // Entering the wall or leaderboard resets the shared filter position to the
                // all-members value.
                mSelectedMemberFilterPosition = ConstantUtils.ALL_FILTER_POSITION;
                break;
            case 3:
                appLabel = getString(R.string.leaderboard);
                mSelectedMemberFilterPosition = ConstantUtils.ALL_FILTER_POSITION;
                break;
        }
        Bundle data = new Bundle();
        data.putString("change_title", appLabel);
        Uri uri = new Uri.Builder().
                scheme("karma").
                authority("change_title").
                appendQueryParameter("change_title", appLabel).
                build();
        if (getOnFragmentInteractionListener() != null && uri != null) {
            getOnFragmentInteractionListener().OnFragmentInteraction(uri);
        }
        // Triggers onPrepareOptionsMenu for the new tab.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Tab clicks compute the pager index for the clicked tab, the reverse of
     * getSelectedTabPosition.
     */
    @Override
    public void onClick(View v) {
        int position = 0;
        switch (v.getId()) {
            case R.id.my_karma_tab:
                position = 0;
                mViewPager.setCurrentItem(position);
                break;
            case R.id.team_karma_tab:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.karma_leaderboard_tab:
                // The leaderboard is the last page, so its pager index is the count of pages
                // before it: 3 with all pages, 2 without team, 1 with the dashboard off. Example:
                // dashboard on, no reports, leaderboard on gives page 2, which maps back to tab 3.
                // When the leaderboard is off it falls back to page 0.
                if (mPrefs.isDashboardEnable()) {
                    if (mPrefs.getDrCount() > 0) {
                        if (mPrefs.isLeaderboardEnable()) {
                            position = 3;
                        } else {
                            position = 0;
                        }
                    } else {
                        if (mPrefs.isLeaderboardEnable()) {
                            position = 2;
                        } else {
                            position = 0;
                        }
                    }
                } else {
                    if (mPrefs.isLeaderboardEnable()) {
                        position = 1;
                    } else {
                        position = 0;
                    }
                }
                mViewPager.setCurrentItem(position);
                break;
            case R.id.karma_wall_tab:
                // The wall is page 2 with all pages, 1 without team and 0 with the dashboard off;
                // each maps back to tab 2.
                if (mPrefs.isDashboardEnable()) {
                    if (mPrefs.getDrCount() > 0) {
                        position = 2;
                    } else {
                        position = 1;
                    }
                } else {
                    position = 0;
                }
                mViewPager.setCurrentItem(position);
                break;

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // get_feedback raises a request for oneself, give_feedback one that is not a self request.
        final int id = item.getItemId();

        switch (id) {
            case R.id.get_feedback:
                sendRaiseRequest(true);
                break;
            case R.id.give_feedback:
                sendRaiseRequest(false);
                break;
            case R.id.recognize:
                KarmaPopup.showRecognitionPopup(getContext());
                break;
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    /**
     * Passes the request flag in a serializable RaiseRequestData under the "data" extra for the
     * selection activity.
     */
    private void sendRaiseRequest(boolean isSelfRequest) {
        RaiseRequestData data = new RaiseRequestData();
        data.setSelfRequest(isSelfRequest);
        Intent intent = new Intent(getActivity(), SelectEventAndMemberForFeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
