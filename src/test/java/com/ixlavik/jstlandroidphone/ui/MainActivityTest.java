/*
 * Builds MainActivity with the real tab machinery from RealTabShadows. For each bottom radio
 * button, last to first, it checks that checking the button switches the TabHost to the matching
 * tab activity, passes the region extras through unchanged, and colours only that button's label
 * green. It then checks the type extras of the two YearDataMainActivity tabs, and that each tab
 * selector drawable changes with the checked state.
 */
package com.ixlavik.jstlandroidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ixlavik.AppTestBase;
import com.ixlavik.RealTabShadows;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.ui.more.MoreActivity;
import com.ixlavik.jstlandroidphone.ui.newpublish.NewPublishActivity;
import com.ixlavik.jstlandroidphone.ui.search.SearchActivity;
import com.ixlavik.jstlandroidphone.ui.yeardata.YearDataMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * All six shadows are needed together: tab activities are launched for real only when the
 * TabActivity, TabHost and TabSpec calls reach the framework code.
 */
@Config(shadows = {RealTabShadows.ActivityShadow.class, RealTabShadows.ActivityGroupShadow.class,
		RealTabShadows.TabActivityShadow.class, RealTabShadows.TabHostShadow.class,
		RealTabShadows.TabSpecShadow.class, RealTabShadows.NoSdkSandbox.class})
public class MainActivityTest extends AppTestBase {

	@Test
	public void eachButtonShowsItsTabWithTheRegionAndIsColoured() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
				.putExtra("currentGeoId", "3401").putExtra("currentGeoClassId", "")
				.putExtra("addressName", "合肥市")).setup().get();
		RadioGroup group = (RadioGroup) main.findViewById(R.id.main_tab);
		int[] buttons = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,
				R.id.radio_button3, R.id.radio_button4};
		Class<?>[] screens = {NewPublishActivity.class, YearDataMainActivity.class,
				YearDataMainActivity.class, SearchActivity.class, MoreActivity.class};
		TabHost tabHost = main.getTabHost();
		// Going from tab 4 down means the last step selects tab 0 after another tab was selected,
		// so switching to tab 0 is exercised too.
		for (int tab = 4; tab >= 0; tab--) {
			// Buttons sit at even child indexes, e.g. tab 3 is child 6. The id assertion confirms
			// this mapping.
			RadioButton button = (RadioButton) group.getChildAt(tab * 2);
			assertEquals(buttons[tab], button.getId());
			// The label shows whole below its icon.
			assertTrue(button.getHeight() >= button.getCompoundPaddingTop()
					+ button.getLayout().getHeight() + button.getCompoundPaddingBottom());
			button.setChecked(true);
			// Lets the work posted by the check change run before the tab and its activity are
			// inspected.
			idle();
			assertEquals(tab, tabHost.getCurrentTab());
			Activity screen = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(screens[tab], screen.getClass());
			assertEquals("3401", screen.getIntent().getStringExtra("currentGeoId"));
			assertEquals("", screen.getIntent().getStringExtra("currentGeoClassId"));
			assertEquals("合肥市", screen.getIntent().getStringExtra("addressName"));
			for (int other = 0; other < 5; other++) {
				// Colours are resolved from resources, so ARGB values are compared: green for the
				// checked tab, white for every other one.
				assertEquals(main.getResources().getColor(other == tab ? R.color.bottom_tab_green
						: R.color.white), ((RadioButton) group.getChildAt(other * 2)).getCurrentTextColor());
			}
		}
		// Activities are looked up by their tab tags, iProcess and iYearData. Both are
		// YearDataMainActivity and differ only in the type extra, "1" and "2".
		assertEquals("1", main.getLocalActivityManager().getActivity("iProcess").getIntent().getStringExtra("type"));
		assertEquals("2", main.getLocalActivityManager().getActivity("iYearData").getIntent().getStringExtra("type"));
		for (int selector : new int[] {R.drawable.button_news_selector, R.drawable.button_progress_selector,
				R.drawable.button_yeardata_selector, R.drawable.button_search_selector}) {
			// Sets the checked state and keeps the drawable it picks, then clears the state. A
			// different current drawable shows that the selector has a distinct checked item.
			StateListDrawable drawable = (StateListDrawable) main.getResources().getDrawable(selector);
			drawable.setState(new int[] {android.R.attr.state_checked});
			Object checked = drawable.getCurrent();
			drawable.setState(new int[0]);
			assertNotEquals(checked, drawable.getCurrent());
		}
	}
}
