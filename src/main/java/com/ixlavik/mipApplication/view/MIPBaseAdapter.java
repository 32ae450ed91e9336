/*
 * An adapter with no rows by default: count 0, null items, the position as id, and getView returns
 * the recycled view unchanged. Subclasses must override at least getCount, getItem and getView.
 */
package com.ixlavik.mipApplication.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 适配器基类：本身没有数据，子类覆盖getCount/getItem/getView
 */
public class MIPBaseAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
