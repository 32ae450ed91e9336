/*
 * Tests UpdDialogActivity for an update to 1.1 whose package path is on the fake server. The later
 * button closes the dialog, the upgrade button opens the package URL with ACTION_VIEW and closes,
 * and the back key is consumed. open() fills GlobalState before building the activity, so the
 * dialog reads the version and path when it is created.
 */
package com.ixlavik.jstlandroidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixlavik.AppTestBase;
import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdDialogTest extends AppTestBase {

	private UpdDialogActivity dialog;

	@Before
	public void open() {
		GlobalState.getInstance().setmNewVersion("1.1");
		GlobalState.getInstance().setmNewVersionPath(baseUrl + "files?name=jstl_1.1.apk");
		dialog = Robolectric.buildActivity(UpdDialogActivity.class,
				new Intent().putExtra("Appupdpolicy", "0")).setup().get();
	}

	@Test
	public void laterClosesAndASecondTapAtOnceIsIgnored() {
		dialog.findViewById(R.id.left_btn).performClick();
		// The upgrade tap comes right after the later tap, so the app's tap throttle ignores it
		// (its time is reset in startServer). No VIEW intent is started.
		dialog.findViewById(R.id.right_btn).performClick();
		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(dialog).getNextStartedActivity());
	}

	@Test
	public void upgradeOpensTheApkUrlAndCloses() throws Exception {
		dialog.findViewById(R.id.right_btn).performClick();
		Intent intent = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(baseUrl + "files?name=jstl_1.1.apk", intent.getDataString());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void backIsSwallowed() {
		// true means onKeyDown consumed the key, and the activity stays open.
		assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(dialog.isFinishing());
	}
}
