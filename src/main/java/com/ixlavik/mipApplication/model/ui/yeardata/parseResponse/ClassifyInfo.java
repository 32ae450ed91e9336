/*
 * Serializable holder of thirteen string values and two boolean flags, exposed through plain
 * getter and setter pairs with no validation, defaults or derived values. Setters store what they
 * are given, null included, and getters return it unchanged, so no call order is required. Both
 * booleans start as false until set.
 */
package com.ixlavik.mipApplication.model.ui.yeardata.parseResponse;

import java.io.Serializable;

/**
 * 年鉴数据公共特征类.
 * 
 */
public class ClassifyInfo implements Serializable {

    /**
     * Fixed at 1L so serialized instances stay readable after recompiling; changing it makes
     * previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String type;

    private String addressName;

    /**
     * Under JavaBeans naming the accessors isSelect() and setSelect() expose this as a property
     * called select, not isSelect, which matters to any tool that maps properties by name.
     */
    private boolean isSelect;

    private String geoClassId;

    private String geoId;

    private String topTitleName;

    private String parentLabel;

    private String parentArrayId;

    /**
     * Same naming pattern as isSelect: isArrow() and setArrow() make the bean property name arrow.
     */
    private boolean isArrow;

    private String arrayId;

    /**
     * “行”的标识.
     */
    private String cellLevel;

    private String indicatorId;

    private String label;

    private String majorId;

    /**
     * Stored as text, so sorting by it compares characters, e.g. "10" before "9", unless parsed
     * first.
     */
    private String sequenceNum;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getGeoClassId() {
        return geoClassId;
    }

    public void setGeoClassId(String geoClassId) {
        this.geoClassId = geoClassId;
    }

    public String getGeoId() {
        return geoId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public String getTopTitleName() {
        return topTitleName;
    }

    public void setTopTitleName(String topTitleName) {
        this.topTitleName = topTitleName;
    }

    public String getParentLabel() {
        return parentLabel;
    }

    public void setParentLabel(String parentLabel) {
        this.parentLabel = parentLabel;
    }

    public String getParentArrayId() {
        return parentArrayId;
    }

    public void setParentArrayId(String parentArrayId) {
        this.parentArrayId = parentArrayId;
    }

    public boolean isArrow() {
        return isArrow;
    }

    public void setArrow(boolean isArrow) {
        this.isArrow = isArrow;
    }

    public String getArrayId() {
        return arrayId;
    }

    public void setArrayId(String arrayId) {
        this.arrayId = arrayId;
    }

    public String getCellLevel() {
        return cellLevel;
    }

    public void setCellLevel(String cellLevel) {
        this.cellLevel = cellLevel;
    }

    public String getIndicatorId() {
        return indicatorId;
    }

    public void setIndicatorId(String indicatorId) {
        this.indicatorId = indicatorId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getSequenceNum() {
        return sequenceNum;
    }

    public void setSequenceNum(String sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

}
