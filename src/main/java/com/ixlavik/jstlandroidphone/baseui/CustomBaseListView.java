/*
 * A ListView with a pull-down refresh header as row 0 and a fixed footer. A touch that starts
 * while the first visible position is 0 records its start Y. On release, if the finger moved down
 * by more than the header's height, the listener's onDownRefreshList is called. The caller then
 * sets the REFRESHING state, which shows the progress bar and blocks further callbacks.
 * onRefreshComplete stamps the header with the current time.
 */
package com.ixlavik.jstlandroidphone.baseui;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlavik.jstlandroidphone.R;

/**
 * 带下拉刷新头部(第0行)的列表：在顶部下拉超过头部的高度后松开，回调onDownRefreshList
 */
public class CustomBaseListView extends ListView {

	public interface mCustomBaseListViewInterface {
		public void onUpRefreshList();

		public void onDownRefreshList();
	}

	/** 正在刷新 */
	private static final int REFRESHING = 2;

	private View mHeadView;
	private View mFootView;
	private TextView mTipsTv;
	private TextView mLastUpdatedTv;
	private ProgressBar mProgressBar;
	private mCustomBaseListViewInterface mListener;
	/**
	 * -1 means no state has been set yet. Only REFRESHING matters here: it shows the spinner and
	 * stops another pull from firing the callback.
	 */
	private int mState = -1;
	/**
	 * -1 marks a gesture that did not start with the list at its top, so its release can never
	 * trigger a refresh.
	 */
	private float mStartY = -1;

	public CustomBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.head, null);
		mTipsTv = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTv = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		addHeaderView(mHeadView, null, false);
		mFootView = inflater.inflate(R.layout.infor_listview_footer, null);
		addFooterView(mFootView, null, false);
	}

	public void removeFootview() {
		removeFooterView(mFootView);
	}

	public void setmListener(mCustomBaseListViewInterface listener) {
		mListener = listener;
	}

	public void setIsRefreshListState(int state) {
		mState = state;
		mProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mTipsTv.setText(state == REFRESHING ? R.string.refreshing : R.string.pull_to_refresh);
	}

	public void onRefreshComplete() {
		mLastUpdatedTv.setText(DateFormat.format("yyyy-MM-dd kk:mm",
				System.currentTimeMillis()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Example: with a header 60 px tall, a DOWN at y=100 and an UP at y=180 give 80 > 60,
			// so the callback fires. An UP at y=150 gives 50 and does nothing.
			if (mStartY != -1 && ev.getY() - mStartY > mHeadView.getHeight()
					&& mState != REFRESHING && mListener != null) {
				mListener.onDownRefreshList();
			}
			// Reset so that a later UP without a matching top-of-list DOWN cannot reuse this start
			// point.
			mStartY = -1;
			break;
		default:
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working
		// alongside the pull detection.
		return super.onTouchEvent(ev);
	}
}
