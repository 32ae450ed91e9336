package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the chart engine's renderer. The plain drawing uses the axis ranges, the x text
 * labels, the labels colour and the series renderers; the other settings (zoom, pan, grid,
 * text sizes, alignment) are accepted and not drawn.
 */
public class XYMultipleSeriesRenderer {

	/**
	 * Ranges start at 0 here and are never worked out from the data, while AChartEngine derives
	 * unset ranges from the series.
	 */
	private double xMin, xMax, yMin, yMax;
	private int labelsColor;
	private double[] initialRange;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public double getYAxisMin() {
		return yMin;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public double getYAxisMax() {
		return yMax;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void clearXTextLabels() {
		xTextLabels.clear();
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setInitialRange(double[] range) {
		initialRange = range;
	}

	/**
	 * The scale is ignored, so one range serves every scale, while AChartEngine keeps a range per
	 * scale.
	 */
	public double[] getInitialRange(int scale) {
		return initialRange;
	}

	public void setShowAxes(boolean show) {
	}

	public void setInScroll(boolean inScroll) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setExternalZoomEnabled(boolean enabled) {
	}

	public void setZoomInLimitX(double limit) {
	}

	public void setZoomInLimitY(double limit) {
	}

	public void setZoomLimits(double[] limits) {
	}

	public void setZoomRate(float rate) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}

	public void setXLabelsAngle(float angle) {
	}

	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align, int scale) {
	}

	public void setXLabelsColor(int color) {
	}

	public void setYLabelsColor(int scale, int color) {
	}

	public void setAxesColor(int color) {
	}

	public void setGridColor(int color) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setYTitle(String title) {
	}

	public void setMarginsColor(int color) {
	}

	public void setBarSpacing(double spacing) {
	}

	public void setFitLegend(boolean fit) {
	}
}
