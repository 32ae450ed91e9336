/*
 * Fills newpublish_item rows from NewPublishInfo items, showing the label, the absolute value and
 * the increase value. A missing or empty value is shown as "-". An increase value containing a
 * minus sign gets the red style, and any other gets gray text on no background. Rows are reused
 * through the ViewHold tag, so getView sets every styled property on each bind.
 */
package com.ixlavik.jstlandroidphone.adapter.newpublish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseAdapter;
import com.ixlavik.mipApplication.model.ui.newPublish.parseResponse.NewPublishInfo;

import java.util.List;

/**
 * 新发布
 */
public class NewPublishMainAdapter extends JSTLBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<NewPublishInfo> list;

	/**
	 * The inflater comes from the given context, which getView also uses to look up colors.
	 */
	public NewPublishMainAdapter(Context context, List<NewPublishInfo> list) {
		this.context = context;
		this.list = list;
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

	public List<NewPublishInfo> getList() {
		return list;
	}

	public void setList(List<NewPublishInfo> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		// Child views are found and cached only for a new row; a reused row gets its holder back
		// from the tag.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(R.layout.newpublish_item, null);
			viewHold.labelTv = (TextView) convertView
					.findViewById(R.id.lable_tv);
			viewHold.absoluteTv = (TextView) convertView
					.findViewById(R.id.absolute_tv);
			viewHold.increseValueTv = (TextView) convertView
					.findViewById(R.id.increse_tv);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		NewPublishInfo info = list.get(position);
		viewHold.labelTv.setText(info.getLabel());
		// Null and empty both count as missing, so "" shows as "-" rather than as a blank cell.
		if (info.getAbsoluteValue() != null
				&& !"".equals(info.getAbsoluteValue())) {
			viewHold.absoluteTv.setText(info.getAbsoluteValue());
		} else {
			viewHold.absoluteTv.setText("-");
		}

		// 负增长以红底白字显示
		if (info.getIncreaseValue() != null
				&& !"".equals(info.getIncreaseValue())) {
			// This is a plain substring test, so "-3.2" and any text holding a hyphen anywhere
			// take the red style, while "4.5" takes the gray one.
			if (info.getIncreaseValue().contains("-")) {
				viewHold.increseValueTv.setText(info.getIncreaseValue());
				viewHold.increseValueTv.setBackgroundColor(context
						.getResources().getColor(R.color.normalred));
				viewHold.increseValueTv.setTextColor(context.getResources()
						.getColor(R.color.white));
			} else {
				viewHold.increseValueTv.setText(info.getIncreaseValue());
				// The background is cleared because this view may come from a row that was styled
				// red.
				viewHold.increseValueTv.setBackgroundDrawable(null);
				viewHold.increseValueTv.setTextColor(context.getResources()
						.getColor(R.color.gray));
			}
		} else {
			// A missing increase gets the same neutral styling as a positive one.
			viewHold.increseValueTv.setText("-");
			viewHold.increseValueTv.setBackgroundDrawable(null);
			viewHold.increseValueTv.setTextColor(context.getResources()
					.getColor(R.color.gray));
		}
		return convertView;
	}

	static class ViewHold {
		TextView labelTv;
		TextView absoluteTv;
		TextView increseValueTv;
	}

}
