/*
 * Binds CellLevelInfo items to rows of the yeardatamain_item layout, each with an alternating
 * background, a title and an icon. The icon is found by the item's icon name in a static map from
 * file names such as "icon_3.png" to drawable resources. A name that is missing, empty or not in
 * the map falls back to icon_0. The constructor fills the map, so it is ready before any row is
 * bound.
 */
package com.ixlavik.jstlandroidphone.adapter.yeardata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseAdapter;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.CellLevelInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 年度数据一级菜单适配器
 */
public class YearDataMainAdapter extends JSTLBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CellLevelInfo> list;

	// 图标文件名到本地资源的映射
	private static HashMap<String, Integer> iconMap = new HashMap<String, Integer>();

	public YearDataMainAdapter(Context context, List<CellLevelInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
		initIconMap();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public List<CellLevelInfo> getList() {
		return list;
	}

	public void setList(List<CellLevelInfo> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(R.layout.yeardatamain_item, null);
			viewHold.parent_rl = (RelativeLayout) convertView
					.findViewById(R.id.parent_rl);
			viewHold.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);
			viewHold.titleTv = (TextView) convertView
					.findViewById(R.id.title_tv);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// Even positions get bottom_list_1 and odd ones get bottom_list_2, so rows 0 and 2 share a
		// background while row 1 differs. The background is set on every bind so that a reused row
		// takes the one for its new position.
		if (position % 2 == 0) {
			viewHold.parent_rl
					.setBackgroundResource(R.drawable.bottom_list_1);
		} else {
			viewHold.parent_rl
					.setBackgroundResource(R.drawable.bottom_list_2);
		}
		CellLevelInfo info = list.get(position);
		// A null item skips the title and icon updates, so the row keeps whatever those views
		// showed before.
		if (info != null) {
			viewHold.titleTv.setText(info.getArrayName());
			int iconTag;
			// Three cases end in icon_0: a null name, an empty name, and a name with no entry in
			// the map, such as "icon_99.png".
			if(info.getIconName() ==null || "".equals(info.getIconName())){
				iconTag = R.drawable.icon_0;
			} else{
				if(iconMap.get(info.getIconName()) == null){
					iconTag = R.drawable.icon_0;
				}else{
					iconTag = iconMap.get(info.getIconName());
				}
				
			}
			viewHold.iconIV.setBackgroundDrawable(
					context.getResources().getDrawable(iconTag));

		}

		return convertView;
	}

	/**
	 * Covers picon_0 to picon_11 and icon_0 to icon_15, keyed by file name with the .png
	 * extension, so a name sent without the extension matches nothing and falls back to icon_0.
	 */
	private void initIconMap(){
		iconMap.put("picon_0.png", R.drawable.picon_0);
		iconMap.put("picon_1.png", R.drawable.picon_1);
		iconMap.put("picon_2.png", R.drawable.picon_2);
		iconMap.put("picon_3.png", R.drawable.picon_3);
		iconMap.put("picon_4.png", R.drawable.picon_4);
		iconMap.put("picon_5.png", R.drawable.picon_5);
		iconMap.put("picon_6.png", R.drawable.picon_6);
		iconMap.put("picon_7.png", R.drawable.picon_7);
		iconMap.put("picon_8.png", R.drawable.picon_8);
		iconMap.put("picon_9.png", R.drawable.picon_9);
		iconMap.put("picon_10.png", R.drawable.picon_10);
		iconMap.put("picon_11.png", R.drawable.picon_11);
		
		iconMap.put("icon_0.png", R.drawable.icon_0);
		iconMap.put("icon_1.png", R.drawable.icon_1);
		iconMap.put("icon_2.png", R.drawable.icon_2);
		iconMap.put("icon_3.png", R.drawable.icon_3);
		iconMap.put("icon_4.png", R.drawable.icon_4);
		iconMap.put("icon_5.png", R.drawable.icon_5);
		iconMap.put("icon_6.png", R.drawable.icon_6);
		iconMap.put("icon_7.png", R.drawable.icon_7);
		iconMap.put("icon_8.png", R.drawable.icon_8);
		iconMap.put("icon_9.png", R.drawable.icon_9);
		iconMap.put("icon_10.png", R.drawable.icon_10);
		iconMap.put("icon_11.png", R.drawable.icon_11);
		iconMap.put("icon_12.png", R.drawable.icon_12);
		iconMap.put("icon_13.png", R.drawable.icon_13);
		iconMap.put("icon_14.png", R.drawable.icon_14);
		iconMap.put("icon_15.png", R.drawable.icon_15);
	}
	
	
	static class ViewHold {
		RelativeLayout parent_rl;
		ImageView iconIV;
		TextView titleTv;
	}

}
