/*
 * Builds one pager page per Cluster, showing the cluster name and its competencies in two
 * sections. Scores above zero go under going well, and scores of zero or below go under improve
 * on. getItemPosition returns POSITION_NONE, so every page is rebuilt when the pager refreshes.
 * addItem copies new clusters into the existing list without notifying the pager itself.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.Competency;
import com.eldaria.Karma.views.wrapContentViewPager.ObjectAtPositionPagerAdapter;

import java.util.ArrayList;

public class FeedbackClusterViewPagerAdapter extends ObjectAtPositionPagerAdapter {

    private final LayoutInflater mInflater;
    private ArrayList<Cluster> mClusters;

    public FeedbackClusterViewPagerAdapter(final Context context, ArrayList<Cluster> clusters) {
        this.mInflater = LayoutInflater.from(context);
        mClusters = clusters;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItemObject(final ViewGroup container, final int position) {
        ViewGroup clusterLayout = (ViewGroup) mInflater.inflate(R.layout.karma_wall_feedback_cluster_item_list, container, false);
        TextView tvClusterName = clusterLayout.findViewById(R.id.cluster_name);
        tvClusterName.setText(mClusters.get(position).getClusterName());

        LinearLayout mFoodbackWellLayout = clusterLayout.findViewById(R.id.feedback_going_well);
        LinearLayout mFoodbackImproveOn = clusterLayout.findViewById(R.id.feedback_improve_on);

        ArrayList<Competency> mCompetencies_well = new ArrayList<>();
        ArrayList<Competency> mCompetencies_improve = new ArrayList<>();

        // Each competency goes into exactly one list: a score of 3 goes to well, and 0 or -1 goes
        // to improve.
        for (Competency mCompetency : mClusters.get(position).getCompetencyList()) {
            if (mCompetency.getScore() > 0) {
                mCompetencies_well.add(mCompetency);
            }
            if (mCompetency.getScore() <= 0) {
                mCompetencies_improve.add(mCompetency);
            }
        }

        // An empty group skips setCompetency, so its section keeps only what the layout inflates.
        if (!mCompetencies_well.isEmpty()) {
            setCompetency(mFoodbackWellLayout, mCompetencies_well);
        }
        if (!mCompetencies_improve.isEmpty()) {
            setCompetency(mFoodbackImproveOn, mCompetencies_improve);
        }
        // The page must be attached to the container before returning; the returned view is the
        // key object that isViewFromObject compares against.
        container.addView(clusterLayout);
        return clusterLayout;
    }

    @Override
    public void destroyItemObject(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mClusters.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Because instantiateItemObject returns the page view itself, the view and its key are the
        // same object.
        return view.equals(object);
    }

    private void setCompetency(final LinearLayout layout, final ArrayList<Competency> competencies) {
        // Clearing first stops a rebuilt page from stacking old rows.
        layout.removeAllViews();
        for (int i = 0; i < competencies.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.competency_section, layout, false);
            TextView competencyName = linearLayout.findViewById(R.id.competency_name);
            competencyName.setText(competencies.get(i).getCompetencyName());

            TextView competencyDescription = linearLayout.findViewById(R.id.competency_description);
            if (TextUtils.isEmpty(competencies.get(i).getDes())) {
                competencyDescription.setVisibility(View.GONE);
            } else {
                competencyDescription.setVisibility(View.VISIBLE);
                competencyDescription.setText(competencies.get(i).getDes());
            }

            // Dividers go under all but the last entry: with three competencies, entries 0 and 1
            // get one.
            if (i < competencies.size() - 1) {
                linearLayout.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            // Inserting at index i keeps entries in list order.
            layout.addView(linearLayout, i);
        }
    }

    public void addItem(final ArrayList<Cluster> mClusters) {
        // The list passed to the constructor is changed in place, so anyone else holding it sees
        // the new contents.
        this.mClusters.clear();
        this.mClusters.addAll(mClusters);
    }

    public ArrayList<Cluster> getClusters() {
        return mClusters;
    }
}
