/*
 * Binds a list of ClassifyInfo items to rows of the collection_item layout. Each row shows the
 * item's label with a prefix chosen by its type and, in edit mode, a selected or unselected icon.
 * getView reads the isEdit flag on every bind, so after setEdit the icons appear or disappear for
 * rows bound from then on. Row views are reused through the ViewHold tag.
 */
package com.ixlavik.jstlandroidphone.adapter.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseAdapter;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;

import java.util.List;

/**
 * 收藏列表适配器，编辑模式下显示选择图标
 */
public class CollectionMainAdapter extends JSTLBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ClassifyInfo> list;
	/**
	 * The setter only stores the value; rows already on screen change only when getView runs for
	 * them again.
	 */
	private boolean isEdit;

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public CollectionMainAdapter(Context context, List<ClassifyInfo> list,
			boolean isEdit) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);

		this.isEdit = isEdit;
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
		// A null convertView means a fresh row, so it is inflated and its child views are cached
		// in the tag, which lets later reuse skip findViewById.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(R.layout.collection_item, null);
			viewHold.selectIcon = (ImageView) convertView
					.findViewById(R.id.selectIcon);
			viewHold.titleTv = (TextView) convertView
					.findViewById(R.id.title_tv);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		ClassifyInfo info = list.get(position);
		
		// getType must not return null, since equals is called on it. Type "1" turns label "X"
		// into "(进度)X", type "2" turns it into "(年度)X", and any other type leaves it bare.
		if(info.getType().equals("1")){
			viewHold.titleTv.setText("(进度)" + info.getLabel());
		}else if(info.getType().equals("2")){
			viewHold.titleTv.setText("(年度)" + info.getLabel());
		}else{
			viewHold.titleTv.setText(info.getLabel());
		}
		// Both branches set the icon state, so a recycled row never keeps the visibility or
		// drawable of its previous item.
		if (isEdit) {
			viewHold.selectIcon.setVisibility(View.VISIBLE);
			if (info.isSelect()) {
				viewHold.selectIcon.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.button_select));
			} else {
				viewHold.selectIcon
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.button_unselect));
			}
		} else {
			viewHold.selectIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHold {
		ImageView selectIcon;
		TextView titleTv;
	}

}
