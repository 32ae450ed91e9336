/*
 * Serializable data for one chart: its label, a scale string and its DatasInfo points.
 * ChartsBodyInfo holds a list of these.
 */
package com.ixlavik.mipApplication.model.ui.yeardata.parseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 一张统计图：标签、单位和数据点
 */
public class ChartsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;

	private String scale;

	/**
	 * Null until set. The getter returns the same list instance that was set, not a copy.
	 */
	private List<DatasInfo> datas;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public List<DatasInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<DatasInfo> datas) {
		this.datas = datas;
	}
}
