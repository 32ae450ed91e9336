package org.achartengine.chart;

/**
 * Stand-in for the chart engine's bar chart: only its Type is used.
 */
public class BarChart {

	public enum Type {
		/**
		 * Only STACKED here; AChartEngine also has DEFAULT and HEAP.
		 */
		STACKED
	}
}
