/*
 * Drives ChooseCityActivity through the fixed province tree from AppTestBase. It steps from
 * province to city to county to district class, checking the title, the grids and the intent
 * handed to MainActivity at each level. Every navigation step is asynchronous, so the test waits
 * through reply until the expected title shows and the latest dialog has closed.
 */
package com.ixlavik.jstlandroidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlavik.AppTestBase;
import com.ixlavik.jstlandroidphone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChooseCityTest extends AppTestBase {

	private ChooseCityActivity activity;

	/**
	 * Requires a dialog to have been shown already, since getLatestDialog() is dereferenced on
	 * every pass.
	 */
	private void reply(String title) throws Exception {
		waitFor(() -> title.equals(((TextView) activity.findViewById(R.id.tv_title_name)).getText()
				.toString()) && !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * A null view is passed, and the position doubles as the row id.
	 */
	private void click(int gridId, int position) {
		((AdapterView<?>) activity.findViewById(gridId)).performItemClick(null, position, position);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only the next
	 * launch.
	 */
	private Intent enter() {
		activity.findViewById(R.id.enter_btn).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void olderRegionScreenPicksRegionsShowsThemAndEntersTheirData() throws Exception {
		activity = Robolectric.buildActivity(ChooseCityActivity.class,
				regionIntent("0", "34", "安徽省", "")).setup().get();
		// The province's title is "安徽概况", while the addressName it passes on is "安徽".
		reply("安徽概况");
		assertEquals("安徽", enter().getStringExtra("addressName"));

		// City 0 is 合肥市, which has two counties. Index 2, clicked later, is 安庆市, which has none,
		// so its county grid is empty.
		click(R.id.city_grid, 0);
		reply("合肥市概况");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_middle).getVisibility());
		assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.county_grid)).getAdapter().getCount());
		click(R.id.county_grid, 0);
		reply("瑶海区概况");
		WebView web = (WebView) activity.findViewById(R.id.textView1);
		assertEquals("<p>瑶海区概况</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		Intent county = enter();
		assertEquals("340102", county.getStringExtra("currentGeoId"));
		assertEquals("瑶海区", county.getStringExtra("addressName"));

		// btn_back and a back press both go up one level without finishing the activity. btn_home
		// goes straight to the province.
		activity.findViewById(R.id.btn_back).performClick();
		reply("合肥市概况");
		pressBack(activity);
		reply("安徽概况");
		assertFalse(activity.isFinishing());
		click(R.id.city_grid, 0);
		reply("合肥市概况");
		click(R.id.county_grid, 0);
		reply("瑶海区概况");
		pressBack(activity);
		reply("合肥市概况");
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btn_home).performClick();
		reply("安徽概况");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_top).getVisibility());

		click(R.id.city_grid, 2);
		reply("安庆市概况");
		assertEquals(0, ((AdapterView<?>) activity.findViewById(R.id.county_grid)).getAdapter().getCount());
		activity.findViewById(R.id.btn_home).performClick();
		reply("安徽概况");

		// Row 0 of area_grid is district class 9001. Only its WebView data is awaited, not a
		// title.
		click(R.id.area_grid, 0);
		waitFor(() -> "<p>皖北地区概况</p>".equals(shadowOf(web).getLastLoadDataWithBaseURL().data));
		activity.findViewById(R.id.rel_current).performClick();
		Intent district = shadowOf(activity).getNextStartedActivity();
		// A district entry carries an empty geo id together with its class id.
		assertEquals("", district.getStringExtra("currentGeoId"));
		assertEquals("9001", district.getStringExtra("currentGeoClassId"));
		assertEquals("皖北地区", district.getStringExtra("addressName"));
	}
}
