/*
 * Robolectric tests of the progress and yearly catalogue screen. Canned replies give a two-entry
 * catalogue, a tree of two groups with one indicator each, and a Base64-encoded table. A
 * displayType "2" entry opens its tree in fragment_1, and an indicator from it opens a chart in
 * fragment_2. A displayType "1" entry opens a table page in fragment_1. The back key closes only
 * the topmost layer, while the tree closes through its own back button.
 */
package com.ixlavik.jstlandroidphone.ui.yeardata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.AppTestBase;
import com.ixlavik.jstlandroidphone.R;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class YearDataMainTest extends AppTestBase {

	private YearDataMainActivity activity;
	/**
	 * Counts queryCellLevel requests, so a refresh can be shown to have asked again.
	 */
	private int asked;

	@Before
	public void catalogue() {
		// The second entry's name ends with the request's type, giving "主要指标表2" when opened with
		// type "2". displayType "2" leads to a tree and "1" to a table.
		answers.put("queryCellLevel", (Function<JSONObject, Object>) body -> {
			asked++;
			try {
				return new JSONArray("[{'arrayId':'P1','arrayName':'工业与财政','displayType':'2',"
						+ "'iconName':'picon_1.png','sequenceNum':'1'},{'arrayId':'P2','arrayName':'主要指标表"
						+ body.getString("type") + "','displayType':'1','iconName':'table.png','sequenceNum':'2'}]");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// Each cellLevel "1" row starts a group and the cellLevel "2" row after it is its
		// indicator, giving two groups with one indicator each.
		answers.put("queryCellLevelById", (Function<JSONObject, Object>) body -> {
			try {
				return new JSONArray("[{'arrayId':'P1','cellLevel':'1','label':'工业生产'},"
						+ "{'arrayId':'P1','cellLevel':'2','indicatorId':'101','majorId':'11','label':'工业增加值'},"
						+ "{'arrayId':'P1','cellLevel':'1','label':'财政'},"
						+ "{'arrayId':'P1','cellLevel':'2','indicatorId':'103','majorId':'11','label':'财政收入'}]");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The table HTML is sent Base64-encoded without line breaks; the WebView is expected to
		// get the decoded text.
		answers.put("queryTableDataById", json("{'html':'" + Base64.encodeToString(
				"<table><tr><td>工业增加值</td></tr></table>".getBytes(), Base64.NO_WRAP) + "'}"));
	}

	/**
	 * Opens the screen with the given type and waits for a count of 3: the two entries plus the
	 * row at position 0.
	 */
	private YearDataMainActivity open(String type) throws Exception {
		activity = Robolectric.buildActivity(YearDataMainActivity.class, new Intent()
				.putExtra("type", type).putExtra("currentGeoId", "3401")
				.putExtra("currentGeoClassId", "").putExtra("addressName", "合肥市")).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		return activity;
	}

	private boolean back() {
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Reads which drawable resource a view's background was created from.
	 */
	private int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void progressCatalogueRowsRefreshAndOpenTheTreeAndItsIndicator() throws Exception {
		open("1");
		assertEquals("合肥市-进度数据", ((TextView) activity.findViewById(R.id.titletv)).getText());
		assertEquals("1", sent("queryCellLevel").getString("type"));
		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		View first = list.getAdapter().getView(1, null, list);
		View second = list.getAdapter().getView(2, null, list);
		// Rows 1 and 2 get bottom_list_1 and bottom_list_2. iconName picon_1.png maps to picon_1,
		// while table.png is shown as icon_0.
		assertEquals(R.drawable.bottom_list_1, resId(first.findViewById(R.id.parent_rl)));
		assertEquals(R.drawable.bottom_list_2, resId(second.findViewById(R.id.parent_rl)));
		assertEquals(R.drawable.picon_1, resId(first.findViewById(R.id.icon_iv)));
		assertEquals(R.drawable.icon_0, resId(second.findViewById(R.id.icon_iv)));

		// A refused pull followed by an answered one must end with a second catalogue request and
		// three rows again.
		pullRefusedThenAnswered(list);
		waitFor(() -> asked == 2 && list.getAdapter().getCount() == 3);

		// Position 1 is P1 with displayType "2", so its tree opens in fragment_1, titled with the
		// place and the entry name.
		list.performItemClick(null, 1, 1);
		idle();
		ViewGroup tree = (ViewGroup) activity.findViewById(R.id.fragment_1);
		ListView groups = (ListView) tree.findViewById(R.id.main_listview);
		waitFor(() -> groups.getAdapter().getCount() == 2);
		assertEquals("P1", sent("queryCellLevelById").getString("arrayId"));
		assertEquals("合肥市-工业与财政", ((TextView) tree.findViewById(R.id.titletv)).getText());
		// Tapping group 1's header expands its indicator list while group 0 stays collapsed.
		groups.getChildAt(1).findViewById(R.id.parent_rl).performClick();
		idle();
		ListView indicators = (ListView) groups.getChildAt(1).findViewById(R.id.downlistview);
		assertEquals(View.VISIBLE, indicators.getVisibility());
		assertEquals(View.GONE, groups.getChildAt(0).findViewById(R.id.downlistview).getVisibility());
		assertEquals(1, indicators.getAdapter().getCount());
		// The single indicator is 103, and its chart is placed in fragment_2, above the tree.
		indicators.performItemClick(null, 0, 0);
		idle();
		waitFor(() -> sent("queryChartDatasById") != null);
		assertEquals("103", sent("queryChartDatasById").getString("indicatorId"));
		ViewGroup detail = (ViewGroup) activity.findViewById(R.id.fragment_2);
		assertTrue(detail.getChildCount() > 0);

		// Back closes fragment_2 only; the tree stays until its own back button is tapped.
		assertTrue(back());
		assertEquals(0, detail.getChildCount());
		assertTrue(tree.getChildCount() > 0);
		tree.findViewById(R.id.back_btn).performClick();
		assertEquals(0, tree.getChildCount());
	}

	@Test
	public void yearlyTableRowShowsTheDecodedTable() throws Exception {
		open("2");
		assertEquals("合肥市-年度数据", ((TextView) activity.findViewById(R.id.titletv)).getText());
		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		// Position 2 is P2 with displayType "1". Its table page asks for P2, loads the decoded
		// HTML and is titled with the type-suffixed entry name.
		list.performItemClick(null, 2, 2);
		idle();
		ViewGroup table = (ViewGroup) activity.findViewById(R.id.fragment_1);
		WebView web = (WebView) table.findViewById(R.id.mWebView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("P2", sent("queryTableDataById").getString("arrayId"));
		assertEquals("<table><tr><td>工业增加值</td></tr></table>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("主要指标表2", ((TextView) table.findViewById(R.id.titletv)).getText());
		assertTrue(back());
		assertEquals(0, table.getChildCount());
	}
}
