/*
 * Supplies the dashboard pager with its pages. It picks the fragment for each position from two
 * stored flags, dashboard enabled and leaderboard enabled, and from the direct-report count, which
 * is read once when the adapter is built. getCount sizes the pager from the same flags. getItem
 * builds a new fragment for the requested position, returns it and records it in a map keyed by
 * page name. getFragment can then hand back the most recent instance of a page kind, but only
 * after the pager has asked for that page.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.eldaria.Karma.fragment.BaseFragment;
import com.eldaria.Karma.fragment.KarmaWallFragment;
import com.eldaria.Karma.fragment.MyKarmaScoreFragment;
import com.eldaria.Karma.fragment.TeamKarmaScoreFragment;
import com.eldaria.Karma.fragment.TeamLeaderBoardFragment;
import com.bellaro.utility.SharedPrefs;

import java.util.HashMap;

public class DashboardViewPagerAdapter extends FragmentStatePagerAdapter {
    private SharedPrefs mPrefs;
    /**
     * One entry per page kind, keyed by PagerFragment names; each getItem call that rebuilds a
     * page overwrites that kind's entry.
     */
    private HashMap<String, Fragment> mFragmentHashMap;
    /**
     * Holds the fragment built by the latest getItem call, which is what getItem returns.
     */
    private BaseFragment baseFragment;
    private int mDrCount;

    public DashboardViewPagerAdapter(final Context context, final FragmentManager fm) {
        super(fm);
        mPrefs = new SharedPrefs(context);
        mFragmentHashMap = new HashMap<>();
        // Read only here, so later changes to the stored count are not seen by this adapter, while
        // the dashboard and leaderboard flags are re-read on every call.
        mDrCount = mPrefs.getDrCount();
    }

    @Override
    public Fragment getItem(final int position) {
        //In case of dashboard is enabled
        if (mPrefs.isDashboardEnable()) {
            //In case of direct employee is present
            if (mDrCount > 0) {
                // With direct reports there are four pages in order: own score, team score, wall,
                // leaderboard.
                switch (position) {
                    case 0:
                        baseFragment = MyKarmaScoreFragment.newInstance(mPrefs.getUserEmail());
                        mFragmentHashMap.put(PagerFragment.MY_KARMA_SCORE_FRAGMENT.getFragmentName(), baseFragment);
                        break;
                    case 1:
                        baseFragment = TeamKarmaScoreFragment.newInstance();
                        mFragmentHashMap.put(PagerFragment.TEAM_KARMA_SCORE_FRAGMENT.getFragmentName(), baseFragment);
                        break;
                    case 2:
                        baseFragment = KarmaWallFragment.newInstance(mPrefs.getUserId());
                        mFragmentHashMap.put(PagerFragment.KARMA_WALL_FRAGMENT.getFragmentName(), baseFragment);
                        break;
                    case 3:
                        baseFragment = TeamLeaderBoardFragment.newInstance();
                        mFragmentHashMap.put(PagerFragment.TEAM_LEADER_BOARD_FRAGMENT.getFragmentName(), baseFragment);
                        break;
                }
                //In case of Employees with no DR
            } else {
                // Without direct reports the team score page is left out, so the wall moves to
                // position 1 and positions 2 and 3 both give the leaderboard.
                switch (position) {
                    case 0:
                        baseFragment = MyKarmaScoreFragment.newInstance(mPrefs.getUserEmail());
                        mFragmentHashMap.put(PagerFragment.MY_KARMA_SCORE_FRAGMENT.getFragmentName(), baseFragment);
                        break;
                    case 1:
                        baseFragment = KarmaWallFragment.newInstance(mPrefs.getUserId());
                        mFragmentHashMap.put(PagerFragment.KARMA_WALL_FRAGMENT.getFragmentName(), baseFragment);
                        break;
                    case 2:
                    case 3:
                        baseFragment = TeamLeaderBoardFragment.newInstance();
                        mFragmentHashMap.put(PagerFragment.TEAM_LEADER_BOARD_FRAGMENT.getFragmentName(), baseFragment);
                        break;
                }
            }
            //In case of dashboard is disabled
        } else {
            // With the dashboard off, the pages are the wall at 0 and the leaderboard at 1.
            switch (position) {
                case 0:
                    baseFragment = KarmaWallFragment.newInstance(mPrefs.getUserId());
                    mFragmentHashMap.put(PagerFragment.KARMA_WALL_FRAGMENT.getFragmentName(), baseFragment);
                    break;
                case 1:
                    baseFragment = TeamLeaderBoardFragment.newInstance();
                    mFragmentHashMap.put(PagerFragment.TEAM_LEADER_BOARD_FRAGMENT.getFragmentName(), baseFragment);
                    break;
                case 2:
                    if (mDrCount > 0) {
                        baseFragment = KarmaWallFragment.newInstance(mPrefs.getUserId());
                        mFragmentHashMap.put(PagerFragment.KARMA_WALL_FRAGMENT.getFragmentName(), baseFragment);
                    } else {
                        baseFragment = TeamLeaderBoardFragment.newInstance();
                        mFragmentHashMap.put(PagerFragment.TEAM_LEADER_BOARD_FRAGMENT.getFragmentName(), baseFragment);
                    }
                    break;
                case 3:
                    baseFragment = TeamLeaderBoardFragment.newInstance();
                    mFragmentHashMap.put(PagerFragment.TEAM_LEADER_BOARD_FRAGMENT.getFragmentName(), baseFragment);
                    break;
            }
        }
        // A position matching no case returns whatever fragment the previous call built, or null
        // on the first call.
        return baseFragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page titles are supplied.
        return null;
    }

    @Override
    public int getCount() {
        // Example: dashboard on with reports gives 4, dropping to 3 when the leaderboard is off,
        // so the leaderboard at position 3 is never requested. Dashboard off with the leaderboard
        // off gives 2 - 1 = 1, leaving only the wall.
        int count;
        if (mPrefs.isDashboardEnable()) {
            if (mDrCount > 0) {
                count = 4;
            } else {
                count = 3;
            }
        } else {
            count = 2;
        }
        if (!mPrefs.isLeaderboardEnable()) {
            count--;
        }
        return count;
    }

    /**
     * Returns null until getItem has built a page of that kind.
     */
    public Fragment getFragment(PagerFragment fragment) {
        return mFragmentHashMap.get(fragment.getFragmentName());
    }

    /**
     * Names used as keys in the fragment map, one per page kind.
     */
    public enum PagerFragment {
        MY_KARMA_SCORE_FRAGMENT("my_karma_score_fragment"),
        KARMA_WALL_FRAGMENT("karma_wall_fragment"),
        TEAM_KARMA_SCORE_FRAGMENT("team_karma_score_fragment"),
        TEAM_LEADER_BOARD_FRAGMENT("team_leader_board_fragment");

        private String mFragmentName;

        PagerFragment(String fragmentName) {
            this.mFragmentName = fragmentName;
        }

        public String getFragmentName() {
            return mFragmentName;
        }
    }
}
