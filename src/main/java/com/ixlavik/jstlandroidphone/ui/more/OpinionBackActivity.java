/*
 * Collects feedback text and sends it to the server. Tapping send trims the input; empty text
 * shows a toast, and otherwise SendFeedBack shows a non-cancellable wait dialog and starts request
 * type 4 through mHandler. onPostHandle dismisses the dialog and closes the screen when a
 * successful result carries a String body, or shows a toast otherwise. Error code 3 gives a
 * network message instead.
 */
package com.ixlavik.jstlandroidphone.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseActivity;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.mipApplication.model.ui.more.MoreSeviceImpl;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;

/**
 * 意见反馈界面
 */
public class OpinionBackActivity extends JSTLBaseActivity implements View.OnClickListener{
	
	private Button backBtn;
	private RelativeLayout sendRl;
	private EditText opinionET;
	private WaitDialog mWaitDialog;
	//意见反馈
	private NetTask mGetFeedBackOpinion = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinionback_layout);
		initView();
		initListener();
	}
	
	private void initView(){
		mWaitDialog = new WaitDialog(this);
		// Not cancellable, so the dialog stays until onPostHandle dismisses it.
		mWaitDialog.setCancelEable(false);
		backBtn = (Button) findViewById(R.id.back_btn);
		sendRl = (RelativeLayout) findViewById(R.id.send_rl);
		opinionET = (EditText) findViewById(R.id.opinion_et);
	}
	
	private void initListener(){
		backBtn.setOnClickListener(this);
		sendRl.setOnClickListener(this);
	}


	/**
	 * Request type 4 is the feedback request. When isSuccess is true, a String body closes the
	 * screen, and anything else shows the failure toast. Otherwise errorCode 3 shows the network
	 * toast.
	 */
	@Override
	public void onPostHandle(int requestType, Object objHeader,
			Object objBody, boolean isSuccess, int errorCode) {
		mWaitDialog.dismiss();
		if (isSuccess) {
			switch (requestType) {
			case 4:
				mGetFeedBackOpinion = null;
				if (objBody != null && objBody instanceof String) {
					// Any String body counts as success; its content is not inspected.
					this.finish();
				} else {
					Toast.makeText(this, "提交意见反馈失败！", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		} else {
			if (mWaitDialog != null) {
				mWaitDialog.dismiss();
			}

			// Code 3 is handled for every request type and uses the application context for the
			// toast.
			if (errorCode == 3) {
				// 网络有问题
				Toast.makeText(GlobalState.getInstance().getApplicationContext(), "网络无法连接，请检查网络!",
						Toast.LENGTH_LONG).show();
			} else {
				switch (requestType) {
				case 4:
					mGetFeedBackOpinion = null;
					Toast.makeText(this, "提交意见反馈失败！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.send_rl:
			// Trimming makes whitespace-only input count as empty: "  " becomes length 0 and shows
			// the prompt toast.
			String opinion = opinionET.getText().toString().trim();
			if(opinion.length()==0){
				Toast.makeText(this, "请输入反馈内容！", Toast.LENGTH_SHORT).show();
			}else{
				SendFeedBack(opinion);
			}
			break;

		default:
			break;
		}
	}
	
	private void SendFeedBack(String opinion){
		mWaitDialog.show();
		// Request type 4 routes the result to case 4 in onPostHandle; the trimmed text is what
		// gets sent.
		mGetFeedBackOpinion = MoreSeviceImpl.sendFeedBackOpinion(null, mHandler, 4,opinion);
	}
}
