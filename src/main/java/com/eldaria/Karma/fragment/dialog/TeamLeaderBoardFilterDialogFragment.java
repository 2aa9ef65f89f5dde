/*
 * A dialog lets the user pick a feedback-type filter and a member-type filter from two spinners,
 * and sends the choice back as a local broadcast. newInstance puts the starting positions in the
 * argument bundle, and onCreate copies them into fields. onViewCreated fills each spinner from a
 * string array and preselects those positions. Tapping done reads the current selections, sends
 * them in a "FILTER_EVENT" intent under the same keys the arguments use, and dismisses. Any
 * receiver registered for that action through LocalBroadcastManager gets the result.
 */
package com.eldaria.Karma.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldaria.Karma.R;

public class TeamLeaderBoardFilterDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Zero-based spinner positions, not the filter strings themselves; they are read once in
     * onCreate and used only to preselect the spinners.
     */
    private int mFeedbackFilterType, mMemberFilterType;

    /**
     * The positions go into the argument bundle rather than fields because the system restores a
     * recreated fragment's arguments, so onCreate can read them again.
     */
    public static TeamLeaderBoardFilterDialogFragment newInstance(int feedbackFilterTypePosition, int memberFilterTypePosition) {
        TeamLeaderBoardFilterDialogFragment fragment = new TeamLeaderBoardFilterDialogFragment();
        Bundle args = new Bundle();
        args.putInt("feedback_type_filter_position", feedbackFilterTypePosition);
        args.putInt("member_type_filter_position", memberFilterTypePosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance;
        // Bundle.getInt returns 0 for a missing key, which selects the first entry.
        mFeedbackFilterType = getArguments().getInt("feedback_type_filter_position");
        mMemberFilterType = getArguments().getInt("member_type_filter_position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This runs before DialogFragment installs the returned view as the dialog's content,
        // which requestWindowFeature requires, and removes the dialog's title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_team_leader_board_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spinner spinnerFeedbackFilterType = view.findViewById(R.id.feedback_type_spinner);
        Spinner spinnerMemberFilterType = view.findViewById(R.id.member_spinner);

        // Each string from the array is shown in the text1 view of the platform's dropdown item
        // layout; the same layout serves the closed spinner and its dropdown.
        ArrayAdapter<CharSequence> adapterFeedbackFilter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, android.R.id.text1,
                getResources().getStringArray(R.array.feedback_filter_type));

        ArrayAdapter<CharSequence> adapterMemberFilter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, android.R.id.text1,
                getResources().getStringArray(R.array.member_type));



        spinnerFeedbackFilterType.setAdapter(adapterFeedbackFilter);
        spinnerMemberFilterType.setAdapter(adapterMemberFilter);

        // For example, newInstance(2, 0) preselects the third feedback type and the first member
        // type.
        spinnerFeedbackFilterType.setSelection(mFeedbackFilterType);
        spinnerMemberFilterType.setSelection(mMemberFilterType);


        view.findViewById(R.id.done).setOnClickListener(this);
    }

    private void sendBroadcast(int mFeedbackTypePosition, int mMemberTypePosition) {
        // The action string must match the receiver's IntentFilter. The extras reuse the argument
        // keys, so a receiver can hand the values straight back to newInstance.
        Intent intent = new Intent("FILTER_EVENT");
        intent.putExtra("feedback_type_filter_position", mFeedbackTypePosition);
        intent.putExtra("member_type_filter_position", mMemberTypePosition);
        // LocalBroadcastManager delivers only inside this app's process.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the done button has this listener, so other ids fall through with no effect.
        switch (view.getId()) {
            case R.id.done:
                onDoneClick();
                break;
        }
    }

    private void onDoneClick() {
        // getView() is null once the view has been destroyed; in that case nothing is sent and the
        // dialog stays open.
        if (getView() != null) {
            Spinner spinnerFeedbackFilterType = getView().findViewById(R.id.feedback_type_spinner);
            Spinner spinnerMemberFilterType = getView().findViewById(R.id.member_spinner);
            sendBroadcast(spinnerFeedbackFilterType.getSelectedItemPosition(),
                    spinnerMemberFilterType.getSelectedItemPosition());
            dismiss();
        }
    }
}
