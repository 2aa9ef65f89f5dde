/*
 * Lays out its children evenly on a circle centred in the view, so five children form a pentagon.
 * onMeasure sizes the group to its largest visible child, bounded by the suggested minimum and the
 * parent's spec. onLayout then centres each child on a point one third of the smaller side away
 * from the middle. The angle steps by 360 divided by the child count.
 */
package com.eldaria.Karma.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PostionPentagonViews extends ViewGroup {
    public PostionPentagonViews(Context context) {
        super(context);
    }

    public PostionPentagonViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostionPentagonViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostionPentagonViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int count = getChildCount();

        int maxHeight = 0;
        int maxWidth = 0;

        // Find out how big everyone wants to be
        measureChildren(widthSpec, heightSpec);

        // Find the widest and tallest child
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // GONE children are left out of the size here, but onLayout still counts them and
            // gives each a slot on the circle.
            if (child.getVisibility() != GONE) {
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }

        // Check against minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        // resolveSize keeps the wanted size unless the spec is EXACTLY or an AT_MOST limit smaller
        // than that size.
        setMeasuredDimension(resolveSize(maxWidth, widthSpec),
                resolveSize(maxHeight, heightSpec));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        // Uses the group's own size rather than l, t, r, b, because child.layout takes coordinates
        // relative to this group.
        int cX = getWidth();
        int cY = getHeight();

        // The angle is advanced before each child is placed, so the first child sits one step past
        // 198. With five children the step is 72 and the angles are 270, 342, 414, 486 and 558
        // degrees. The first child is therefore straight above the centre, since screen y grows
        // downward.
        float angle = 198;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams params = layoutParams(child);

            // Inside the loop count is at least one, so this division never sees zero.
            float delta = 360.0f / count;

            angle = angle + delta;

            double radius = getRadius();
            double radian = Math.toRadians(angle);

            // Example: a 300 by 300 group has radius 100 and centre (150, 150). At 270 degrees the
            // offsets truncate to 0 and -100, so a 40 by 40 child gets left 130, top 30, right 170
            // and bottom 70.
            int childXOffset = (int) (radius * Math.cos(radian));
            int childYOffset = (int) (radius * Math.sin(radian));

            int xOffset = cX / 2;
            int yOffset = cY / 2;

            int x = xOffset + childXOffset;
            int y = yOffset + childYOffset;

            int childHalfWidth = child.getMeasuredWidth() / 2;
            int childHalfHeight = child.getMeasuredHeight() / 2;

            int left = params.width != LayoutParams.MATCH_PARENT ? x - childHalfWidth : cX;
            int top  = params.height != LayoutParams.MATCH_PARENT ? y - childHalfHeight : cY;

            int right = params.width != LayoutParams.MATCH_PARENT ? x + childHalfWidth: cX;
            int bottom = params.height != LayoutParams.MATCH_PARENT ? y + childHalfHeight : cY;

            child.layout(left, top, right, bottom);
        }
    }

    private int getRadius() {
        // Integer division: a 300 by 200 view gets radius 66.
        return Math.min(getWidth(), getHeight()) / 3;
    }

    private LayoutParams layoutParams(View child) {
        return child.getLayoutParams();
    }

}
