/*
 * Draws a circular score indicator. onDraw strokes a full ring with the rim paint and then, on top
 * of it, an arc of mProgress degrees that starts at the top and runs clockwise. setProgress clamps
 * to 0..360 and calls invalidate, so each change redraws the view, whether it is set directly,
 * through incrementProgress or by an animator.
 */
package com.eldaria.Karma.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eldaria.Karma.R;

/**
 * A score wheel: a grey ring with an arc over it, drawn clockwise from the top. The progress is in
 * degrees, 0 to 360 (a score of 50% is 180).
 */
public class ProgressWheel extends View {

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width is 5 dp converted to pixels, for example 10 px at density 2.
        float width = 5 * getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(width);
        mRimPaint.setColor(ContextCompat.getColor(context, R.color.dashboard_divider));
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(width);
        // Round caps give the arc rounded ends that reach half a stroke width past the sweep.
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Also the "progress" property that an ObjectAnimator drives. Values are kept within 0..360.
     */
    public void setProgress(int degrees) {
        // For example, 400 becomes 360 and -20 becomes 0.
        mProgress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    public void incrementProgress(int degrees) {
        setProgress(mProgress + degrees);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the padded area rather than clipped.
        float inset = mRimPaint.getStrokeWidth() / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise on Android's canvas.
        canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
    }
}
