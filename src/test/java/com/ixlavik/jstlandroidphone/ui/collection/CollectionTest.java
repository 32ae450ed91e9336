/*
 * Robolectric test of the favourites screen, seeded through DBWrightAndReadUtils before
 * CollectionActivity is built. It checks that only the current place's entries are listed, with a
 * type prefix. It then runs edit mode through select, deselect, confirm and delete. After that it
 * opens a remaining entry's chart, and finally checks that pause and resume reload the list from
 * the database.
 */
package com.ixlavik.jstlandroidphone.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.AppTestBase;
import com.ixlavik.Utils.DBWrightAndReadUtils;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CollectionTest extends AppTestBase {

	/**
	 * Stays null until the activity is built, so save() can run before any screen exists.
	 */
	private ListView list;

	/**
	 * Stores one favourite under the given geoId, geoClassId and type, with a fixed majorId of
	 * "11"; the label doubles as the top title.
	 */
	private void save(String geoId, String geoClassId, String type, String arrayId, String indicatorId,
			String label) {
		ClassifyInfo info = new ClassifyInfo();
		info.setArrayId(arrayId);
		info.setIndicatorId(indicatorId);
		info.setMajorId("11");
		info.setLabel(label);
		info.setTopTitleName(label);
		// Before the activity exists the application's resolver is used; afterwards the list's
		// context supplies it.
		DBWrightAndReadUtils.insertCollectionInfo(list == null ? org.robolectric.RuntimeEnvironment
				.getApplication().getContentResolver() : list.getContext().getContentResolver(),
				geoId, geoClassId, type, info);
	}

	/**
	 * Builds a fresh row view from the adapter rather than reading an on-screen child, so it works
	 * whatever has been laid out.
	 */
	private String row(int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title_tv))
				.getText().toString();
	}

	/**
	 * Returns the visibility of the row's selection marker, which is expected to show only in edit
	 * mode.
	 */
	private int icon(int position) {
		return list.getAdapter().getView(position, null, list).findViewById(R.id.selectIcon).getVisibility();
	}

	@Test
	public void favouritesEditSelectDeleteOpenAndReload() throws Exception {
		// Three of the four entries are for 3401 with an empty geoClassId; the 3402 one must be
		// left out, giving a count of 3 in insertion order 101, 102, 103.
		save("3401", "", "1", "P1", "101", "工业增加值");
		save("3401", "", "2", "Y1", "102", "社会消费品零售总额");
		save("3402", "", "1", "P1", "104", "固定资产投资");
		save("3401", "", "1", "P1", "103", "财政收入");
		ActivityController<CollectionActivity> controller = Robolectric.buildActivity(
				CollectionActivity.class, new Intent().putExtra("currentGeoId", "3401")
						.putExtra("currentGeoClassId", "").putExtra("addressName", "合肥市")).setup();
		CollectionActivity activity = controller.get();
		list = (ListView) activity.findViewById(R.id.main_listview);
		assertEquals(3, list.getAdapter().getCount());
		// Type "1" is shown with the (进度) prefix and type "2" with (年度).
		assertEquals("(进度)工业增加值", row(0));
		assertEquals("(年度)社会消费品零售总额", row(1));
		assertEquals(View.GONE, icon(0));

		Button edit = (Button) activity.findViewById(R.id.modify_iv);
		Button delete = (Button) activity.findViewById(R.id.deleteBtn);
		edit.performClick();
		assertEquals("完成", edit.getText());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_rl).getVisibility());
		assertEquals(View.VISIBLE, icon(0));
		// Positions 1 and 2 are selected, then 2 is tapped again and deselected, so the delete
		// count goes 2 then 1 and only indicator 102 is removed.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 2, 2);
		assertEquals("删除(2)", delete.getText());
		list.performItemClick(null, 2, 2);
		assertEquals("删除(1)", delete.getText());

		delete.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("编辑", edit.getText());
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_rl).getVisibility());
		// Indicators 101 and 103 remain, both on screen and in the stored favourites for 3401.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, DBWrightAndReadUtils.queryCollectionList(activity.getContentResolver(), "3401", "").size());

		// Outside edit mode a tap opens the detail; position 1 now holds 103, which the chart
		// request confirms.
		list.performItemClick(null, 1, 1);
		idle();
		assertTrue(((ViewGroup) activity.findViewById(R.id.fragment_1)).getChildCount() > 0);
		waitFor(() -> sent("queryChartDatasById") != null);
		assertEquals("3401", sent("queryChartDatasById").getString("geoId"));
		assertEquals("103", sent("queryChartDatasById").getString("indicatorId"));

		// The entry with an empty geoId and geoClassId 9001 is not in the 3401 list. Resuming
		// reloads from the database, so the count is 3 and the new 105 entry comes last.
		save("", "9001", "1", "P1", "101", "工业增加值");
		save("3401", "", "1", "P1", "105", "进出口总额");
		controller.pause().resume();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("105", ((ClassifyInfo) list.getAdapter().getItem(2)).getIndicatorId());
	}
}
