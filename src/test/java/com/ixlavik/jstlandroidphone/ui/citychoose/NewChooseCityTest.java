/*
 * Tests NewChooseCityActivity, the region screen with a slide menu, over the fixed province tree.
 * The first test walks province, city, county and district class, checking titles, WebView
 * descriptions, grid contents, selection flags and the intent passed to MainActivity. The others
 * start at a county, with and without the Map extra. The last one checks that back climbs from
 * county to city to province, warns once, then exits the process with status 0.
 */
package com.ixlavik.jstlandroidphone.ui.citychoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlavik.AppTestBase;
import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.ui.MainActivity;
import com.ixlavik.mipApplication.model.ui.loadui.parseResponse.GeosInfo;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewChooseCityTest extends AppTestBase {

	private NewChooseCityActivity activity;

	private String title() {
		return ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString();
	}

	/**
	 * A matching title plus a closed latest dialog marks a finished load. A dialog must already
	 * have been shown.
	 */
	private void reply(String title) throws Exception {
		waitFor(() -> title.equals(title()) && !ShadowDialog.getLatestDialog().isShowing());
	}

	private void click(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		list.performItemClick(null, position, position);
	}

	@Test
	public void regionScreenWalksCitiesCountiesAndClassesAndOpensTheirData() throws Exception {
		activity = Robolectric.buildActivity(NewChooseCityActivity.class,
				regionIntent("0", "34", "安徽省", "")).setup().get();
		reply("安徽省");
		WebView web = (WebView) activity.findViewById(R.id.mwebview);
		assertEquals("<p>安徽省概况</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		SlideMenu menu = (SlideMenu) activity.findViewById(R.id.slide_menu);
		// btn_Rl toggles the slide menu: this tap opens it, and the later tap shows the main
		// screen again.
		activity.findViewById(R.id.btn_Rl).performClick();
		assertFalse(menu.isMainScreenShowing());
		// city_tv and area_tv each reveal their list inside the menu.
		activity.findViewById(R.id.city_tv).performClick();
		activity.findViewById(R.id.area_tv).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.city_listView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.area_listview).getVisibility());

		// Picking a city shows the loading dialog and the counties caption at once, before the
		// reply arrives.
		click(R.id.city_listView, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("合肥市所辖县（区）", ((TextView) activity.findViewById(R.id.suoxiaqu)).getText());
		reply("合肥市");
		assertEquals("<p>合肥市概况</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gridview_rl).getVisibility());
		AdapterView<?> counties = (AdapterView<?>) activity.findViewById(R.id.county_grid);
		assertEquals(2, counties.getAdapter().getCount());

		// Picking county 1 (庐阳区) marks that item selected. Going back to the city clears the mark.
		click(R.id.county_grid, 1);
		assertTrue(((GeosInfo) counties.getAdapter().getItem(1)).isSelect());
		reply("庐阳区");
		pressBack(activity);
		reply("合肥市");
		assertFalse(((GeosInfo) counties.getAdapter().getItem(1)).isSelect());

		// A district class hides the county grid. Its intent has an empty geo id and class id
		// "9001".
		click(R.id.area_listview, 0);
		reply("皖北地区");
		assertEquals(View.GONE, activity.findViewById(R.id.gridview_rl).getVisibility());
		activity.findViewById(R.id.bottom_rl).performClick();
		Intent data = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), data.getComponent().getClassName());
		assertEquals("", data.getStringExtra("currentGeoId"));
		assertEquals("9001", data.getStringExtra("currentGeoClassId"));
		assertEquals("皖北地区", data.getStringExtra("addressName"));
		// Back on a district shows the exit warning instead of going up, and bottom_rl still opens
		// the same district data.
		pressBack(activity);
		assertEquals("再按一次返回，退出应用！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.bottom_rl).performClick();
		data = shadowOf(activity).getNextStartedActivity();
		assertEquals("", data.getStringExtra("currentGeoId"));
		assertEquals("9001", data.getStringExtra("currentGeoClassId"));

		activity.findViewById(R.id.btn_Rl).performClick();
		assertTrue(menu.isMainScreenShowing());
		// btn_home returns to the province, whose intent has geo id "34" and an empty class id.
		activity.findViewById(R.id.btn_home).performClick();
		reply("安徽省");
		activity.findViewById(R.id.bottom_rl).performClick();
		data = shadowOf(activity).getNextStartedActivity();
		assertEquals("34", data.getStringExtra("currentGeoId"));
		assertEquals("", data.getStringExtra("currentGeoClassId"));
	}

	@Test
	public void aCountyWithoutItsCityListOpensWithAnEmptyGrid() throws Exception {
		Intent intent = regionIntent("2", "340103", "庐阳区", "3401");
		// With the Map extra removed, the county grid is built empty.
		intent.removeExtra("Map");
		activity = Robolectric.buildActivity(NewChooseCityActivity.class, intent).setup().get();
		reply("庐阳区");
		assertEquals(0, ((AdapterView<?>) activity.findViewById(R.id.county_grid)).getAdapter().getCount());
	}

	@Test
	public void backOnTheProvinceWarnsThenExits() throws Exception {
		activity = Robolectric.buildActivity(NewChooseCityActivity.class,
				regionIntent("2", "340103", "庐阳区", "3401")).setup().get();
		reply("庐阳区");
		pressBack(activity);
		reply("合肥市");
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertEquals("再按一次返回，退出应用！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// This manager's checkExit throws, so the test survives System.exit and can read its
		// status. checkPermission is left empty so that installing and restoring the manager is
		// allowed. The previous manager is always restored in finally.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			pressBack(activity);
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// By the time exit was called, the activity was finishing and GlobalState's activity list
		// was empty.
		assertTrue(activity.isFinishing());
		assertTrue(GlobalState.getInstance().getmActivityList().isEmpty());
	}
}
