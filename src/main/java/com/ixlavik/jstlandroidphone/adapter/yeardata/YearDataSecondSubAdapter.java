/*
 * Turns a list of ClassifyInfo items into list rows, each showing the item's label in the title_tv
 * view of the yeardataseond_subitem layout.
 */
package com.ixlavik.jstlandroidphone.adapter.yeardata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseAdapter;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;

import java.util.List;

/**
 * 年度数据二级菜单展开后的指标列表
 */
public class YearDataSecondSubAdapter extends JSTLBaseAdapter {

	private LayoutInflater inflater;
	private List<ClassifyInfo> list;

	public YearDataSecondSubAdapter(Context context, List<ClassifyInfo> list) {
		// Only the reference is stored, so changes the caller makes to this list show up on the
		// next redraw.
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is passed. A reused row is just given a new label,
		// so every row must come from the same layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yeardataseond_subitem, null);
		}
		((TextView) convertView.findViewById(R.id.title_tv)).setText(list.get(
				position).getLabel());
		return convertView;
	}
}
