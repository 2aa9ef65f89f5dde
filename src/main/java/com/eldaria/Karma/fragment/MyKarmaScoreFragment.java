/*
 * Shows one user's karma score: a header with name, email, profile photo and blurred background,
 * the going-well and improve-on skill lists, and an expandable list of score clusters filtered by
 * feedback source. When the shown email matches the signed-in user's stored email, cached data is
 * requested first, the photo opens the upload screen and the help icon appears; a network fetch
 * follows for every user. Both the cache result and the network result go through setData, which
 * stores mUserDetails, fills the header and applies the all-sources filter. onDataFilter later
 * refilters those same stored details. Successful network results for the signed-in user are
 * written back to the cache.
 */
package com.eldaria.Karma.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.TrendsActivity;
import com.eldaria.Karma.activity.UploadImageActivity;
import com.eldaria.Karma.adapter.MyKarmaScoreAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.enums.FilterType;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.request.LoggedInUserDetailsRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.UserDetails;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.PopupOnClickListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements Picasso's Callback so that onSuccess and onError stop the refresh spinner, and the
 * adapter's progress-wheel listener so that a tapped score can open the trends screen.
 */
public class MyKarmaScoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseAsyncTask.OnAsyncTaskFinishedListener, View.OnClickListener, MyKarmaScoreAdapter.OnProgressWheelClickListener, Callback {

    private LinearLayout mGoingWellSection;
    private TextView mUserNameTextView;
    private TextView mUserEmailTextView;
    private ImageView mProfileImage;
    private LinearLayout mImproveOnSection;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The details last passed to setData, or null until the first cache or network result arrives;
     * onDataFilter and the trends intent read this field.
     */
    private UserDetails mUserDetails;
    /**
     * Email of the user whose score is shown, read from the "user_details" argument. Comparing it
     * with the stored signed-in email decides whether own-profile behaviour applies.
     */
    private String mEmail;
    private TextView mProfileImageOverlay;
    /**
     * Created with an empty list in initializeListView; filterUserDetail replaces its contents on
     * each filter.
     */
    private MyKarmaScoreAdapter mMyKarmaScoreAdapter;
    private SharedPrefs mSharedPrefs;

    /**
     * onCreateView reads the email back from the "user_details" key, so this factory must be used;
     * a bare constructor leaves getArguments() null and the read fails.
     */
    public static MyKarmaScoreFragment newInstance(String email) {
        MyKarmaScoreFragment myKarmaScoreFragment = new MyKarmaScoreFragment();
        Bundle args = new Bundle();
        args.putString("user_details", email);
        myKarmaScoreFragment.setArguments(args);
        return myKarmaScoreFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here so it already exists when onViewCreated compares the emails.
        mSharedPrefs = new SharedPrefs(getContext());
        mEmail = getArguments().getString("user_details");
        return inflater.inflate(R.layout.fragment_my_larma_score, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before any cache or network result reaches filterUserDetail,
        // which dereferences mMyKarmaScoreAdapter.
        initializeListView(view);
        mUserNameTextView = (TextView) view.findViewById(R.id.profile_username);
        mUserEmailTextView = (TextView) view.findViewById(R.id.profile_email);
        mProfileImage = (ImageView) view.findViewById(R.id.profile_image);
        mGoingWellSection = (LinearLayout) view.findViewById(R.id.going_well_section);
        mProfileImageOverlay = (TextView) view.findViewById(R.id.member_profile_text_name);
        mImproveOnSection = (LinearLayout) view.findViewById(R.id.improve_on_section);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Own profile only: the cached score can appear before the network reply, and the photo
        // and help icon become clickable.
        if (mEmail.equals(mSharedPrefs.getUserEmail())) {
            callGetCacheDataAsyncTask(RequestType.KARMA_MY_SCORE);
            mProfileImage.setOnClickListener(this);
            View help = view.findViewById(R.id.help);
            help.setVisibility(View.VISIBLE);
            help.setOnClickListener(this);
        }

        // Fetched for every profile; for another user's profile this is the only data source.
        getLoggedInUserDetails(mEmail);
    }

    /**
     * The header is inflated against listView for its layout params but not attached, then added
     * as a list header. The adapter is set afterwards, because older platform versions reject
     * addHeaderView once an adapter is set.
     */
    private void initializeListView(View view) {
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.cluster_list);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerLayout = layoutInflater.inflate(R.layout.user_profile_layout, listView, false);
        listView.addHeaderView(headerLayout);
        setAdapter(new ArrayList<Cluster>(), listView);
    }

    /**
     * Stores the details, starts both image loads, fills the text and skill sections, then filters
     * the clusters with the all-sources position.
     */
    private void setData(final UserDetails userDetails) {
        this.mUserDetails = userDetails;
        // On another user's profile, a loaded photo replaces the initial-letter overlay, and a
        // failed or pending load shows the overlay with the first letter of the name. On the
        // signed-in user's own profile only the image content changes and visibility is left
        // alone.
        KarmaUtils.downloadImage(getContext(), "https://app-api.example/api_v5/" + userDetails.getUserImageUrl(), new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mProfileImage.setImageBitmap(bitmap);
                if (!mEmail.equals(mSharedPrefs.getUserEmail())) {
                    mProfileImage.setVisibility(View.VISIBLE);
                    mProfileImageOverlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                mProfileImage.setImageResource(R.drawable.placeholder_img);
                if (!mEmail.equals(mSharedPrefs.getUserEmail())) {
                    mProfileImage.setVisibility(View.GONE);
                    mProfileImageOverlay.setVisibility(View.VISIBLE);
                    mProfileImageOverlay.setText(Const.getFirstLetter(userDetails.getName()));
                }

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                mProfileImage.setImageResource(R.drawable.placeholder_img);
                if (!mEmail.equals(mSharedPrefs.getUserEmail())) {
                    mProfileImage.setVisibility(View.GONE);
                    mProfileImageOverlay.setVisibility(View.VISIBLE);
                    mProfileImageOverlay.setText(Const.getFirstLetter(userDetails.getName()));
                }
            }
        });
        // The blurred background is skipped when the image path is empty or the view is already
        // gone.
        if (!TextUtils.isEmpty(userDetails.getUserImageUrl()) && getView() != null) {
            getView().findViewById(R.id.user_detail_section);
            KarmaUtils.downloadBlurImage(getContext(), "https://app-api.example/api_v5/" + userDetails.getUserImageUrl(), new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (bitmap == null)
                        return;

                    // The load can finish after the view is destroyed, so the section is looked up
                    // again and only painted while a view exists.
                    if (getView() != null) {
                        RelativeLayout userDetailsSection = (RelativeLayout) getView().findViewById(R.id.user_detail_section);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                        // setBackground exists only from API 16; older devices use the deprecated
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            userDetailsSection.setBackground(bitmapDrawable);
                        } else {
                            userDetailsSection.setBackgroundDrawable(bitmapDrawable);
                        }
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            }, 120, 120);
        }

        mUserNameTextView.setText(userDetails.getName());
        mUserEmailTextView.setText(userDetails.getEmail());
        // A section is rebuilt only when both the overview and its list are non-null; otherwise it
        // keeps the rows it already had.
        if (userDetails.getOverviewSkills() != null && userDetails.getOverviewSkills().getGoingWellList() != null)
            setGoingWellAndImproveOnData(mGoingWellSection, userDetails.getOverviewSkills().getGoingWellList());

        if (userDetails.getOverviewSkills() != null && userDetails.getOverviewSkills().getNeedToImproveList() != null)
            setGoingWellAndImproveOnData(mImproveOnSection, userDetails.getOverviewSkills().getNeedToImproveList());
        // Each new result resets the list to the all-sources filter, whichever filter was active
        // before.
        filterUserDetail(userDetails, ConstantUtils.ALL_FILTER_POSITION);
    }

    /**
     * Keeps the layout's first child and removes every later one, then inflates one row per skill.
     * Example: a layout with 4 children loses indices 3, 2 and 1; with two skills it ends with 3
     * children.
     */
    private void setGoingWellAndImproveOnData(LinearLayout layout, List<String> skillList) {
        // getContext() is needed for the inflater, so a detached fragment returns early.
        if (!isAdded()) {
            return;
        }
        if (layout == null)
            return;

        int childCount = layout.getChildCount();
        while (childCount > 1) {
            layout.removeViewAt(childCount - 1);
            childCount = layout.getChildCount();
        }
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (String skill : skillList) {
            View goingWellSection = layoutInflater.inflate(R.layout.going_well_and_improve_on_section, layout, false);
            TextView skillTextView = (TextView) goingWellSection.findViewById(R.id.going_well_and_improve_on_text);
            skillTextView.setText(skill);
            layout.addView(goingWellSection);
        }
    }

    /**
     * Picks the cluster list for the source at filterPosition, drops negative scores and hands the
     * rest to the adapter. A missing source empties the list and shows a placeholder.
     */
    private void filterUserDetail(UserDetails userDetails, int filterPosition) {
        Iterator<Cluster> iterator = null;
        List<Cluster> clusters = new ArrayList<>();
        // The placeholder is hidden first and shown again only by an empty-source branch.
        hidePlaceHolder();
        switch (filterPosition) {
            case ConstantUtils.ALL_FILTER_POSITION:
                // A missing source clears the adapter and names the source in the placeholder
                // text. It returns without changing the stored filter type.
                if (userDetails.getAll() == null || userDetails.getAll().getClusters() == null) {
                    mMyKarmaScoreAdapter.getCluster().clear();
                    mMyKarmaScoreAdapter.notifyDataSetChanged();
                    showPlaceHolder(getString(R.string.no_data_found), String.format(getString(R.string.des_message_for_filter_data), getString(R.string.all)));
                    return;
                }
                iterator = userDetails.getAll().getClusters().iterator();
                // The filter type is set on mUserDetails, not on the parameter; both are the same
                // object when called from setData or onDataFilter.
                mUserDetails.setFilterType(FilterType.ALL);
                break;
            case ConstantUtils.SUPERVISOR_FILTER_POSITION:
                if (userDetails.getSupervisor() == null || userDetails.getSupervisor().getClusters() == null) {
                    mMyKarmaScoreAdapter.getCluster().clear();
                    mMyKarmaScoreAdapter.notifyDataSetChanged();
                    showPlaceHolder(getString(R.string.no_data_found), String.format(getString(R.string.des_message_for_filter_data), getString(R.string.supervisor)));
                    return;
                }
                iterator = userDetails.getSupervisor().getClusters().iterator();
                mUserDetails.setFilterType(FilterType.SUPERVISOR);
                break;
            case ConstantUtils.PEERS_FILTER_POSITION:
                if (userDetails.getPeer() == null || userDetails.getPeer().getClusters() == null) {
                    mMyKarmaScoreAdapter.getCluster().clear();
                    mMyKarmaScoreAdapter.notifyDataSetChanged();
                    showPlaceHolder(getString(R.string.no_data_found), String.format(getString(R.string.des_message_for_filter_data), getString(R.string.peers)));
                    return;
                }
                iterator = userDetails.getPeer().getClusters().iterator();
                mUserDetails.setFilterType(FilterType.PEERS);
                break;
            case ConstantUtils.OTHER_FILTER_POSITION:
                if (userDetails.getOther() == null || userDetails.getOther().getClusters() == null) {
                    mMyKarmaScoreAdapter.getCluster().clear();
                    mMyKarmaScoreAdapter.notifyDataSetChanged();
                    showPlaceHolder(getString(R.string.no_data_found), String.format(getString(R.string.des_message_for_filter_data), getString(R.string.others)));
                    return;
                }
                iterator = userDetails.getOther().getClusters().iterator();
                mUserDetails.setFilterType(FilterType.OTHER);
                break;
        }
        // A filterPosition that matches no case leaves the iterator null, so the list keeps its
        // current contents.
        if (iterator == null)
            return;
        while (iterator.hasNext()) {
            Cluster cluster = iterator.next();
            // Negative scores are removed from the source list itself, so they stay gone when the
            // same details are filtered again. A score of 0 is kept. Example: scores 5, -1 and 0
            // show 5 and 0.
            if (cluster.getScore() < 0) {
                iterator.remove();
                continue;
            }
            clusters.add(cluster);
        }
        mMyKarmaScoreAdapter.getCluster().clear();
        mMyKarmaScoreAdapter.setList(clusters);
        mMyKarmaScoreAdapter.notifyDataSetChanged();
    }

    private void setAdapter(List<Cluster> clusters, ExpandableListView listView) {
        mMyKarmaScoreAdapter = new MyKarmaScoreAdapter(getContext(), clusters);
        mMyKarmaScoreAdapter.setOnProgressWheelClickListener(this);
        listView.setAdapter(mMyKarmaScoreAdapter);
    }

    /**
     * Does nothing once the view is destroyed.
     */
    private void showPlaceHolder(String header, String description) {
        if (getView() != null) {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
            TextView placeHolderHeading = (TextView) getView().findViewById(R.id.place_holder_header);
            TextView placeHolderDescription = (TextView) getView().findViewById(R.id.place_holder_description);
            placeHolderHeading.setText(header);
            placeHolderDescription.setText(description);
        }
    }

    private void hidePlaceHolder() {
        if (getView() != null)
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
    }

    /**
     * Cache path: an unsuccessful cache result or one without data is ignored, and the network
     * fetch started in onViewCreated still runs.
     */
    @Override
    public void getCacheData(BaseResponse response) {
        if (response != null && response.getResponse() != null && response.getResponse().isSuccess()) {
            UserDetails userDetails = (UserDetails) response.getResponse().getData();
            if (userDetails != null)
                setData(userDetails);
        }
    }

    @Override
    public void onRefresh() {
        // Resets the parent's static filter selection so that it matches the all-sources filter
        // that setData applies to the fresh data.
        MyKarmaFragment.mSelectedMemberFilterPosition = ConstantUtils.ALL_FILTER_POSITION;
        getLoggedInUserDetails(mEmail);
    }

    private void getLoggedInUserDetails(String userId) {
        // Offline, the spinner stops and nothing is fetched; any cached data already shown
        // remains.
        if (!ConnectivityController.isNetworkAvailable(getContext())) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        LoggedInUserDetailsRequest loggedInUserDetailsRequest = new LoggedInUserDetailsRequest();
        loggedInUserDetailsRequest.setAppVersion(KarmaUtils.getAppVersion(getContext()));
        loggedInUserDetailsRequest.setUserId(userId);
        // The user id is the displayed user's email, while the signed-in id always comes from
        // stored preferences.
        loggedInUserDetailsRequest.setLogedInUserId(mSharedPrefs.getUserEmail());
        loggedInUserDetailsRequest.setOsVersion(Build.VERSION.SDK_INT);
        loggedInUserDetailsRequest.setDeviceModel(Build.MODEL);
        loggedInUserDetailsRequest.setDeviceName(Build.MODEL);
        loggedInUserDetailsRequest.setDeviceType("android");
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getContext(), false, WebServiceUrl.getLoggedInUserDetailURL(), mSharedPrefs.getAccessToken(), loggedInUserDetailsRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    /**
     * Only the user-detail URL is handled; other URLs are ignored. A null response or one without
     * a body shows a parsing-error popup, and a failed call shows the server's message. A successful
     * one without data is ignored, as in the cache path.
     */
    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse response) {
        // The task can finish after the fragment is detached, when getContext() and getString()
        // are no longer usable.
        if (!isAdded()) {
            return;
        }
        if (response != null && response.getResponse() != null) {
            if (url.equals(WebServiceUrl.getLoggedInUserDetailURL())) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (!response.getResponse().isSuccess()) {
                    ShowPopup.popup(getContext(), response.getResponse().getError().getError_message(), null).show();
                    return;
                }
                if (!isAdded())
                    return;
                UserDetails userDetails = (UserDetails) response.getResponse().getData();
                if (userDetails == null)
                    return;
                setData(userDetails);
                mSharedPrefs = new SharedPrefs(getContext());
                // Only the signed-in user's own result is cached, so viewing another user never
                // overwrites the own-score entry that getCacheData later reads. The raw JSON is
                // stored under the KARMA_MY_SCORE label.
                if (mEmail.equals(mSharedPrefs.getUserEmail()))
                    CacheDataDao.getInstance(getContext()).insertOrReplace(RequestType.KARMA_MY_SCORE.getLabel(), response.getJson());
            }
            return;
        } else {
            ShowPopup.popup(getContext(), getString(R.string.parsing_error), null).show();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_image:
                changeImageIntent();
                break;
            case R.id.help:
                showHelpText();
                break;
        }
    }

    private void changeImageIntent() {
        Intent intent = new Intent(getActivity(), UploadImageActivity.class);
        startActivity(intent);
    }

    @Override
    public void OnProgressWheelClick(int clusterPosition, int competencyPosition) {
        if (!mSharedPrefs.isTrendsEnable())
            return;
        Intent trendsIntent = new Intent(getContext(), TrendsActivity.class);
        trendsIntent.putExtra("cluster position", clusterPosition);
        trendsIntent.putExtra("competency position", competencyPosition);
        trendsIntent.putExtra("user_details", mUserDetails);
        startActivity(trendsIntent);
    }

    /**
     * Picasso Callback success: only stops the refresh spinner.
     */
    @Override
    public void onSuccess() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Picasso Callback failure: also just stops the spinner.
     */
    @Override
    public void onError() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Entry point for the parent's filter choice. mUserDetails must already be set by a cache or
     * network result, because filterUserDetail reads it directly.
     */
    public void onDataFilter(int filterPosition) {
        filterUserDetail(mUserDetails, filterPosition);
    }

    /**
     * The popup's click listener only dismisses the dialog.
     */
    private void showHelpText() {
        ShowPopup.popup(getContext(), getString(R.string.help_message), new PopupOnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, false).show();
    }
}
