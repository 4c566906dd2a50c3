/*
 * Shows memory use as a single line series in a fixed 0 to 100 Y range, built inside this
 * LinearLayout by each constructor. Callers pass one value per call to update, which appends it at
 * the next X position and redraws. After X reaches 26, the series is reset to its single
 * placeholder point. The X counter is static, so every instance of this view shares one position.
 */
package com.ixvoro.memory.booster.cpu.monitor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jjoe64.graphview.CustomLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewDataInterface;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;
import com.jjoe64.graphview.LineGraphView;

public class MemoryRamGraphView extends LinearLayout {

    /**
     * Static, so two graphs on screen advance and reset the same counter.
     */
    private static int index = 0;

    private GraphView mGraphView;
    private GraphViewSeries mMemoryUsed;

    /**
     * A placeholder series of one point at (0, 50), used on creation and after each clear.
     */
    private final GraphViewDataInterface[] emptyData = new GraphViewDataInterface[] {new GraphViewData(0, 50) };

    private final GraphViewSeriesStyle style1 = new GraphViewSeriesStyle(getResources().getColor(R.color.radio_green),2);

    public MemoryRamGraphView(Context context) {
        super(context);
        initGraphView(this);
    }

    public MemoryRamGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGraphView(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MemoryRamGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGraphView(this);
    }

    private synchronized void initGraphView(LinearLayout layout) {

        int maxY = 100;

        mGraphView = new LineGraphView(getContext(), "");

        mMemoryUsed = new GraphViewSeries("Used", style1, emptyData);
        mGraphView.addSeries(mMemoryUsed);
        mGraphView.getGraphViewStyle().setTextSize(12);

        mGraphView.getGraphViewStyle().setGridColor(Color.WHITE);
        mGraphView.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.text_white_color));

        // Shows X from 0 to 25, matching the positions update writes before resetting.
        mGraphView.setViewPort(0, 25);
        mGraphView.setScrollable(false);
        mGraphView.setScalable(false);

        // optional - fixed graph view bounds
        int maxYAxisValue = maxY;
        // With maxY fixed at 100 the spacing is 20, and 100 is already a multiple, so the loop
        // does not run; 100 / 20 + 1 = 6 labels are drawn: 0, 20, 40, 60, 80 and 100.
        int gridSpacing = maxY <= 100 ? 20 : 0;
        while (maxYAxisValue % gridSpacing != 0) {
            maxYAxisValue++;
        }

        mGraphView.setManualYAxisBounds(maxYAxisValue, 0);
        mGraphView.getGraphViewStyle().setNumVerticalLabels((maxYAxisValue / gridSpacing) + 1);

        layout.addView(mGraphView);
    }

    public synchronized void update(double memoryUsed) {
        // scrollToEnd false keeps the viewport fixed, and at most 100 points are kept in the
        // series.
        this.mMemoryUsed.appendData(new GraphViewData(index, memoryUsed), false, 100);

        // X labels are blank and Y labels use String.valueOf, so 20 shows as "20.0".
        mGraphView.setCustomLabelFormatter(new CustomLabelFormatter() {
            public String formatLabel(double value, boolean isValueX) {
                return isValueX ? "" : String.valueOf(value);
            }
        });

        mGraphView.redrawAll();

        // The point at X 26 is appended first; clear then resets the counter to 0, and the
        // increment makes the next point land at X 1.
        if (index == 26) {
            clear();
        }
        ++index;
    }

    public void setShowLegend(boolean show) {
        mGraphView.setShowLegend(show);
    }

    public synchronized void clear() {
        index = 0;
        mMemoryUsed.resetData(emptyData);
        mGraphView.redrawAll();
    }

}
