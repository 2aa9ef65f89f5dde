// Stand-in for MPAndroidChart's MarkerView: a marker built from a layout, drawn by the chart
// over the point the user tapped (the library is not served here). Subclasses fill their views
// in refreshContent and may move the marker by overriding getOffset.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {

    private Chart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** The chart whose bounds keep the marker inside. */
    public void setChartView(Chart chart) {
        mChart = chart;
    }

    public Chart getChartView() {
        return mChart;
    }

    /** Where the marker's top left corner sits relative to the point; by default on it. */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    /** getOffset, moved so that the marker stays within the chart. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        MPPointF result = new MPPointF(offset.x, offset.y);
        if (posX + result.x < 0f) {
            result.x = -posX;
        } else if (mChart != null && posX + result.x + getWidth() > mChart.getWidth()) {
            result.x = mChart.getWidth() - posX - getWidth();
        }
        if (posY + result.y < 0f) {
            result.y = -posY;
        } else if (mChart != null && posY + result.y + getHeight() > mChart.getHeight()) {
            result.y = mChart.getHeight() - posY - getHeight();
        }
        return result;
    }

    /** Lays the marker out at its wrapped size; subclasses set their texts first, then call this. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        layoutToContent();
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Laid out again here, so the size fits the texts even if refreshContent skipped super.
        layoutToContent();
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private void layoutToContent() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
