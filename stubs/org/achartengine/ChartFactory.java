package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Stand-in for the chart engine's factory (a renderer, not rebuilt here): each call returns a
 * GraphicalView that plainly draws the dataset.
 */
public class ChartFactory {

	public static GraphicalView getLineChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer, false);
	}

	/**
	 * The type is ignored here, while AChartEngine uses it to choose stacked or side-by-side bars.
	 */
	public static GraphicalView getBarChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			BarChart.Type type) {
		return new GraphicalView(context, dataset, renderer, true);
	}
}
