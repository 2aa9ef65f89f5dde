/*
 * Lets the user choose competencies, grouped in clusters, for a Feedback, or switch that Feedback
 * to open mode instead. getInstance puts the Feedback in the arguments, onCreate reads it back,
 * and onViewCreated uses two SharedPrefs flags to decide whether the open feedback toggle, the
 * select-all button and the expandable list are shown. Clicks change competency status or the open
 * mode flag on that object. Closing passes it to the listener set through
 * setOnCloseGetFeedbackDialogFragment and dismisses, unless no competency is selected and open
 * mode is off.
 */
package com.eldaria.Karma.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.GetFeedbackClusterAndCompetencyExpendableAdapter;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.Competency;
import com.eldaria.Karma.model.response.Feedback;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

public class GetFeedbackDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Optional: if it is never set, close still dismisses but nothing receives the edited
     * Feedback.
     */
    private OnCloseGetFeedbackDialogFragment mOnCloseGetFeedbackDialogFragment;
    private Feedback feedback;
    private SharedPrefs mPrefs;

    public GetFeedbackDialogFragment() {
    }

    public static GetFeedbackDialogFragment getInstance(Feedback feedback) {
        GetFeedbackDialogFragment getFeedbackSelectClusterAndCompetencyDialog = new GetFeedbackDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("feedback", feedback);
        getFeedbackSelectClusterAndCompetencyDialog.setArguments(bundle);
        return getFeedbackSelectClusterAndCompetencyDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Feedback is read in onCreate so it is there before onViewCreated builds the title
        // and list from it; this requires an instance made by getInstance.
        feedback = (Feedback) getArguments().getSerializable("feedback");
    }

    public void setOnCloseGetFeedbackDialogFragment(OnCloseGetFeedbackDialogFragment onCloseGetFeedbackDialogFragment) {
        mOnCloseGetFeedbackDialogFragment = onCloseGetFeedbackDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The prefs are created here, before onViewCreated and onClick read their flags.
        mPrefs = new SharedPrefs(getContext());
        return inflater.inflate(R.layout.fragment_get_feedback_select_cluster_and_competency_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set title
        TextView title = view.findViewById(R.id.title);
        title.setText(String.format(getString(R.string.select_behaviours_for_feedback_from), feedback.getName()));
        // select all cluster
        view.findViewById(R.id.select_all_cluster).setOnClickListener(this);

        // close dialog
        view.findViewById(R.id.close).setOnClickListener(this);
        /*
         * Open feedback
         */
        view.findViewById(R.id.open_feedback_option).setOnClickListener(this);
        // When both modes are supported, the toggle shows the Feedback's current mode and the list
        // is hidden only if it is already open. With open feedback alone, the list is hidden and
        // open mode is forced on. With neither, the whole open section is hidden, so choosing
        // competencies is the only path.
        if (mPrefs.isSupportClusterBasedFeedback() && mPrefs.isSupportOpenFeedback()) {
            if (feedback.isOpenMode()) {
                view.findViewById(R.id.select_all_cluster).setVisibility(View.GONE);
                view.findViewById(R.id.cluster_and_competency_list).setVisibility(View.GONE);
                ImageView imageViewOpenFeedback = view.findViewById(R.id.open_feedback_option);
                imageViewOpenFeedback.setImageResource(R.drawable.on_noti);
            }
        } else if (mPrefs.isSupportOpenFeedback()) {
            view.findViewById(R.id.select_all_cluster).setVisibility(View.GONE);
            view.findViewById(R.id.cluster_and_competency_list).setVisibility(View.GONE);
            // Because open mode is forced on here, the check on close passes even when no
            // competency is chosen.
            feedback.setOpenMode(true);
            if (feedback.isOpenMode()) {
                ImageView imageViewOpenFeedback = view.findViewById(R.id.open_feedback_option);
                imageViewOpenFeedback.setImageResource(R.drawable.on_noti);
            }
        } else {
            view.findViewById(R.id.open_feedback_section).setVisibility(View.GONE);
        }

        // The adapter is attached even when the list is hidden, so turning open mode off in
        // onClick shows a filled list.
        setAdapter(view);
    }

    /*
     * set cluster and competency adapter
     */
    private void setAdapter(View view) {
        ExpandableListView clusterAndCompetencyListView = view.findViewById(R.id.cluster_and_competency_list);
        GetFeedbackClusterAndCompetencyExpendableAdapter getFeedbackSelectClusterAndCompetencyExpendableAdapter = new GetFeedbackClusterAndCompetencyExpendableAdapter(feedback.getClusters(), getActivity());
        clusterAndCompetencyListView.setAdapter(getFeedbackSelectClusterAndCompetencyExpendableAdapter);

        // With exactly one cluster its group is expanded straight away; with several, all start
        // collapsed.
        if (feedback.getClusters().size() == 1) {
            clusterAndCompetencyListView.expandGroup(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all_cluster: {

                // Every competency is marked and control falls into the close case, so select-all
                // also runs the close check and hands the Feedback over.
                for (Cluster cluster : feedback.getClusters()) {
                    for (Competency competency : cluster.getCompetencyList()) {
                        competency.setStatus(true);
                    }
                }
            }
            // falls through to close the dialog
            case R.id.close: {
                // Example: open mode off and every competency status false gives the popup, and
                // the dialog stays open with the Feedback not sent.
                if (!isCompetencySelected() && !feedback.isOpenMode()) {
                    // show popup
                    ShowPopup.popup(getActivity(), getString(R.string.select_at_least_on_competency), null).show();
                    return;
                }
                // set data
                if (mOnCloseGetFeedbackDialogFragment != null) {
                    // The callback may throw CloneNotSupportedException; it is printed, and the
                    // dialog is still dismissed below.
                    try {
                        mOnCloseGetFeedbackDialogFragment.onCloseGetFeedbackDialogFragment(feedback);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                // dismiss dialog
                getDialog().dismiss();
            }
            break;
            case R.id.open_feedback_option: {
                // With only open feedback supported, the list and select-all were hidden in
                // onViewCreated and stay hidden, so the tap only flips the mode and icon;
                // otherwise the list and select-all are hidden or shown together with the mode.
                if (mPrefs.isSupportOpenFeedback() && !mPrefs.isSupportClusterBasedFeedback()) {
                    if (getView() == null) return;
                    if (!feedback.isOpenMode()) {
                        feedback.setOpenMode(true);
                        ImageView imageView = (ImageView) view;
                        imageView.setImageResource(R.drawable.on_noti);
                    } else {
                        feedback.setOpenMode(false);
                        ImageView imageView = (ImageView) view;
                        imageView.setImageResource(R.drawable.off_noti);
                    }
                } else {
                    if (getView() == null) return;
                    if (!feedback.isOpenMode()) {
                        getView().findViewById(R.id.cluster_and_competency_list).setVisibility(View.GONE);
                        getView().findViewById(R.id.select_all_cluster).setVisibility(View.GONE);
                        feedback.setOpenMode(true);
                        ImageView imageView = (ImageView) view;
                        imageView.setImageResource(R.drawable.on_noti);
                    } else {
                        getView().findViewById(R.id.cluster_and_competency_list).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.select_all_cluster).setVisibility(View.VISIBLE);
                        feedback.setOpenMode(false);
                        ImageView imageView = (ImageView) view;
                        imageView.setImageResource(R.drawable.off_noti);
                    }
                }
            }
            break;
        }
    }

    /*
     * check competency selected or not
     * */
    private boolean isCompetencySelected() {
        // Stops at the first selected competency; with no clusters or no competencies the result
        // is false.
        for (Cluster cluster : feedback.getClusters()) {
            for (Competency competency : cluster.getCompetencyList()) {
                if (competency.isStatus()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives the Feedback when the dialog closes through close or select-all.
     */
    public interface OnCloseGetFeedbackDialogFragment {
        void onCloseGetFeedbackDialogFragment(Feedback feedback) throws CloneNotSupportedException;
    }

}
