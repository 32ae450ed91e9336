/*
 * Serializable holder for a report timestamp, split into separate calendar fields plus a long time
 * value. Every field is stored exactly as set, and none is derived from another.
 */
package com.ixlavik.mipApplication.model.ui.yeardata.parseResponse;

import java.io.Serializable;

/**
 * 报告日期(年为减去1900后的值)
 */
public class ReportDateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only day, month and year have getters. The other fields can be set but not read back through
	 * this class.
	 */
	private int date;
	private int day;
	private int hours;
	private int minutes;
	private int month;
	private int seconds;
	private long time;
	private int timezoneOffset;
	/**
	 * Holds the year less 1900, as noted on the class, so add 1900 before showing it.
	 */
	private int year;

	public void setDate(int date) {
		this.date = date;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTimezoneOffset(int timezoneOffset) {
		this.timezoneOffset = timezoneOffset;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
