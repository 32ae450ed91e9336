/*
 * Checks app start-up: the crash handler is the default uncaught-exception handler, the splash
 * shows its image, the version query carries the app version in its header, and the push setup
 * writes a log line.
 */
package com.ixlavik.jstlandroidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.ixlavik.AppTestBase;
import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.mipManager.exceptions.CrashHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsSplashAndAsksForTheNewestVersion() throws Exception {
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.image_enter);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertTrue(image.getDrawable() != null);
		waitFor(() -> sent("queryLastVersion") != null);
		// Index 0 is the earliest request received, which this test takes to be the version query.
		JSONObject header = requests.get(0).getJSONObject("header");
		assertEquals(GlobalState.getInstance().getAppVersion(), header.getString("version"));
		// The first PushManager log line must contain the configured key.
		assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.contains("placeholder-api-key"));
	}
}
