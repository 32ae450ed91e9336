/*
 * Adapts a list of GeosInfo to label views that show the geo name. With type 1, labels are
 * coloured by their selection state. Any other type gives a white, size 20 label with no
 * background. The setList overloads either append one item or swap the whole list, and both redraw
 * the view.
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

public class ChooseLableAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater;
	private List<GeosInfo> mList;
	private int type=0;//1: 按选中状态显示标签
	/**
	 * These fields hold only the views from the most recent getView call; each call overwrites
	 * them.
	 */
	private TextView textView=null;
	private LinearLayout        relativeLayout=null;
	public ChooseLableAdapter(Context mcontext, List<GeosInfo> values,int type) {
		this.context = mcontext;
		this.mList=values;
		this.type=type;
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
		view=inflater.inflate(R.layout.lable_item, null);
		textView=(TextView) view.findViewById(R.id.lable_name);
		relativeLayout=(LinearLayout)view.findViewById(R.id.relativeLayout);
		GeosInfo values=mList.get(position);
		textView.setText(values.getGeoName());
		
		if( 1 == type){
			relativeLayout.setPadding(5,0,0,5);
				// Selected labels get the button02 background with white text; unselected ones get
				// lable_bg with black text.
				if(values.isSelect()){
					textView.setBackgroundResource(R.drawable.button02);
					textView.setTextColor(context.getResources().getColor(R.color.white));		
				}else{
					textView.setBackgroundResource(R.drawable.lable_bg);
					textView.setTextColor(context.getResources().getColor(R.color.black));
				}	
		}else {
			relativeLayout.setPadding(5,0,0,5);
			textView.setBackgroundResource(0);
			textView.setTextSize(20);
			textView.setTextColor(context.getResources().getColor(R.color.white));
		}	
		// Callers can get the row's GeosInfo back from the view through getTag.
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
	 * Only the reference is swapped, so later changes to the passed list show up on the next
	 * redraw.
	 */
	public void setList(List<GeosInfo> list) {
		mList=null;
		mList = list;

		this.notifyDataSetChanged();
	}
}
