/*
 * Shows one year-data indicator as a chart with switchable series tabs. It also offers a
 * same-period comparison chart stepped by month or quarter, an indicator explanation panel, and a
 * list of related documents that can be opened or downloaded. onCreateView binds the views, reads
 * the ClassifyInfo argument and requests chart data. Every request passes a numeric code (7 chart,
 * 11 news list, 12 file download, 13 explanation, 14 comparison chart), and onPostHandle switches
 * on that code to parse the body and update the UI. getPointValue turns one series into points and
 * fills the shared axis fields XLabel, maxX, maxY, minY and ylabelList, which the chart builders
 * read right after it. Tapping a list item probes its URL on a worker thread, then a Handler
 * either opens the URL in a web view activity or downloads and opens the file.
 */
package com.ixlavik.jstlandroidphone.ui.yeardata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.Utils.DBWrightAndReadUtils;
import com.ixlavik.Utils.NetRequestController;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.adapter.yeardata.TotalAnalysisAdapter;
import com.ixlavik.jstlandroidphone.baseui.JSTLBaseFragment;
import com.ixlavik.jstlandroidphone.componets.AlwaysMarqueeTextView;
import com.ixlavik.jstlandroidphone.componets.AreaChart;
import com.ixlavik.jstlandroidphone.componets.BarChart;
import com.ixlavik.jstlandroidphone.componets.IUtil;
import com.ixlavik.jstlandroidphone.componets.WaitDialog;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ChartsBodyInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ChartsInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.DatasInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.TotalAnalysisInfo;
import com.ixlavik.mipApplication.model.ui.yeardata.yeardataParseUtil;
import com.ixlavik.mipApplication.model.ui.yeardata.yeardataSeviceImpl;
import com.ixlavik.mipConstant.Constant_Mgr;
import com.ixlavik.mipManager.netutils.baseEngine.NetTask.NetTask;
import com.ixlavik.mipUtils.FileInfo;
import com.ixlavik.mipUtils.FileUtil;
import com.ixlavik.mipUtils.OpenFilesTool;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.GraphicalView;
import org.json.JSONObject;

/**
 * 年报数据二级界面
 */
public class YearDataSecondFragment extends JSTLBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener
{

	private int currentMonth;
	/**
	 * X-axis labels of the series last passed to getPointValue, rebuilt on each call; the
	 * right-hand text views show its last entry.
	 */
	List<String> XLabel;
	private LinearLayout layout;
	private TextView bottomLeft_tv, bottomRight_tv;
	private AlwaysMarqueeTextView titleTv;
	private TextView subTitleTv, leftSubTitleTv, unitTv, remark_tv,
			rightDataTv_top,rightDataTv_down;
	private Button backBtn, subBack_btn,collectionBtn;
	LinearLayout label_layoutV;
	private ListView totalAnalysis_lv;
	private RelativeLayout subView_layout;
	private ScrollView explan_scrollv;
	private TextView subViewTitle_tv, explan_tv;
	private WaitDialog mWaitDialog;
	/**
	 * Sent with the chart query and the collection lookup; only the value "1" lets a tapped 同期 tab
	 * show the comparison bar.
	 */
	private String type;
	/**
	 * These start empty and are replaced in initData by the values held in mInfo.
	 */
	private String currentGeoId = "";
	private String currentGeoClassId = "";
	private String addressName = "";
	private ImageView share_iv;

	private ClassifyInfo mInfo;

	private TotalAnalysisAdapter mTotalAnaAdapter;

	private ChartsBodyInfo mChartsBodyInfo;

	private List<TotalAnalysisInfo> totalInfoListData;

	/**
	 * Each task field is set to null in onPostHandle when its result arrives, except on a failure
	 * with errorCode 3, which returns before that point.
	 */
	private NetTask mQueryChartData_Request;
	private NetTask mQueryNews_Request;
	private NetTask mGetIndicatorDes;

	/**
	 * mInfo is cast to ClassifyInfo, so passing any other non-null type throws ClassCastException
	 * here. initData reads the geo ids and address name from the ClassifyInfo, not from the
	 * separate strings stored below.
	 */
	public static YearDataSecondFragment newInstance(String type,
			Object mInfo, String geoid, String geoClassid, String addressName)
	{
		YearDataSecondFragment details = new YearDataSecondFragment();
		Bundle args = new Bundle();
		args.putSerializable("INFO", (ClassifyInfo) mInfo);
		args.putString("type", type);
		args.putString("currentGeoId", geoid);
		args.putString("currentGeoClassId", geoClassid);
		args.putString("addressName", addressName);
		details.setArguments(args);
		return details;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// When container is null nothing is inflated and null is returned. The order matters:
		// initView must run before initData, which writes to the views, and initData must run
		// before the query because it sets mInfo and mWaitDialog.
		View v = null;
		if (container != null)
		{
			v = inflater.inflate(R.layout.yeardata_secondfragment, null);
			initView(v);
			initData();
			initListener();
			getQueryChartDatasById(mInfo.getArrayId(), mInfo.getIndicatorId(),
					mInfo.getMajorId(), currentGeoId, currentGeoClassId);
		}
		return v;
	}

	/**
	 * 获取统计图数据
	 * */
	private void getQueryChartDatasById(String arrayId, String indicatorId,
			String majorId, String geoId, String geoClassId)
	{
		// onPostHandle dismisses the dialog at its start for any result; code 7 selects its chart
		// branch.
		mWaitDialog.show();
		this.mQueryChartData_Request = yeardataSeviceImpl
				.sendQueryChartDatasById(null, this.mHandler,
						7, arrayId, type,
						indicatorId, majorId, geoId, geoClassId);
	}

	/**
	 * 获取新闻列表
	 * */
	private void getQueryNews(String indicatorId, String majorId)
	{
		mWaitDialog.show();
		this.mQueryNews_Request = yeardataSeviceImpl.sendQueryNews(null,
				this.mHandler, 11, indicatorId,
				majorId);
	}

	/**
	 * 获取指标解释
	 */
	private void getIndicatorDes(String indicatorId, String majorId)
	{
		mWaitDialog.show();
		this.mGetIndicatorDes = yeardataSeviceImpl.sendQueryIndicatorDes(null,
				this.mHandler, 13, indicatorId,
				majorId);
	}

	/**
	 * 获取同期图数据
	 */
	private void getQueryCompareChartDataById(String month, String indicatorId,
			String majorId)
	{
		mWaitDialog.show();
		// The month arrives as a two-digit string built in onClick; the geo ids come from the
		// fields set in initData.
		this.mGetCompareChart = yeardataSeviceImpl.sendQueryCompareChartData(
				null, this.mHandler, 14,
				currentGeoId, currentGeoClassId, month, indicatorId, majorId);
	}

	private Button next_btn, pre_btn;
	private Animation bottom_to_top, top_to_bottom;
	private RelativeLayout parentRL;

	private void initData()
	{
		mWaitDialog = new WaitDialog(mActivity);
		bottom_to_top = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_bottom_to_top);
		top_to_bottom = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_top_to_bottom);

		mInfo = (ClassifyInfo) getArguments().getSerializable("INFO");
		type = getArguments().getString("type");
		// A missing INFO argument falls back to an empty ClassifyInfo, so the getter calls below
		// never run on a null mInfo.
		if (mInfo == null)
		{
			mInfo = new ClassifyInfo();
		}
		currentGeoId = mInfo.getGeoId();
		currentGeoClassId = mInfo.getGeoClassId();
		addressName = mInfo.getAddressName();
		// The comparison bar stays hidden until getLabels or a tab tap shows it.
		compareChart_ll.setVisibility(View.INVISIBLE);
		// The title reads "address-topTitle" when an address name is present, else the top title
		// alone.
		if (addressName != null && !"".equals(addressName))
		{
			titleTv.setText(addressName + "-" + mInfo.getTopTitleName());
		} else
		{
			titleTv.setText(mInfo.getTopTitleName());
		}
		subTitleTv.setText(mInfo.getParentLabel());
		leftSubTitleTv.setText(mInfo.getLabel());

		// The adapter starts on this empty list; news replies later hand it a new list through
		// setList.
		totalInfoListData = new ArrayList<TotalAnalysisInfo>();
		mTotalAnaAdapter = new TotalAnalysisAdapter(mActivity,
				totalInfoListData);
		totalAnalysis_lv.setAdapter(mTotalAnaAdapter);
	}

	private void initView(View v)
	{
		parentRL = (RelativeLayout) v.findViewById(R.id.parent_rl);
		backBtn = (Button) v.findViewById(R.id.back_btn);
		collectionBtn = (Button) v.findViewById(R.id.collection);
		titleTv = (AlwaysMarqueeTextView) v.findViewById(R.id.titletv);
		subTitleTv = (TextView) v.findViewById(R.id.subtitle_tv);
		leftSubTitleTv = (TextView) v.findViewById(R.id.leftsubtitle_tv);
		unitTv = (TextView) v.findViewById(R.id.unit_tv);
		remark_tv = (TextView) v.findViewById(R.id.remark_tv);
		layout = (LinearLayout) v.findViewById(R.id.layout);
		label_layoutV = (LinearLayout) v.findViewById(R.id.label_layout);
		// Clears any old tabs before getLabels adds one per series.
		label_layoutV.removeAllViews();
		rightDataTv_top = (TextView) v.findViewById(R.id.near_data);
		rightDataTv_down = (TextView) v.findViewById(R.id.near_data1);
		bottomLeft_tv = (TextView) v.findViewById(R.id.left_tv);
		bottomRight_tv = (TextView) v.findViewById(R.id.right_tv);
		subView_layout = (RelativeLayout) v.findViewById(R.id.subview_rl);
		subBack_btn = (Button) v.findViewById(R.id.sub_back);
		subViewTitle_tv = (TextView) v.findViewById(R.id.sub_title);
		explan_scrollv = (ScrollView) v.findViewById(R.id.explanation_sv);
		explan_tv = (TextView) v.findViewById(R.id.explanation_tv);
		totalAnalysis_lv = (ListView) v.findViewById(R.id.total_listview);
		compareChart_ll = (RelativeLayout) v.findViewById(R.id.compareChart_ll);
		pre_btn = (Button) v.findViewById(R.id.pre_month);
		next_btn = (Button) v.findViewById(R.id.next_month);
		share_iv = (ImageView) v.findViewById(R.id.share_iv);
	}

	private void initListener()
	{
		this.backBtn.setOnClickListener(this);
		this.collectionBtn.setOnClickListener(this);
		this.bottomLeft_tv.setOnClickListener(this);
		this.bottomRight_tv.setOnClickListener(this);
		this.subBack_btn.setOnClickListener(this);
		this.totalAnalysis_lv.setOnItemClickListener(this);
		pre_btn.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		share_iv.setOnClickListener(this);
	}

	@Override
	public void onPostHandle(int requestType, Object objHeader, Object objBody,
			boolean isSuccess, int errorCode)
	{
		// Dismissed once for every callback, success or failure, so the later dismiss calls only
		// repeat it.
		this.mWaitDialog.dismiss();
		if (isSuccess)
		{
			switch (requestType)
			{
				case 7 :
				{
					this.mQueryChartData_Request = null;
					// The body must be a String; a parse error and a non-String body end in the
					// same toast.
					if (objBody != null && objBody instanceof String)
					{
						try
						{
							mChartsBodyInfo = yeardataParseUtil
									.parseChartsDatas(objBody);
							initChartView(mChartsBodyInfo);
						} catch (Exception e)
						{
							e.printStackTrace();
							Toast.makeText(mActivity, "获取图标信息失败!",
									Toast.LENGTH_SHORT).show();
						}

					} else
					{
						Toast.makeText(mActivity, "获取图标信息失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 11 :
				{
					this.mQueryNews_Request = null;
					if (objBody != null && objBody instanceof String)
					{
						try
						{
							totalInfoListData = yeardataParseUtil
									.parseQueryNewsList(objBody);
							// An empty result only shows a toast; the adapter keeps the list it
							// already had.
							if (totalInfoListData.size() == 0)
							{
								Toast.makeText(mActivity, "暂无数据!",
										Toast.LENGTH_SHORT).show();
							} else
							{
								mTotalAnaAdapter.setList(totalInfoListData);
								mTotalAnaAdapter.notifyDataSetChanged();
							}

						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} else
					{
						Toast.makeText(mActivity, "获取统计列表数据失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 12 :
				{
					mWaitDialog.dismiss();
					this.mGetApk = null;
					// For code 12 the body is the FileInfo of the finished download, whose path is
					// opened.
					FileInfo fileInfo = (FileInfo) objBody;
					if (fileInfo != null)
					{
						String filePath = fileInfo.filepath;
						OpenFilesTool.openFile(mActivity, filePath);
					}
					break;
				}
				case 13 :
				{
					this.mGetIndicatorDes = null;
					if (objBody != null && objBody instanceof String)
					{
						try
						{
							// Reads body.indicatorDes; a missing key gives "" from optString, so
							// the panel then shows empty text.
							JSONObject bodyJson = new JSONObject((String) objBody).optJSONObject("body");
							if (bodyJson != null)
							{
								String indicatorDes = bodyJson.optString("indicatorDes");
								explan_tv.setText(indicatorDes);
							}
							else
							{
								Toast.makeText(mActivity, "获取指标解释失败!",
										Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} else
					{
						Toast.makeText(mActivity, "获取指标解释失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 14 :
				{
					this.mGetCompareChart = null;
					if (objBody != null && objBody instanceof String)
					{
						try
						{
							mCompareChartBody = yeardataParseUtil
									.parseChartsDatas(objBody);
							initCompareChartView(mCompareChartBody);
						} catch (Exception e)
						{
							e.printStackTrace();
						}

					} else
					{
						Toast.makeText(mActivity, "获取同期数据失败!",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		} else
		{
			if (this.mWaitDialog != null)
			{
				this.mWaitDialog.dismiss();
			}

			// A network-unreachable failure shows its toast on the application context and returns
			// before the per-request switch, so no request-specific toast appears and the task
			// field is not cleared.
			if (errorCode == 3)
			{
				Toast.makeText(GlobalState.getInstance()
						.getApplicationContext(), "网络无法连接，请检查网络!",
						Toast.LENGTH_LONG).show();
				return;
			}

			switch (requestType)
			{
				case 7 :
				{
					this.mQueryChartData_Request = null;
					Toast.makeText(mActivity, "获取图标信息失败!",
							Toast.LENGTH_SHORT).show();
					break;
				}
				case 11 :
				{
					this.mQueryNews_Request = null;
					Toast.makeText(mActivity, "获取统计分析列表失败!",
							Toast.LENGTH_SHORT).show();
					break;
				}
				case 12 :
				{
					this.mGetApk = null;
					FileInfo fileInfo = (FileInfo) objBody;
					if (fileInfo != null)
					{
						// A failed download removes any partial file at its target path; the
						// download handler opens any file that exists there, so without this a
						// later tap would open the broken file.
						File file = new File(fileInfo.filepath);
						if (file != null && file.exists())
						{
							file.delete();
						}
					}
					// errorCode 4 suppresses the failure toast but still removes the file.
					if (errorCode != 4)
					{
						Toast.makeText(mActivity, "下载文件失败！", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
				case 13 :
				{
					this.mGetIndicatorDes = null;
					Toast.makeText(mActivity, "获取指标解释失败!",
							Toast.LENGTH_SHORT).show();
					break;
				}
				case 14 :
				{
					this.mGetCompareChart = null;
					Toast.makeText(mActivity, "获取同期数据失败!",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

	/**
	 * Y range of the series last built by getPointValue, widened by a quarter of its span and
	 * passed to every chart builder.
	 */
	double maxY;
	double minY = 0;
	private int stepNum = -1;

	/**
	 * Draws the first series of the comparison reply in place of the main chart. With no series,
	 * getPointValue is not called, so the axis fields keep the previous series' values while the
	 * points are empty and the right-hand texts are cleared.
	 */
	private void initCompareChartView(ChartsBodyInfo bodyInfo)
	{
		double[][] points;
		if (bodyInfo.getCharts() != null && bodyInfo.getCharts().size() != 0)
		{
			points = getPointValue(0, bodyInfo);
		} else
		{
			points = new double[0][0];
		}
		// chartType starts at 2, which selects the area chart; 1 selects a zoomed-in bar chart
		// that gets no Y label list.
		if (chartType == 1)
		{
			BarChart chart = new BarChart();
			chart.setXyValues(points);
			GraphicalView chartView = chart.getChartGraphicalView(
					getActivity(), XLabel, maxX, maxY, minY);
			chartView.setBackgroundColor(getActivity().getResources().getColor(
					R.color.chart_bg));
			chartView.zoomIn();
			layout.removeAllViews();
			layout.addView(chartView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		} else
		{
			AreaChart chart = new AreaChart();
			chart.setXyValues(points);
			GraphicalView chartView = chart.getChartGraphicalView(
					getActivity(), XLabel, ylabelList, maxX, maxY, minY);
			chartView.setBackgroundColor(getActivity().getResources().getColor(
					R.color.chart_bg));
			layout.removeAllViews();
			layout.addView(chartView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}

		if (points != null && points.length > 0)
		{
			// Shows the last point's Y and its X label; values 10, 20, 30 show "30.0", because a
			// double is concatenated with "".
			rightDataTv_top.setText(points[points.length - 1][1] + "");
			rightDataTv_down.setText(XLabel.get(XLabel.size() - 1));
		} else
		{
			rightDataTv_top.setText("");
			rightDataTv_down.setText("");
		}

	}

	private void initChartView(ChartsBodyInfo bodyInfo)
	{
		// A remark containing 季 switches the pre/next buttons to quarter steps of three months and
		// relabels them; any other remark uses single-month steps.
		remark_tv.setText(bodyInfo.getRemark());
		if (bodyInfo.getRemark().contains("季"))
		{
			isMonthCompar = false;
			pre_btn.setText("上季");
			next_btn.setText("下季");
		} else
		{
			isMonthCompar = true;
			pre_btn.setText("上月");
			next_btn.setText("下月");
		}
		getLabels(bodyInfo);
	}

	/**
	 * Number of points in the last series; the last point's x lies just above maxX - 1.
	 */
	double maxX;
	private boolean isMonthCompar;// 前后按钮是月同期为true,季同期为false;

	/**
	 * Adds one tab per series to label_layoutV, highlights the first and draws series 0. A null or
	 * empty list returns before any view is touched, leaving the previous chart in place.
	 */
	public void getLabels(final ChartsBodyInfo bodyInfo)
	{
		final List<ChartsInfo> labellist = bodyInfo.getCharts();
		if (labellist == null || labellist.size() == 0)
		{
			return;
		}
		// A lone series whose label contains 同期 shows the comparison bar at once; otherwise the
		// bar appears only after such a tab is tapped while type is "1".
		if (labellist != null && labellist.size() == 1
				&& labellist.get(0).getLabel().contains("同期"))
		{
			compareChart_ll.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < labellist.size(); i++)
		{
			// The index is captured per tab, so each click listener draws its own series.
			final int index = i;
			final ChartsInfo label = labellist.get(i);
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.model_text, null);
			final TextView text = (TextView) v.findViewById(R.id.text);
			if (i == 0)
			{
				text.setTextColor(getActivity().getResources().getColor(
						R.color.black));
				text.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.textview_noborder_two));
			} else
			{
				text.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				text.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.textview_noborder_one));
			}
			// The tag holds the series scale, which becomes the unit text when the tab is tapped.
			text.setTag(label.getScale());
			text.setText(label.getLabel());
			text.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (type.equals("1")
							&& text.getText().toString().contains("同期"))
					{
						compareChart_ll.setVisibility(View.VISIBLE);
					} else
					{
						compareChart_ll.setVisibility(View.INVISIBLE);
					}
					stepNum = -1;
					unitTv.setText(text.getTag().toString());
					// Highlighting matches tabs by text, so tabs with equal labels all get the
					// selected style.
					for (int i = 0; i < label_layoutV.getChildCount(); i++)
					{
						TextView text1 = (TextView) label_layoutV.getChildAt(i)
								.findViewById(R.id.text);
						if (!text1.getText().toString()
								.equals(text.getText().toString()))
						{
							text1.setBackgroundDrawable(getActivity()
									.getResources().getDrawable(
											R.drawable.textview_noborder_one));
							text1.setTextColor(getActivity().getResources()
									.getColor(R.color.white));
						} else
						{
							text1.setTextColor(getActivity().getResources()
									.getColor(R.color.black));
							text1.setBackgroundDrawable(getActivity()
									.getResources()
									.getDrawable(
											R.drawable.textview_noborder_two));
						}
					}
					// getPointValue runs before the chart is built so that XLabel, maxX, maxY,
					// minY and ylabelList describe the tapped series.
					double[][] points = getPointValue(index, bodyInfo);
					if (chartType == 1)
					{
						BarChart chart = new BarChart();
						chart.setXyValues(points);
						GraphicalView chartView = chart
								.getChartGraphicalView(getActivity(), XLabel,
										maxX, maxY, minY);
						chartView.setBackgroundColor(getActivity()
								.getResources().getColor(R.color.chart_bg));
						chartView.zoomIn();
						layout.removeAllViews();
						layout.addView(chartView, new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
					} else
					{
						AreaChart chart = new AreaChart();
						chart.setXyValues(points);
						GraphicalView chartView = chart
								.getChartGraphicalView(getActivity(), XLabel,
										ylabelList, maxX, maxY, minY);
						chartView.zoomIn();
						chartView.setBackgroundColor(getActivity()
								.getResources().getColor(R.color.chart_bg));
						layout.removeAllViews();
						layout.addView(chartView, new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
						// Returning false lets touch events continue to the chart view's own
						// handling.
						chartView.setOnTouchListener(new View.OnTouchListener()
						{
							@Override
							public boolean onTouch(View v, MotionEvent event)
							{
								return false;
							}
						});
					}
					// For an empty series the right-hand texts keep their old values here, unlike
					// in initCompareChartView.
					if (points != null && points.length > 0)
					{
						rightDataTv_top.setText(points[points.length - 1][1] + "");
						rightDataTv_down.setText(XLabel.get(XLabel.size()-1));
					}
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			label_layoutV.addView(v, params);
		}
		// The initial chart is series 0, matching the tab highlighted at index 0.
		final double[][] points = getPointValue(0, bodyInfo);
		if (chartType == 1)
		{
			BarChart chart = new BarChart();
			chart.setXyValues(points);
			GraphicalView chartView = chart.getChartGraphicalView(
					getActivity(), XLabel, maxX, maxY, minY);
			chartView.setBackgroundColor(getActivity().getResources().getColor(
					R.color.chart_bg));
			chartView.zoomIn();
			layout.removeAllViews();
			layout.addView(chartView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		} else
		{
			AreaChart chart = new AreaChart();
			chart.setXyValues(points);
			GraphicalView chartView = chart.getChartGraphicalView(
					getActivity(), XLabel, ylabelList, maxX, maxY, minY);
			chartView.zoomIn();
			chartView.setBackgroundColor(getActivity().getResources().getColor(
					R.color.chart_bg));
			layout.removeAllViews();
			layout.addView(chartView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		if (points != null && points.length > 0)
		{
			rightDataTv_top.setText(points[points.length - 1][1] + "");
			rightDataTv_down.setText(XLabel.get(XLabel.size()-1));
		}
		// The unit text starts with the first series' scale.
		unitTv.setText(labellist.get(0).getScale());
	}

	int ylabel;
	/**
	 * A quarter of the Y span, used both as padding and as the step between Y labels.
	 */
	double ye;
	List<String> ylabelList;
	/**
	 * Month number of the first X label; the pre/next buttons move it and send it as the
	 * comparison month.
	 */
	private int quarterMonth;

	/**
	 * Each later point sits at x = previous index + 0.001 (a float literal), so three values get x
	 * 0, 1.001 and 2.001, and maxX becomes 3. A null or empty list returns a 0x0 array with XLabel
	 * emptied.
	 */
	public double[][] getPointValue(int index, ChartsBodyInfo bodyInfo)
	{
		maxX = maxY = ylabel = 0;
		double xvalue = 0;
		double point[][] = new double[0][0];
		XLabel = new ArrayList<String>();
		List<ChartsInfo> chartsInfoList = bodyInfo.getCharts();

		if (chartsInfoList == null || chartsInfoList.size() == 0)
		{
			return point;
		}

		ChartsInfo chartsInfo = chartsInfoList.get(index);
		List<DatasInfo> datasInfoList = chartsInfo.getDatas();
		point = new double[datasInfoList.size()][2];
		for (int i = 0; i < datasInfoList.size(); i++)
		{
			XLabel.add(datasInfoList.get(i).getxCoordinate());
			if (i > 0)
			{
				point[i][0] = xvalue + .001f;
				xvalue = xvalue + 1;
			} else
			{
				point[i][0] = xvalue;
				xvalue = xvalue + 1;
			}
			// A null or empty value counts as 0; a non-numeric value throws NumberFormatException,
			// which on the initial load lands in onPostHandle's catch.
			double value = 0;
			if (datasInfoList.get(i).getValue() != null
					&& !datasInfoList.get(i).getValue().equals(""))
			{
				value = Double.parseDouble(datasInfoList.get(i).getValue());
			}
			// The first value seeds both bounds, so the range never includes a stale value from an
			// earlier series.
			if (i == 0)
			{
				minY = maxY = value;
			}
			if (maxY < value)
			{
				maxY = value;
			}
			minY = Math.min(minY, value);
			point[i][1] = value;
		}
		ylabelList = new ArrayList<String>();
		DecimalFormat df1 = new DecimalFormat("#.#");
		// Example: values 10, 20, 30 give ye 5, minY 5 and maxY 35, and "#.#" labels 5, 10, 15,
		// 20, 25 and 30.
		ye = (maxY - minY) / 4;
		minY -= ye;
		maxY += ye;
		for (int i = 0; i < 6; i++)
		{
			ylabelList.add(df1.format(minY + ye * i));
		}
		maxX = xvalue;
		if (XLabel == null || XLabel.size() <= 0)
		{
			return point;
		}

		// When all values are equal, e.g. 8, ye is 0 and the bounds widen by halves to 4..12; the
		// labels built above are then all "8". When all values are 0, both bounds stay 0.
		if (ye == 0)
		{
			minY -= minY / 2;
			maxY += maxY / 2;
		}
		// 首个横坐标的月份，用作同期对比的起点
		String tempQuarter = XLabel.get(0);
		// Characters 5 and 6 of a label longer than 7 characters are parsed as the month, so "03"
		// gives 3; shorter labels leave quarterMonth unchanged, and non-digits there throw
		// NumberFormatException.
		if (tempQuarter != null && tempQuarter.length() > 7)
		{
			tempQuarter = tempQuarter.substring(5, 7);
			quarterMonth = Integer.parseInt(tempQuarter);
		}

		return point;
	}

	@Override
	public void animationOver()
	{
	}

	@Override
	public void theThirdFragmentClos(Object obj)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode)
	{
		// The back key closes the fragment and is consumed; other keys return false.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeThisFragment();
			ret = true;
		}
		return ret;
	}

	@Override
	public void onClick(View v)
	{
		String monthStr;
		switch (v.getId())
		{
			case R.id.back_btn :
				closeThisFragment();
				break;
			case R.id.collection :
				// An existing row for the same geo ids, type and three ids shows a toast and
				// breaks before any insert, so duplicates are not stored.
				boolean isExist = DBWrightAndReadUtils.isInCollectionTable(mActivity.getContentResolver(), currentGeoId, currentGeoClassId, type, mInfo.getArrayId(), mInfo.getIndicatorId(), mInfo.getMajorId());
				if (isExist)
				{
					Toast.makeText(mActivity, "已收藏过！", Toast.LENGTH_SHORT).show();
					break;
				}
				boolean isSuccess = DBWrightAndReadUtils.insertCollectionInfo(mActivity.getContentResolver(), currentGeoId, currentGeoClassId, type, mInfo);
				if (isSuccess)
				{
					Toast.makeText(mActivity, "收藏成功！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(mActivity, "收藏失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.pre_month :
				// Month mode stays within 1..12: at 1 the pre button does nothing, and at 5 it
				// sends "04".
				if (isMonthCompar)
				{
					if (quarterMonth > 1)
					{
						quarterMonth--;
						if (quarterMonth < 10)
						{
							monthStr = "0" + quarterMonth;
						} else
						{
							monthStr = quarterMonth + "";
						}
						getQueryCompareChartDataById(monthStr,
								mInfo.getIndicatorId(), mInfo.getMajorId());
					}
				} else
				{
					// Quarter mode steps back only from above 3, so 6 becomes 3 and is sent as
					// "03".
					if (quarterMonth > 3)
					{
						quarterMonth-=3;
						if (quarterMonth < 10)
						{
							monthStr = "0" + quarterMonth;
						} else
						{
							monthStr = quarterMonth + "";
						}
						getQueryCompareChartDataById(monthStr,
								mInfo.getIndicatorId(), mInfo.getMajorId());
					}
				}
				break;

			case R.id.next_month :
				if (isMonthCompar)
				{
					if (quarterMonth < 12)
					{
						quarterMonth++;

						if (quarterMonth < 10)
						{
							monthStr = "0" + quarterMonth;
						} else
						{
							monthStr = quarterMonth + "";
						}
						getQueryCompareChartDataById(monthStr,
								mInfo.getIndicatorId(), mInfo.getMajorId());
					}
				} else
				{
					// The step forward is taken while quarterMonth stays within 12.
					if (quarterMonth < 10)
					{
						// Example: 9 becomes 12 and is sent as "12"; from 12 no request is made.
						quarterMonth+=3;
						if (quarterMonth < 10)
						{
							monthStr = "0" + quarterMonth;
						} else
						{
							monthStr = quarterMonth + "";
						}
						getQueryCompareChartDataById(monthStr,
								mInfo.getIndicatorId(), mInfo.getMajorId());
					}
				}
				break;
			case R.id.share_iv :
				// Captures the current screen as a bitmap and hands it to the share call.
				Bitmap mBitmap = IUtil.GetandSaveCurrentImage(mActivity);
				IUtil.showShare(false, null, false, mBitmap);
				break;
			case R.id.left_tv :
				// Opens the panel in explanation mode; explan_tv keeps its previous text until the
				// code 13 reply arrives.
				subView_layout.setVisibility(View.VISIBLE);
				subViewTitle_tv.setText("指标解释");
				explan_scrollv.setVisibility(View.VISIBLE);
				totalAnalysis_lv.setVisibility(View.GONE);
				getIndicatorDes(mInfo.getIndicatorId(), mInfo.getMajorId());
				break;
			case R.id.right_tv :
				// The old list is cleared before the news request, and the code 11 reply supplies
				// the new one.
				totalInfoListData.clear();
				subView_layout.setVisibility(View.VISIBLE);
				subViewTitle_tv.setText("相关资料");
				explan_scrollv.setVisibility(View.GONE);
				totalAnalysis_lv.setVisibility(View.VISIBLE);
				getQueryNews(mInfo.getIndicatorId(), mInfo.getMajorId());
				break;
			case R.id.sub_back :
				subView_layout.setVisibility(View.GONE);
				break;

			default :
				break;
		}
	}

	/**
	 * Shifts the current date by step months and returns only the month as two digits, so in
	 * January a step of -1 gives "12".
	 */
	private String getMonth(int step)
	{
		String monthStr = "";
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, step);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10)
		{
			monthStr = "0" + month;
		} else
		{
			monthStr = month + "";
		}
		return monthStr;
	}

	private void closeThisFragment()
	{
		// The close request goes out only when a listener is set, and carries moduleId with a null
		// payload.
		if (mFragmentTMainActivityListener != null) {
			mFragmentTMainActivityListener.onThirdFragmentCloseThisFragment(moduleId, null);
		}
		
	}

	private String folderDir;
	private String fileName;

	@Override
	@SuppressLint("ShowToast")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// folderDir is reset on every tap and set only after the SD card and space checks pass;
		// the download handler builds its target path from it.
		folderDir = "";
		if (FileUtil.checkSDCard())
		{
			if (FileUtil.isEnoughSpace(-1L))
			{
				folderDir = Constant_Mgr.GETMIP_ROOT_DIR() + "files/";
				TotalAnalysisInfo info = (TotalAnalysisInfo) mTotalAnaAdapter
						.getItem(position);
				String url = info.getReportUrl();
				fileName = info.getReportTitle();
				if (url != null)
				{
					// Three consecutive spaces in the report URL become commas; the result is
					// stored in currentSelectUrl for the worker thread and the handler.
					url = url.replaceAll("   ", ",");
					currentSelectUrl = url;
					// The header probe does network I/O, so it runs on its own thread and reports
					// back through handler.
					Thread accessWebServiceThread = new Thread(
							new ServiceHandler());
					accessWebServiceThread.start();
				} else
				{
					Toast.makeText(mActivity, "url为null", Toast.LENGTH_SHORT)
							.show();
				}
			} else
			{
				Toast.makeText(mActivity, "sd卡已满！",
						Toast.LENGTH_LONG).show();
			}
		} else
		{
			Toast.makeText(mActivity, "无sd卡!",
					Toast.LENGTH_LONG).show();
		}
	}

	private String currentSelectUrl = "";
	private NetTask mGetApk = null;
	private NetTask mGetCompareChart;
	private RelativeLayout compareChart_ll;
	private ChartsBodyInfo mCompareChartBody;
	private int chartType = 2;

	private View.OnClickListener itemsOnClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			menuWindow.dismiss();
			switch (v.getId())
			{
				default :
					break;
			}

		}

	};
	SelectPopupWindow menuWindow;

	/**
	 * Runs handleMessage on the Looper of the thread that constructed the fragment. A false
	 * isDownLoad opens the URL in the web view activity with the report title; true resolves a
	 * local path and then opens an existing file or downloads it.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Boolean result = (Boolean) msg.getData().get("isDownLoad");
			if (!result)
			{
				Intent intent = new Intent(mActivity,
						webviewContentActivity.class);
				intent.putExtra("url", currentSelectUrl);
				intent.putExtra("title", fileName);
				mActivity.startActivity(intent);
			} else
			{
				String filetype = "";
				// The file type comes from the title after its last dot, else from the URL after
				// its first "=" (the whole URL when it has none), else "doc". E.g. title "a" with a
				// URL ending "=x.pdf" gives "pdf" and the name "a.pdf"; a title that already ends
				// with its type keeps its name.
				int index = fileName.lastIndexOf(".");
				if (index != -1)
				{
					filetype = fileName.substring(index + 1, fileName.length());
				} else
				{
					int start = currentSelectUrl.indexOf("=") + 1;
					index = currentSelectUrl.substring(start).lastIndexOf(".");
					if (index != -1)
					{
						filetype = currentSelectUrl.substring(start + index + 1,
								currentSelectUrl.length());
					} else
					{
						filetype = "doc";
					}
				}
				// The type is appended only when the title does not already end with it.
				fileName = fileName.endsWith("." + filetype) ? fileName : fileName + "." + filetype;
				String filePath = folderDir + fileName;
				File folder = new File(folderDir);
				if (folder != null && !folder.exists())
				{
					// The folder is created before the canonical-path check and the download that
					// follow.
					folder.mkdirs();
				}
				File file = new File(filePath);
				// isInsideFolder rejects a name whose canonical path leaves folderDir, such as a
				// title containing "../", and reports a download failure.
				if (!isInsideFolder(folder, file))
				{
					Toast.makeText(mActivity, "下载文件失败！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// A file already present at the path opens directly, with no network request.
				if (file != null && file.exists())
				{
					OpenFilesTool.openFile(mActivity, filePath);
				} else
				{
					FileInfo fileInfo = new FileInfo();
					fileInfo.setFiletitle(fileName);
					fileInfo.setFiletype(filetype);
					fileInfo.setFilepath(filePath);
					fileInfo.setFileDownloadUrl(currentSelectUrl);
					if (fileInfo != null)
					{
						mWaitDialog.show();
						// The code 12 reply is handled in onPostHandle, where success opens the
						// file and failure deletes it.
						mGetApk = NetRequestController
								.sendDownloadFileWithUrlServlet(null, mHandler,
										12,
										currentSelectUrl, fileInfo, "");
					}
				}
			}
		}

	};

	/**
	 * Runs on a worker thread and posts the isDownLoadURL result under the key "isDownLoad", which
	 * handleMessage unboxes.
	 */
	class ServiceHandler implements Runnable
	{
		@Override
		public void run()
		{
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isDownLoad", isDownLoadURL(currentSelectUrl));
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	/**
	 * Returns true as soon as any entry occurs anywhere in checkItsEnd, since the test is
	 * contains; an empty array gives false.
	 */
	public boolean checkEndsWithInStringArray(String checkItsEnd,
			String[] fileEndings)
	{
		boolean back = false;
		for (String aEnd : fileEndings)
		{
			if (checkItsEnd.contains(aEnd))
			{
				back = true;
				break;
			}
		}
		return back;
	}

	/**
	 * Canonical paths resolve ".." and links, and the trailing separator keeps a sibling such as
	 * "files2" from counting as inside "files"; an IOException gives false.
	 */
	private boolean isInsideFolder(File folder, File file)
	{
		try
		{
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator))
			{
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 响应头带有Content-disposition时视为下载链接
	 */
	private boolean isDownLoadURL(String urlStr)
	{
		// A malformed URL or any I/O error leaves the flag false, so such links open in the web
		// view.
		boolean flag = false;
		URL url;
		try
		{
			url = new URL(urlStr);
			URLConnection connection = url.openConnection();
			connection.setDoOutput(true);
			String content = connection.getHeaderField("Content-disposition");
			if (content == null)
			{
				flag = false;
			} else
			{
				flag = true;
			}
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return flag;
	}
}
