/*
 * Shows clusters as expandable groups whose children are competencies, each child with a name, an
 * optional description and an on/off image used as a toggle. Each toggle image carries a Tag with
 * its group and child position, whether it is the first child, and the state a click should set.
 * The adapter is the click listener: it writes that state into the Competency objects and then
 * redraws. The first child of each group acts as an apply-to-all switch, and its state is kept in
 * step with the other children. The cluster list is changed in place, so the caller sees the
 * selections.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.Competency;

import java.util.ArrayList;

public class GetFeedbackClusterAndCompetencyExpendableAdapter extends BaseExpandableListAdapter
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private ArrayList<Cluster> mClusters;
    private Context mContext;

    public GetFeedbackClusterAndCompetencyExpendableAdapter(ArrayList<Cluster> clusters, Context context) {
        mClusters = clusters;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mClusters.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return mClusters.get(i).getCompetencyList().size();
    }

    @Override
    public Object getGroup(int i) {
        return mClusters.get(i);
    }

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
        return i + i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Groups use no holder, so the name and arrow views are looked up again on every bind;
            // the arrow points up while the group is expanded.
            convertView = inflater.inflate(R.layout.cluster_item, viewGroup, false);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.cluster_name);
        tv.setText(((Cluster) getGroup(i)).getClusterName());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.expend_and_collapsed_icon);
        if(isExpanded){
            imageView.setImageResource(R.drawable.arrow_up);
        }else{
            imageView.setImageResource(R.drawable.arrow_down_without_circle);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.get_feedback_conptency_child_item, viewGroup, false);

            holder.competencyName = (TextView) convertView.findViewById(R.id.competency_name);
            holder.competencyDescription = (TextView) convertView.findViewById(R.id.competency_desc);
            holder.switchCompat = (ImageView) convertView.findViewById(R.id.choose_competency);
            // The listener is attached once at inflation; the row a click affects comes from the
            // tag, which each bind replaces.
            holder.switchCompat.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Cleared first so a recycled view never keeps the previous row's positions; onClick
        // ignores a view with no tag.
        holder.switchCompat.setTag(null);
        Competency competency = (Competency) getChild(groupPosition, childPosition);

        holder.competencyName.setText(competency.getCompetencyName());

        // The VISIBLE branch is needed because a recycled view may have hidden the description for
        // an earlier row.
        if(TextUtils.isEmpty(competency.getCompetencyDescription())){
            holder.competencyDescription.setVisibility(View.GONE);
        }else{
            holder.competencyDescription.setVisibility(View.VISIBLE);
            holder.competencyDescription.setText(competency.getCompetencyDescription());
        }

        if (competency.isStatus()){
            holder.switchCompat.setImageResource(R.drawable.on_noti);
        }else{
            holder.switchCompat.setImageResource(R.drawable.off_noti);
        }

        // The stored state is the opposite of the current one, so a click flips it, and child 0 is
        // flagged apply-to-all. For example, an off competency at group 1, child 2 gets Tag(1, 2,
        // false, true).
        holder.switchCompat.setTag(new Tag(groupPosition, childPosition, childPosition == 0, !competency.isStatus()));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }

    private class ChildViewHolder{
        private TextView competencyName;
        private TextView competencyDescription;
        private ImageView switchCompat;
    }

    @Override
    public void onClick(View view) {
        Tag tag = (Tag) view.getTag();
        if (tag != null){
            if(!tag.isApplytoAll()){
                mClusters.get(tag.getGroupPosition()).getCompetencyList().get(tag.getChildPosition()).setStatus(tag.isState());

                // The first child acts as "apply to all"; it stays on only while every other child is on
                boolean needToSetFirstElementAsFalse = false;
                // Checks children from index 1 and stops at the first one that is off. For
                // example, with three children, switching child 2 on while child 1 is on finds
                // none off, so child 0 turns on; switching child 1 off turns child 0 off.
                for(int i = 1 ; i < mClusters.get(tag.getGroupPosition()).getCompetencyList().size() ; i++){
                    if(!mClusters.get(tag.getGroupPosition()).getCompetencyList().get(i).isStatus()) {
                        needToSetFirstElementAsFalse = true;
                        break;
                    }
                }

                if(needToSetFirstElementAsFalse)mClusters.get(tag.getGroupPosition()).getCompetencyList().get(0).setStatus(false);
                else mClusters.get(tag.getGroupPosition()).getCompetencyList().get(0).setStatus(true);
            }else{
                // Apply-to-all: every child, child 0 included, takes the new state; a group with
                // one child always lands here, since that child is at position 0.
                for(Competency c : mClusters.get(tag.getGroupPosition()).getCompetencyList()){
                    c.setStatus(tag.isState());
                }
            }
            // Redraws so every toggle image and its tag reflect the changed states before the next
            // click.
            notifyDataSetChanged();
        }
    }

    /**
     * Click payload stored on a toggle image; it is built fresh on each bind and read only in
     * onClick.
     */
    private class Tag{
        private int groupPosition;
        private int childPosition;
        private boolean applyToAll;
        private boolean state;

        public Tag(int groupPosition, int childPosition, boolean applyToAll, boolean state) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.applyToAll = applyToAll;
            this.state = state;
        }

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public int getChildPosition() {
            return childPosition;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }

        public boolean isApplytoAll() {
            return applyToAll;
        }

        public void setApplytoAll(boolean applyToAll) {
            this.applyToAll = applyToAll;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }
}
