/*
 * A menu screen that opens the collection list, the app introduction, the feedback form or a
 * version check. It forwards the location extras it received unchanged to CollectionActivity. The
 * version check compares the newest version held in GlobalState with this package's version name.
 * If the stored value is empty or equal, a dialog says the app is current; otherwise it starts
 * UpdDialogActivity for a result with request code 1. The screen sends no requests of its own,
 * which is why onPostHandle is empty.
 */
package com.ixlavik.jstlandroidphone.ui.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.ui.UpdDialogActivity;
import com.ixlavik.jstlandroidphone.ui.collection.CollectionActivity;
import com.ixlavik.mipUtils.OsUtils;

/**
 * 更多界面
 */
public class MoreActivity extends JSTLBaseActivity implements View.OnClickListener{

	private ImageView homeBtn;
	private RelativeLayout notice_rl;
	private RelativeLayout collection_rl;
	private RelativeLayout version_rl;
	private RelativeLayout aboutAh_rl;
	private TextView versionTv;
	
	/**
	 * Only passed on to CollectionActivity when the collection row is tapped.
	 */
	private String currentGeoId;
	private String currentGeoClassId;
	private String addressName;
	
	private  String mNewVersion = "";
	private  String mCurrentVersion = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moremain_layout);
		currentGeoId = getIntent().getStringExtra("currentGeoId");
		currentGeoClassId = getIntent().getStringExtra("currentGeoClassId");
		addressName = getIntent().getStringExtra("addressName");
		// Read once at creation, so a newer value GlobalState receives later is not seen until the
		// screen is created again.
		mNewVersion = GlobalState.getInstance().getmNewVersion();
		mCurrentVersion = OsUtils.getVersionName(this);
		initView();
		initListener();
	}
	
	private void initView(){
		homeBtn = (ImageView) findViewById(R.id.home_iv);
		notice_rl = (RelativeLayout) findViewById(R.id.notice_rl);
		collection_rl = (RelativeLayout) findViewById(R.id.collection_rl);
		version_rl = (RelativeLayout) findViewById(R.id.version_rl);
		aboutAh_rl = (RelativeLayout) findViewById(R.id.aboutAnhui_rl);
		versionTv = (TextView) findViewById(R.id.text2);
		versionTv.setText("(当前版本："+mCurrentVersion+")");
	}
	
	private void initListener(){
		homeBtn.setOnClickListener(this);
		notice_rl.setOnClickListener(this);
		collection_rl.setOnClickListener(this);
		version_rl.setOnClickListener(this);
		aboutAh_rl.setOnClickListener(this);
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader,
			Object objBody, boolean isSuccess, int errorCode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_iv:
			finish();
			break;
			
		case R.id.collection_rl:
			Intent iCollection = new Intent(this,CollectionActivity.class);
			iCollection.putExtra("currentGeoId", currentGeoId);
			iCollection.putExtra("currentGeoClassId", currentGeoClassId);
		    iCollection.putExtra("addressName", addressName);
			startActivity(iCollection);
			break;
			
		case R.id.notice_rl:
			Intent introduce = new Intent(MoreActivity.this,AppIntroduceActivity.class);
			startActivity(introduce);
			
			break;
			
		case R.id.version_rl:
			// Only equality is tested, not order. A stored "1.2" with current "1.2" shows the
			// dialog, while "1.3" against "1.2", or any other non-empty difference, opens the
			// update screen.
			if("".equals(mNewVersion) || mNewVersion.equals(mCurrentVersion))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("当前已是最新版本");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			}else
			{
				Intent intent = new Intent(this,UpdDialogActivity.class);
				intent.putExtra("Appupdpolicy", "0");
				startActivityForResult(intent, 1);
			}
			break;
			
		// The row with id aboutAnhui_rl opens OpinionBackActivity.
		case R.id.aboutAnhui_rl:
			Intent opinion = new Intent(MoreActivity.this,OpinionBackActivity.class);
			startActivity(opinion);
			break;

		default:
			break;
		}
	}

}
