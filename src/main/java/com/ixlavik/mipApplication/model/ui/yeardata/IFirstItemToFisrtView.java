/*
 * Callback contract for item clicks: a parent item is reported by its position, a sub-item by its
 * ClassifyInfo.
 */
package com.ixlavik.mipApplication.model.ui.yeardata;

import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;

public interface IFirstItemToFisrtView {
	
	public void onParentItemClickListener(int firstPosition);
	
	public void onSubItemClickListener(ClassifyInfo info);

}
