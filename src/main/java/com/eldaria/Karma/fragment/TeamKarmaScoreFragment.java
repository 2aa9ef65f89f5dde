/*
 * Shows the team's karma overview: "going well" and "improve on" text lists, a cluster breakdown
 * in an expandable list, and one row per team member. callTeamData loads from the server when a
 * network is available and from the local cache when it is not. Both paths end in setData, through
 * onAsyncTaskFinished or getCacheData. A successful server reply is cached as raw JSON under the
 * KARMA_TEAM_SCORE label for later offline use. Pull-to-refresh repeats callTeamData, and each
 * member row carries its UserDetails as a view tag that onClick reads.
 */
package com.eldaria.Karma.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.KarmaScorecardActivity;
import com.eldaria.Karma.activity.KarmaWallActivity;
import com.eldaria.Karma.adapter.MyKarmaScoreAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.request.BaseRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.OverviewSkill;
import com.eldaria.Karma.model.response.TeamMemberData;
import com.eldaria.Karma.model.response.UserDetails;
import com.eldaria.Karma.utils.KarmaPopup;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class TeamKarmaScoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseAsyncTask.OnAsyncTaskFinishedListener, View.OnClickListener {

    /**
     * These views are looked up in onViewCreated and refilled each time setData runs.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SharedPrefs mPrefs;
    private LinearLayout mGoingWellSection;
    private LinearLayout mImproveOnSection;
    private LinearLayout mUserListLinearLayout;

    private void showWallOrScoreDialog(final UserDetails userDetails) {
        DialogInterface.OnClickListener wallButtonOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        };

        DialogInterface.OnClickListener scoreCardButtonOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        };

        // Each button label formats the user's name into a title string resource.
        new AlertDialog.Builder(getContext())
                .setTitle("Select Option")
                .setPositiveButton(String.format(getString(R.string.title_activity_karma_wall), userDetails.getName()), wallButtonOnClickListener)
                .setNegativeButton(String.format(getString(R.string.title_activity_karma_score_card), userDetails.getName()), scoreCardButtonOnClickListener).show();
    }

    public static TeamKarmaScoreFragment newInstance() {

        return new TeamKarmaScoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefs are created in onCreateView so they exist before onViewCreated calls callTeamData,
        // which reads ids and the token from them.
        mPrefs = new SharedPrefs(getContext());
        return inflater.inflate(R.layout.fragment_my_larma_score, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list gets its footer and an empty adapter before any data arrives, so setData only
        // has to swap in a new adapter.
        initializeListView(view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mGoingWellSection = (LinearLayout) view.findViewById(R.id.going_well_section);
        mImproveOnSection = (LinearLayout) view.findViewById(R.id.improve_on_section);
        mUserListLinearLayout = (LinearLayout) view.findViewById(R.id.team_member_list);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        callTeamData();
    }

    private void initializeListView(View view) {
        ExpandableListView lvExp = (ExpandableListView) view.findViewById(R.id.cluster_list);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = mInflater.inflate(R.layout.team_karma_score, lvExp, false);
        // The footer is added before the first adapter is set, as older ListView versions require.
        // With an empty cluster list, only the footer shows.
        lvExp.addFooterView(footerView);
        setAdapter(new ArrayList<Cluster>(), lvExp);
    }

    private void setAdapter(List<Cluster> clusterList, ExpandableListView lvExp) {
        // A new adapter is built on every update rather than the old one being refreshed.
        MyKarmaScoreAdapter adapter = new MyKarmaScoreAdapter(getContext(), clusterList);
        lvExp.setAdapter(adapter);
    }

    private void setData(TeamMemberData data) {
        // With no team score, the sections and clusters keep their previous content, but the
        // member list is still rebuilt below.
        if (data.getTeamScore() != null) {
            OverviewSkill overviewSkill = data.getTeamScore().getOverviewSkills();
            if (overviewSkill != null && overviewSkill.getGoingWellList() != null) {
                setGoingWellAndImproveOnData(mGoingWellSection, overviewSkill.getGoingWellList());
            }

            if (overviewSkill != null && overviewSkill.getNeedToImproveList() != null) {
                setGoingWellAndImproveOnData(mImproveOnSection, overviewSkill.getNeedToImproveList());
            }
            // getView can be null once the view is destroyed, so the cluster list is looked up
            // only when the view exists.
            if (data.getTeamScore().getClusters() != null && getView() != null)
                setAdapter(data.getTeamScore().getClusters(), (ExpandableListView) getView().findViewById(R.id.cluster_list));
        }

        addMember(data.getUserDetailses(), mUserListLinearLayout);
    }

    private void setGoingWellAndImproveOnData(LinearLayout goingWellAndImprovOnLayout, List<String> infoList) {
        if (!isAdded())
            return;
        if (goingWellAndImprovOnLayout == null)
            return;

        // keep the first child (section header), drop previously added entries
        while (goingWellAndImprovOnLayout.getChildCount() > 1) {
            // Example: a header plus three old entries makes four children, so three removals from
            // the end leave just the header.
            goingWellAndImprovOnLayout.removeViewAt(goingWellAndImprovOnLayout.getChildCount() - 1);
        }

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each string gets its own inflated row. An empty list leaves only the header.
        for (String info : infoList) {
            View goingWellAndImproveOnSection = mInflater.inflate(R.layout.going_well_and_improve_on_section, goingWellAndImprovOnLayout, false);
            TextView goingWellAndImproveOnTextView = (TextView) goingWellAndImproveOnSection.findViewById(R.id.going_well_and_improve_on_text);
            goingWellAndImproveOnTextView.setText(info);
            goingWellAndImprovOnLayout.addView(goingWellAndImproveOnSection);
        }
    }


    @Override
    public void onRefresh() {
        callTeamData();
    }


    private void callTeamData() {
        // Offline, the spinner is stopped and cached data is requested; that result reaches
        // getCacheData. Online, the spinner is shown until the team reply arrives.
        if (!ConnectivityController.isNetworkAvailable(getContext())) {
            mSwipeRefreshLayout.setRefreshing(false);
            callGetCacheDataAsyncTask(RequestType.KARMA_TEAM_SCORE);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setOrgId(mPrefs.getOrgId());
        baseRequest.setUserId(mPrefs.getUserId());
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getActivity(), false, WebServiceUrl.getTeamInfoUrl(), mPrefs.getAccessToken(), baseRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }


    private void addMember(List<UserDetails> userModels, LinearLayout team_member_list) {
        if (getContext() == null)
            return;
        // Unlike the sections, this container keeps no header, so all children are removed. A null
        // list leaves it empty.
        team_member_list.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (userModels != null) {
            for (final UserDetails userDetails : userModels) {
                View view = inflater.inflate(R.layout.team_member_list_item, team_member_list, false);
                TextView tv_title = (TextView) view.findViewById(R.id.member_name);
                TextView tv_designation = (TextView) view.findViewById(R.id.member_email);
                TextView tv_ShortCut_text = (TextView) view.findViewById(R.id.member_profile_text_name);
                ImageView member_image = (ImageView) view.findViewById(R.id.member_profile_image);
                // With an image path, the download callback decides what shows: success hides the
                // initial letter, and failure shows the initial and hides the image. Without a
                // path, the initial is shown straight away.
                if (!TextUtils.isEmpty(userDetails.getUserImageUrl())) {
                    KarmaUtils.downloadImage(getContext(), "https://service.example/api_v5/" + userDetails.getUserImageUrl(), member_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            tv_ShortCut_text.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            tv_ShortCut_text.setText(Const.getFirstLetter(userDetails.getName()));
                            member_image.setVisibility(View.GONE);
                        }
                    });
                } else {
                    tv_ShortCut_text.setText(Const.getFirstLetter(userDetails.getName()));
                    member_image.setVisibility(View.GONE);
                }

                tv_title.setText(userDetails.getName());
                tv_designation.setText(userDetails.getEmail());
                // The initial's text is set on every path. On a successful download it stays
                // hidden because onSuccess sets it to GONE.
                tv_ShortCut_text.setText(Const.getFirstLetter(userDetails.getName()));
                // The UserDetails stored here is what onClick reads back from the tapped view.
                view.setTag(userDetails);
                // Rows become clickable only when the relation-mapping preference is false.
                if (!mPrefs.isRelationMapping()) {
                    view.setOnClickListener(this);
                }
                team_member_list.addView(view);
            }
        }

    }

    @Override
    public void onAsyncTaskFinished(String urlType, Request request, BaseResponse baseResponse) {
        if (!isAdded())
            return;
        if (baseResponse == null) {
            // An unparseable reply shows an error popup and stops the spinner here, since the team
            // branch below is never reached.
            ShowPopup.popup(getActivity(), getString(R.string.parsing_error), null).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }


        if (urlType.equals(WebServiceUrl.getTeamInfoUrl())) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // A failed reply shows its error message and leaves the cache and the current screen
            // unchanged.
            if (!baseResponse.getResponse().isSuccess()) {
                ShowPopup.popup(getActivity(), baseResponse.getResponse().getError().getError_message(), null).show();
                return;
            }
            // Only successful replies are cached, so offline loads show the last good data.
            CacheDataDao.getInstance(getContext()).insertOrReplace(RequestType.KARMA_TEAM_SCORE.getLabel(), baseResponse.getJson());
            TeamMemberData teamMemberData = (TeamMemberData) baseResponse.getResponse().getData();
            setData(teamMemberData);

        }
    }

    @Override
    public void getCacheData(BaseResponse baseResponse) {
        // A missing, empty or failed cache entry leaves the screen as it is.
        if (baseResponse == null || baseResponse.getResponse() == null || !baseResponse.getResponse().isSuccess()) {
            return;
        }
        TeamMemberData teamMemberData = (TeamMemberData) baseResponse.getResponse().getData();
        setData(teamMemberData);
    }

    @Override
    public void onClick(View view) {
        final UserDetails userDetails = (UserDetails) view.getTag();
        // Two view ids open the wall or scorecard activities, passing the tag as the
        // "user_details" extra. Any other view falls to the default branch.
        switch (view.getId()) {
            case R.id.open_feedback:
                Intent intent = new Intent(getContext(), KarmaWallActivity.class);
                intent.putExtra("user_details", userDetails);
                startActivity(intent);
                break;
            case R.id.cluster_based_feedback:
                Intent intent1 = new Intent(getContext(), KarmaScorecardActivity.class);
                intent1.putExtra("user_details", userDetails);
                startActivity(intent1);
                break;
            default:
                // Views without a UserDetails tag are ignored. Otherwise the member info popup is
                // shown with this fragment as its click listener.
                if (userDetails != null)
                    KarmaPopup.showTeamMemberInfo(getContext(), userDetails, this).show();
        }
    }
}
