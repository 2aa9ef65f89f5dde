package com.eldaria.Karma.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Adds no drawing or layout logic of its own, so it renders exactly like an AppCompatTextView. Any
 * circular or oval look cannot come from this class.
 */
public class CircilarAndOvelTextView extends AppCompatTextView {

    /**
     * CircularAndOvalTextView method to initialize the views
     * @param context application context to laod all things
     */
    public CircilarAndOvelTextView(Context context) {
        super(context);
    }

    /**
     * CircularAndOvalTextView method to initialize the views
     * @param context application context to laod all things
     * @param attrs AttributeSet
     */
    public CircilarAndOvelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CircularAndOvalTextView method to initialize the views
     * @param context application context to laod all things
     * @param attrs AttributeSet
     * @param defStyle define style of the view
     */
    public CircilarAndOvelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only delegates to the parent, so removing this override would not change rendering.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
