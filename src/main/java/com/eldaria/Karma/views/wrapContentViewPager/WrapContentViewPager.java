package com.eldaria.Karma.views.wrapContentViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for wrap_content height: it is as tall as the tallest page its adapter holds.
 */
public class WrapContentViewPager extends ViewPager {

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first pass lets the pager create its pages; with a height that is not fixed, each page
     * the adapter holds is then measured at the pager's width and the pager takes the tallest.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        PagerAdapter adapter = getAdapter();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || !(adapter instanceof ObjectAtPositionPagerAdapter))
            return;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int height = 0;
        for (int position = 0; position < adapter.getCount(); position++) {
            Object page = ((ObjectAtPositionPagerAdapter) adapter).getObjectAtPosition(position);
            if (page instanceof View) {
                ((View) page).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, ((View) page).getMeasuredHeight());
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    /**
     * Measures again, for when the pages were rebuilt with other content.
     */
    public void resetHeight() {
        requestLayout();
    }
}
