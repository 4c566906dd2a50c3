// Stand-in for the chart library GraphView 3.x (com.jjoe64.graphview), which can't be had here:
// Maven Central serves only 4.x, whose API is another. Only what this app calls.
package com.jjoe64.graphview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphViewSeries {
    final String description;
    final GraphViewSeriesStyle style;
    final List<GraphViewDataInterface> values = new ArrayList<GraphViewDataInterface>();

    public GraphViewSeries(String description, GraphViewSeriesStyle style,
            GraphViewDataInterface[] values) {
        this.description = description;
        this.style = style;
        resetData(values);
    }

    // Adds a point and drops the oldest ones past maxDataCount. The graph shows its own viewport
    // either way, so scrollToEnd has no other effect here.
    public void appendData(GraphViewDataInterface value, boolean scrollToEnd, int maxDataCount) {
        values.add(value);
        while (values.size() > maxDataCount) {
            values.remove(0);
        }
    }

    public void resetData(GraphViewDataInterface[] values) {
        this.values.clear();
        this.values.addAll(Arrays.asList(values));
    }

    public static class GraphViewSeriesStyle {
        final int color;
        final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }
}
