/*
 * Binds competency rows to a ListView and lets the user swipe each row's foreground view right or
 * left to a fixed open offset, rating it 1 or -1, or back to closed, 0. getView fills each
 * recycled row and restores its offset from the shared idList and posList, then attaches a fresh
 * SwipeDetector bound to that row. While the finger moves, SwipeDetector drags the foreground by
 * changing its margins through animateSwipePostion. On release it snaps the row open or closed
 * using distances derived from the device width, updating the lists, the view tag and calling
 * updateDB. Rows keep their state across recycling only through these lists, so any state change
 * must go through them.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.NewCompetencyData;
import com.bellaro.interfaces.MemberClickListener;
import com.bellaro.utility.GlobalMethods;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TutorialCompetencyAdapter extends ArrayAdapter<NewCompetencyData> {
    ArrayList<NewCompetencyData> list;
    Context context;
    LayoutInflater inflater;
    ViewHolder holder;
    ListView listView;
    /**
     * Keys of open rows: the position followed by "1" when opened by a right swipe or "-1" when
     * opened by a left swipe; the empty string forces string concatenation, so row 3 opened right
     * is "31", not 4.
     */
    ArrayList<String> idList = new ArrayList<>();
    /**
     * Positions, as strings, of rows currently open in either direction; only membership is ever
     * tested, so removeDuplicateList may reorder it freely.
     */
    ArrayList<String> posList = new ArrayList<>();
    private static final int MIN_LOCK_DISTANCE = 30;
    private int MIN_DISTANCE = 0;
    private int SWIPE_DISTANCE = 0;
    MemberClickListener clickListener;


    public class ViewHolder {
        TextView textView_left, description_left, textView_right, description_right;
        LinearLayout ll_left, ll_right, mainview;
        LinearLayout right_view, left_view;
        public RelativeLayout rl_going_well;
        public RelativeLayout rl_improvement;
    }


    public TutorialCompetencyAdapter(Context context, ArrayList<NewCompetencyData> list,
                                     int resource, MemberClickListener clickListener) {
        super(context, resource);
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both thresholds scale with screen width: on a 1080-pixel-wide screen MIN_DISTANCE is 216
        // and SWIPE_DISTANCE, the open offset, is 432.
        MIN_DISTANCE = (int) (GlobalMethods.getInstance(context).getDeviceWidth() * 0.2);
        SWIPE_DISTANCE = (int) (GlobalMethods.getInstance(context).getDeviceWidth() * 0.4);
    }

    public int getCount() {
        return list.size();
    }

    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.competency_inflate_layout,
                    parent, false);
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
            holder.left_view = (LinearLayout) view.findViewById(R.id.left_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the first row shows right_view and left_view; every other row hides them, including
        // a recycled view that last showed row 0.
        if (position == 0) {
            holder.right_view.setVisibility(View.VISIBLE);
            holder.left_view.setVisibility(View.VISIBLE);
        } else {
            holder.right_view.setVisibility(View.GONE);
            holder.left_view.setVisibility(View.GONE);
        }
        holder.textView_left.setText(list.get(position).getName());
        holder.description_left.setText(list.get(position).getDes());
        holder.textView_right.setText(list.get(position).getName());
        holder.description_right.setText(list.get(position).getDes());
        // A recycled view may have been opened for another row, so this row's own state is set.
        boolean openRight = idList.contains(position + "" + 1), openLeft = idList.contains(position + "" + (-1));
        holder.mainview.setTag(openRight ? position + "" + 1 : openLeft ? position + "" + (-1) : null);
        // Open rows are restored at SWIPE_DISTANCE, shifted right unless opened left; closed rows
        // are reset to a zero offset.
        animateSwipePostion(openRight || openLeft ? SWIPE_DISTANCE : 0, holder.mainview, !openLeft);
        // A left-opened row hides rl_going_well and ll_left and shows ll_right; every other row
        // shows the opposite set.
        holder.rl_going_well.setVisibility(openLeft ? View.GONE : View.VISIBLE);
        holder.ll_left.setVisibility(openLeft ? View.GONE : View.VISIBLE);
        holder.ll_right.setVisibility(openLeft ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind so that its position and holder match the row this
        // view now shows.
        view.setOnTouchListener(new SwipeDetector(holder, position));

        return view;
    }


    /**
     * Optional; when set, ACTION_UP also clears the ListView's disallow-intercept flag.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Per-row touch handler that follows one gesture from down to up, dragging mainview while the
     * finger moves and deciding on release whether the row opens, stays open or closes.
     */
    public class SwipeDetector implements View.OnTouchListener {
        private float downX, downY, upX, upY;
        private float deltaX, deltaY;
        private ViewHolder holder;
        private int position;
        private boolean motionInterceptDisallowed = false;
        /**
         * True from ACTION_DOWN until the first ACTION_MOVE, which is the only move that decides
         * between a vertical scroll and a horizontal swipe.
         */
        private boolean isFirstMove = false;

        public SwipeDetector(ViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    isFirstMove = true;
                    // Consuming the down event is what lets this view receive the following move
                    // and up events.
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    upX = event.getX();
                    upY = event.getY();
                    // During moves deltaX is start minus current, so it is positive when the
                    // finger travels left.
                    deltaX = downX - upX;
                    deltaY = downY - upY;

                    float angle = 0;
                    if (isFirstMove) {
                        angle = (float) Math.toDegrees(Math.atan2(upY - downY,
                                upX - downX));
                    }

                    int value = 0;
                    if (angle < 0) {
                        value = -1;
                    } else if (angle == 0) {
                        value = 0;
                    } else {
                        value = 1;
                    }

                    if (isFirstMove) {
                        // The gesture counts as a swipe only if vertical travel is under a third
                        // of horizontal travel: with dx 30, a dy of 10 counts as vertical and lets
                        // the parent scroll, while a dy of 9 locks the swipe to this row.
                        if (Math.abs(deltaY) >= Math.abs(deltaX) / 3) {
                            ((ViewGroup) v).requestDisallowInterceptTouchEvent(false);
                            return false; // We don't want to interfere with scrolling.
                        } else {
                            if (v instanceof ViewGroup) {
                                ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                    // Later moves skip the direction test, so a gesture once locked as a swipe
                    // stays a swipe.
                    isFirstMove = false;
                    removeDuplicateList();
                    // Closed row: the foreground follows the finger from zero, -deltaX being
                    // positive for a rightward drag.
                    if (!posList.contains(position + "") && holder.mainview.getTag() == null) {
                        if (deltaX > 0) {
                            holder.rl_going_well.setVisibility(View.GONE);
                        } else {
                            holder.rl_going_well.setVisibility(View.VISIBLE);
                        }

                        animateSwipePostion(-(int) deltaX, holder.mainview, true);
                    } else if (idList.contains(position + "" + 1)) {
                        // Right-open row: dragging starts from the open offset, e.g.
                        // SWIPE_DISTANCE 432 and a 100-pixel leftward drag give 332.
                        int temp = SWIPE_DISTANCE - (int) deltaX;
                        if (temp > 0) {
                            holder.rl_going_well.setVisibility(View.VISIBLE);
                        } else {
                            holder.rl_going_well.setVisibility(View.GONE);
                        }
                        animateSwipePostion(temp, holder.mainview, true);

                    } else if (idList.contains(position + "" + (-1))
                            || holder.mainview.getTag().equals(position + "" + -1)) {
                        // Left-open row: the offset grows as the finger moves left and is applied
                        // with isleft false, so the content shifts left.
                        int temp = SWIPE_DISTANCE + (int) deltaX;
                        if (temp > 0) {
                            holder.rl_going_well.setVisibility(View.GONE);
                        } else {
                            holder.rl_going_well.setVisibility(View.VISIBLE);
                        }
                        animateSwipePostion(temp, holder.mainview, false);
                    } else {
                        // Any other state is dragged from zero like a closed row.
                        if (deltaX > 0) {
                            holder.rl_going_well.setVisibility(View.GONE);
                        } else {
                            holder.rl_going_well.setVisibility(View.VISIBLE);
                        }
                        animateSwipePostion(-(int) deltaX, holder.mainview, true);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    if (v instanceof ViewGroup) {
                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(false);
                    }
                    upX = event.getX();
                    // On release deltaX is recomputed with the opposite sign, current minus start,
                    // so here a positive value means the finger went right.
                    deltaX = upX - downX;
                    int tempDeltaX = (int) deltaX;
                    // A release with no horizontal travel leaves the row's state unchanged.
                    if (tempDeltaX != 0) {
                        if (posList.contains(position + "")) {
                            if (idList.contains(position + "" + 1)) {
                                // A right-open row stays open unless dragged left by more than
                                // SWIPE_DISTANCE minus MIN_DISTANCE: with 432 and 216, a 200-pixel
                                // leftward drag gives 232 and keeps it open, while 250 gives 182
                                // and closes it.
                                int temp = SWIPE_DISTANCE
                                        + (int) deltaX;
                                holder.ll_left.setVisibility(View.VISIBLE);
                                holder.ll_right.setVisibility(View.GONE);
                                clickListener.setCountListener(0, null);
                                if (temp > 0
                                        && temp > MIN_DISTANCE) {
                                    animateSwipePostion(SWIPE_DISTANCE,
                                            holder.mainview, true);
                                    updateDB(position, 1);
                                } else {
                                    // Closing clears the tag and both list entries so that getView
                                    // later restores this row as closed.
                                    animateSwipePostion(0, holder.mainview, true);
                                    holder.mainview.setTag(null);
                                    idList.remove(position + "" + 1);
                                    posList.remove(position + "");
                                    removeDuplicateList();
                                    updateDB(position, 0);
                                }
                            } else if (idList.contains(position + ""
                                    + (-1))) {
                                // Mirrors the right-open case: a rightward drag lowers temp, and
                                // the row closes once temp is at most MIN_DISTANCE.
                                int temp = SWIPE_DISTANCE
                                        - (int) deltaX;
                                clickListener.setCountListener(0, null);
                                if (temp > MIN_DISTANCE) {
                                    animateSwipePostion(SWIPE_DISTANCE,
                                            holder.mainview, false);
                                    updateDB(position, -1);
                                    holder.ll_left.setVisibility(View.GONE);
                                    holder.ll_right.setVisibility(View.VISIBLE);
                                } else {
                                    animateSwipePostion(0, holder.mainview, true);
                                    holder.mainview.setTag(null);
                                    idList.remove(position + "" + -1);
                                    posList.remove(position + "");
                                    updateDB(position, 0);
                                    holder.ll_left.setVisibility(View.VISIBLE);
                                    holder.ll_right.setVisibility(View.GONE);
                                    removeDuplicateList();
                                }
                            } else {
                                // In posList without a key in idList: only the position is
                                // dropped, and the row is shown as not left-open.
                                holder.ll_left.setVisibility(View.VISIBLE);
                                holder.ll_right.setVisibility(View.GONE);
                                posList.remove(position + "");
                            }

                        } else {
                            // A closed row opens right when dragged right by more than
                            // MIN_DISTANCE, recording its tag, idList key and posList entry and
                            // passing rating 1.
                            if (deltaX > 0
                                    && Math.abs(deltaX) > MIN_DISTANCE) {
                                animateSwipePostion(SWIPE_DISTANCE,
                                        holder.mainview, true);
                                holder.mainview.setTag(position + "" + 1);
                                idList.add(position + "" + 1);
                                posList.add(position + "");
                                updateDB(position, 1);
                                holder.ll_left.setVisibility(View.VISIBLE);
                                holder.ll_right.setVisibility(View.GONE);
                                clickListener.setCountListener(0, null);
                            } else if (((int) Math.abs(deltaX)) > MIN_DISTANCE) {
                                animateSwipePostion(SWIPE_DISTANCE,
                                        holder.mainview, false);
                                holder.mainview.setTag(position + "" + (-1));
                                idList.add(position + "" + (-1));
                                posList.add(position + "");
                                updateDB(position, -1);
                                holder.ll_left.setVisibility(View.GONE);
                                holder.ll_right.setVisibility(View.VISIBLE);
                                clickListener.setCountListener(0, null);
                            } else {
                                holder.ll_left.setVisibility(View.VISIBLE);
                                holder.ll_right.setVisibility(View.GONE);
                                animateSwipePostion(0, holder.mainview, true);
                                clickListener.setCountListener(0, null);
                                updateDB(position, 0);
                            }
                        }
                    }
                    // Release the lock on parent ListView
                    if (listView != null) {
                        listView.requestDisallowInterceptTouchEvent(false);
                        motionInterceptDisallowed = false;
                    }

                    removeDuplicateList();
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // A cancelled gesture returns an unopened row to zero; open rows keep their
                    // offset.
                    if (!posList.contains(position + "")) {
                        animateSwipePostion(0, holder.mainview, true);
                    }
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Rebuilds posList without duplicate positions by passing it through a HashSet, which discards
     * the original order.
     */
    public void removeDuplicateList() {
        Set<String> hashSet = new HashSet<String>();
        hashSet.addAll(posList);
        posList.clear();
        posList.addAll(hashSet);
    }

    public void updateDB(int position, int rating) {
    }

    /**
     * Moves mainview by px pixels through its margins without changing its width: with isleft true
     * it shifts right by px (a negative px shifts it left), and with false it shifts left by px.
     * The layout params must be RelativeLayout.LayoutParams, or the cast throws.
     */
    public void animateSwipePostion(int px, LinearLayout mainview, boolean isleft) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainview
                .getLayoutParams();
        if (isleft) {
            params.rightMargin = -px;
            params.leftMargin = px;
        } else {
            params.rightMargin = px;
            params.leftMargin = -px;
        }

        mainview.setLayoutParams(params);
    }
}
