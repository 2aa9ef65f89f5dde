/*
 * Shows a member-type filter in a dialog, reusing a leaderboard filter layout with the feedback
 * type spinner hidden. newInstance stores the preselected value in the arguments, and onCreate
 * reads it back. onViewCreated fills the spinner from the member_type array and selects that
 * value. Done sends the spinner's position in a local "FILTER_EVENT" broadcast and then closes the
 * dialog.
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

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldaria.Karma.R;

public class ScoreFilterDialogFragment extends DialogFragment implements View.OnClickListener  {

    private int mMemberFilterType;

    public static ScoreFilterDialogFragment newInstance(int memberType) {
        ScoreFilterDialogFragment fragment = new ScoreFilterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("member_type_filter_position", memberType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects creation through newInstance; without arguments this call throws.
        mMemberFilterType = bundle.getInt("member_type_filter_position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is removed before the layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_team_leader_board_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden but still in the layout; onDoneClick still reads its position.
        view.findViewById(R.id.feedback_type_spinner).setVisibility(View.GONE);
        view.findViewById(R.id.divider).setVisibility(View.GONE);

        final Spinner memberSpinner = (Spinner) view.findViewById(R.id.member_spinner);
        memberSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                android.R.id.text1, getResources().getStringArray(R.array.member_type)));

        // The stored value is 1-based: 1 selects the first array item.
        memberSpinner.setSelection(mMemberFilterType - 1);

        view.findViewById(R.id.done).setOnClickListener(this);
    }

    private void sendBroadcast(int feedbackType, int memberType) {
        Intent intent = new Intent("FILTER_EVENT");
        // The spinner position is sent as it is, with no offset added.
        intent.putExtra("member_type_filter_position", memberType);
        // Only receivers registered with LocalBroadcastManager in this app for "FILTER_EVENT"
        // receive it.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                onDoneClick();
                break;
        }
    }

    private void onDoneClick() {
        // Once the view is destroyed, getView is null and the click does nothing.
        if (getView() != null) {
            Spinner noteTypeSpinner = (Spinner) getView().findViewById(R.id.feedback_type_spinner);
            Spinner memberSpinner = (Spinner) getView().findViewById(R.id.member_spinner);
            sendBroadcast(noteTypeSpinner.getSelectedItemPosition(), memberSpinner.getSelectedItemPosition());
            dismiss();
        }
    }
}
