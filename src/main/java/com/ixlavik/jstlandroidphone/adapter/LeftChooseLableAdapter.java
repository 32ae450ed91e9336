/*
 * Adapts a list of GeosInfo to left-side label rows that show the geo name. The row background
 * marks the selected state. setList either appends one item or swaps the list, and both redraw the
 * view.
 */
package com.ixlavik.jstlandroidphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.mipApplication.model.ui.loadui.parseResponse.GeosInfo;

import java.util.List;

public class LeftChooseLableAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater;
	private List<GeosInfo> mList;
	private TextView textView=null;
	private LinearLayout        relativeLayout=null;
	public LeftChooseLableAdapter(Context mcontext, List<GeosInfo> values) {
		this.context = mcontext;
		this.mList=values;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the Integer 0 instead of a GeosInfo.
		return mList != null ? mList.get(position) : 0;
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A fresh row is inflated on every call, and convertView is not used.
		view=inflater.inflate(R.layout.left_lable_item, null);
		textView=(TextView) view.findViewById(R.id.lable_name);
		relativeLayout=(LinearLayout)view.findViewById(R.id.relativeLayout);
		GeosInfo values=mList.get(position);
		textView.setText(values.getGeoName());
		
	// The background is set on every call, so a row that gets deselected goes back to the normal
	// colour.
	if(values.isSelect()){
		textView.setBackgroundResource(R.color.grey_light);
			}else{
				textView.setBackgroundResource(R.color.left_lable_normal);
			}
	
		view.setTag(values);
		return view;
	}

	/**
	 * Appends to the current list, so the list must be non-null and modifiable.
	 */
	public void setList(GeosInfo values) {
		mList.add(values);
		this.notifyDataSetChanged();
	}
	/**
	 * Only the reference is swapped; no copy is made of the passed list.
	 */
	public void setList(List<GeosInfo> list) {
		mList=null;
		mList = list;
		this.notifyDataSetChanged();
	}
}
