package com.baidu.location;

import android.location.Address;
import android.location.Location;

/**
 * Stand-in for the location SDK's fix: Android's Location, named by a Geocoder Address
 * (admin area = province, locality = city, sub-locality = district).
 */
public class BDLocation {

	private final Location location;
	private final Address address;

	BDLocation(Location location, Address address) {
		this.location = location;
		this.address = address;
	}

	public String getProvince() {
		return address == null ? null : address.getAdminArea();
	}

	public String getCity() {
		return address == null ? null : address.getLocality();
	}

	public String getDistrict() {
		return address == null ? null : address.getSubLocality();
	}

	public String getAddrStr() {
		return address == null ? null : address.getAddressLine(0);
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
