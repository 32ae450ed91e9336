/*
 * Builds a single-series achartengine line chart from the xyValues rows set beforehand through
 * setXyValues. getChartGraphicalView creates a fresh dataset and renderer and calls buildXYSeries
 * to add the series and its styling. It then fixes the visible window, the pan and zoom limits and
 * the text labels, and wraps both objects in a line chart view. Each call replaces the previous
 * dataset and renderer.
 */
package com.ixlavik.jstlandroidphone.componets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixlavik.jstlandroidphone.R;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 带图标区域
 * 
 */

public class AreaChart {

	Context context;
	double[][] xyValues;
	XYMultipleSeriesRenderer mRenderer;
	XYMultipleSeriesDataset mDataset;
	String label;
	List<String[]> titles;

	public GraphicalView getChartGraphicalView(Context context,List<String> XLabel,List<String> YLabel, double maxXValue,double maxY,double minY) {
		this.context = context;
		mDataset = new XYMultipleSeriesDataset();
		mRenderer = new XYMultipleSeriesRenderer();
		int length = 2;
		int[] colors = new int[length];

		colors[0] = context.getResources().getColor(R.color.blue_dark);

		colors[1] = context.getResources().getColor(R.color.red);

		buildXYSeries("安徽数据", colors, context);
		mRenderer.setShowAxes(false);
		mRenderer.setInScroll(true);
		// With more than 12 labels only the last six x units are shown at first, e.g. maxXValue 20
		// gives 14 to 20, and the rest is reached by panning; otherwise the window starts at -1.
		if(XLabel.size()>12){
			mRenderer.setXAxisMin(maxXValue-6);
			mRenderer.setXAxisMax(maxXValue);
		}else{
			mRenderer.setXAxisMin(-1);
			mRenderer.setXAxisMax(maxXValue);
		}
		mRenderer.setChartTitleTextSize(0);
		mRenderer.setYAxisMin(minY);
		mRenderer.setYAxisMax(maxY);
		mRenderer.setExternalZoomEnabled(true);
		mRenderer.setZoomInLimitY(maxY);
		mRenderer.setZoomInLimitX(5);
		mRenderer.setPanEnabled(true, true);
		mRenderer.setXLabels(6);
		mRenderer.clearXTextLabels();
		mRenderer.setXLabelsAngle(-45);
		// Text label i is placed at x = i, so a point whose x is 3 sits under the fourth label.
		for (int i = 0; i < XLabel.size(); i++) {
			mRenderer.addXTextLabel(i, XLabel.get(i));
		}
		mRenderer.setAxesColor(context.getResources().getColor(R.color.text_hui));
		mRenderer.setGridColor(context.getResources().getColor(R.color.text_hui));
		mRenderer.setShowGrid(true);
		mRenderer.setYTitle(label);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setYLabelsAlign(Paint.Align.LEFT,0);
		mRenderer.setYLabelsColor(0, context.getResources().getColor(R.color.text_hui));
		mRenderer.getInitialRange(500);
		mRenderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.chart_label_size));
		// Pan and zoom are bounded by x from -1 to the label count and by y from minY to maxY.
		mRenderer.setPanLimits(new double[] {-1,XLabel.size(),minY,maxY});
		mRenderer.setZoomLimits(new double[] {-1,XLabel.size(),minY,maxY});
		mRenderer.setXLabelsColor(context.getResources().getColor(R.color.text_hui));
		mRenderer.setMarginsColor(context.getResources().getColor(R.color.chart_bg));
		mRenderer.setBarSpacing(0.5);
		return ChartFactory.getLineChartView(context, mDataset, mRenderer);
	}

	public void buildXYSeries(String titles, int[] color, Context context) {
		// Reads the stored rows and this.context and adds to mDataset and mRenderer, so it only
		// works after getChartGraphicalView has set those fields.
		double[][] xyValues = this.getXyValues();
		XYSeries yseries = new XYSeries(titles.toString());
		mDataset.addSeries(yseries);
		XYSeriesRenderer yrender = new XYSeriesRenderer();
		yrender.setFillBelowLine(false);
		yrender.setFillBelowLineColor(context.getResources().getColor(R.color.chart_content_color));//折线阴影颜色
		yrender.setPointStyle(PointStyle.CIRCLE);
		yrender.setFillPoints(true);
		yrender.setPointStrokeWidth(5);
		yrender.setDisplayChartValues(true);
		yrender.setChartValuesTextSize(this.context.getResources().getDimension(R.dimen.chart_value_size));
		yrender.setColor(Color.BLUE);
		yrender.setChartValuesSpacing(7);
		yrender.setLineWidth(3);
		yrender.setDisplayChartValuesDistance(5);
		yrender.setChartValuesTextAlign(Paint.Align.RIGHT);
		mRenderer.addSeriesRenderer(yrender);

		if (xyValues != null) {
			for (int j = 0; j < xyValues.length; j++) {
				double x = xyValues[j][0];
				double y = xyValues[j][1];
				// Each row is x then y, and the point goes into the series added just above, which
				// is the last one in the dataset; a null xyValues leaves the series empty.
				mDataset.getSeriesAt(mDataset.getSeriesCount() - 1).add(x, y);
			}
		}
	}
	
	public double[][] getXyValues() {
		return xyValues;
	}

	public void setXyValues(double[][] xyValues) {
		this.xyValues = xyValues;
	}
}
