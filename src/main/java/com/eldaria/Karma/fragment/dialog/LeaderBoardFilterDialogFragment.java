/*
 * Shows a leaderboard filter dialog with four filter rows and a close button in an untitled window
 * with a transparent background. onViewCreated wires each row and close to onClick. There a row
 * reports one of the four type constants to the listener registered through
 * setOnLeaderboardFilterationListener. Every click, close included, then dismisses the dialog, so
 * at most one choice is reported each time it opens.
 */
package com.eldaria.Karma.fragment.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.CommentAdapter;
import com.eldaria.Karma.model.response.Comment;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.bellaro.utility.SharedPrefs;

/**
 * This is leaderboard filter dialog fragment.
 * This will let the user pick the leaderboard filter type.
 */
public class LeaderBoardFilterDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The values from 1 to 4 are the only ones passed to onLeaderboardFilteration; the caller maps
     * them to its own filter.
     */
    public static final int EVERY_ONE_TYPE_FILETR = 1;
    public static final int SUPERVISOR_TYPE_FILETR = 2;
    public static final int PEERS_TYPE_FILETR = 3;
    public static final int OTHER_TYPE_FILETR = 4;

    public LeaderBoardFilterDialogFragment() {
    }


    private Comment mCommentData;
    private static final int MAX_COMMENT_LENGHT = 140;
    private ListView listView;
    /**
     * Being static, this flag is shared by every instance and any class that reads it.
     */
    public static boolean mIsMore;
    private int mCount;
    private KarmaWallDetail mKarmaWallDetail;
    private CommentAdapter mCommentAdapter;
    private SharedPrefs prefs;
    private boolean mIsFirstTimeCommentLoad = true;
    private OnLeaderboardFilterationListener mOnLeaderboardFilterationListener;

    public static LeaderBoardFilterDialogFragment newInstance() {
        return new LeaderBoardFilterDialogFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prefs = new SharedPrefs(getActivity());
        // set style
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the shape drawn by the layout show without the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.fragment_leaderboard_filter, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.all_section).setOnClickListener(this);
        view.findViewById(R.id.supervisor_section).setOnClickListener(this);
        view.findViewById(R.id.peers_section).setOnClickListener(this);
        view.findViewById(R.id.other_section).setOnClickListener(this);
        // Close has no case in onClick; it reaches only the dismiss after the switch.
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_section: {
                // With no listener set, the tap reports nothing, but the dialog is still
                // dismissed.
                if (mOnLeaderboardFilterationListener != null)
                    mOnLeaderboardFilterationListener.onLeaderboardFilteration(EVERY_ONE_TYPE_FILETR);
            }
            break;
            case R.id.supervisor_section: {
                if (mOnLeaderboardFilterationListener != null)
                    mOnLeaderboardFilterationListener.onLeaderboardFilteration(SUPERVISOR_TYPE_FILETR);
            }
            break;
            case R.id.peers_section: {
                if (mOnLeaderboardFilterationListener != null)
                    mOnLeaderboardFilterationListener.onLeaderboardFilteration(PEERS_TYPE_FILETR);
            }
            break;

            case R.id.other_section: {
                if (mOnLeaderboardFilterationListener != null)
                    mOnLeaderboardFilterationListener.onLeaderboardFilteration(OTHER_TYPE_FILETR);
            }
            break;
        }
        // Dismiss runs after the switch for every click, so the dialog never stays open after a
        // tap on a row or on close.
        getDialog().dismiss();
    }

    /**
     * The listener lives only in this field and not in the arguments, so it has to be set on each
     * instance before the user taps a row.
     */
    public void setOnLeaderboardFilterationListener(OnLeaderboardFilterationListener onLeaderboardFilterationListener) {
        mOnLeaderboardFilterationListener = onLeaderboardFilterationListener;
    }


    /**
     * Receives one of the four type constants when a row is tapped.
     */
    public interface OnLeaderboardFilterationListener {
        void onLeaderboardFilteration(int filterationType);
    }

}
