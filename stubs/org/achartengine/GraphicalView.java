package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/**
 * Stand-in for the chart engine's view: draws each series (points joined by lines, or bars)
 * within the renderer's axis ranges, and the x text labels along the bottom. Zoom and pan are
 * not rebuilt: zoomIn only redraws.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final boolean bars;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, boolean bars) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.bars = bars;
	}

	public void zoomIn() {
		invalidate();
	}

	private float px(double x) {
		double span = renderer.getXAxisMax() - renderer.getXAxisMin();
		return (float) ((x - renderer.getXAxisMin()) / (span == 0 ? 1 : span) * getWidth());
	}

	private float py(double y) {
		double span = renderer.getYAxisMax() - renderer.getYAxisMin();
		return (float) (getHeight() - 20 - (y - renderer.getYAxisMin())
				/ (span == 0 ? 1 : span) * (getHeight() - 20));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(renderer.getLabelsColor());
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			canvas.drawText(label.getValue(), px(label.getKey()), getHeight() - 4, paint);
		}
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			for (int i = 0; i < series.getItemCount(); i++) {
				double x = series.getX(i);
				if (x < renderer.getXAxisMin() || x > renderer.getXAxisMax()) {
					continue;
				}
				float cx = px(x), cy = py(series.getY(i));
				if (bars) {
					// Bars here are always 20 pixels wide, while AChartEngine sizes them from the
					// x spacing and the bar spacing setting.
					canvas.drawRect(cx - 10, cy, cx + 10, py(renderer.getYAxisMin()), paint);
				} else {
					canvas.drawCircle(cx, cy, 5, paint);
					if (i > 0 && series.getX(i - 1) >= renderer.getXAxisMin()) {
						canvas.drawLine(px(series.getX(i - 1)), py(series.getY(i - 1)), cx, cy,
								paint);
					}
				}
			}
		}
	}
}
