/*
 * Shows the version-update prompt that LoadingActivity starts, laid out by the "Appupdpolicy"
 * extra: "1" shows a single upgrade button and "0" shows the skip and upgrade pair. The upgrade
 * buttons open the download address stored in GlobalState and close the dialog, and the skip
 * button just closes it; neither sets a result. The back key is swallowed, and above SDK 11
 * outside touches do not close it. onPostHandle reacts to request type 12, a finished APK
 * download, and to type 2001, download progress.
 */
package com.ixlavik.jstlandroidphone.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.mipConstant.Constant_Mgr;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;
import com.ixlavik.mipUtils.FileInfo;
import com.ixlavik.mipUtils.OnClickUtil;
import com.ixlavik.mipUtils.OsUtils;

import java.io.File;

/** 
* 
* 更新弹出对话框
*   
*/
@SuppressLint("NewApi")
public class UpdDialogActivity extends JSTLBaseActivity implements View.OnClickListener{
	
	private TextView titleTv;//标题TextView
	private TextView messageTV;//显示消息TextView
	private Button leftButton;//左侧按钮
	private Button rightButton;//右侧按钮
	private Button midButton;//单一按钮
	private LinearLayout twobuttonLinearLayout;//两个按钮
	private RelativeLayout oneButtonLinearLayout;//一个按钮部分布局
	private ProgressBar mProgress;//进度条
	private TextView percentTv;//百分比显示
	/**
	 * Any value other than "0" or "1", null included, leaves both button layouts as the layout
	 * file sets them and the message text unset.
	 */
	private String appupdpolicy;

	/**apk下载任务**/
    private NetTask mGetApk = null;

	@Override
	/**
	 * 网络请求返回后对应的业务逻辑
	 */
	public void onPostHandle(int requestType, Object objHeader, Object objBody, boolean isSuccess, int errorCode) {
		
		switch (requestType) {
			// A successful download installs the APK and returns RESULT_OK, which makes
			// LoadingActivity finish. A failed one deletes the partial file and finishes with no
			// result, so the caller goes on loading. A null objBody leaves the dialog open.
			case 12:{
				mGetApk = null;
				final FileInfo fileInfo = (FileInfo)objBody;
				
				if (isSuccess) {
					if (fileInfo!=null) {
						String apkPath = fileInfo.filepath;
						OsUtils.installApk(this,apkPath);
						this.setResult(RESULT_OK);// 设置返回值为成功码
						finish();//结束当前对话框Activity
					}
				}else {
					if (fileInfo!=null) {
						File file = new File(fileInfo.filepath);
						if(file!=null&&file.exists()){
							file.delete();//下载失败後删除文件
						}
						finish();
					}
				}
				
				break;
			}
			case 2001:{
				//下载进度改变
				if (isSuccess&&objBody!=null) {
					// objBody carries the percentage as an Integer; for example, 42 displays as
					// "42%".
					int percent = (Integer)objBody;
					mProgress.setProgress(percent);
					percentTv.setText(percent+"%");
				}
				break;
			}
		}
        
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apkcustomdialog);
		// Read before initView, which uses it both to choose the button layout and to pick the
		// message text.
		appupdpolicy = getIntent().getStringExtra("Appupdpolicy");
		
		initView();
		
	}
	
	private void initView(){
		twobuttonLinearLayout=(LinearLayout)findViewById(R.id.bottom_2btn_layout);
    	oneButtonLinearLayout=(RelativeLayout)findViewById(R.id.bottom_1btn_layout);
    	
    	titleTv = (TextView)findViewById(R.id.title);
    	titleTv.setVisibility(View.VISIBLE);
    	titleTv.setText("版本更新");
    	
    	messageTV=(TextView)findViewById(R.id.dialog_message);
    	leftButton=(Button)findViewById(R.id.left_btn);
    	rightButton=(Button)findViewById(R.id.right_btn);
    	midButton=(Button)findViewById(R.id.mid_btn);
    	
    	//是否是强制更新
    	if("1".equals(appupdpolicy)){
    		// 强制更新
            twobuttonLinearLayout.setVisibility(View.INVISIBLE);
            oneButtonLinearLayout.setVisibility(View.VISIBLE);
    	}else if("0".equals(appupdpolicy)){
    		// 建议更新
    		twobuttonLinearLayout.setVisibility(View.VISIBLE);
   		    oneButtonLinearLayout.setVisibility(View.INVISIBLE);
    	}
    	
    	//设置显示内容
    	if("0".equals(appupdpolicy)){
    		// The suggested-update text puts the version that LoadingActivity stored in
    		// GlobalState, for example "v 2.1", between the two string resources.
    		messageTV.setText(getResources().getString(R.string.UpdDialog_checkVersion)+
    				"v "+GlobalState.getInstance().getmNewVersion()+"\n" +
    				getResources().getString(R.string.UpdDialog_updateNow));
        }else if("1".equals(appupdpolicy)){
        	messageTV.setText(getResources().getString(R.string.UpdDialog_new_version1));
        }
    	
    	leftButton.setText("暂不升级");
    	rightButton.setText("升级");
    	midButton.setText("升级");
    	
    	
    	leftButton.setOnClickListener(this);
    	rightButton.setOnClickListener(this);
    	midButton.setOnClickListener(this);
    	
    	// Above SDK 11 a touch outside the window no longer finishes it; because onKeyDown
    	// swallows back, the dialog stays until a button closes it.
    	if(OsUtils.getSDKVersion()>11){
    		this.setFinishOnTouchOutside(false);
    	}
	}
	
	@Override
	public void onClick(View v) {
		if(OnClickUtil.isMostPost()){
			return;
		}
		
		switch (v.getId()) {
			// Finishing with no result sends LoadingActivity's onActivityResult down its non-OK
			// path, which requests the city and district lists.
			case R.id.left_btn:
				finish();
				break;
			case R.id.mid_btn:
			case R.id.right_btn:
				// 设置下载文件信息
				String newVersion = GlobalState.getInstance().getmNewVersion().trim();
				String newVersinPath = GlobalState.getInstance().getmNewVersionPath();
				String folderDir = Constant_Mgr.GETMIP_ROOT_DIR();
				String fileName = OsUtils.getApplicationName(this,"AHTJ") + "_"
				+ newVersion + ".apk";
				String filePath = folderDir + fileName;
				
				FileInfo fileInfo = new FileInfo();
				fileInfo.setFiletitle(fileName);// 设置文件名
                fileInfo.setFiletype("apk");// 设置文件类型
				fileInfo.setFilepath(filePath);// 设置文件路径
				fileInfo.setFileDownloadUrl(newVersinPath);// 网络路径
				
				// 通过浏览器打开下载地址
				Intent intent = new Intent();
		        // ACTION_VIEW on the verUrl from the version reply hands the download to whatever
		        // app handles that address, normally a browser. The dialog then finishes without a
		        // result, so LoadingActivity keeps loading as if the update were skipped.
		        intent.setAction(android.content.Intent.ACTION_VIEW);
		        Uri content_url = Uri.parse(newVersinPath);
		        intent.setData(content_url);
		        startActivity(intent);
		        finish();
				
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 显示下载框
	 */
	private void showDownloadDialog(){
		// 显示下载框
		setContentView(R.layout.download_progressbar_dialog);
		mProgress = (ProgressBar) findViewById(R.id.download_file_progressBar);
		percentTv = (TextView)findViewById(R.id.percent);
		Button cancelBtn = (Button) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 停止下载
				if (mGetApk!=null) {
					mGetApk.shutDownExecute();
				}
			}
		});
				
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so that it never closes the dialog; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
