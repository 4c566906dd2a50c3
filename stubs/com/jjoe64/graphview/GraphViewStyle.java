// Stand-in for the chart library GraphView 3.x (com.jjoe64.graphview), which can't be had here:
// Maven Central serves only 4.x, whose API is another. Only what this app calls.
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {
    float textSize = 12;
    int gridColor = Color.DKGRAY;
    int verticalLabelsColor = Color.WHITE;
    int horizontalLabelsColor = Color.WHITE;
    int numVerticalLabels = 5;

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setVerticalLabelsColor(int verticalLabelsColor) {
        this.verticalLabelsColor = verticalLabelsColor;
    }

    public void setHorizontalLabelsColor(int horizontalLabelsColor) {
        this.horizontalLabelsColor = horizontalLabelsColor;
    }

    public void setNumVerticalLabels(int numVerticalLabels) {
        this.numVerticalLabels = numVerticalLabels;
    }
}
