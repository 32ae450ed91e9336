/*
 * Lists the kinds of content a table cell can hold.
 */
package com.ixlavik.jstlandroidphone.ui.tablepaint;

public enum CellTypeEnum {
	/**
	 * 字符类型
	 */
	STRING,
	/**
	 * 数字类型
	 */
	DIGIT,
	/**
	 * 标签
	 */
	LABEL,
}
