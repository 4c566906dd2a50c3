// Stand-in for the chart library GraphView 3.x (com.jjoe64.graphview), which can't be had here:
// Maven Central serves only 4.x, whose API is another. Only what this app calls.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LineGraphView extends GraphView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    // Joins the series' points with lines in its style's colour and thickness.
    @Override
    protected void drawSeries(Canvas canvas, GraphViewSeries graphViewSeries) {
        linePaint.setColor(graphViewSeries.style.color);
        linePaint.setStrokeWidth(graphViewSeries.style.thickness);
        for (int i = 1; i < graphViewSeries.values.size(); i++) {
            GraphViewDataInterface from = graphViewSeries.values.get(i - 1);
            GraphViewDataInterface to = graphViewSeries.values.get(i);
            canvas.drawLine(toScreenX(from.getX()), toScreenY(from.getY()), toScreenX(to.getX()),
                    toScreenY(to.getY()), linePaint);
        }
    }
}
