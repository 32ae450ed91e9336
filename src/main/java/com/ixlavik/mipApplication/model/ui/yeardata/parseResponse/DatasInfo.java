/*
 * Serializable pair of strings for one chart point, a value and its x coordinate. Both are kept as
 * text and never parsed here.
 */
package com.ixlavik.mipApplication.model.ui.yeardata.parseResponse;

import java.io.Serializable;

/**
 * 统计图的一个数据点
 */
public class DatasInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	private String xCoordinate;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getxCoordinate() {
		return xCoordinate;
	}

	public void setxCoordinate(String xCoordinate) {
		this.xCoordinate = xCoordinate;
	}
}
