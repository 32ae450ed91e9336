/*
 * Tests LoadingActivity's start-up path against the fake server: the version check, the optional
 * update dialog, region loading and the handoff to NewChooseCityActivity. Every test starts with a
 * version answer that leads straight to region loading, plus the region answers. A test may then
 * override the version, give a GPS fix through fix(), or remove an answer. The NamedPlace shadow
 * makes Geocoder resolve any fix to the address the test chose. With a fix, the splash offers that
 * place in a dialog; without one, it opens the province at once.
 */
package com.ixlavik.jstlandroidphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;



import com.ixlavik.AppTestBase;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.ui.citychoose.NewChooseCityActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = SplashTest.NamedPlace.class)
public class SplashTest extends AppTestBase {

	/** Android's Geocoder names every place with the address a test gives. */
	@Implements(Geocoder.class)
	public static class NamedPlace {
		/**
		 * Static so that fix() can set it before the activity is built. Nothing in this class
		 * resets it between tests.
		 */
		static List<Address> names;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return names;
		}
	}

	@Before
	public void sameVersion() throws Exception {
		// With this answer the tests that don't override it go straight to region loading, without
		// an update dialog.
		answers.put("queryLastVersion", new JSONObject("{'Android':{'verNo':'1.0','verUrl':''}}"));
		answerRegions();
	}

	/** Android's location gives a fix that the Geocoder names as this city and district. */
	private void fix(String city, String district) {
		Application app = RuntimeEnvironment.getApplication();
		// Grants the location permission and sets a GPS last-known fix. The coordinates don't
		// matter, because NamedPlace ignores them.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.33);
		location.setLongitude(118.38);
		location.setTime(1);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// The admin area is the province. A null district leaves only the city, which the dialog
		// message then names on its own.
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("安徽省");
		address.setLocality(city);
		address.setSubLocality(district);
		NamedPlace.names = Collections.singletonList(address);
	}

	/** The splash loads the regions by itself, with no tap. */
	private Intent waitForRegionScreen(LoadingActivity activity) throws Exception {
		// Stops at whichever comes first, a started activity or an alert dialog offering the
		// located region. peek leaves the intent queued, and the result is null in the dialog
		// case.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(activity).peekNextStartedActivity();
	}

	@Test
	public void newerVersionOpensTheUpdateDialogThenTheRegionScreen() throws Exception {
		// A newer verNo with a verUrl on the fake server makes the splash start UpdDialogActivity
		// before it asks for any regions.
		answers.put("queryLastVersion", new JSONObject("{'Android':{'verNo':'1.1','verUrl':'"
				+ baseUrl + "files?name=app.apk'}}"));
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdDialogActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("0", intent.getStringExtra("Appupdpolicy"));
		UpdDialogActivity dialog = Robolectric.buildActivity(UpdDialogActivity.class, intent).setup().get();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString()
				.contains("v 1.1"));
		// Even after the dialog is built and the looper runs, queryGeos has not been sent: region
		// loading waits for the dialog's result.
		idle();
		assertNull(sent("queryGeos"));
		// A cancelled result from the dialog lets the splash go on to the region screen.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(NewChooseCityActivity.class.getName(),
				waitForRegionScreen(activity).getComponent().getClassName());
	}

	@Test
	public void locatedCityIsOfferedAndViewOpensTheRegionScreenOnIt() throws Exception {
		// Without a district the dialog names only the city, and accepting it opens that city.
		fix("芜湖市", null);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertNull(waitForRegionScreen(activity));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The expected message includes the trailing space.
		assertEquals("您当前所在区域为：【芜湖市】 ", shadowOf(dialog).getMessage().toString());
		// The positive button accepts the located city: CurrentState "1", 芜湖市's id "3402" and its
		// parent "34". The splash then finishes.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewChooseCityActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("CurrentState"));
		assertEquals("3402", intent.getStringExtra("CurrentGeoId"));
		assertEquals("34", intent.getStringExtra("ParentGeoId"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancellingALocatedCountyOpensTheProvince() throws Exception {
		// A fix with a district makes the dialog show "city-district".
		fix("合肥市", "庐阳区");
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitForRegionScreen(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您当前所在区域为：【合肥市-庐阳区】 ", shadowOf(dialog).getMessage().toString());
		// The negative button falls back to the province: CurrentState "0" with id "34".
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("0", intent.getStringExtra("CurrentState"));
		assertEquals("34", intent.getStringExtra("CurrentGeoId"));
		assertEquals("安徽省", intent.getStringExtra("CurrentGeoName"));
	}

	@Test
	public void withoutAFixTheProvinceOpensAtOnce() throws Exception {
		// No fix is set, so no dialog appears and the province opens directly. Dirtracts holds the
		// single district class from answerRegions.
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent intent = waitForRegionScreen(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("0", intent.getStringExtra("CurrentState"));
		assertEquals("34", intent.getStringExtra("CurrentGeoId"));
		assertEquals(1, ((java.util.List<?>) intent.getSerializableExtra("Dirtracts")).size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachFailedRequestShowsItsToast() throws Exception {
		// Without a queryGeos answer the server replies with retCode "1", which the splash reports
		// with its fetch-failure toast.
		answers.remove("queryGeos");
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitForToast("获取城市信息失敗!");
		// With the server stopped, the next request cannot connect. Tapping the splash image
		// retries: a loading dialog shows, then the no-network toast, and no activity is started.
		server.stop(0);
		activity.findViewById(R.id.image_enter).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForToast("网络无法连接，请检查网络!");
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}
}
