package com.baidu.location;

/**
 * Stand-in for the location SDK's options. The stand-in client always takes Android's newest
 * last-known fix and names it with Android's Geocoder, so these options change nothing.
 */
public class LocationClientOption {

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setProdName(String prodName) {
	}
}
