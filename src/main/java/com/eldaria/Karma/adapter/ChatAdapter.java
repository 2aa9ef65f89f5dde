/*
 * Base pager adapter that gives each page a title and a line chart of percentage points.
 * Subclasses supply each page's title, point list, x-axis label formatter and two colors.
 * instantiateItem inflates the page, configures the chart and its axes, hands the points to
 * setData, adds the page to the container and returns the page view itself as the page key.
 * Subclasses that compare that key with the view in isViewFromObject and remove it in destroyItem
 * rely on this return value.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.GraphData;
import com.eldaria.Karma.views.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

abstract class ChatAdapter extends PagerAdapter {

    private final LayoutInflater mInflater;
    private Context mContext;

    ChatAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false so the page is added to the container exactly once, at
        // the end of this method.
        ViewGroup viewGroup = (ViewGroup) mInflater.inflate(R.layout.graph_layout, container, false);
        TextView title = (TextView) viewGroup.findViewById(R.id.graph_title);
        String clusterTitle = getClusterTitle(position);
        title.setText(clusterTitle);
        LineChart mChart = (LineChart) viewGroup.findViewById(R.id.graph);
        mChart.getDescription().setEnabled(false);
        mChart.animateX(500);
        mChart.setScaleYEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        // with more than seven points, allow horizontal zooming and dragging
        if (getGraphData(position).size() > 7) {
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            mChart.setScaleYEnabled(false);
            mChart.setPinchZoom(true);
            // Horizontal zoom is capped at 1.5 times, and y scaling stays disabled as set just
            // above.
            mChart.getViewPortHandler().setMaximumScaleY(1.2f);
            mChart.getViewPortHandler().setMaximumScaleX(1.5f);
        }
        mChart.getLegend().setEnabled(false);
        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = mChart.getXAxis();
        xAxis.enableGridDashedLine(0f, 0f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x range runs from 1 to the number of points because setData numbers entries from 1;
        // with 4 points the axis spans 1 to 4.
        xAxis.setAxisMinimum(1f);
        xAxis.setAxisMaximum(getGraphData(position).size());
        IAxisValueFormatter iAxisValueFormatter = getIAxisValueFormatter(position);
        // A null formatter leaves the chart's default numeric labels in place.
        if (iAxisValueFormatter != null) {
            xAxis.setValueFormatter(iAxisValueFormatter);
        }

        YAxis yAxis = mChart.getAxisLeft();
        // Points are percentages, so the left axis is fixed to 0–100 with its labels hidden, and
        // the right axis is turned off entirely.
        yAxis.setAxisMaximum(100);
        yAxis.setEnabled(true);
        yAxis.setAxisMinimum(0f);
        yAxis.enableGridDashedLine(0f, 0f, 0f);
        yAxis.setDrawZeroLine(true);
        yAxis.setDrawLabels(false);

        YAxis rightYAxis = mChart.getAxisRight();
        rightYAxis.setEnabled(false);
        rightYAxis.setDrawLabels(false);
        setData(mChart, getGraphData(position));
        container.addView(viewGroup);
        return viewGroup;
    }


    /**
     * Turns each GraphData into an Entry. Its x is the item's 1-based order in the list, its y is
     * its percent, and its data object is its total feedback count as an Integer; e.g. three items
     * become x = 1, 2, 3. The single data set is styled with the subclass colors and replaces the
     * chart's data.
     */
    private void setData(LineChart mChart, List<GraphData> data) {
        List<Entry> values = new ArrayList<>();
        int value = 0;
        for (GraphData graphData : data) {
            value++;
            values.add(new Entry(value, graphData.getPercent(), Integer.valueOf(graphData.getTotalfeedbackCount())));
        }

        LineDataSet set1;
        // create a dataset and give it a type
        set1 = new LineDataSet(values, "Cluster");

        set1.setDrawIcons(true);
        set1.setColor(getLineCircle());
        set1.setCircleColor(getLineCircle());
        set1.setLineWidth(2f);
        set1.setCircleHoleRadius(3.5f);
        set1.setCircleRadius(5f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);
        set1.setDrawValues(false);
        set1.setFormLineWidth(1f);
        set1.setFormSize(20f);
        // Truncates values to whole numbers; value labels are disabled on this set, so this only
        // matters if they are turned on.
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });

        set1.setFillColor(getChatBackgroundColor());

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData lineData = new LineData(dataSets);
        // set data
        mChart.setData(lineData);
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract IAxisValueFormatter getIAxisValueFormatter(int position);

    protected abstract String getClusterTitle(int position);

    protected abstract List<GraphData> getGraphData(int position);

    @ColorInt
    protected abstract int getChatBackgroundColor();

    @ColorInt
    protected abstract int getLineCircle();
}
