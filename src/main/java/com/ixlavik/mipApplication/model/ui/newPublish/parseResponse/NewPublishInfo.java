/*
 * Holds one published indicator entry as a Serializable bean. It carries a name, three ids
 * (indicator, array, major), an absolute value, an increase value and a label, all as strings with
 * plain getters and setters.
 */
package com.ixlavik.mipApplication.model.ui.newPublish.parseResponse;

import java.io.Serializable;

public class NewPublishInfo  implements Serializable {

	/**
	 * A fixed serialVersionUID; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String indicatorName;
	private String indicatorId;
	private String arrayId;
	private String majorId;
	/**
	 * absoluteValue and increaseValue are kept as text with no numeric parsing, so their format is
	 * whatever the setter was given.
	 */
	private String absoluteValue;
	private String increaseValue;
	private String label;
	
	
	
	
	
	public String getIndicatorName() {
		return indicatorName;
	}
	public void setIndicatorName(String indicatorName) {
		this.indicatorName = indicatorName;
	}
	public String getIndicatorId() {
		return indicatorId;
	}
	public void setIndicatorId(String indicatorId) {
		this.indicatorId = indicatorId;
	}
	public String getArrayId() {
		return arrayId;
	}
	public void setArrayId(String arrayId) {
		this.arrayId = arrayId;
	}
	public String getMajorId() {
		return majorId;
	}
	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}
	public String getAbsoluteValue() {
		return absoluteValue;
	}
	public void setAbsoluteValue(String absoluteValue) {
		this.absoluteValue = absoluteValue;
	}
	public String getIncreaseValue() {
		return increaseValue;
	}
	public void setIncreaseValue(String increaseValue) {
		this.increaseValue = increaseValue;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	

}
