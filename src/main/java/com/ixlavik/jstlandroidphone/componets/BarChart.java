/*
 * Builds a stacked achartengine bar chart from the y column of the xyValues rows set through
 * setXyValues. getChartGraphicalView stores the context and makes a one-color renderer with
 * buildBarRenderer. It sets the axis ranges through setChartSettings, adds text labels and pan and
 * zoom limits, then builds the dataset with buildBarDataset. setChartSettings reads the stored
 * context, so it must run after that field is set.
 */
package com.ixlavik.jstlandroidphone.componets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixlavik.jstlandroidphone.R;

import java.text.DecimalFormat;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 累计量柱状图
 *
 */
public class BarChart {

	Context context;
	double[][] xyValues;
	boolean isjinrong=false;
	public void setJingrong(boolean isjin){
		this.isjinrong=isjin;
	}

	public GraphicalView getChartGraphicalView(Context context,List<String> XLabel,double maxXValue,double maxY,double minY) {
		this.context = context;
		int[] colors = {Color.BLUE};
		XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
		setChartSettings(renderer, 0, maxXValue, 0, maxY, Color.GRAY, Color.LTGRAY);
		renderer.setYLabelsColor(0,context.getResources().getColor(R.color.text_hui));
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		renderer.setExternalZoomEnabled(true);
		renderer.setXLabelsColor(context.getResources().getColor(R.color.text_hui));
		renderer.setMarginsColor(context.getResources().getColor(R.color.chart_bg));
		renderer.setXLabels(0);
		// Labels start at x = 1 because CategorySeries.toXYSeries numbers its values from 1, so
		// label i lines up with the bar for row i.
		for(int i=0;i<XLabel.size();i++){
			renderer.addXTextLabel(i+1, XLabel.get(i));
		}
		renderer.setPanLimits(new double[] {0,XLabel.size()*2,0,maxY/6+maxY});
		renderer.setYLabels(6);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setBarSpacing(500);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setPanEnabled(true, true);
		renderer.setFitLegend(true);
		// Integer division runs first: 25 labels give 2 * 1.4 = 2.8, and fewer than 10 labels give
		// a zoom rate of 0.
		renderer.setZoomRate(XLabel.size()/10*1.4f);
		renderer.setBarSpacing(1);
		renderer.setInitialRange(new double[] {20});
		renderer.setZoomLimits(new double[] {0,2,0,maxY});
		return ChartFactory.getBarChartView(context, buildBarDataset(), renderer,
				org.achartengine.chart.BarChart.Type.STACKED);
	}

	protected XYMultipleSeriesDataset buildBarDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			String title = "横坐标表示从当年一月到当月的累积量";
			CategorySeries series = new CategorySeries(title);
			double[][] xyValues2 = this.getXyValues();
			// Only column 1 of each row is used; the x column is ignored and bars are placed by
			// position, so xyValues must be set before this runs.
			for (int k = 0; k < xyValues2.length; k++) {
				double y = xyValues2[k][1];
				series.add(y);
			}
			dataset.addSeries(series.toXYSeries());

		return dataset;
	}

	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(14);
		renderer.setLegendTextSize(15);
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setChartValuesTextSize(16);
			// Values are shown with two decimals, e.g. 3.5 as 3.50.
			DecimalFormat df1 = new DecimalFormat(".00");
			r.setChartValuesFormat(df1);
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		// The y axis top gets one sixth of headroom above yMax, e.g. 60 becomes 70, which matches
		// the pan limit set in getChartGraphicalView.
		renderer.setYAxisMax(yMax/6+yMax);
		renderer.setAxesColor(context.getResources().getColor(R.color.text_hui));
		renderer.setLabelsColor(Color.BLACK);
	}

	public double[][] getXyValues() {
		return xyValues;
	}

	public void setXyValues(double[][] xyValues) {
		this.xyValues = xyValues;
	}
}
