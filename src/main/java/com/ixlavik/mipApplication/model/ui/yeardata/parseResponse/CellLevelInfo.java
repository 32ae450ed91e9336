/*
 * Serializable holder of five string values, each read and written only through a plain getter and
 * setter pair with no checks or conversions; a setter stores whatever it is given, null included.
 */
package com.ixlavik.mipApplication.model.ui.yeardata.parseResponse;

import java.io.Serializable;

/**
 * 列标识.
 * 
 */
public class CellLevelInfo implements Serializable {

    private String arrayId;

    private String arrayName;

    private String displayType;

    private String iconName;

    /**
     * Kept as text rather than a number, so any numeric ordering by this value needs parsing by
     * the caller.
     */
    private String sequenceNum;

    public String getArrayId() {
        return arrayId;
    }

    public void setArrayId(String arrayId) {
        this.arrayId = arrayId;
    }

    public String getArrayName() {
        return arrayName;
    }

    public void setArrayName(String arrayName) {
        this.arrayName = arrayName;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getSequenceNum() {
        return sequenceNum;
    }

    public void setSequenceNum(String sequenceNum) {
        this.sequenceNum = sequenceNum;
    }
}
