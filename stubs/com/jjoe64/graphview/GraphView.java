// Stand-in for the chart library GraphView 3.x (com.jjoe64.graphview), which can't be had here:
// Maven Central serves only 4.x, whose API is another. Only what this app calls.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends View and draws everything in onDraw, whereas GraphView 3.x is a LinearLayout holding
 * separate label and content views.
 */
public abstract class GraphView extends View {
    final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private final GraphViewStyle style = new GraphViewStyle();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String title;
    private CustomLabelFormatter labelFormatter;
    private boolean showLegend;
    double viewportStart;
    double viewportSize;
    double maxY;
    double minY;

    public GraphView(Context context, String title) {
        super(context);
        this.title = title;
    }

    public void addSeries(GraphViewSeries graphViewSeries) {
        series.add(graphViewSeries);
        invalidate();
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    public void setViewPort(double start, double size) {
        viewportStart = start;
        viewportSize = size;
    }

    // This stand-in has no touch scrolling or scaling; the app turns both off.
    public void setScrollable(boolean scrollable) {
    }

    public void setScalable(boolean scalable) {
    }

    public void setManualYAxisBounds(double max, double min) {
        maxY = max;
        minY = min;
    }

    public void setCustomLabelFormatter(CustomLabelFormatter customLabelFormatter) {
        labelFormatter = customLabelFormatter;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
        invalidate();
    }

    public void redrawAll() {
        invalidate();
    }

    // Screen x of a value in the viewport.
    float toScreenX(double x) {
        return (float) ((x - viewportStart) / viewportSize * getWidth());
    }

    // Screen y of a value between the manual bounds.
    float toScreenY(double y) {
        return (float) (getHeight() - (y - minY) / (maxY - minY) * getHeight());
    }

    private String label(double value, boolean isValueX) {
        String text = labelFormatter == null ? null : labelFormatter.formatLabel(value, isValueX);
        return text != null ? text : String.valueOf(Math.round(value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until both setViewPort and setManualYAxisBounds have been called, unlike
        // GraphView 3.x, which falls back to the full data range and to Y bounds taken from the
        // data.
        if (viewportSize <= 0 || maxY <= minY) {
            return;
        }
        paint.setTextSize(style.textSize * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < style.numVerticalLabels; i++) {
            double value = minY + (maxY - minY) * i / Math.max(1, style.numVerticalLabels - 1);
            float y = toScreenY(value);
            paint.setColor(style.gridColor);
            canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setColor(style.verticalLabelsColor);
            canvas.drawText(label(value, false), 2, Math.max(paint.getTextSize(), y - 2), paint);
        }
        // Only two horizontal labels are drawn, at the viewport's start and end, unlike
        // GraphView's evenly spaced row of them.
        paint.setColor(style.horizontalLabelsColor);
        canvas.drawText(label(viewportStart, true), 2, getHeight() - 2, paint);
        String end = label(viewportStart + viewportSize, true);
        canvas.drawText(end, getWidth() - paint.measureText(end) - 2, getHeight() - 2, paint);
        for (GraphViewSeries graphViewSeries : series) {
            drawSeries(canvas, graphViewSeries);
        }
        float legendY = paint.getTextSize();
        paint.setColor(style.verticalLabelsColor);
        canvas.drawText(title, (getWidth() - paint.measureText(title)) / 2, legendY, paint);
        if (showLegend) {
            for (GraphViewSeries graphViewSeries : series) {
                paint.setColor(graphViewSeries.style.color);
                canvas.drawText(graphViewSeries.description,
                        getWidth() - paint.measureText(graphViewSeries.description) - 2, legendY, paint);
                legendY += paint.getTextSize();
            }
        }
    }

    protected abstract void drawSeries(Canvas canvas, GraphViewSeries graphViewSeries);

    public static class GraphViewData implements GraphViewDataInterface {
        private final double x;
        private final double y;

        public GraphViewData(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
