package org.achartengine.renderer;

import java.text.NumberFormat;

/**
 * Stand-in for the chart engine's series renderer: the plain drawing uses the colour; the
 * value-label settings are accepted and not drawn.
 */
public class SimpleSeriesRenderer {

	/**
	 * The colour starts at 0 (transparent) here; AChartEngine defaults to blue.
	 */
	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setChartValuesTextSize(float size) {
	}

	public void setChartValuesFormat(NumberFormat format) {
	}

	public void setDisplayChartValues(boolean display) {
	}
}
