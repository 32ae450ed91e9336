/*
 * Requests one location fix from the Baidu location client and passes the resulting address fields
 * to a caller's listener. getGpsByBaidu creates a client, registers a callback, sets options, then
 * starts the client and requests a location. The callback fills the static addressMap, which is
 * shared across calls, calls the listener only when a city is present, and stops the client.
 */
package com.ixlavik.mipUtils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;

public class GpsUtil {
	/**
	 * Reused rather than recreated between fixes, and set back to null whenever a fix has no
	 * location or no city.
	 */
	public static HashMap<String, Object> addressMap = null;

	public interface OnLocalResultListen {
		public void onLocalResultListener(HashMap<String, Object> addressMap);
	}

	public static void getGpsByBaidu(Context context, OnLocalResultListen listen) {
		final LocationClient locationClient = new LocationClient(context);
		final OnLocalResultListen mListen = listen;
		BDLocationListener myListener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					if (location.getCity() != null) {
						if (addressMap == null) {
							addressMap = new HashMap<String, Object>();
						}
						addressMap.put("city", location.getCity());
						addressMap.put("Province", location.getProvince());
						addressMap.put("District", location.getDistrict());
						addressMap.put("address", location.getAddrStr());
						addressMap.put("latitude", location.getLatitude());
						addressMap.put("longitude", location.getLongitude());

						if (mListen != null) {
							mListen.onLocalResultListener(addressMap);
						}
					} else {
						addressMap = null;
					}
					// Stopping after the first callback makes each call a one-shot request.
					locationClient.stop();

				} else {
					addressMap = null;
					locationClient.stop();
				}
			}
		};
		locationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.disableCache(false);
		option.setProdName("freesoul"); // 发生定位请求的包名或者产品名称
		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation();
	}
}
