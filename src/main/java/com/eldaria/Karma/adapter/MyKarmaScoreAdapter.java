/*
 * Shows clusters as expandable groups with their score, and each expanded group as a single child
 * row that lays out that cluster's competencies as circular progress items in a FlowLayout.
 * getChildView rebuilds that row from the cluster's competency list on every bind, leaving out
 * negative scores. Each item reports a click through OnProgressWheelClickListener with the cluster
 * index and the competency's index in the full list. setList and setOnProgressWheelClickListener
 * can be called after construction; replacing the list does not redraw by itself.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.Competency;
import com.eldaria.Karma.views.ProgressWheel;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MyKarmaScoreAdapter extends BaseExpandableListAdapter {

    private List<Cluster> mClusters;
    private LayoutInflater mLayoutInflater;
    private OnProgressWheelClickListener mOnClickListener;

    public MyKarmaScoreAdapter(Context context, List<Cluster> clusters) {
        this.mClusters = clusters;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return mClusters.size();
    }

    @Override
    public int getChildrenCount(int i) {
        //Because use it one layout for all list item
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return mClusters.get(i);
    }

    /**
     * With one child per group, i1 is 0 here, so this returns the cluster's first competency.
     */
    @Override
    public Object getChild(int i, int i1) {
        return mClusters.get(i).getCompetencyList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    /**
     * Ids are plain positions, so they are not stable across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean isExpanded, View convertView, ViewGroup viewGroup) {

        GroupViewHolder groupViewHolder;

        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.cluster_item_with_score, viewGroup, false);
            groupViewHolder.expendAndCollapsedIcon = (ImageView) convertView.findViewById(R.id.expend_and_collapsed_icon);
            groupViewHolder.mClusterName = (TextView) convertView.findViewById(R.id.cluster_name);
            groupViewHolder.mClusterScore = (TextView) convertView.findViewById(R.id.cluster_score);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Set on every bind since a recycled header may come from a group in the other state.
        if (isExpanded) {
            groupViewHolder.expendAndCollapsedIcon.setImageResource(R.drawable.arrow_up);
        } else {
            groupViewHolder.expendAndCollapsedIcon.setImageResource(R.drawable.arrow_down_without_circle);
        }

        Cluster cluster = (Cluster) getGroup(i);

        groupViewHolder.mClusterName.setText(cluster.getClusterName());
        groupViewHolder.mClusterScore.setText(cluster.getScore() + "%");

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {

        ChildViewHolder childViewHolder;

        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.competency_score_layout, viewGroup, false);
            childViewHolder.mFlowLayout = (FlowLayout) convertView.findViewById(R.id.flow_layout);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The competency row is rebuilt from scratch on each bind, since a recycled row may hold
        // another cluster's items.
        addCompetencyScore(groupPosition, ((Cluster) getGroup(groupPosition)).getCompetencyList(), childViewHolder.mFlowLayout, mLayoutInflater);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * Clears the flow layout, then inflates one circular item per competency with a score of zero
     * or more; negative scores are left out.
     */
    private void addCompetencyScore(final int groupPosition, ArrayList<Competency> mCompetencyList, FlowLayout mFlowLayout, LayoutInflater mLayoutInflater) {

        View mCompetencyView;

        mFlowLayout.removeAllViews();

        for (int i = 0; i < mCompetencyList.size(); i++) {

            // Captured so the click callback reports this competency's index in the full list;
            // skipped negative entries keep their slot, so indices can have gaps compared with
            // what is shown.
            final int finalPosition = i;
            Competency competency = mCompetencyList.get(i);

            if (competency.getScore() >= 0) {

                mCompetencyView = mLayoutInflater.inflate(R.layout.competency_score_circular_list_item, mFlowLayout, false);
                ProgressWheel mProgressWheel = (ProgressWheel) mCompetencyView.findViewById(R.id.progress_circle);
                TextView mCompetencyName = (TextView) mCompetencyView.findViewById(R.id.competency_name);
                TextView mCompetencyScore = (TextView) mCompetencyView.findViewById(R.id.competency_score);
                // Maps a 0 to 100 percentage onto 0 to 360, truncating: 50 gives 180, 33 gives
                // 118.
                mProgressWheel.setProgress((int) (3.6 * competency.getScore()));

                mCompetencyName.setText(competency.getCompetencyName());
                mCompetencyScore.setText(competency.getScore() + "%");

                mCompetencyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listener is read at click time, so one set after the rows were built
                        // still receives clicks; with none set, clicks do nothing.
                        if (mOnClickListener != null) {
                            mOnClickListener.OnProgressWheelClick(groupPosition, finalPosition);
                        }
                    }
                });

                mFlowLayout.addView(mCompetencyView);
            }
        }
    }

    private class GroupViewHolder {
        ImageView expendAndCollapsedIcon;
        TextView mClusterName;
        TextView mClusterScore;
    }

    private class ChildViewHolder {
        FlowLayout mFlowLayout;
    }

    public List<Cluster> getCluster() {
        return mClusters;
    }

    /**
     * Replaces the data reference only; callers need notifyDataSetChanged for the list to redraw.
     */
    public void setList(List<Cluster> clusters) {
        mClusters = clusters;
    }

    public void setOnProgressWheelClickListener(OnProgressWheelClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnProgressWheelClickListener {

        void OnProgressWheelClick(int clusterPosition, int competencyPosition);

    }
}
