/*
 * Hosts two pending-feedback tabs, each of which swaps a child fragment into the feedback section.
 * onViewCreated wires both tabs to onClick and, when arguments exist, simulates a click on the tab
 * chosen by "feedback_pending_type": "feedback_pending_with_me" or a missing value picks the
 * with-me tab, and any other value picks the others tab. onClick marks the tapped tab selected,
 * clears the other tab and replaces the child fragment with a fresh instance.
 */
package com.eldaria.Karma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eldaria.Karma.R;

public class PendingFeedbackFragment extends BaseFragment implements View.OnClickListener {

    public static PendingFeedbackFragment newInstance() {
        return new PendingFeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pending_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.pending_with_me).setOnClickListener(this);
        view.findViewById(R.id.pending_with_other).setOnClickListener(this);

        // newInstance sets no arguments, so a fragment built that way opens with no tab selected
        // and an empty section until the user taps a tab.
        if (getArguments() != null) {
            String feedbackType = getArguments().getString("feedback_pending_type");
            if (feedbackType != null) {
                if (feedbackType.equals("feedback_pending_with_me"))
                    view.findViewById(R.id.pending_with_me).callOnClick();
                else
                    view.findViewById(R.id.pending_with_other).callOnClick();
            } else {
                view.findViewById(R.id.pending_with_me).callOnClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = null;
        switch (v.getId()) {
            case R.id.pending_with_me:
                v.setSelected(true);
                if (getView() != null)
                    getView().findViewById(R.id.pending_with_other).setSelected(false);
                fragment = PendingWithMeFragment.newInstance();
                break;
            case R.id.pending_with_other:
                v.setSelected(true);
                if (getView() != null)
                    getView().findViewById(R.id.pending_with_me).setSelected(false);
                fragment = PendingWithOthersFragment.newInstance();
                break;
        }
        setFragment(fragment);
    }

    private void setFragment(Fragment fragment) {
        // Null only when the clicked view is neither tab.
        if (fragment == null)
            return;
        // The child fragment manager ties the nested fragment to this fragment's lifecycle, and
        // replace removes the previous tab's fragment.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.feedback_section, fragment);
        fragmentTransaction.commit();
    }
}
