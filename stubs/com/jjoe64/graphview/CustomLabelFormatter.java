// Stand-in for the chart library GraphView 3.x (com.jjoe64.graphview), which can't be had here:
// Maven Central serves only 4.x, whose API is another. Only what this app calls.
package com.jjoe64.graphview;

public interface CustomLabelFormatter {
    // The text of an axis label, or null to use the default one.
    String formatLabel(double value, boolean isValueX);
}
