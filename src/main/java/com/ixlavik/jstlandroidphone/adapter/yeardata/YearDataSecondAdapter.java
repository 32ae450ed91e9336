/*
 * Builds the second-level menu: each ClassifyInfo row shows its label and, when the item is marked
 * as expanded, a nested list of its children taken from subMap. A click on a row header goes to
 * the listener with the row position. A click inside a nested list goes through onItemClick, which
 * looks up the child in the nested adapter stored in the field and passes it to the same listener.
 * The listener must be set before any click, since it is called without a null check.
 */
package com.ixlavik.jstlandroidphone.adapter.yeardata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseAdapter;
import com.ixlavik.mipApplication.model.ui.yeardata.IFirstItemToFisrtView;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;
import com.ixlavik.mipUtils.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * 年度数据二级菜单
 */
public class YearDataSecondAdapter extends JSTLBaseAdapter implements AdapterView.OnItemClickListener{

	private Context context;
	private LayoutInflater inflater;
	private List<ClassifyInfo> list;
	/**
	 * The map is keyed by the parent row's position written as a string, so row 2's children are
	 * stored under "2".
	 */
	private HashMap<String, List<ClassifyInfo>> subMap;
	private IFirstItemToFisrtView mSubItemListener;
	/**
	 * Replaced each time an expanded row is bound, so it holds the nested adapter of the last
	 * expanded row that getView built.
	 */
	private  YearDataSecondSubAdapter adapter;

	public IFirstItemToFisrtView getmSubItemListener() {
		return mSubItemListener;
	}

	public void setmSubItemListener(IFirstItemToFisrtView mSubItemListener) {
		this.mSubItemListener = mSubItemListener;
	}

	public YearDataSecondAdapter(Context context,
			List<ClassifyInfo> list, HashMap<String, List<ClassifyInfo>> subMap) {
		this.context = context;
		this.list = list;
		this.subMap = subMap;
		inflater = LayoutInflater.from(this.context);


	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public List<ClassifyInfo> getList() {
		return list;
	}

	public void setList(List<ClassifyInfo> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(R.layout.yeardataseond_item, null);
			viewHold.parent_rl = (RelativeLayout) convertView
					.findViewById(R.id.parent_rl);
			viewHold.iconIV = (ImageView) convertView
					.findViewById(R.id.icon_iv);
			viewHold.titleTv = (TextView) convertView
					.findViewById(R.id.title_tv);
			viewHold.mListView = (ListView) convertView.findViewById(R.id.downlistview);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// The click listener is set on every bind, not only when the row is inflated, because the
		// captured position must match the item the reused row now shows.
		viewHold.parent_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSubItemListener.onParentItemClickListener(position);
			}
		});
		viewHold.mListView.setOnItemClickListener(this);
		ClassifyInfo info = list.get(position);
		viewHold.titleTv.setText(info.getLabel());
		// 展开时显示该项的子菜单列表
		boolean isArrow = info.isArrow();
		if(isArrow) {
			viewHold.mListView.setVisibility(View.VISIBLE);
			// A new nested adapter is made on each bind. subMap.get uses the position as text, so
			// a missing key passes null to the nested adapter.
			adapter = new YearDataSecondSubAdapter(context, subMap.get(position+""));
			viewHold.mListView.setAdapter(adapter);
			// This runs after setAdapter, so the list it receives already holds the new nested
			// adapter.
			Utility.setListViewHeightBasedOnChildren(viewHold.mListView);
		} else {
			viewHold.mListView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHold {
		RelativeLayout parent_rl;
		ImageView iconIV;
		TextView titleTv;
		ListView mListView;
	}

	public HashMap<String, List<ClassifyInfo>> getSubMap() {
		return subMap;
	}

	public void setSubMap(HashMap<String, List<ClassifyInfo>> subMap) {
		this.subMap = subMap;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Here position is an index into a nested list, resolved against the adapter field. Until
		// an expanded row has been bound the field is null and the click is ignored.
		if(adapter != null) {
			ClassifyInfo subInfo = (ClassifyInfo) adapter.getItem(position);
			mSubItemListener.onSubItemClickListener(subInfo);
		}
	}

}
