package com.baidu.location;

/**
 * Stand-in for the location SDK's options. The stand-in client always names the fix with
 * Android's Geocoder, so the options are kept only for the record.
 */
public class LocationClientOption {

	String addrType;
	String coorType;
	boolean cacheDisabled;
	String prodName;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
