// Stand-in for MPAndroidChart's LineChart: a View that draws the lines of its LineData on its
// Canvas with an x axis, left and right y axes, grid lines and legend; a tap highlights the
// nearest point and shows the marker, and zoom and drag follow the chart's switches
// (the library is not served here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the lines of the held LineData on the Canvas. Each draw with data recomputes the x and y
 * value ranges and sizes the content rectangle around the axis labels and the legend. It then
 * draws, in order, the grid and axes, the clipped fills and lines, the circles and values, the
 * highlight and the legend. pixelX and pixelY map values to pixels through the view port's scale
 * and translation, which the scroll and scale listeners change; both drawing and tap highlighting
 * rely on them. mPhaseX, set by animateX, limits how many points of each set are drawn or can be
 * tapped.
 */
public class LineChart extends Chart {

    private static final int AXIS_TEXT_COLOR = Color.DKGRAY;
    private static final int AXIS_LINE_COLOR = Color.GRAY;
    private static final int GRID_COLOR = Color.LTGRAY;
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);
    /** The fill under a line is drawn at a third of full opacity, so grid lines show through. */
    private static final int FILL_ALPHA = 85;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private LineData mData;

    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    // The value ranges the content area shows when not zoomed.
    private float mXMin, mXMax, mYMin, mYMax;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public LineChart(Context context) {
        super(context);
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mFillPaint.setStyle(Paint.Style.FILL);
        // Only taps, drags and pinches are handled in this stub: there is no double-tap zoom and
        // no fling deceleration, though MPAndroidChart's LineChart has both on by default.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightNearest(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                ViewPortHandler viewPort = getViewPortHandler();
                if (!mDragEnabled || (viewPort.getScaleX() <= 1f && viewPort.getScaleY() <= 1f)) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                viewPort.translate(-distanceX, -distanceY);
                invalidate();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mScaleXEnabled && !mScaleYEnabled) {
                    return false;
                }
                float factorX = detector.getScaleFactor();
                float factorY = factorX;
                if (!mPinchZoom) {
                    // Without pinch zoom each axis follows the fingers' spread along it.
                    factorX = spanRatio(detector.getCurrentSpanX(), detector.getPreviousSpanX());
                    factorY = spanRatio(detector.getCurrentSpanY(), detector.getPreviousSpanY());
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                getViewPortHandler().zoom(mScaleXEnabled ? factorX : 1f, mScaleYEnabled ? factorY : 1f,
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    private static float spanRatio(float current, float previous) {
        return previous > 0f && current > 0f ? current / previous : 1f;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Turns zooming on or off for both axes. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /** With pinch zoom both axes zoom together; without it each follows the fingers along it. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    // ---- value <-> pixel ----

    private float pixelX(float x) {
        ViewPortHandler viewPort = getViewPortHandler();
        RectF content = viewPort.getContentRect();
        return content.left + (x - mXMin) / (mXMax - mXMin) * content.width() * viewPort.getScaleX()
                - viewPort.getTransX();
    }

    private float pixelY(float y) {
        ViewPortHandler viewPort = getViewPortHandler();
        RectF content = viewPort.getContentRect();
        return content.bottom - (y - mYMin) / (mYMax - mYMin) * content.height() * viewPort.getScaleY()
                + viewPort.getTransY();
    }

    /** How many points of a set are shown at the current animation phase. */
    private int shownCount(ILineDataSet set) {
        return mPhaseX >= 1f ? set.getEntryCount() : (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    /**
     * In this stub any tap picks a point, however far from it the finger lands, whereas
     * MPAndroidChart ignores taps farther away than its maximum highlight distance, 500 dp by
     * default.
     */
    private void highlightNearest(float touchX, float touchY) {
        Highlight nearest = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            for (int j = 0; j < shownCount(set); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(pixelX(e.getX()) - touchX);
                float dy = Math.abs(pixelY(e.getY()) - touchY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    nearest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        // Tapping the highlighted point again clears it.
        if (nearest != null && mHighlight != null && nearest.getDataSetIndex() == mHighlight.getDataSetIndex()
                && nearest.getX() == mHighlight.getX() && nearest.getY() == mHighlight.getY()) {
            nearest = null;
        }
        mHighlight = nearest;
        invalidate();
    }

    private Entry highlightedEntry() {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        ILineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        for (int j = 0; j < shownCount(set); j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getX() == mHighlight.getX() && e.getY() == mHighlight.getY()) {
                return e;
            }
        }
        return null;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this stub leaves the view blank, whereas MPAndroidChart's chart shows its
        // no-data text.
        if (mData == null) {
            return;
        }
        boolean hasEntries = mData.getEntryCount() > 0;
        float[] xRange = range(mXAxis, hasEntries ? mData.getXMin() : 0f, hasEntries ? mData.getXMax() : 0f);
        // The y limits here are the data's own minimum and maximum with no headroom, whereas
        // MPAndroidChart's YAxis by default adds 10 percent of the range above and below.
        float[] yRange = range(mAxisLeft, hasEntries ? mData.getYMin() : 0f, hasEntries ? mData.getYMax() : 0f);
        mXMin = xRange[0];
        mXMax = xRange[1];
        mYMin = yRange[0];
        mYMax = yRange[1];

        mTextPaint.setTextSize(dp(10f));
        float textHeight = mTextPaint.getFontSpacing();
        float pad = dp(10f);
        float labelGap = dp(5f);
        float left = pad + (showsLabels(mAxisLeft) ? widestLabel(mAxisLeft, mYMin, mYMax) + labelGap : 0f);
        float right = pad + (showsLabels(mAxisRight) ? widestLabel(mAxisRight, mYMin, mYMax) + labelGap : 0f);
        float top = pad;
        float bottom = pad;
        if (showsLabels(mXAxis)) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += textHeight + labelGap;
            } else {
                top += textHeight + labelGap;
            }
        }
        float legendHeight = legendHeight(textHeight);
        bottom += legendHeight;
        ViewPortHandler viewPort = getViewPortHandler();
        viewPort.setContentRect(left, top, getWidth() - right, getHeight() - bottom);
        RectF content = viewPort.getContentRect();

        // The part of the ranges visible at the current zoom and pan.
        float visXMin = mXMin + viewPort.getTransX() / (content.width() * viewPort.getScaleX()) * (mXMax - mXMin);
        float visXMax = visXMin + (mXMax - mXMin) / viewPort.getScaleX();
        float visYMin = mYMin + viewPort.getTransY() / (content.height() * viewPort.getScaleY()) * (mYMax - mYMin);
        float visYMax = visYMin + (mYMax - mYMin) / viewPort.getScaleY();

        drawGridAndAxes(canvas, content, visXMin, visXMax, visYMin, visYMax, textHeight, labelGap);
        drawData(canvas, content);
        drawHighlight(canvas, content);
        if (legendHeight > 0f) {
            drawLegend(canvas, getHeight() - pad - legendHeight / 2f, pad);
        }
    }

    /** The axis range: its own minimum and maximum if set, else the data's, widened if empty. */
    private static float[] range(AxisBase axis, float dataMin, float dataMax) {
        float min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : dataMin;
        float max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : dataMax;
        if (!(max > min)) {
            float centre = (min + max) / 2f;
            min = centre - 1f;
            max = centre + 1f;
        }
        return new float[]{min, max};
    }

    private static boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /** Label positions: multiples of a round step (1, 2 or 5 times a power of ten) within the range. */
    private static List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        double raw = (max - min) / axis.getLabelCount();
        if (!(raw > 0)) {
            return values;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
        double epsilon = step / 1000;
        for (double v = Math.ceil((min - epsilon) / step) * step; v <= max + epsilon; v += step) {
            values.add((float) v + 0f); // + 0f turns -0 into 0
        }
        return values;
    }

    private float widestLabel(AxisBase axis, float min, float max) {
        float widest = 0f;
        for (float v : labelValues(axis, min, max)) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return widest;
    }

    private void drawGridAndAxes(Canvas canvas, RectF content, float visXMin, float visXMax,
                                 float visYMin, float visYMax, float textHeight, float labelGap) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(AXIS_TEXT_COLOR);
        if (mXAxis.isEnabled()) {
            boolean atBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : labelValues(mXAxis, visXMin, visXMax)) {
                float px = pixelX(v);
                gridPaint(mXAxis);
                canvas.drawLine(px, content.top, px, content.bottom, mLinePaint);
                if (mXAxis.isDrawLabelsEnabled()) {
                    float baseline = atBottom ? content.bottom + labelGap + textHeight - mTextPaint.descent()
                            : content.top - labelGap - mTextPaint.descent();
                    canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), px, baseline, mTextPaint);
                }
            }
            axisLinePaint();
            float lineY = atBottom ? content.bottom : content.top;
            canvas.drawLine(content.left, lineY, content.right, lineY, mLinePaint);
        }
        drawYAxis(canvas, mAxisLeft, content, visYMin, visYMax, true, labelGap);
        drawYAxis(canvas, mAxisRight, content, visYMin, visYMax, false, labelGap);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF content, float visYMin, float visYMax,
                           boolean onLeft, float labelGap) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float centreOffset = (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        for (float v : labelValues(axis, visYMin, visYMax)) {
            float py = pixelY(v);
            gridPaint(axis);
            canvas.drawLine(content.left, py, content.right, py, mLinePaint);
            if (axis.isDrawLabelsEnabled()) {
                float px = onLeft ? content.left - labelGap : content.right + labelGap;
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), px, py - centreOffset, mTextPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && visYMin <= 0f && visYMax >= 0f) {
            axisLinePaint();
            float py = pixelY(0f);
            canvas.drawLine(content.left, py, content.right, py, mLinePaint);
        }
        axisLinePaint();
        float lineX = onLeft ? content.left : content.right;
        canvas.drawLine(lineX, content.top, lineX, content.bottom, mLinePaint);
    }

    private void gridPaint(AxisBase axis) {
        mLinePaint.setColor(GRID_COLOR);
        mLinePaint.setStrokeWidth(dp(1f));
        mLinePaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void axisLinePaint() {
        mLinePaint.setColor(AXIS_LINE_COLOR);
        mLinePaint.setStrokeWidth(dp(1f));
        mLinePaint.setPathEffect(null);
    }

    private void drawData(Canvas canvas, RectF content) {
        List<ILineDataSet> sets = mData.getDataSets();
        int save = canvas.save();
        canvas.clipRect(content);
        for (ILineDataSet set : sets) {
            int count = shownCount(set);
            if (count == 0) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                mPath.reset();
                mPath.moveTo(pixelX(set.getEntryForIndex(0).getX()), pixelY(mYMin));
                for (int j = 0; j < count; j++) {
                    Entry e = set.getEntryForIndex(j);
                    mPath.lineTo(pixelX(e.getX()), pixelY(e.getY()));
                }
                mPath.lineTo(pixelX(set.getEntryForIndex(count - 1).getX()), pixelY(mYMin));
                mPath.close();
                mFillPaint.setColor(set.getFillColor());
                mFillPaint.setAlpha(FILL_ALPHA);
                canvas.drawPath(mPath, mFillPaint);
            }
            mPath.reset();
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) {
                    mPath.moveTo(pixelX(e.getX()), pixelY(e.getY()));
                } else {
                    mPath.lineTo(pixelX(e.getX()), pixelY(e.getY()));
                }
            }
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            mLinePaint.setPathEffect(null);
            canvas.drawPath(mPath, mLinePaint);
        }
        canvas.restoreToCount(save);

        // Circles and values may reach past the content edge; points outside it are skipped.
        float slack = dp(1f);
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(AXIS_TEXT_COLOR);
            for (int j = 0; j < shownCount(set); j++) {
                Entry e = set.getEntryForIndex(j);
                float px = pixelX(e.getX());
                float py = pixelY(e.getY());
                if (px < content.left - slack || px > content.right + slack
                        || py < content.top - slack || py > content.bottom + slack) {
                    continue;
                }
                float radius = dp(set.getCircleRadius());
                mFillPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, mFillPaint);
                float holeRadius = dp(set.getCircleHoleRadius());
                if (set.isDrawCircleHoleEnabled() && holeRadius < radius) {
                    mFillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, holeRadius, mFillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, getViewPortHandler());
                    canvas.drawText(text, px, py - radius - dp(2f) - mTextPaint.descent(), mTextPaint);
                }
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF content) {
        Entry entry = highlightedEntry();
        if (entry == null) {
            return;
        }
        float px = pixelX(entry.getX());
        float py = pixelY(entry.getY());
        if (px < content.left || px > content.right || py < content.top || py > content.bottom) {
            return;
        }
        mLinePaint.setColor(HIGHLIGHT_COLOR);
        mLinePaint.setStrokeWidth(dp(1f));
        mLinePaint.setPathEffect(null);
        // Only a vertical highlight line is drawn here, whereas MPAndroidChart's line data sets
        // also draw a horizontal one by default.
        canvas.drawLine(px, content.top, px, content.bottom, mLinePaint);
        IMarker marker = getMarker();
        if (marker != null) {
            marker.refreshContent(entry, mHighlight);
            marker.draw(canvas, px, py);
        }
    }

    private float legendHeight(float textHeight) {
        if (!getLegend().isEnabled() || mData.getDataSets().isEmpty()) {
            return 0f;
        }
        float height = textHeight;
        for (ILineDataSet set : mData.getDataSets()) {
            height = Math.max(height, dp(set.getFormLineWidth()));
        }
        return height + dp(5f);
    }

    /** Each set's line form, formSize long and formLineWidth thick, then its label, left to right. */
    private void drawLegend(Canvas canvas, float centreY, float startX) {
        mTextPaint.setTextSize(dp(10f));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(AXIS_TEXT_COLOR);
        float baseline = centreY - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        float x = startX;
        for (ILineDataSet set : mData.getDataSets()) {
            float formLength = dp(set.getFormSize());
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(dp(set.getFormLineWidth()));
            mLinePaint.setPathEffect(null);
            // The legend form is always a line in this stub, whereas MPAndroidChart's Legend draws
            // a square form by default.
            canvas.drawLine(x, centreY, x + formLength, centreY, mLinePaint);
            x += formLength + dp(5f);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(10f);
        }
    }
}
