/*
 * Robolectric test of keyword search. The searchData reply depends on keyStr: "工业" gives two
 * matches of types 1 and 2 with geoId echoed back, "能源" gives a JSON object instead of an array,
 * and anything else gives an empty array. The test walks the empty-keyword, no-match, match and
 * bad-reply cases in order. It also opens the yearly match's chart and checks that the home button
 * finishes the activity.
 */
package com.ixlavik.jstlandroidphone.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.AppTestBase;
import com.ixlavik.jstlandroidphone.R;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

	@Test
	public void keywordListsMatchesByTypeAndOpensTheirDetail() throws Exception {
		// Returning an object for "能源" drives the failure path, while "[]" for other words drives
		// the no-data path.
		answers.put("searchData", (Function<JSONObject, Object>) body -> {
			try {
				if (body.getString("keyStr").equals("能源")) {
					return new JSONObject();
				}
				return new JSONArray(body.getString("keyStr").equals("工业") ? "[{'arrayId':'P1','geoId':'"
						+ body.getString("geoId") + "','geoClassId':'','indicatorId':'101','majorId':'11',"
						+ "'indicatorName':'工业增加值','type':'1'},{'arrayId':'Y1','geoId':'3401',"
						+ "'geoClassId':'','indicatorId':'101','majorId':'11','indicatorName':'工业增加值',"
						+ "'type':'2'}]" : "[]");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent()
				.putExtra("currentGeoId", "3401").putExtra("currentGeoClassId", "")
				.putExtra("addressName", "合肥市")).setup().get();
		EditText keyword = (EditText) activity.findViewById(R.id.search_et);
		View search = activity.findViewById(R.id.search_btn);
		// An empty keyword is refused locally with a toast and no searchData request.
		search.performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		idle();
		assertNull(sent("searchData"));

		// An empty array reply gives the no-data toast.
		keyword.setText("钢铁");
		search.performClick();
		waitForToast("暂无数据！");

		keyword.setText("工业");
		search.performClick();
		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("3401", sent("searchData").getString("geoId"));
		// Here positions map straight to matches, with no extra row: type "1" is prefixed (进度) and
		// type "2" (年度).
		assertEquals("(进度)工业增加值", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.title_tv)).getText());
		assertEquals("(年度)工业增加值", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.title_tv)).getText());

		// Position 1 is the Y1 yearly match, so the chart request carries type "2" and arrayId Y1.
		list.performItemClick(null, 1, 1);
		idle();
		assertTrue(((ViewGroup) activity.findViewById(R.id.fragment_1)).getChildCount() > 0);
		waitFor(() -> sent("queryChartDatasById") != null);
		assertEquals("2", sent("queryChartDatasById").getString("type"));
		assertEquals("Y1", sent("queryChartDatasById").getString("arrayId"));

		keyword.setText("能源");
		search.performClick();
		// The open detail's own failed requests may still show their toasts after this one.
		waitFor(() -> ShadowToast.showedToast("获取搜索列表失败!"));
		// A reply that is not an array also clears the previous two matches.
		assertEquals(0, list.getAdapter().getCount());
		activity.findViewById(R.id.home_iv).performClick();
		assertTrue(activity.isFinishing());
	}
}
