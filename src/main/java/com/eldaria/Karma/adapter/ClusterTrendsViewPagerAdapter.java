/*
 * Concrete trend pager in which each page charts one Cluster's trend list, titled with the cluster
 * name and its score. The axis formatter maps chart x positions back to each trend's time label.
 * getItemPosition forces every page to be rebuilt after addItem replaces the list.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.GraphData;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class ClusterTrendsViewPagerAdapter extends ChatAdapter {

    private ArrayList<Cluster> mClusters;

    public ClusterTrendsViewPagerAdapter(Context context, ArrayList<Cluster> clusters) {
        super(context);
        mClusters = clusters;
    }

    /**
     * Replaces rather than appends: the shared list is cleared and refilled, then the pager is
     * notified.
     */
    public void addItem(List<Cluster> clusters) {
        mClusters.clear();
        mClusters.addAll(clusters);
        notifyDataSetChanged();
    }

    public ArrayList<Cluster> getClusters() {
        return mClusters;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mClusters.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    protected List<GraphData> getGraphData(int position) {
        return mClusters.get(position).getTrendsList();
    }

    @Override
    @ColorInt
    protected int getChatBackgroundColor() {
        return ContextCompat.getColor(getContext(), R.color.cluster_grap_background_color);
    }

    @Override
    protected int getLineCircle() {
        return ContextCompat.getColor(getContext(), R.color.cluster_graph_line_color_end);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so the charts show the new clusters instead of stale views.
        return POSITION_NONE;
    }

    @Override
    protected String getClusterTitle(int position) {
        int score = mClusters.get(position).getScore();
        // Negative scores are shown as 0; e.g. a score of -5 yields "Name (0%)", while 72 yields
        // "Name (72%)".
        if (score <= 0) {
            score = 0;
        }
        return mClusters.get(position).getClusterName() + " (" + score +
                "%)";
    }

    @Override
    protected IAxisValueFormatter getIAxisValueFormatter(final int position) {
        // Entry x values are 1-based, so the label for x comes from trend x - 1. For example, 2.0
        // and 2.6 both truncate to 2 and show the second trend's time. Anything that truncates to
        // 0, or that exceeds the list size, shows an empty label.
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == 0) {
                    return "";
                }
                int val = (int) value;
                if (val > mClusters.get(position).getTrendsList().size()) {
                    return "";
                }
                String name = "";
                if (val == 0) {
                    return name;
                } else {
                    name = mClusters.get(position).getTrendsList().get(val - 1).getTime();
                }
                Log.i("Values", "value = " + value + "  name= " + name);
                return name;
            }
        };
    }
}
