/*
 * Backs an expandable list whose groups are Cluster objects and whose children are each cluster's
 * Competency list, and turns a sideways drag on a child row into a rating of 1, -1 or 0. A
 * SwipeDetector attached to each bound child row moves the row's mainview with the finger by
 * rewriting its margins through animateSwipePostion. On release it picks the rating and writes it
 * through updateDB into RatingDao. Which rows are swiped, and to which side, is kept in the shared
 * posList and idList, keyed by child and group position. getChildView instead reads RatingDao,
 * keyed by competency id, to redraw a row's offset. The rating table is dropped whenever an
 * adapter is constructed, so a new adapter starts with no stored ratings.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.dao.RatingDao;
import com.eldaria.Karma.model.SetRatingData;
import com.eldaria.Karma.model.response.Cluster;
import com.eldaria.Karma.model.response.Competency;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AppreciationAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<Cluster> mClusterList;
    private ListView listView;
    /**
     * Horizontal travel, in pixels, that a released drag must exceed to count as a swipe.
     */
    private int MIN_DISTANCE = 0;
    /**
     * Offset, in pixels, at which a rated row rests off centre.
     */
    private int SWIPE_DISTANCE = 0;
    /**
     * Keys of swiped rows built as child, "g-", group, so child 3 of group 0 is "3g-0". Its size
     * is what the feedback limit counts, and removeDuplicateList keeps each key at most once.
     */
    private ArrayList<String> posList = new ArrayList<>();
    /**
     * Entries are the posList entry and the rating sign after a colon, so child 3 of group 0 is
     * "3g-0:1" when rated 1 and "3g-0:-1" when rated -1.
     */
    private ArrayList<String> idList = new ArrayList<>();
    private SharedPrefs mPrefs;
    /**
     * Most rows that may be swiped at once, read from preferences. The touch handler skips the
     * limit when this is 0 or -1.
     */
    private int noOfFeedbackAllowed;

    public AppreciationAdapter(Context context, ArrayList<Cluster> listsData) {
        // The list is held, not copied, so every position passed to this adapter indexes straight
        // into it.
        this.mClusterList = listsData;
        this.mContext = context;
        mPrefs = new SharedPrefs(context);
        // Drops the rating table before any row is bound, so rows are drawn only from ratings this
        // adapter writes through updateDB.
        RatingDao.getInstance(mContext).deleteTable();
        // Both thresholds scale with screen width. At 1080 px, MIN_DISTANCE is (int)(0.2*1080)=216
        // and SWIPE_DISTANCE is 432, so a release must travel over 216 px to rate a row, and a
        // rated row rests 432 px off centre.
        MIN_DISTANCE = (int) (0.2 * GlobalMethods.getInstance(mContext).getDeviceWidth());
        SWIPE_DISTANCE = (int) (0.4 * GlobalMethods.getInstance(mContext).getDeviceWidth());
        noOfFeedbackAllowed=mPrefs.getAllowFeedbacknumber();

    }

    /**
     * Sum of both positions. hasStableIds reports false, so the list does not treat these ids as
     * stable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (groupPosition + childPosition);
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return mClusterList.get(groupPosition).getCompetencyList().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mClusterList.get(groupPosition).getCompetencyList().get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mClusterList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return mClusterList.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds one competency row. It reuses the holder kept in the view's tag when a recycled view
     * is passed and fills the name and description on both the left and right face. It attaches a
     * new SwipeDetector for this row's positions, then places mainview from the rating stored for
     * the competency id.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ChildViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.competency_inflate_layout, parent, false);
            holder.textView_left = (TextView) view.findViewById(R.id.competency_name_left);
            holder.description_left = (TextView) view.findViewById(R.id.competency_description_left);
            holder.textView_right = (TextView) view.findViewById(R.id.competency_name_right);
            holder.description_right = (TextView) view.findViewById(R.id.competency_description_right);
            holder.mainview = (LinearLayout) view.findViewById(R.id.mainview);
            holder.rl_going_well = (RelativeLayout) view.findViewById(R.id.rl_going_well);
            holder.rl_improvement = (RelativeLayout) view.findViewById(R.id.rl_improvement);
            holder.ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
            holder.ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
            holder.right_view = (LinearLayout) view.findViewById(R.id.right_view);
            holder.iv_right_arrow_indicator = (ImageView) view.findViewById(R.id.iv_right_arrow_indicator);
            holder.iv_left_arrow_indicator = (ImageView) view.findViewById(R.id.iv_left_arrow_indicator);
            holder.left_view = (LinearLayout) view.findViewById(R.id.left_view);

            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        // Only the first child of each group shows the side views and both arrow indicators. Both
        // branches set all four, so a recycled row keeps no visibility from the row it showed
        // before.
        if (childPosition == 0) {
            holder.right_view.setVisibility(View.VISIBLE);
            holder.iv_right_arrow_indicator.setVisibility(View.VISIBLE);
            holder.left_view.setVisibility(View.VISIBLE);
            holder.iv_left_arrow_indicator.setVisibility(View.VISIBLE);
        } else {
            holder.right_view.setVisibility(View.GONE);
            holder.left_view.setVisibility(View.GONE);
            holder.iv_left_arrow_indicator.setVisibility(View.GONE);
            holder.iv_right_arrow_indicator.setVisibility(View.GONE);
        }

        final Competency compData = (Competency) getChild(groupPosition, childPosition);
        holder.textView_left.setText(compData.getCompetencyName());
        holder.description_left.setText(compData.getCompetencyDescription());
        holder.textView_right.setText(compData.getCompetencyName());
        holder.description_right.setText(compData.getCompetencyDescription());

        // Setting a listener replaces the earlier one, so a recycled view reports the positions of
        // the row it now shows.
        view.setOnTouchListener(new SwipeDetector(holder, childPosition, groupPosition,noOfFeedbackAllowed));

        // The offset comes from RatingDao, not from posList or idList. Rating 1 shifts mainview
        // right by SWIPE_DISTANCE and shows ll_left, -1 shifts it left and shows ll_right, and 0
        // or no record centres it.
        SetRatingData data = RatingDao.getInstance(mContext).getRating(compData.getCompetencyId());
        if (data != null) {
            if (data.getRating() == 1) {
                holder.ll_left.setVisibility(View.VISIBLE);
                holder.ll_right.setVisibility(View.GONE);
                animateSwipePostion(SWIPE_DISTANCE, holder.mainview, true);
                holder.rl_going_well.setVisibility(View.VISIBLE);

            } else if (data.getRating() == -1) {
                holder.ll_left.setVisibility(View.GONE);
                holder.ll_right.setVisibility(View.VISIBLE);
                animateSwipePostion(SWIPE_DISTANCE, holder.mainview, false);
                holder.rl_going_well.setVisibility(View.GONE);


            } else {
                holder.ll_left.setVisibility(View.VISIBLE);
                holder.ll_right.setVisibility(View.GONE);
                animateSwipePostion(0, holder.mainview, false);
                holder.rl_going_well.setVisibility(View.VISIBLE);

            }
        } else {
            holder.ll_left.setVisibility(View.VISIBLE);
            holder.ll_right.setVisibility(View.GONE);
            animateSwipePostion(0, holder.mainview, false);
        }

        return view;
    }

    /**
     * Rebuilds posList through a HashSet so each key appears once. Entry order is not kept, which
     * does not matter because posList is only searched, counted, added to and removed from.
     */
    public void removeDuplicateList() {
        Set<String> tempHashSet = new HashSet<String>();
        tempHashSet.addAll(posList);
        posList.clear();
        posList.addAll(tempHashSet);
    }

    /**
     * Shifts swipeview sideways by writing opposite margins, which keeps its width. With
     * swipe_left true and 432, leftMargin is 432 and rightMargin -432, moving it right; false
     * mirrors that. A negative distance flips the direction, which the drag code uses to follow
     * the finger. The view's layout params must be RelativeLayout.LayoutParams, or the cast
     * throws.
     */
    public void animateSwipePostion(final int SWIPE_DISTANCE, final View swipeview, boolean swipe_left) {
        RelativeLayout.LayoutParams swipeParents = (RelativeLayout.LayoutParams) swipeview.getLayoutParams();
        if (swipe_left) {
            swipeParents.rightMargin = -SWIPE_DISTANCE;
            swipeParents.leftMargin = SWIPE_DISTANCE;
        } else {
            swipeParents.rightMargin = SWIPE_DISTANCE;
            swipeParents.leftMargin = -SWIPE_DISTANCE;
        }
        swipeview.setLayoutParams(swipeParents);
    }

    /**
     * Binds one cluster header, reusing the tagged holder on recycled views. It shows an up arrow
     * when the group is expanded and a down arrow when it is collapsed.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder Holder;
        View view = convertView;
        if (view == null) {
            Holder = new GroupViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cluster_item, parent, false);
            Holder.mExpendAndCollapsed = (ImageView) view.findViewById(R.id.expend_and_collapsed_icon);
            Holder.mClusterName = (TextView) view.findViewById(R.id.cluster_name);
            Holder.mCompetencySelectedCount = (TextView) view.findViewById(R.id.competency_count);
            view.setTag(Holder);
        } else {
            Holder = (GroupViewHolder) view.getTag();
        }
        if (isExpanded) {
            Holder.mExpendAndCollapsed.setImageResource(R.drawable.arrow_up);
        } else {
            Holder.mExpendAndCollapsed.setImageResource(R.drawable.arrow_down_without_circle);
        }
        Cluster clusterData = (Cluster) getGroup(groupPosition);
        Holder.mClusterName.setText(clusterData.getClusterName());
        // The count label, formatted through the competency_count string, is shown only when the
        // cluster reports more than zero selected; otherwise it is removed from layout.
        if (clusterData.getSelectedCompetencyCount() > 0) {
            Holder.mCompetencySelectedCount.setVisibility(View.VISIBLE);
            Holder.mCompetencySelectedCount.setText(String.format(mContext.getString(R.string.competency_count), clusterData.getSelectedCompetencyCount()));
        } else {
            Holder.mCompetencySelectedCount.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int ChildPosition) {
        return true;
    }

    class GroupViewHolder {
        ImageView mExpendAndCollapsed;
        TextView mClusterName;
        TextView mCompetencySelectedCount;

    }

    class ChildViewHolder {
        TextView textView_left;
        TextView description_left;
        TextView textView_right;
        TextView description_right;
        LinearLayout mainview;
        RelativeLayout rl_going_well;
        RelativeLayout rl_improvement;
        LinearLayout ll_left;
        LinearLayout ll_right;
        LinearLayout left_view;
        LinearLayout right_view;
        ImageView iv_left_arrow_indicator;
        ImageView iv_right_arrow_indicator;

    }

    /**
     * Optional. When set, each release lets this list intercept touches again.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Touch listener for one child row, made afresh on each bind. It holds that row's holder and
     * positions, the start point of the current gesture, and the feedback limit copied at bind
     * time. posList and idList are shared with every other row.
     */
    private class SwipeDetector implements View.OnTouchListener {
        private ChildViewHolder holder;
        private int position, groupPosition;
        private float startX, startY, moveX, moveY;
        /**
         * True from ACTION_DOWN until the first move that is mainly horizontal.
         */
        private boolean isFirstMove = false;
        private boolean motionInterceptDisallowed = false;
        private int noOfFeedbacks=0;

        SwipeDetector(ChildViewHolder holder, int childPosition, int groupPosition,int noOfFeedbackAllowed) {
            this.holder = holder;
            position = childPosition;
            this.groupPosition = groupPosition;
            this.noOfFeedbacks=noOfFeedbackAllowed;
        }

        /**
         * Checks whether the number of swiped items has reached the allowed number of feedbacks.
         * @return true if no further item may be swiped
         */
        private boolean isFeedbackLimitReached() {
            // With a limit of 3, sizes 0 to 2 satisfy size <= 2, so the limit counts as reached
            // once posList holds 3 keys.
            return !(posList.size()<=(noOfFeedbacks-1));
        }

        /**
         * Checks whether the given child of this group is already swiped.
         * @param position child position
         * @return true if the child is swiped
         */
        private boolean whetherSelectedItemContains(int position) {
            return posList.contains(position + "g-" + groupPosition);
        }

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            float newX;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Every later offset in this gesture is measured from this point.
                    startX = event.getX();
                    startY = event.getY();
                    isFirstMove=true;
                    break;

                case MotionEvent.ACTION_UP:
                    // Lets parent views intercept touches again, undoing the hold the row takes on
                    // its first horizontal move.
                    if (v instanceof ViewGroup) {
                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(false);
                    }
                    // newX is the signed travel of the whole gesture and is positive when the
                    // finger ends right of where it started.
                    moveX = event.getX();
                    newX = moveX - startX;
                    // The limit applies only to rows not yet swiped, and only when noOfFeedbacks
                    // is neither 0 nor -1. A blocked release shows a popup naming the limit and is
                    // turned into a tap by zeroing newX, so the next branch centres the row and
                    // stores 0.
                    if (noOfFeedbacks!=0 && noOfFeedbacks!=-1 && isFeedbackLimitReached() && !whetherSelectedItemContains(position)) {
                        ShowPopup.popup(mContext, String.format(mContext.getString(R.string.must_have_only_one_selection), "" + noOfFeedbacks), null).show();
                        newX = 0;
                    }

                    // The value is truncated, so any drift under 1 px counts as a tap. The row is
                    // centred, its rating set to 0 and its swipe state dropped.
                    if ((int) newX == 0) {
                        animateSwipePostion(0, holder.mainview, true);
                        holder.mainview.setTag(null);
                        idList.remove(position + "g-" + groupPosition + ":1");
                        idList.remove(position + "g-" + groupPosition + ":-1");
                        posList.remove(position + "g-" + groupPosition);
                        holder.ll_left.setVisibility(View.VISIBLE);
                        holder.ll_right.setVisibility(View.GONE);
                        updateDB(groupPosition, position, 0);
                    } else if (posList.contains(position + "g-" + groupPosition)) {
                        if (idList.contains(position + "g-" + groupPosition + ":1")) {
                            // Rated 1, resting SWIPE_DISTANCE to the right. With 432 and 216,
                            // dragging back 300 px gives 132, which is not above 216, so the
                            // rating is cleared. Dragging back 100 px gives 332, and the row snaps
                            // back to 432 with rating 1 written again.
                            int new_deltaX = SWIPE_DISTANCE + (int) newX;
                            holder.ll_left.setVisibility(View.VISIBLE);
                            holder.ll_right.setVisibility(View.GONE);

                            if (new_deltaX > 0 && new_deltaX > MIN_DISTANCE) {
                                animateSwipePostion(SWIPE_DISTANCE, holder.mainview, true);
                                updateDB(groupPosition, position, 1);

                            } else {
                                animateSwipePostion(0, holder.mainview, true);
                                holder.mainview.setTag(null);
                                idList.remove(position + "g-" + groupPosition + ":1");
                                posList.remove(position + "g-" + groupPosition);
                                removeDuplicateList();
                                updateDB(groupPosition, position, 0);


                            }

                        } else if (idList.contains(position + "g-" + groupPosition + ":-1")) {
                            // Rated -1, resting to the left, so travel to the right counts against
                            // it. A 300 px drag right gives 432-300=132 and clears the row, while
                            // a 100 px drag gives 332 and keeps -1.
                            int new_deltaX = SWIPE_DISTANCE - (int) newX;
                            Log.v("new_deltaX1", "-Ve new_deltaX1==" + new_deltaX);
                            if (new_deltaX > MIN_DISTANCE) {
                                animateSwipePostion(SWIPE_DISTANCE, holder.mainview, false);
                                updateDB(groupPosition, position, -1);
                                holder.ll_left.setVisibility(View.GONE);
                                holder.ll_right.setVisibility(View.VISIBLE);


                            } else {
                                animateSwipePostion(0, holder.mainview, true);
                                holder.mainview.setTag(null);
                                idList.remove(position + "g-" + groupPosition + ":-1");
                                posList.remove(position + "g-" + groupPosition);
                                updateDB(groupPosition, position, 0);
                                holder.ll_left.setVisibility(View.VISIBLE);
                                holder.ll_right.setVisibility(View.GONE);
                                removeDuplicateList();

                            }
                        } else {
                            // Key in posList with no idList entry: the key is dropped and no
                            // rating is written.
                            holder.ll_left.setVisibility(View.VISIBLE);
                            holder.ll_right.setVisibility(View.GONE);
                            posList.remove(position + "g-" + groupPosition);
                        }
                    } else {
                        // Unrated row: travel beyond MIN_DISTANCE to the right rates 1. The key
                        // goes into posList, and the signed key goes into both idList and
                        // mainview's tag.
                        if (newX > 0 && Math.abs(newX) > MIN_DISTANCE) {
                            animateSwipePostion(SWIPE_DISTANCE, holder.mainview, true);
                            holder.mainview.setTag(position + "g-" + groupPosition + ":1");
                            idList.add(position + "g-" + groupPosition + ":1");
                            posList.add(position + "g-" + groupPosition);
                            updateDB(groupPosition, position, 1);
                            holder.ll_left.setVisibility(View.VISIBLE);
                            holder.ll_right.setVisibility(View.GONE);
                        } else if ((int) Math.abs(newX) > MIN_DISTANCE) {
                            animateSwipePostion(SWIPE_DISTANCE, holder.mainview, false);
                            holder.mainview.setTag(position + "g-" + groupPosition + ":-1");
                            idList.add(position + "g-" + groupPosition + ":-1");
                            posList.add(position + "g-" + groupPosition);
                            updateDB(groupPosition, position, -1);
                            holder.ll_left.setVisibility(View.GONE);
                            holder.ll_right.setVisibility(View.VISIBLE);
                        } else {
                            // Short drag either way: the row returns to centre and 0 is written,
                            // while posList and idList stay as they were.
                            holder.ll_left.setVisibility(View.VISIBLE);
                            holder.ll_right.setVisibility(View.GONE);

                            animateSwipePostion(0, holder.mainview, true);
                            updateDB(groupPosition, position, 0);

                        }
                    }
                    // Lets the ListView intercept touches again, if one was set.
                    if (listView != null) {
                        listView.requestDisallowInterceptTouchEvent(false);
                        motionInterceptDisallowed = false;
                    }
                    // Clears any duplicate keys left by this release's adds and removes.
                    removeDuplicateList();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // deltaX and deltaY are start minus current, so deltaX is positive while the
                    // finger is left of where it went down.
                    moveX = event.getX();
                    moveY = event.getY();

                    float deltaX = startX - moveX;
                    float deltaY = startY - moveY;

                    // Direction is decided here. If vertical travel is at least a third of
                    // horizontal, the handler returns false and leaves the gesture to the list's
                    // scrolling; 30 px across and 10 px down counts as vertical. It returns before
                    // isFirstMove is cleared, so each later move is checked again until one is
                    // mainly horizontal. That move makes the row ask its parents not to intercept.
                    if (isFirstMove) {
                        float angle = (float) Math.toDegrees(Math.atan2(moveY - startY, moveX - startX));
                        if(angle < 0){
                            angle = -1;
                        }
                        else if(0 == angle){
                            angle = 0;
                        }
                        else{
                            angle = 1;
                        }
                        // mostly vertical movement: let the list scroll
                        if (Math.abs(deltaY) >= Math.abs(deltaX)/3) {
                            ((ViewGroup) v).requestDisallowInterceptTouchEvent(false);
                            return false;
                        } else {
                            if (v instanceof ViewGroup) {
                                ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }

                    isFirstMove = false;

                    // Duplicates are cleared before the checks below search posList.
                    removeDuplicateList();
                    // Unswiped, untagged row follows the finger: mainview's left margin becomes
                    // -deltaX. rl_going_well hides while the row is left of centre and shows while
                    // it is right of centre.
                    if (!posList.contains(position + "g-" + groupPosition) && holder.mainview.getTag() == null) {
                        if (deltaX > 0) {
                            holder.rl_going_well.setVisibility(View.GONE);
                        } else {
                            holder.rl_going_well.setVisibility(View.VISIBLE);
                        }
                        animateSwipePostion(-(int) deltaX, holder.mainview, true);
                    } else if (idList.contains(position + "g-" + groupPosition + ":1")) {
                        // Row rated 1 moves from its resting offset: 432 minus the leftward
                        // travel, so after 100 px left it sits at 332. rl_going_well hides once
                        // the row crosses to the left of centre.
                        int new_deltaX = SWIPE_DISTANCE - (int) deltaX;
                        if (new_deltaX > 0) {
                            holder.rl_going_well.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl_going_well.setVisibility(View.GONE);
                        }
                        animateSwipePostion(new_deltaX, holder.mainview, true);


                    } else if (!idList.contains(position + "g-" + groupPosition + ":-1") && (holder.mainview.getTag() == null || !holder.mainview.getTag().equals(position + "g-" + groupPosition + ":-1"))) {
                        // Neither listed in idList as -1 nor tagged -1, such as a key left in
                        // posList alone, so the row follows the finger as if unrated.
                        if (deltaX > 0) {
                            holder.rl_going_well.setVisibility(View.GONE);
                        } else {
                            holder.rl_going_well.setVisibility(View.VISIBLE);
                        }
                        animateSwipePostion(-(int) deltaX, holder.mainview, true);
                    } else {
                        // Row rated -1: with swipe_left false, the left margin is -(432+deltaX),
                        // so rightward travel (negative deltaX) pulls the row back toward centre.
                        // rl_going_well appears once the row passes centre.
                        int new_deltaX = SWIPE_DISTANCE + (int) deltaX;
                        if (new_deltaX > 0) {
                            holder.rl_going_well.setVisibility(View.GONE);
                        } else {
                            holder.rl_going_well.setVisibility(View.VISIBLE);
                        }
                        animateSwipePostion(new_deltaX, holder.mainview, false);
                    }
                    // Consuming the move keeps the rest of this gesture's events coming to the
                    // row.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // Cancelled gesture: unswiped rows return to centre, swiped rows keep their
                    // offset, and nothing is written to the rating store.
                    if (!posList.contains(position + "g-" + groupPosition)) {
                        animateSwipePostion(0, holder.mainview, true);

                    }
                    return false;


                default:
                    return true;
            }
            return true;
        }

    }

    /**
     * Stores a row's rating by competency id. An existing record only has its rating changed.
     * Otherwise a full record is built from the cluster and competency, with ids, name and
     * description turned into strings. A cleared row gets 0 written rather than its record
     * removed.
     */
    public void updateDB(int grpPosition, int childPosition, int rating) {
        if (RatingDao.getInstance(mContext).isRatingExits(mClusterList.get(grpPosition).getCompetencyList().get(childPosition).getCompetencyId())) {
            RatingDao.getInstance(mContext).updateRating(mClusterList.get(grpPosition).getCompetencyList().get(childPosition).getCompetencyId(), rating);
        } else {
            SetRatingData dbData = new SetRatingData();
            dbData.setRating(rating);
            dbData.setClusterName(mClusterList.get(grpPosition).getClusterName());
            dbData.setClus_id(""+mClusterList.get(grpPosition).getCompetencyList().get(childPosition).getClusterId());
            dbData.setId("" + mClusterList.get(grpPosition).getCompetencyList().get(childPosition).getCompetencyId());
            dbData.setName("" + mClusterList.get(grpPosition).getCompetencyList().get(childPosition).getCompetencyName());
            dbData.setDes("" + mClusterList.get(grpPosition).getCompetencyList().get(childPosition).getCompetencyDescription());
            RatingDao.getInstance(mContext).insertOrReplaceRating(dbData);
        }
    }
}
