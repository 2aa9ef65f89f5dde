package com.eldaria.Karma.views;

import android.content.Context;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The trend chart's marker: the tapped point's score (y, a percent) and its feedback count (the
 * entry's Integer data).
 */
public class MyMarkerView extends MarkerView {

    private final TextView mMarkerText;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mMarkerText = (TextView) findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int count = e.getData() instanceof Integer ? (Integer) e.getData() : 0;
        mMarkerText.setText(getContext().getString(R.string.dashboard_marker_text, (int) e.getY(), count));
        super.refreshContent(e, highlight);
    }

    /** Centred above the point. */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
