/*
 * Shows each TotalAnalysisInfo as one text line made of its report date in brackets followed by
 * its title. It reuses the collection_item layout with the select icon hidden. getView builds the
 * date from the ReportDateInfo fields: it adds 1900 to the year, pads the month to two digits and
 * uses the day as is.
 */
package com.ixlavik.jstlandroidphone.adapter.yeardata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseAdapter;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ReportDateInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.TotalAnalysisInfo;

import java.util.List;

/**
 * 综合分析报告列表适配器，每项显示报告日期和标题
 */
public class TotalAnalysisAdapter extends JSTLBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TotalAnalysisInfo> list;
	/**
	 * It has a getter and a setter, but getView never reads it.
	 */
	private boolean isEdit;

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public TotalAnalysisAdapter(Context context, List<TotalAnalysisInfo> list) {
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

	public List<TotalAnalysisInfo> getList() {
		return list;
	}

	public void setList(List<TotalAnalysisInfo> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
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
		// getReportDate must not return null, since its fields are read straight away.
		TotalAnalysisInfo info = list.get(position);
		ReportDateInfo dateInfo = info.getReportDate();
		// Example: year 114, month 3 and day 7 give "2014", "03" and "7", so the line reads
		// "[2014-03-7]" followed by the report title.
		String year = (dateInfo.getYear() + 1900) + "";
		String month = dateInfo.getMonth() + "";
		if (month.length() == 1) {
			month = "0" + month;
		}
		String day = dateInfo.getDay() + "";
		// The icon is hidden on every bind because the shared layout includes it.
		viewHold.selectIcon.setVisibility(View.GONE);
		viewHold.titleTv.setText("[" +year + "-" + month + "-" + day + "]"+ info.getReportTitle());

		return convertView;
	}

	static class ViewHold {
		ImageView selectIcon;
		TextView titleTv;
	}

}
