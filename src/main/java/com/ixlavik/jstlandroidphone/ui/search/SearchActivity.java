/*
 * Lets the user search by keyword within the place given by the Intent extras "currentGeoId",
 * "currentGeoClassId" and "addressName". Pressing the search button sends request type 10 with the
 * typed text, and onPostHandle parses the response into the list shown through a
 * CollectionMainAdapter. Tapping a result opens a YearDataSecondFragment for that ClassifyInfo in
 * the fragment_1 layer. While the fragment is on top the back key is handed to it, and
 * onThirdFragmentCloseThisFragment empties the layer again.
 */
package com.ixlavik.jstlandroidphone.ui.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.adapter.collection.CollectionMainAdapter;
import com.ixlavik.jstlandroidphone.baseui.IFragmentToMainActivityListen;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseFragment;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.jstlandroidphone.ui.yeardata.YearDataSecondFragment;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.yeardataParseUtil;
import com.ixlavik.mipApplication.model.ui.yeardata.yeardataSeviceImpl;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 搜索界面
 */
public class SearchActivity extends JSTLBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        IFragmentToMainActivityListen, View.OnTouchListener{

	// 返回
	private ImageView home_iv;
	// 主列表控件
	private ListView listView;
	// 主列表数据
	private List<ClassifyInfo> listData;

	
	// 主列表的适配器
	private CollectionMainAdapter mAdapter;

	/**
	 * Shown by getSearchList and dismissed at the start of onPostHandle; setCancelEable is not
	 * called on it here.
	 */
	private WaitDialog mWaitDialog;
	
	private EditText search_et;
	private ImageView search_btn;

    private FragmentTransaction fragmentTransaction;
    /**
     * Fragment shown in the second-level layer, or null; onKeyDown forwards the back key to it
     * only while this is set.
     */
    private JSTLBaseFragment mTopFragment;
    private YearDataSecondFragment mYearDataSecondFragment;
    private FragmentManager mFragmentManager;
    // 第二层控件所在的外部布局控件
    private FrameLayout mSecondLevelLayout;

	private String addressName;
	
	//第二层点击后用的
	private String currentGeoId;
	private String currentGeoClassId;
	
	// 搜索--请求
	private NetTask mGetSearchList_Request = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchmain_layout);		
		// These place ids are sent with every search and passed on to the detail fragment.
		currentGeoId = getIntent().getStringExtra("currentGeoId");
		currentGeoClassId = getIntent().getStringExtra("currentGeoClassId");
		addressName = getIntent().getStringExtra("addressName");
		initView();
		initData();
		// Listeners are attached after initData has given the list its adapter.
		initListener();
	}

	private void initView() {		
		mWaitDialog = new WaitDialog(this);
		// 返回
		home_iv = (ImageView) findViewById(R.id.home_iv);
		// 详细列表控件
		listView = (ListView) findViewById(R.id.main_listview);
		search_et = (EditText) findViewById(R.id.search_et);
		search_btn = (ImageView) findViewById(R.id.search_btn);
		mSecondLevelLayout = (FrameLayout) findViewById(R.id.fragment_1);
        mFragmentManager = getSupportFragmentManager();
	}

	private void initData() {
		listData = new ArrayList<ClassifyInfo>();
		// Starts empty; each successful search replaces the list through setList.
		mAdapter = new CollectionMainAdapter(this, listData,false);
		listView.setAdapter(mAdapter);
	}

	private void initListener() {
		home_iv.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader, Object objBody,
	                boolean isSuccess, int errorCode) {
		// The wait dialog is dismissed for every response. As in the other screen, the body is
		// parsed only when isSuccess is true.
		mWaitDialog.dismiss();	    	  
        if (isSuccess) {

            switch (requestType) {

            // Type 10 is the request type getSearchList sends, so only search responses reach this
            // case.
            case 10:
                    mGetSearchList_Request = null;
                    if (objBody != null && objBody instanceof String) {
                            try {
                                    listData.clear();
                                    // The list is replaced, not refilled, so setList must follow.
                                    // If parsing throws, the cleared list is shown with the
                                    // failure toast.
                                    listData = yeardataParseUtil.parseSearchList(objBody);
                                    mAdapter.setList(listData);
                                    mAdapter.notifyDataSetChanged();
                                    if (listData.size() == 0) {
                                            Toast.makeText(SearchActivity.this, "暂无数据！", Toast.LENGTH_SHORT)
                                                            .show();
                                    }
                            } catch (Exception e) {
                                    e.printStackTrace();
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(SearchActivity.this, "获取搜索列表失败!", Toast.LENGTH_SHORT).show();
                            }

                    } else {
                            Toast.makeText(SearchActivity.this, "获取搜索列表失败!", Toast.LENGTH_SHORT).show();
                    }

                    break;
            default:
                    break;
            }
    } else {

            // On failure the list is not touched, so the previous results stay visible under the
            // toast.
            switch (requestType) {
            case 10:
                    mGetSearchList_Request = null;
                    Toast.makeText(SearchActivity.this, "获取搜索列表失败!", Toast.LENGTH_SHORT).show();
                    break;
            default:
                    break;
            }
    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// An empty field shows a prompt and sends nothing. Text made only of spaces is not
			// empty, so it is sent as typed.
			String keyWords = search_et.getText().toString();
		    if (keyWords.equals("")) {
                Toast.makeText(SearchActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
            }
            else
            {
            	getSearchList(keyWords);
            }
			break;		
		case R.id.home_iv:
			finish();
			break;
		
		default:
			break;
		}
	}

    private void getSearchList(String keywords) {
        mWaitDialog.show();
        // Sends the keywords with this screen's place ids under request type 10; the response
        // returns through mHandler to onPostHandle.
        mGetSearchList_Request = yeardataSeviceImpl.sendGetSearchList(
                null, mHandler, 10, keywords, currentGeoId, currentGeoClassId);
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
	    // Emptying the layer and clearing mTopFragment stops onKeyDown from forwarding back
	    // presses.
	    if(mSecondLevelLayout!=null)
	        mSecondLevelLayout.removeAllViews();
	    mTopFragment =null;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the latest-data list, positions map straight to adapter items here. The tapped
        // ClassifyInfo itself is changed: its address and top title are set before the fragment
        // gets it, and its own type picks the fragment type.
        ClassifyInfo info=(ClassifyInfo) mAdapter.getItem(position);
        info.setAddressName(addressName);
        info.setTopTitleName(info.getLabel());
        showTheThirdLayoutFragment(info.getType(), info);
    }
    
    private void showTheThirdLayoutFragment(String type, Object ojb) { 
        // Shows and raises the fragment_1 layer, then replaces whatever it holds with a new
        // YearDataSecondFragment. mTopFragment is set last, after the commit is queued.
        mSecondLevelLayout.setVisibility(View.VISIBLE);
        mSecondLevelLayout.bringToFront();

        mTopFragment = null;
        mYearDataSecondFragment = null;
        
            mYearDataSecondFragment = YearDataSecondFragment.newInstance(type, ojb,
                    currentGeoId, currentGeoClassId, addressName);
      

        fragmentTransaction = mFragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_1, mYearDataSecondFragment);
        fragmentTransaction.commit();

        mTopFragment = mYearDataSecondFragment;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consumes only the first back-key event while a fragment is on top, passing its key code
	    // on; every other case returns false.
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
