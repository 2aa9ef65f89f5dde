/*
 * Builds the home screen from stored preferences and local data. The give-feedback, get-feedback
 * and recognize buttons are each hidden when their preference flag is off. Count badges come from
 * the pending and awaited numbers in preferences. A client logo is downloaded, a one-time tutorial
 * popup is shown, and a horizontal list of child applications is read from the DAO, with the
 * toolbar visible only when that list has entries. A button with a count above zero sends a
 * "karma" scheme Uri to the interaction listener; otherwise it opens the screen for raising a
 * request. Outside code calls refreshFragment and refreshAdapter to update the badges and the app
 * list; both do nothing until the view exists.
 */
package com.eldaria.Karma.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.SelectEventAndMemberForFeedbackActivity;
import com.eldaria.Karma.adapter.ChildApplicationAdapter;
import com.eldaria.Karma.dao.ChildApplicationlistDao;
import com.eldaria.Karma.fragment.dialog.TrasparentHomePopup;
import com.eldaria.Karma.model.response.ChildApplications;
import com.eldaria.Karma.model.response.RaiseRequestData;
import com.eldaria.Karma.utils.KarmaPopup;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.utility.AppConfig;
import com.bellaro.utility.SharedPrefs;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AppConfig {

    private SharedPrefs mPrefs;
    /**
     * This list object is handed to the adapter. refreshAdapter clears and refills it in place so
     * the adapter sees the change; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private ArrayList<ChildApplications> childAppList;
    private ChildApplicationAdapter adapter;
    private Toolbar toolbar;
    /**
     * Stored in onViewCreated so that setRecyclerViewApp can find its views.
     */
    private View view;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPrefs = new SharedPrefs(getContext());
        // A fresh list for each created view, so the entries that setRecyclerViewApp adds are not
        // stacked on a previous view's entries.
        childAppList = new ArrayList<>();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must be set before setRecyclerViewApp runs below, because that method reads this
        // field rather than a parameter.
        this.view = view;
        view.findViewById(R.id.home_give_feedback).setOnClickListener(this);
        view.findViewById(R.id.home_get_feedback).setOnClickListener(this);
        view.findViewById(R.id.home_recognize).setOnClickListener(this);
        SharedPrefs prefs = new SharedPrefs(getActivity());
        if (!prefs.getGiveFeedback()) {
            view.findViewById(R.id.home_give_feedback).setVisibility(View.GONE);
        }
        if (!prefs.getGetFeedback()) {
            view.findViewById(R.id.home_get_feedback).setVisibility(View.GONE);
        }
        if (!mPrefs.isRecognizeOptionEnable()) {
            view.findViewById(R.id.home_recognize).setVisibility(View.GONE);
        }


        showTutorialPopup();
        showFeedbackCount(view);
        setClientLogo();
        setRecyclerViewApp();
    }


    private void setRecyclerViewApp() {

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // A null or empty DAO result leaves the list empty and hides the toolbar. One or more
        // entries are copied in and the toolbar is shown.
        if (ChildApplicationlistDao.getInstance(getActivity()).getChildApplications() != null &&
                ChildApplicationlistDao.getInstance(getActivity()).getChildApplications().size() >= 1) {
            childAppList.addAll(ChildApplicationlistDao.getInstance(getActivity()).getChildApplications());
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_app);
        // The final false keeps items in normal order, so the app icons scroll sideways in a
        // single row.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        adapter = new ChildApplicationAdapter(getActivity(), childAppList);
        recyclerView.setAdapter(adapter);

    }

    public void setClientLogo() {
        // Returns quietly when there is no view or the layout lacks the logo view. An empty stored
        // logo name hides the image without trying a download.
        if (getView() == null) return;
        final ImageView ivClientLogo = getView().findViewById(R.id.iv_client_logo);
        if (ivClientLogo == null) return;
        if (TextUtils.isEmpty(mPrefs.getClientLogoImage())) {
            ivClientLogo.setVisibility(View.GONE);
            return;
        }
        String url = "https://notes-api.example/api_v5/" + mPrefs.getClientLogoImage();
        // The callback decides visibility: the logo is shown only after a successful load and
        // hidden on error.
        KarmaUtils.downloadImage(getContext(), url, ivClientLogo, new Callback() {
            @Override
            public void onSuccess() {
                ivClientLogo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                ivClientLogo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A badge shows only for counts above zero. Three or more digits switch the background:
     * 99 uses count_new, 100 uses count_drawable.
     */
    private void showFeedbackCount(View view) {

        TextView mTextViewGivenFeedbackCount = (TextView) view.findViewById(R.id.home_tv_give_feedback);
        TextView mTextViewTakenFeedbackCount = (TextView) view.findViewById(R.id.home_tv_get_feedback);

        if (mPrefs.getFeedbackPending() > 0) {
            String str = String.valueOf(mPrefs.getFeedbackPending());
            // A string longer than two characters means a count of 100 or more, which gets the
            // wider background.
            if (str.length() > 2) {
                mTextViewGivenFeedbackCount.setBackgroundResource(R.drawable.count_drawable);
            } else {
                mTextViewGivenFeedbackCount.setBackgroundResource(R.drawable.count_new);
            }

            mTextViewGivenFeedbackCount.setVisibility(View.VISIBLE);
            mTextViewGivenFeedbackCount.setText(str);
        } else {
            mTextViewGivenFeedbackCount.setVisibility(View.GONE);
        }
        if (mPrefs.getFeedbackAwaited() > 0) {
            String str = String.valueOf(mPrefs.getFeedbackAwaited());

            if (str.length() > 2) {
                mTextViewTakenFeedbackCount.setBackgroundResource(R.drawable.count_drawable);
            } else {
                mTextViewTakenFeedbackCount.setBackgroundResource(R.drawable.count_new);
            }

            mTextViewTakenFeedbackCount.setVisibility(View.VISIBLE);
            mTextViewTakenFeedbackCount.setText(str);
        } else {
            mTextViewTakenFeedbackCount.setVisibility(View.GONE);
        }
    }

    private void showTutorialPopup() {
        // The stored flag is false until the popup has been shown once. Setting it to true right
        // after showing keeps the popup from appearing on later visits.
        if (!mPrefs.getIsHomeFirstTime()) {

            TrasparentHomePopup trasparentPopup = new TrasparentHomePopup(getContext());
            trasparentPopup.show();
            mPrefs.setIsHomeFirstTime(true);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_give_feedback:
                // With pending items, navigation is left to the hosting listener through a Uri
                // whose authority is the string resource. With none, a new request is raised that
                // is not a self request.
                if (mPrefs.getFeedbackPending() > 0) {
                    String url = getString(R.string.feedback_pending_me);
                    Uri uri = new Uri.Builder().scheme("karma").authority(url).build();
                    getOnFragmentInteractionListener().OnFragmentInteraction(uri);
                } else {
                    sendRaiseRequest(false);
                }
                break;
            case R.id.home_get_feedback:
                // Same pattern for the awaited count, except that the fallback raises a self
                // request.
                if (mPrefs.getFeedbackAwaited() > 0) {
                    String url = getString(R.string.feedback_pending_other);
                    Uri uri = new Uri.Builder().scheme("karma").authority(url).build();
                    getOnFragmentInteractionListener().OnFragmentInteraction(uri);
                } else {
                    sendRaiseRequest(true);
                }
                break;
            case R.id.home_recognize:
                KarmaPopup.showRecognitionPopup(getContext());
                break;
        }
    }

    private void sendRaiseRequest(boolean isSelfRequest) {
        RaiseRequestData data = new RaiseRequestData();
        data.setSelfRequest(isSelfRequest);
        Intent intent = new Intent(getActivity(), SelectEventAndMemberForFeedbackActivity.class);
        Bundle bundle = new Bundle();
        // The request flag travels to the selection screen as the serializable "data" extra.
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Rereads both counts from preferences so the badges follow changes made elsewhere; this does
     * nothing before the view exists.
     */
    public void refreshFragment() {
        if (getView() != null) showFeedbackCount(getView());
    }

    public void refreshAdapter(ArrayList<ChildApplications> arrayList) {
        if (getView() == null) return;
        if (adapter == null) return;

        // A null list is treated like an empty one: the toolbar is hidden and the shared list ends
        // up cleared.
        if (arrayList != null && arrayList.size() >= 1) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        childAppList.clear();
        if (arrayList != null) childAppList.addAll(arrayList);
        adapter.notifyDataSetChanged();

    }
}
