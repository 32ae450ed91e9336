/*
 * Shows the latest published indicator values for one place, taken from the Intent extras
 * "currentGeoId", "currentGeoClassId" and "addressName". onCreate builds the views and an empty
 * adapter, then sends a request with request type 8, and pulling the list down sends it again. The
 * base class passes the response to onPostHandle, which reads the report date and puts the parsed
 * list into the adapter. Tapping a row builds a ClassifyInfo and shows a YearDataSecondFragment in
 * the fragment_1 layer. While that fragment is on top, back presses are handed to it.
 */
package com.ixlavik.jstlandroidphone.ui.newpublish;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.adapter.newpublish.NewPublishMainAdapter;
import com.ixlavik.jstlandroidphone.baseui.CustomBaseListView;
import com.ixlavik.jstlandroidphone.baseui.IFragmentToMainActivityListen;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseFragment;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.jstlandroidphone.ui.yeardata.YearDataSecondFragment;
import com.ixlavik.mipApplication.model.ui.newPublish.NewPublishSeviceImpl;
import com.ixlavik.mipApplication.model.ui.newPublish.newpublishParseUtil;
import com.ixlavik.mipApplication.model.ui.newPublish.parseResponse.NewPublishInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 最新数据页面
 * 
 */
public class NewPublishActivity extends JSTLBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        IFragmentToMainActivityListen, View.OnTouchListener{

	// 标题控件
	private TextView titleTv;
	// 返回
	private ImageView home_iv;

	// 时间
	private TextView date_tv;
	
	// 主列表控件
	private CustomBaseListView listView;
	// 主列表数据
	private List<NewPublishInfo> listData;
	// 主列表的适配器
	private NewPublishMainAdapter mAdapter;

	/**
	 * Non-cancelable progress dialog, shown before each request and dismissed first thing in
	 * onPostHandle.
	 */
	private WaitDialog mWaitDialog;

    private FragmentTransaction fragmentTransaction;
    /**
     * Fragment currently shown in the second-level layer, or null; onKeyDown forwards the back key
     * to it only while this is set.
     */
    private JSTLBaseFragment mTopFragment;
    private YearDataSecondFragment mYearDataSecondFragment;
    private FragmentManager mFragmentManager;
    // 第二层控件所在的外部布局控件
    private FrameLayout mSecondLevelLayout;

	/**
	 * Place name from the Intent, used in the title and copied into each ClassifyInfo handed to
	 * the detail fragment.
	 */
	private String addressName;
	
	//第二层点击后用的
	private String currentGeoId;
	private String currentGeoClassId;
	
	// 最新数据返回--请求
	private NetTask mGetLastData_Request = null;
	// 服务端返回的数据日期
	private String currentDate = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newpublish_layout);				
		// The extras are read before initView because initView writes addressName into the title.
		// initData runs before the request so the adapter exists when the response arrives.
		currentGeoId = getIntent().getStringExtra("currentGeoId");
		currentGeoClassId = getIntent().getStringExtra("currentGeoClassId");
		addressName = getIntent().getStringExtra("addressName");
		initView();
		initData();
		// The first load uses the same fixed date string as the pull-down refresh below.
		getQueryLastDatas("2014.07");
	}

	private void initView() {		
		mWaitDialog = new WaitDialog(this);
		// Not cancelable, so the user waits until onPostHandle dismisses it.
		mWaitDialog.setCancelEable(false);	
		
		  // 日期
        date_tv = (TextView) findViewById(R.id.date_tv);
		// 返回
		home_iv = (ImageView) findViewById(R.id.home_iv);
		// 详细列表控件
		listView = (CustomBaseListView) findViewById(R.id.main_listview);
		// 标题控件
		titleTv = (TextView) findViewById(R.id.title_tv);
		// If the "addressName" extra is absent, Java string concatenation puts the text "null"
		// into the title.
		titleTv.setText(addressName + "-" + "最新数据");
		// Only pull-down refresh reloads this list; onUpRefreshList is left empty.
		listView.removeFootview();
		
		home_iv.setOnClickListener(this);
		listView.setmListener(new CustomBaseListView.mCustomBaseListViewInterface() {			
			@Override
			public void onUpRefreshList() {

			}
			
			@Override
			public void onDownRefreshList() {
				// Sets refresh state 2 before reloading; every type 8 outcome in onPostHandle sets
				// it back to -1.
				listView.setIsRefreshListState(2);
				getQueryLastDatas("2014.07");
			}
		});
	
		listView.setOnItemClickListener(this);
		mSecondLevelLayout = (FrameLayout) findViewById(R.id.fragment_1);
        mFragmentManager = getSupportFragmentManager();
	}

	private void initData() {
		listData = new ArrayList<NewPublishInfo>();
		// The adapter starts with this empty list; onPostHandle later hands it a newly parsed list
		// through setList.
		mAdapter = new NewPublishMainAdapter(this, listData);
		listView.setAdapter(mAdapter);
	}	
	
    /**
     * 获取最新数据
     */
    private void getQueryLastDatas(String date)
    {
            mWaitDialog.show();
            // Request type 8 is the key onPostHandle switches on. The returned NetTask is kept
            // until the response arrives and is cleared there.
            mGetLastData_Request = NewPublishSeviceImpl.sendQueryLastDatas(null,
                            mHandler, 8, currentGeoId, currentGeoClassId, date);
    }
	
	/**
	 * Called through mHandler with the result of a request sent from this screen. The dialog is
	 * dismissed whatever the outcome, and each type 8 path clears the stored request and resets
	 * the refresh state to -1.
	 */
	@Override
	public void onPostHandle(int requestType, Object objHeader, Object objBody,
	                boolean isSuccess, int errorCode) {
	    mWaitDialog.dismiss();
        if (isSuccess) {
            switch (requestType) {
            case 8:
                    mGetLastData_Request = null;
                    if (objBody != null && objBody instanceof String) {
                            try {
                                    listData.clear();
                                    //日期
                                    JSONObject body = new JSONObject((String) objBody).optJSONObject("body");
                                    // When the JSON has no "body" object, the date label keeps its
                                    // previous text.
                                    if(body!=null)
                                    {
                                    	// optString gives an empty string when "repDate" is
                                    	// missing, and a literal "null" string is also shown as
                                    	// empty.
                                    	currentDate = body.optString("repDate");
                                    	if(currentDate==null||"null".equals(currentDate))
                                    	{
                                    		currentDate = "";
                                    	}
                                    	date_tv.setText(currentDate);
                                    }
                                    
                                    // The parser takes the raw response string and returns a new
                                    // list that replaces listData, so setList must follow for the
                                    // adapter to see it.
                                    listData = newpublishParseUtil.parseLastDatas(objBody);
                                    mAdapter.setList(listData);
                                    mAdapter.notifyDataSetChanged();
                                    if (listData.size() == 0) {
                                            Toast.makeText(NewPublishActivity.this, "暂无数据！", Toast.LENGTH_SHORT)
                                                            .show();
                                    }
                                    // Reached only when parsing throws nothing; the catch below
                                    // resets only the refresh state and shows no toast.
                                    listView.onRefreshComplete();
                                    listView.setIsRefreshListState(-1);
                            } catch (Exception e) {
                                    e.printStackTrace();
                                    listView.setIsRefreshListState(-1);
                            }
                    } else {
                            Toast.makeText(NewPublishActivity.this, "获取最新数据失败!", Toast.LENGTH_SHORT)
                                            .show();
                            listView.setIsRefreshListState(-1);
                    }
                    break;
            default:
                    break;
            }
    } else {
            if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
            }
            // 3：网络无法连接
            if (errorCode == 3) {
                    Toast.makeText(GlobalState.getInstance().getApplicationContext(),
                                    "网络无法连接，请检查网络!", Toast.LENGTH_LONG).show();
                    mGetLastData_Request = null;
                    listView.setIsRefreshListState(-1);
            } else {
                    switch (requestType) {

                    case 8:
                            mGetLastData_Request = null;
                            Toast.makeText(NewPublishActivity.this, "获取最新数据失败!", Toast.LENGTH_SHORT)
                                            .show();
                            listView.setIsRefreshListState(-1);
                            break;
                    default:
                            break;
                    }
            }
    }	   
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_iv:
			finish();
			break;	
		
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // List positions are one ahead of adapter positions here, so tapping position 1 reads
	    // adapter item 0.
	    NewPublishInfo info=(NewPublishInfo) mAdapter.getItem(position - 1);  	    
		ClassifyInfo tempInfo = new ClassifyInfo();
		tempInfo.setAddressName(addressName);
		tempInfo.setTopTitleName(info.getIndicatorName());
		// Every row of this list opens the fragment with type "1", and the geo ids come from this
		// screen rather than from the row.
		tempInfo.setType("1");
        tempInfo.setGeoClassId(currentGeoClassId);
        tempInfo.setGeoId(currentGeoId);
		tempInfo.setArrayId(info.getArrayId());
		tempInfo.setIndicatorId(info.getIndicatorId());
		tempInfo.setMajorId(info.getMajorId());		
        tempInfo.setLabel(info.getIndicatorName());
        showTheThirdLayoutFragment(tempInfo.getType(), tempInfo);
	}
	private void showTheThirdLayoutFragment(String type, Object ojb) { 
        // Makes the fragment_1 layer visible and lifts it above the list. replace then drops any
        // fragment already in that container before the new one is added.
        mSecondLevelLayout.setVisibility(View.VISIBLE);
        mSecondLevelLayout.bringToFront();

        mTopFragment = null;
        mYearDataSecondFragment = null;

            mYearDataSecondFragment = YearDataSecondFragment.newInstance(type, ojb,
                    currentGeoId, currentGeoClassId, addressName);          
       
        fragmentTransaction = mFragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_1, mYearDataSecondFragment);
        fragmentTransaction.commit();

        // Recorded last, so from now on onKeyDown routes back presses to this fragment.
        mTopFragment = mYearDataSecondFragment;
    }
	
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    return false;
	}

	@Override
	public void onSecondFragmentClose() {
	    
	}

	@Override
	public void onSecondFragmentOpenThirtFragment(String type, Object ojb) {
	    
	}

	@Override
	public void onThirdFragmentCloseThisFragment(String moduleId, Object ojb) {
	    // Clears the layer's views and mTopFragment, so later back presses are no longer sent to
	    // the fragment.
	    if(mSecondLevelLayout!=null)
	        mSecondLevelLayout.removeAllViews();
	    mTopFragment =null;
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returns true only for the first back-key event while a fragment is on top, after
	    // forwarding the key code to it. Held-key repeats, other keys, and back with no fragment
	    // return false.
	    boolean isHandle = false;
        // 响应按键‘返回‘键
        if(keyCode ==KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
            if(mTopFragment!=null)
            {
                mTopFragment.onKeyDown(keyCode);
                isHandle = true;
            }
        }
        return isHandle;
    }
}
