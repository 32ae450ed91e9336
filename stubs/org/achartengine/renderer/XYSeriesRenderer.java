package org.achartengine.renderer;

import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

/**
 * Stand-in for the chart engine's line-series renderer: the plain drawing always joins circles
 * with lines, so these settings are accepted and not drawn.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

	public void setFillBelowLine(boolean fill) {
	}

	public void setFillBelowLineColor(int color) {
	}

	public void setPointStyle(PointStyle style) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setPointStrokeWidth(float width) {
	}

	public void setChartValuesSpacing(float spacing) {
	}

	public void setLineWidth(float width) {
	}

	public void setDisplayChartValuesDistance(int distance) {
	}

	public void setChartValuesTextAlign(Paint.Align align) {
	}
}
