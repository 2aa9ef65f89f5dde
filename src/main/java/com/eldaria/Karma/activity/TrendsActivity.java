/*
 * Shows a user's trend graphs for clusters and for the competencies inside them, with the latest
 * feedback for the chosen competency listed below. onCreate builds a list whose header holds two
 * ViewPagers with tab indicators, reads the starting pages from the intent, then calls
 * callTrendsApi with the intent's user details. The async task reports back through
 * onAsyncTaskFinished, which either shows a placeholder or passes the data to setData. setData
 * pads every graph series and fills the three adapters. The adapters are linked: picking a cluster
 * page reloads the competency pager, and picking a competency page reloads the feedback list.
 */
package com.eldaria.Karma.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.ClusterTrendsViewPagerAdapter;
import com.eldaria.Karma.adapter.CompetencyTrendsViewPagerAdapter;
import com.eldaria.Karma.adapter.TrendsFeedbackAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.enums.Month;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.request.TrendsRequest;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.Competency;
import com.eldaria.Karma.model.response.GraphData;
import com.eldaria.Karma.model.response.TrendsList;
import com.eldaria.Karma.model.response.UserDetails;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.google.android.material.tabs.TabLayout;
import com.bellaro.interfaces.PopupOnClickListener;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TrendsActivity extends AppCompatActivity implements BaseAsyncTask.OnAsyncTaskFinishedListener {

    private ListView mListView;
    private TrendsFeedbackAdapter mTrendsFeedbackAdapter;
    private SharedPrefs mSharedPrefs;
    /**
     * Starting pages for the two pagers, taken from intent extras (default 0). They are applied
     * only in setData, because the pagers are empty until data arrives.
     */
    private int mClusterPosition, mCompetencyPosition;

    private ViewPager mCompetencyViewPager;
    private CompetencyTrendsViewPagerAdapter mCompetencyViewPagerAdapter;

    private ViewPager mClusterViewPager;
    private ClusterTrendsViewPagerAdapter mClusterViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.titleBar);
        title.setText(R.string.title_activity_trends);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mSharedPrefs = new SharedPrefs(this);
        initializeListView();

        mClusterPosition = getIntent().getIntExtra("cluster position", 0);
        mCompetencyPosition = getIntent().getIntExtra("competency position", 0);

        // callTrendsApi reads organization id, filter type and user id from this object, so the
        // "user_details" extra has to be present.
        callTrendsApi((UserDetails) getIntent().getSerializableExtra("user_details"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled on the toolbar above, so it acts like the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void callTrendsApi(UserDetails userDetails) {
        // The list stays hidden unless a response with at least one cluster arrives;
        // onAsyncTaskFinished makes it visible again.
        mListView.setVisibility(View.GONE);
        // When offline, only the placeholder is shown. No request is made, and the progress
        // indicator never appears.
        if (!ConnectivityController.isNetworkAvailable(this)) {
            showPlaceHolder(getString(R.string.internet_connection_error_after_login), "");
            return;
        }
        findViewById(R.id.progress_place_holder).setVisibility(View.VISIBLE);

        TrendsRequest trendsRequest = new TrendsRequest();
        trendsRequest.setOrgId(userDetails.getOrganizationId());
        // The two ids come from different sources: userId from stored preferences, and the
        // logged-in user id from the passed user details.
        trendsRequest.setUserId(mSharedPrefs.getUserId());
        trendsRequest.setFilterType(userDetails.getFilterType().getAlias());
        trendsRequest.setLoggedInUserID(userDetails.getUserId());
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(this, true, WebServiceUrl.getTrendsData(), mSharedPrefs.getAccessToken(), trendsRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        // The thread-pool executor lets this task run alongside other AsyncTasks rather than queue
        // behind them on the default serial executor.
        karmaAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showPlaceHolder(String header, String desciption) {
        findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
        TextView header_msg = findViewById(R.id.place_holder_header);
        TextView description = findViewById(R.id.place_holder_description);
        header_msg.setText(header);
        description.setText(desciption);
    }

    private void initializeListView() {
        mListView = findViewById(R.id.trends_list);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated with the list as parent so it gets proper layout params, but it
        // is not attached (false); addHeaderView attaches it below.
        View headerView = inflater.inflate(R.layout.trends_graph, mListView, false);

        mClusterViewPager = headerView.findViewById(R.id.cluster_graph);
        TabLayout clusterTabLayout = headerView.findViewById(R.id.cluster_tab_layout);
        // The tabs serve as page indicators, and true makes them refresh whenever the adapter's
        // contents change.
        clusterTabLayout.setupWithViewPager(mClusterViewPager, true);
        mClusterViewPagerAdapter = new ClusterTrendsViewPagerAdapter(this, new ArrayList<Cluster>());
        mClusterViewPager.setAdapter(mClusterViewPagerAdapter);
        mClusterViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A new cluster page swaps in that cluster's competencies and resets the feedback list
            // to the first competency's last five entries.
            @Override
            public void onPageSelected(int i) {
                mCompetencyViewPagerAdapter.addItem(mClusterViewPagerAdapter.getClusters().get(i).getCompetencyList());
                mTrendsFeedbackAdapter.getFeedbackList().clear();
                mTrendsFeedbackAdapter.addFeedback(mCompetencyViewPagerAdapter.getCompetencyList().get(0).getLastFiveFeedback());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

        mCompetencyViewPager = headerView.findViewById(R.id.competency_graph);
        mCompetencyViewPagerAdapter = new CompetencyTrendsViewPagerAdapter(this, new ArrayList<Competency>());
        TabLayout competencyTabLayout = headerView.findViewById(R.id.competency_tab_layout);
        competencyTabLayout.setupWithViewPager(mCompetencyViewPager, true);
        mCompetencyViewPager.setAdapter(mCompetencyViewPagerAdapter);
        mCompetencyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The feedback list follows the selected competency page.
            @Override
            public void onPageSelected(int i) {
                mTrendsFeedbackAdapter.getFeedbackList().clear();
                mTrendsFeedbackAdapter.addFeedback(mCompetencyViewPagerAdapter.getCompetencyList().get(i).getLastFiveFeedback());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The header is added before setAdapter, which ListView required on older platform
        // versions.
        mListView.addHeaderView(headerView);

        // Feedback list shown below the graph header
        mTrendsFeedbackAdapter = new TrendsFeedbackAdapter(this, new ArrayList<>());
        mListView.setAdapter(mTrendsFeedbackAdapter);

    }

    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse baseResponse) {
        // The progress indicator is hidden for every outcome, before the branches below run.
        findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
        if (baseResponse == null || baseResponse.getResponse() == null) {
            showPlaceHolder(getString(R.string.parsing_error), "");
        } else if (url.equals(WebServiceUrl.getTrendsData())) {
            if (baseResponse.getResponse().getData() == null) {
                showPlaceHolder(getString(R.string.trends_data_not_available_header_message), "");
                return;
            }
            TrendsList trendsList = (TrendsList) baseResponse.getResponse().getData();
            // An empty cluster list counts as no data, so setData can always read the first
            // cluster.
            if (trendsList == null || trendsList.getCluster() == null || trendsList.getCluster().isEmpty())
                showPlaceHolder(getString(R.string.trends_data_not_available_header_message), "");
            else {
                mListView.setVisibility(View.VISIBLE);
                setData(trendsList);
            }
        }
    }

    private void setData(TrendsList trendsList) {

        // Each cluster's series and each of its competencies' series are padded before they reach
        // the adapters.
        for (Cluster cluster : trendsList.getCluster()) {
            filterGraphData(cluster.getTrendsList());
            for (Competency competency : cluster.getCompetencyList()) {
                filterGraphData(competency.getTrendsList());
            }
        }

        mClusterViewPagerAdapter.addItem(trendsList.getCluster());
        // The competency pager starts with the first cluster's competencies. If mClusterPosition
        // moves the cluster pager to another page, its page-selected listener swaps in that
        // cluster's list.
        mCompetencyViewPagerAdapter.addItem(trendsList.getCluster().get(0).getCompetencyList());
        mClusterViewPager.setCurrentItem(mClusterPosition, true);
        mCompetencyViewPager.setCurrentItem(mCompetencyPosition, true);

        mTrendsFeedbackAdapter.getFeedbackList().clear();
        // Fills the feedback list for whichever competency page is current once both pagers have
        // moved.
        mTrendsFeedbackAdapter.addFeedback(mCompetencyViewPagerAdapter.getCompetencyList().get(mCompetencyViewPager.getCurrentItem()).getLastFiveFeedback());
    }

    /**
     * Pads a graph series to at least five points with zero-percent entries, continuing month by
     * month from its last label and wrapping from December back to January.
     */
    private void filterGraphData(List<GraphData> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        String lastMonth;
        // An empty series gets a single zero point labelled with the current month's short name in
        // the default locale, and padding continues from that month.
        if (list.size() == 0) {
            @SuppressLint("SimpleDateFormat")
            String currentMonth = new SimpleDateFormat("MMM", Locale.getDefault()).format(Calendar.getInstance().getTime());
            lastMonth = currentMonth;
            GraphData graphData = new GraphData();
            graphData.setPercent(0f);
            graphData.setTime(currentMonth);
            list.add(graphData);
        } else {
            lastMonth = list.get(list.size() - 1).getTime();
        }
        Month month = Month.getMonth(lastMonth);
        int monthNumber = month.getMonthNumber();
        // Taking month numbers as 1 to 12 (the loop calls getMonth(monthNumber + 1)), a last label
        // of November gives 11, which becomes 10 here. The loop then yields 11 → December, then 0
        // → January.
        monthNumber--;
        // Pad the graph up to five months, continuing after the last month
        for (int i = list.size(); i < 5; i++) {
            GraphData graphDataNew = new GraphData();
            graphDataNew.setPercent(0f);
            monthNumber += 1;
            monthNumber %= 12;
            month = Month.getMonth(monthNumber + 1);
            graphDataNew.setTime(month.getAliasName());
            list.add(graphDataNew);
        }
        // There should be no negative values
        for (GraphData graphData : list) {
            if (graphData.getPercent() < 0f) {
                graphData.setPercent(0f);
            }
        }
    }

    /**
     * Shows the cluster help message in a popup whose button simply dismisses it.
     */
    public void OnHelpClick(View v) {
        PopupOnClickListener positiveOnclickListener = new PopupOnClickListener() {
            @Override
            public void onClick(Dialog mdialog) {
                if (mdialog != null)
                    mdialog.dismiss();
            }
        };
        Dialog messageDialog = ShowPopup.popup(this, this.getString(R.string.cluster_help_message), positiveOnclickListener, false);
        messageDialog.show();
    }
}
