/*
 * Robolectric test of the latest-figures list. The queryLastDatas reply counts its calls in asked
 * and echoes the request's repDate, so the test can tell when a pull really reloaded. The test
 * checks row formatting for a negative change and a missing value, that a short drag does not
 * refresh, and that a refused-then-answered pull reloads. It then checks that a tapped row opens
 * its chart in fragment_1, that back closes it, and that an empty reply leaves only the top row.
 */
package com.ixlavik.jstlandroidphone.ui.newpublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.AppTestBase;
import com.ixlavik.jstlandroidphone.R;

import java.util.function.Function;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewPublishTest extends AppTestBase {

	private NewPublishActivity activity;
	/**
	 * Counts queryLastDatas requests, so pull gestures can be shown to reload or not.
	 */
	private int asked;

	@Before
	public void latestData() {
		// Two entries: 103 with a negative increase and 101 with an empty absoluteValue, to
		// exercise both special row styles.
		answers.put("queryLastDatas", (Function<JSONObject, Object>) body -> {
			asked++;
			return json("{'repDate':'" + body.optString("repDate") + "','lastData':["
					+ "{'label':'财政收入(2014年07月)','absoluteValue':'87','increaseValue':'-4.9%',"
					+ "'majorId':'11','arrayId':'P1','indicatorId':'103','indicatorName':'财政收入'},"
					+ "{'label':'工业增加值(2014年07月)','absoluteValue':'','increaseValue':'10.5%',"
					+ "'majorId':'11','arrayId':'P1','indicatorId':'101','indicatorName':'工业增加值'}]}");
		});
	}

	private TextView cell(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void latestFiguresShowRefreshAndOpenTheirDetail() throws Exception {
		activity = Robolectric.buildActivity(NewPublishActivity.class, new Intent()
				.putExtra("currentGeoId", "3401").putExtra("currentGeoClassId", "")
				.putExtra("addressName", "合肥市")).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		// Two lastData entries give a count of 3, so position 0 is an extra row and the data rows
		// start at position 1.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("合肥市-最新数据", cell(activity.getWindow().getDecorView(), R.id.title_tv).getText());
		assertEquals("2014.07", cell(activity.getWindow().getDecorView(), R.id.date_tv).getText());
		assertEquals("3401", sent("queryLastDatas").getString("geoId"));

		// Position 1 is the -4.9% entry; a negative change is drawn as white text on a normalred
		// background.
		View negative = list.getAdapter().getView(1, null, list);
		assertEquals("财政收入(2014年07月)", cell(negative, R.id.lable_tv).getText());
		assertEquals("87", cell(negative, R.id.absolute_tv).getText());
		assertEquals("-4.9%", cell(negative, R.id.increse_tv).getText());
		assertEquals(activity.getResources().getColor(R.color.normalred),
				((ColorDrawable) cell(negative, R.id.increse_tv).getBackground()).getColor());
		assertEquals(activity.getResources().getColor(R.color.white),
				cell(negative, R.id.increse_tv).getCurrentTextColor());
		// An empty absoluteValue is shown as "-" and the change cell gets no background.
		View missing = list.getAdapter().getView(2, null, list);
		assertEquals("-", cell(missing, R.id.absolute_tv).getText());
		assertNull(cell(missing, R.id.increse_tv).getBackground());

		// A 5-pixel drag is too short to refresh, so asked stays at 1.
		pull(list, 5, 5);
		idle();
		assertEquals(1, asked);
		pullRefusedThenAnswered(list);
		waitFor(() -> asked == 2 && list.getAdapter().getCount() == 3);

		// Row 1 is the 103 entry; its chart request carries indicatorId 103, arrayId P1, type "1"
		// and the current geoId.
		list.performItemClick(null, 1, 1);
		idle();
		ViewGroup detail = (ViewGroup) activity.findViewById(R.id.fragment_1);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertTrue(detail.getChildCount() > 0);
		waitFor(() -> sent("queryChartDatasById") != null);
		JSONObject chart = sent("queryChartDatasById");
		assertEquals("103", chart.getString("indicatorId"));
		assertEquals("P1", chart.getString("arrayId"));
		assertEquals("1", chart.getString("type"));
		assertEquals("3401", chart.getString("geoId"));
		// The back key closes the open detail and reports the key as handled, while the list stays
		// in place.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, detail.getChildCount());
		assertNotNull(list.getAdapter());

		// A reply without lastData, after a 600-pixel pull, leaves only the extra top row and
		// shows the no-data toast.
		answers.put("queryLastDatas", json("{'repDate':'2014.08'}"));
		pull(list, 5, 600);
		// The open detail's own failed requests may still show their toasts after this one.
		waitFor(() -> ShadowToast.showedToast("暂无数据！"));
		assertEquals(1, list.getAdapter().getCount());
	}
}
