/*
 * Concrete trend pager in which each page charts one Competency's trend list, titled with the
 * competency name and its score. The axis formatter turns chart x positions back into trend time
 * labels. Because getItemPosition reports every page as changed, addItem's refill of the shared
 * list rebuilds all pages.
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
import com.eldaria.Karma.model.response.Competency;
import com.eldaria.Karma.model.response.GraphData;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class CompetencyTrendsViewPagerAdapter extends ChatAdapter {

    private ArrayList<Competency> mCompetencies;

    public CompetencyTrendsViewPagerAdapter(Context context,
                                            ArrayList<Competency> competencies) {
        super(context);
        mCompetencies = competencies;
    }

    /**
     * Replaces the shared list's contents with the given competencies, then notifies the pager.
     */
    public void addItem(ArrayList<Competency> clusters) {
        mCompetencies.clear();
        mCompetencies.addAll(clusters);
        notifyDataSetChanged();
    }

    public ArrayList<Competency> getCompetencyList() {
        return mCompetencies;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mCompetencies.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    protected List<GraphData> getGraphData(int position) {
        return mCompetencies.get(position).getTrendsList();
    }

    @Override
    @ColorInt
    protected int getChatBackgroundColor() {
        return ContextCompat.getColor(getContext(), R.color.competency_graph_background_color);
    }

    @Override
    protected int getLineCircle() {
        return ContextCompat.getColor(getContext(), R.color.competency_graph_line_color_end);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages, so
        // no chart keeps data from the old list.
        return POSITION_NONE;
    }

    @Override
    protected String getClusterTitle(int position) {
        int score = mCompetencies.get(position).getScore();
        // A score at or below zero is shown as 0%; e.g. 0 and -12 both give "Name (0%)".
        if (score <= 0) {
            score = 0;
        }
        return mCompetencies.get(position).getCompetencyName() + " (" + score +
                "%)";
    }

    @Override
    protected IAxisValueFormatter getIAxisValueFormatter(final int position) {
        // Labels map x back to the trend list: x is truncated to an int and entry x values are
        // 1-based, so 3.0 shows the third trend's time. Values that truncate to 0, or that go
        // beyond the list size, give an empty label. Each label produced is also logged at info
        // level.
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == 0) {
                    return "";
                }
                int val = (int) value;
                if (val > mCompetencies.get(position).getTrendsList().size()) {
                    return "";
                }
                String name = "";
                if (val == 0) {
                    return name;
                } else {
                    name = mCompetencies.get(position).getTrendsList().get(val - 1).getTime();
                }
                Log.i("Values", "value = " + value + "  name= " + name);
                return name;
            }
        };
    }
}
