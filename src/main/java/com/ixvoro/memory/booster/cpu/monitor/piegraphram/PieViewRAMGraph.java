/*
 * Draws a RAM pie chart from a list of slices, each sweep in proportion to its share of the sum of
 * all percents. setData, selectedPie and showPercentLabel each change state and call invalidate,
 * and onDraw then repaints from that state. A selected slice is drawn pushed outward along its
 * middle angle, and optional white labels show each slice's rounded percent.
 */
package com.ixvoro.memory.booster.cpu.monitor.piegraphram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart of free against used RAM: one circle, each slice's sweep in proportion to its percent.
 */
public class PieViewRAMGraph extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so nothing is drawn until setData is called.
     */
    private List<PieHelperRAM> slices = new ArrayList<PieHelperRAM>();
    /**
     * Starts at -1, which matches no slice index, so no slice is pulled out at first.
     */
    private int selected = -1;
    private boolean showPercentLabel;

    public PieViewRAMGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // The label size is 14 scaled by screen density, so it is 14 dp and not 14 raw pixels.
        labelPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    // An index that is no slice, such as -999, selects none.
    public void selectedPie(int index) {
        selected = index;
        invalidate();
    }

    public void showPercentLabel(boolean show) {
        showPercentLabel = show;
        invalidate();
    }

    public void setData(ArrayList<PieHelperRAM> helpers) {
        // Copies the list, so later changes to the caller's list do not reach the chart.
        slices = new ArrayList<PieHelperRAM>(helpers);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sweeps are shares of this sum and not of 100, so percents 30 and 30 still fill the whole
        // circle at 180 degrees each.
        float total = 0;
        for (PieHelperRAM slice : slices) {
            total += slice.percent;
        }
        // With no slices, or percents that sum to zero or less, nothing is drawn, and the division
        // by total below is never reached.
        if (total <= 0) {
            return;
        }
        // The radius leaves room for a selected slice to move out. For a 400 by 300 view, pull is
        // 15 and the radius is 135, so the moved slice still fits inside the 300 px side.
        float pull = Math.min(getWidth(), getHeight()) / 20f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - pull;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Zero degrees on the canvas points right, so -90 starts the first slice at the top, and
        // slices follow clockwise.
        float start = -90;
        for (int i = 0; i < slices.size(); i++) {
            PieHelperRAM slice = slices.get(i);
            // For percents 40 and 60, the first sweep is 144 degrees, from -90 to 54, and the
            // second is 216 degrees, from 54 back to the top.
            float sweep = 360 * slice.percent / total;
            double middle = Math.toRadians(start + sweep / 2);
            // Only the selected slice gets an offset: its arc rectangle moves by pull along the
            // slice's middle angle.
            float dx = i == selected ? (float) Math.cos(middle) * pull : 0;
            float dy = i == selected ? (float) Math.sin(middle) * pull : 0;
            slicePaint.setColor(slice.color);
            canvas.drawArc(new RectF(cx + dx - radius, cy + dy - radius, cx + dx + radius,
                    cy + dy + radius), start, sweep, true, slicePaint);
            if (showPercentLabel) {
                // The label sits at 60 percent of the radius along the middle angle, plus the same
                // offset as its slice, so it moves along with a pulled-out slice.
                canvas.drawText(Math.round(slice.percent) + "%",
                        cx + dx + (float) Math.cos(middle) * radius * 0.6f,
                        cy + dy + (float) Math.sin(middle) * radius * 0.6f, labelPaint);
            }
            start += sweep;
        }
    }
}
