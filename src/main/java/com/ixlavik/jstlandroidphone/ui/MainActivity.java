/*
 * Hosts the bottom navigation: five tabs, each running its own activity and switched by a
 * RadioGroup. The geo id, class id and address name from the launching intent are copied into
 * every tab intent, and two of the tabs run YearDataMainActivity with type "1" and type "2". The
 * activity registers itself with GlobalState on create and removes itself on destroy. onCreate
 * must read the extras before initView builds the intents, and initView must run before initTab so
 * that checking the first button reaches onCheckedChanged and selects tab 0.
 */
package com.ixlavik.jstlandroidphone.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.ui.more.MoreActivity;
import com.ixlavik.jstlandroidphone.ui.newpublish.NewPublishActivity;
import com.ixlavik.jstlandroidphone.ui.search.SearchActivity;
import com.ixlavik.jstlandroidphone.ui.yeardata.YearDataMainActivity;

/**
 * 
 * <br>
 * 类描述: 底部导航TabHost<br>
 * 
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Scratch reference reused by initTab and by the colouring loop; it holds no lasting state.
	 */
	private RadioButton button;

	private RadioGroup mainTab;
	private TabHost tabHost;

	private Intent iProcess;
	private Intent iYearData;
	private Intent iSearch;
	private Intent iMore;
	private Intent iNewPublish;
	private String currentGeoId;
	private String currentGeoClassId;
	private String addressName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainview_layout);
		((GlobalState) getApplication()).addActivity(this);
		// Read before initView because the tab intents copy these values when they are built; a
		// missing extra passes through as null.
		currentGeoId = getIntent().getStringExtra("currentGeoId");
		currentGeoClassId = getIntent().getStringExtra("currentGeoClassId");
		addressName = getIntent().getStringExtra("addressName");

		initView();
		initTab();
	}

	/**
	 * 初始化导航配置
	 */
	private void initTab() {
		// Checking the first child fires onCheckedChanged, which selects tab 0 and colours the
		// buttons.
		button = (RadioButton) mainTab.getChildAt(0);
		button.setChecked(true);
	}

	private void initView() {
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
		tabHost = getTabHost();

		// Tabs are added in button order, so tab n belongs to radio_buttonn.
		iNewPublish = new Intent(MainActivity.this, NewPublishActivity.class);
		iNewPublish.putExtra("currentGeoId", currentGeoId);
		iNewPublish.putExtra("currentGeoClassId", currentGeoClassId);
		iNewPublish.putExtra("addressName", addressName);
		tabHost.addTab(tabHost
				.newTabSpec("iNewPublish")
				.setIndicator("最新发布",
						getResources().getDrawable(R.drawable.button_news_selector))
				.setContent(iNewPublish));

		// YearDataMainActivity serves two tabs told apart by the "type" extra: "1" here and "2"
		// for the next tab.
		iProcess = new Intent(MainActivity.this, YearDataMainActivity.class);
		iProcess.putExtra("currentGeoId", currentGeoId);
		iProcess.putExtra("currentGeoClassId", currentGeoClassId);
		iProcess.putExtra("addressName", addressName);
		iProcess.putExtra("type", "1");
		tabHost.addTab(tabHost
				.newTabSpec("iProcess")
				.setIndicator("进度数据",getResources().getDrawable(R.drawable.button_progress_selector))
				.setContent(iProcess));

		iYearData = new Intent(MainActivity.this, YearDataMainActivity.class);
		iYearData.putExtra("currentGeoId", currentGeoId);
		iYearData.putExtra("currentGeoClassId", currentGeoClassId);
		iYearData.putExtra("addressName", addressName);
		iYearData.putExtra("type", "2");
		tabHost.addTab(tabHost
				.newTabSpec("iYearData")
				.setIndicator("年度数据",getResources().getDrawable(R.drawable.button_yeardata_selector))
				.setContent(iYearData));

		iSearch = new Intent(MainActivity.this, SearchActivity.class);
		iSearch.putExtra("currentGeoId", currentGeoId);
		iSearch.putExtra("currentGeoClassId", currentGeoClassId);
		iSearch.putExtra("addressName", addressName);
		tabHost.addTab(tabHost
				.newTabSpec("iSearch")
				.setIndicator("搜索",getResources().getDrawable(R.drawable.button_search_selector))
				.setContent(iSearch));

		iMore = new Intent(MainActivity.this, MoreActivity.class);
		iMore.putExtra("currentGeoId", currentGeoId);
		iMore.putExtra("currentGeoClassId", currentGeoClassId);
		iMore.putExtra("addressName", addressName);
		tabHost.addTab(tabHost
				.newTabSpec("iCollection")
				.setIndicator("设置",getResources().getDrawable(R.drawable.button_search_selector))
				.setContent(iMore));
	}

	/**
	 * Only logs and keeps the default key handling, so back still leaves as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("======back========");
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * currentId is the checked button's child index inside mainTab, twice its tab index; for
	 * example, radio_button2 is child 4 and tab 2. An unmatched id keeps 0, which colours the
	 * first button without changing the tab.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		int currentId = 0;

		switch (checkedId) {

		case R.id.radio_button0:
			currentId = 0;
			tabHost.setCurrentTab(0);
			break;
		case R.id.radio_button1:
			currentId = 2;
			tabHost.setCurrentTab(1);
			break;
		case R.id.radio_button2:
			currentId = 4;
			tabHost.setCurrentTab(2);
			break;
		case R.id.radio_button3:
			currentId = 6;
			tabHost.setCurrentTab(3);
			break;
		case R.id.radio_button4:
			currentId = 8;
			tabHost.setCurrentTab(4);
			break;

		}

		// 按钮位于偶数下标，与分隔视图交替排列
		for (int i = 0; i < 9; i += 2) {
			// The cast needs each visited child to be a RadioButton; the checked one turns
			// bottom_tab_green and the rest turn white.
			button = (RadioButton) mainTab.getChildAt(i);
			if (i == currentId) {
				button.setTextColor(getResources().getColor(R.color.bottom_tab_green));
			} else {
				button.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the entry that onCreate added, keeping GlobalState's list in step with live
		// activities.
		super.onDestroy();
		((GlobalState) getApplication()).removeActivity(this);
	}

}
