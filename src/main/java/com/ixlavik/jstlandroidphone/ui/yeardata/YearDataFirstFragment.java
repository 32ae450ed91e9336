/*
 * Shows a two-level catalogue for one chosen item. The catalogue is fetched by arrayId and type,
 * then grouped for an expandable adapter. onCreateView runs initView, initData, initListener and
 * then the request, in that order, because the request needs the arguments and the wait dialog
 * that the earlier steps set up. The reply arrives in onPostHandle under request type 6. Rows with
 * level "1" become parents keyed by their position, and level "2" rows attach to the most recent
 * parent. Parent clicks expand one entry at a time, child clicks ask the host to open a third
 * fragment, and back closes this fragment through the host listener.
 */
package com.ixlavik.jstlandroidphone.ui.yeardata;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.adapter.yeardata.YearDataSecondAdapter;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseFragment;
import com.ixlavik.jstlandroidphone.componets.AlwaysMarqueeTextView;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.mipApplication.model.ui.yeardata.IFirstItemToFisrtView;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.CellLevelInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.yeardataParseUtil;
import com.ixlavik.mipApplication.model.ui.yeardata.yeardataSeviceImpl;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YearDataFirstFragment extends JSTLBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	private AlwaysMarqueeTextView titleTv;
	private Button backBtn;
	private WaitDialog mWaitDialog;
	private YearDataSecondAdapter mSecondAdapter;
	private ListView mListView;
	private CellLevelInfo info;
	private String type = "";
	private NetTask mQueryCellLevelById = null;
	private List<ClassifyInfo> listData = new ArrayList<ClassifyInfo>();
	/**
	 * Keys are parent positions as strings ("0", "1", …), matching indices in listData.
	 */
	HashMap<String, List<ClassifyInfo>> subMap = new HashMap<String, List<ClassifyInfo>>();
	private String currentGeoId = "";//地区id
	private String currentGeoClassId = "";//地区层级ID
	private String addressName = "";//地区名字
	
	/**
	 * Everything travels through the arguments Bundle so it survives fragment re-creation;
	 * initData reads it back under the same keys.
	 */
	public static YearDataFirstFragment newInstance(CellLevelInfo info,
			String type,String currentGeoId,String currentGeoClassId,String addressName) {
		YearDataFirstFragment details = new YearDataFirstFragment();
		Bundle args = new Bundle();
		args.putSerializable("info", info);
		args.putString("type", type);
		args.putString("currentGeoId", currentGeoId);
		args.putString("currentGeoClassId", currentGeoClassId);
		args.putString("addressName", addressName);
		details.setArguments(args);
		return details;
	}
	
	
	@Override
	public void animationOver() {
		
	}

	@Override
	public void theThirdFragmentClos(Object obj) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// With no container, nothing is inflated, no request is sent, and null is returned.
		if(container != null){
			v = inflater.inflate(R.layout.yeardata_fristfragment, null);
			initView(v);
			initData();
			initListener();
			// info is never null here, because initData substitutes an empty CellLevelInfo.
			getQueryCellLevelById(info.getArrayId(), type);
		}
		return v;
	}
	
	/**
	 * 初始化views
	 */
	public void initView(View v) {
		backBtn = (Button) v.findViewById(R.id.back_btn);
		titleTv = (AlwaysMarqueeTextView) v.findViewById(R.id.titletv);
		mListView = (ListView) v.findViewById(R.id.main_listview);
	}

	public void initData() {
		mWaitDialog = new WaitDialog(mActivity);
		currentGeoId = getArguments().getString("currentGeoId");
		currentGeoClassId = getArguments().getString("currentGeoClassId");
		addressName = getArguments().getString("addressName");
		info = (CellLevelInfo) getArguments().getSerializable("info");
		// A missing argument falls back to an empty CellLevelInfo, so building the title and the
		// request never dereferences null.
		if (info == null) {
			info = new CellLevelInfo();
		}
		type = getArguments().getString("type");
		titleTv.setText(addressName+"-"+info.getArrayName());
		// The adapter is given the same list and map objects that onPostHandle clears and refills.
		mSecondAdapter = new YearDataSecondAdapter(mActivity, listData, subMap);
		mListView.setAdapter(mSecondAdapter);
		mSecondAdapter.setmSubItemListener(mSubItemListener);
	}
	
	/**
	 * 注册监听
	 */
	private void initListener() {
		backBtn.setOnClickListener(this);
	}

	/**
	 * 根据ID 获取目录树结构列表
	 * @param arrayId
	 * @param type
	 */
	private void getQueryCellLevelById(String arrayId,String type) {
		mWaitDialog.show();
		// 6 is the request type echoed back to onPostHandle, which matches replies by it.
		mQueryCellLevelById = yeardataSeviceImpl.sendQueryCellLevelById(null, mHandler, 6, arrayId,type);
		
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader, Object objBody,
			boolean isSuccess, int errorCode) {
		// The wait dialog closes on every reply, whether it succeeded or failed.
		mWaitDialog.dismiss();
		if (isSuccess) {
			switch (requestType) {
			case 6:
				mQueryCellLevelById = null;
				// The parser is fed only String bodies; anything else is reported as a failure.
				if (objBody == null || !(objBody instanceof String)) {
					Toast.makeText(mActivity, "获取目录结构列表失败!", Toast.LENGTH_SHORT).show();
				}else{
					try {
						// Both collections are cleared first, so a repeated reply replaces the
						// earlier data instead of adding to it.
						listData.clear();
						subMap.clear();
						List<ClassifyInfo> tempList = yeardataParseUtil
								.parseCellLevelById(objBody);
						List<ClassifyInfo> tempSubList = new ArrayList<ClassifyInfo>();//二级列表的集合
						String parentArrayId = "";
						String parentLabel = "";
						int parentIndex =0;
						for (int i = 0; i < tempList.size(); i++) {
							// Depends on reply order. Levels 1,2,2,1,2 give parents 0 and 1, with
							// two children under "0" and one under "1". A level-2 row before any
							// level-1 row gets parentArrayId "", which matches no key, and rows of
							// other levels are dropped.
							if (tempList.get(i).getCellLevel().equals("1")) {
								listData.add(tempList.get(i));
								// The parent key is the parent's position in listData, not an id
								// from the reply.
								parentArrayId = parentIndex+"";
								parentLabel = tempList.get(i).getLabel();
								parentIndex++;
							} else if( tempList.get(i).getCellLevel().equals("2")) {
								tempList.get(i).setParentArrayId(parentArrayId);
								tempList.get(i).setParentLabel(parentLabel);
								// Each child carries its parent label, the top title and the
								// region context for the screen it opens.
								tempList.get(i).setTopTitleName(info.getArrayName());
								tempList.get(i).setGeoId(currentGeoId);
								tempList.get(i).setGeoClassId(currentGeoClassId);
								tempList.get(i).setAddressName(addressName);
								
								tempSubList.add(tempList.get(i));
							}
						}
						// Builds a child list for every parent, even an empty one, so the adapter
						// finds an entry for every position.
						for (int i = 0; i < listData.size(); i++) {
							List<ClassifyInfo> subList = new ArrayList<ClassifyInfo>();
							for (int j = 0; j < tempSubList.size(); j++) {
								if (tempSubList.get(j).getParentArrayId().equals(i+"") && tempSubList.get(j).getCellLevel().equals("2")) {
									subList.add(tempSubList.get(j));
								}
							}
							subMap.put(i+"", subList);
						}
						// With no parents, only a notice is shown and the adapter keeps its
						// previous state.
						if(listData.size()==0){
							Toast.makeText(mActivity, "暂无数据！", Toast.LENGTH_SHORT).show();
						}else{
							mSecondAdapter.setList(listData);
							mSecondAdapter.setSubMap(subMap);
							mSecondAdapter.notifyDataSetChanged();	
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						mSecondAdapter.notifyDataSetChanged();
						Toast.makeText(mActivity, "获取目录结构列表失败!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		} else {
			if (mWaitDialog != null) {
				mWaitDialog.dismiss();
			}
			// Error code 3 is reported as a lost network through the application context; other
			// failures get the request-specific message.
			if (errorCode == 3) {
				Toast.makeText(GlobalState.getInstance()
						.getApplicationContext(), "网络无法连接，请检查网络!",
						Toast.LENGTH_LONG).show();
			} else {
				switch (requestType) {
				case 6:
					mQueryCellLevelById = null;
					Toast.makeText(mActivity, "获取目录结构列表失败!", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode) {
		boolean flag = false;
		// The back key is consumed (true returned) and closing is left to the host listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			if (mFragmentTMainActivityListener != null) {
				mFragmentTMainActivityListener.onSecondFragmentClose();
			}
			flag = true;
		}
		return flag;
	}
	
	private IFirstItemToFisrtView mSubItemListener = new IFirstItemToFisrtView() {

		@Override
		public void onSubItemClickListener(ClassifyInfo entity) {
			if (mFragmentTMainActivityListener != null) {
				mFragmentTMainActivityListener.onSecondFragmentOpenThirtFragment(type,entity);
			}
		}

		@Override
		public void onParentItemClickListener(int position) {
			List<ClassifyInfo> entitys = mSecondAdapter.getList();
			for (int i = 0; i < entitys.size(); i++) {
				ClassifyInfo entity = entitys.get(i);
				if (i == position) {
					if (entity.isArrow()) {
						entity.setArrow(false);
					} else {
						entity.setArrow(true);
					}
				} else {
					entity.setArrow(false);
				}
			}
			mSecondAdapter.setList(entitys);
			mSecondAdapter.notifyDataSetChanged();
		}
	};
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		List<ClassifyInfo> entitys = mSecondAdapter.getList();
		for (int i = 0; i < entitys.size(); i++) {
			ClassifyInfo entity = entitys.get(i);
			if (i == position) {
				if (entity.isArrow()) {
					entity.setArrow(false);
				} else {
					entity.setArrow(true);
				}
			} else {
				entity.setArrow(false);
			}
		}
		mSecondAdapter.setList(entitys);
		mSecondAdapter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			if (mFragmentTMainActivityListener != null) {
				mFragmentTMainActivityListener.onSecondFragmentClose();
			}
			break;
		}
	}
}
