/*
 * Serializable holder for a chart response: a list of ChartsInfo charts plus a remark string, with
 * plain getters and setters and no checks.
 */
package com.ixlavik.mipApplication.model.ui.yeardata.parseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 统计图应答：图表列表和备注
 */
public class ChartsBodyInfo implements Serializable {

	/**
	 * Fixed so that serialized copies stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private List<ChartsInfo> charts;

	private String remark;

	public List<ChartsInfo> getCharts() {
		return charts;
	}

	public void setCharts(List<ChartsInfo> charts) {
		this.charts = charts;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
