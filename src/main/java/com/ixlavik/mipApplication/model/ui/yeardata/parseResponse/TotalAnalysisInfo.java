/*
 * Serializable entry for one related report: an id, a title, the URL the report is opened from,
 * and its ReportDateInfo date.
 */
package com.ixlavik.mipApplication.model.ui.yeardata.parseResponse;

import java.io.Serializable;

/**
 * 相关资料(报告)
 */
public class TotalAnalysisInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has only a setter, so it cannot be read back through this class.
	 */
	private String recordId;

	private String reportTitle;

	private String reportUrl;

	/**
	 * The getter returns the same ReportDateInfo instance that was set, so changes to it are
	 * shared.
	 */
	private ReportDateInfo reportDate;

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public ReportDateInfo getReportDate() {
		return reportDate;
	}

	public void setReportDate(ReportDateInfo reportDate) {
		this.reportDate = reportDate;
	}
}
