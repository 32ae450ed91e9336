package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client (a device service, not rebuilt here): a request takes
 * the newest last-known fix from Android's LocationManager, names it through Android's Geocoder
 * and hands it to the listeners (null when there is no fix).
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/**
	 * Unlike the SDK, which answers later through its service, this stub calls the listeners
	 * itself before returning, on the caller's thread.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		BDLocation result = null;
		try {
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			for (String provider : manager.getAllProviders()) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			}
			if (best != null) {
				List<Address> names = new Geocoder(context).getFromLocation(
						best.getLatitude(), best.getLongitude(), 1);
				result = new BDLocation(best, names == null || names.isEmpty() ? null : names.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(result);
		}
		return 0;
	}
}
