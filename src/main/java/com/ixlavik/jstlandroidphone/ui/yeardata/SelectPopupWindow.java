package com.ixlavik.jstlandroidphone.ui.yeardata;

import android.widget.PopupWindow;

/**
 * 弹出的选择菜单
 */
public class SelectPopupWindow extends PopupWindow {
}
