package org.achartengine.chart;

/**
 * Stand-in for the chart engine's point styles.
 */
public enum PointStyle {
	/**
	 * Only CIRCLE here; AChartEngine has more styles.
	 */
	CIRCLE
}
