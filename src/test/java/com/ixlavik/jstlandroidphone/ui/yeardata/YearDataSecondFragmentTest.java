/*
 * Robolectric tests of the indicator detail, reached by tapping the only latest-figures row of
 * NewPublishActivity. The canned replies cover the following parts of that detail. First are the
 * two charts behind the tabs and the per-month comparison. Then come the explanation and a report
 * list with a PDF by query link, an HTML page and a PDF by path link without a date. The remark
 * field both marks when the chart reply has been shown and picks month or quarter steps, so a test
 * sets it before openDetail. The main test then runs through tabs, comparison, explanation,
 * reports, saving to favourites and sharing in one sequence.
 */
package com.ixlavik.jstlandroidphone.ui.yeardata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.AppTestBase;
import com.ixlavik.Utils.DBWrightAndReadUtils;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.ui.newpublish.NewPublishActivity;
import com.ixlavik.mipConstant.Constant_Mgr;
import com.ixlavik.mipUtils.GpsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.function.Function;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class YearDataSecondFragmentTest extends AppTestBase {

	private NewPublishActivity host;
	private ViewGroup detail;
	/**
	 * Read by the chart reply lambda each time it runs, through the test instance, so changing it
	 * before openDetail changes the reply.
	 */
	private String remark = "月度数据";

	@Before
	public void indicator() throws Exception {
		// One entry gives a list count of 2, with the entry at position 1.
		answers.put("queryLastDatas", json("{'repDate':'2014.07','lastData':[{'label':'财政收入',"
				+ "'absoluteValue':'87','increaseValue':'-4.9%','majorId':'11','arrayId':'P1',"
				+ "'indicatorId':'103','indicatorName':'财政收入'}]}"));
		// Two charts give two tabs. The first chart ends at 15 for 2014年07月 and the second ends at
		// 2014年06月.
		answers.put("queryChartDatasById", (Function<JSONObject, Object>) body -> json("{'charts':["
				+ "{'label':'当月值','scale':'亿元','datas':[{'value':'10','xCoordinate':'2014年05月'},"
				+ "{'value':'12','xCoordinate':'2014年06月'},{'value':'15','xCoordinate':'2014年07月'}]},"
				+ "{'label':'财政收入同期对比','scale':'%','datas':[{'value':'13','xCoordinate':'2013年06月'},"
				+ "{'value':'15','xCoordinate':'2014年06月'}]}],'remark':'" + remark + "'}"));
		// The compare reply echoes the requested month both as the value and in the x label, so
		// the step taken can be read back.
		answers.put("queryCompareChartDataById", (Function<JSONObject, Object>) body -> json("{'charts':["
				+ "{'label':'同期对比','scale':'%','datas':[{'value':'" + body.optString("month")
				+ "','xCoordinate':'2014年" + body.optString("month") + "月'}]}],'remark':''}"));
		answers.put("queryIndicatorDes", json("{'indicatorDes':'财政收入是政府筹集的资金'}"));
		// r1 is a PDF by query link dated year 114, r2 an HTML page, and r3 a PDF by path link
		// with no reportDate.
		answers.put("queryNews", new JSONArray("[{'recordId':'r1','reportTitle':'财政分析','reportUrl':'"
				+ baseUrl + "files?name=report.pdf','reportDate':{'year':114,'month':7,'day':15}},"
				+ "{'recordId':'r2','reportTitle':'简报','reportUrl':'" + baseUrl
				+ "files?name=brief.html','reportDate':{'year':114,'month':6,'day':2}},"
				+ "{'recordId':'r3','reportTitle':'备忘','reportUrl':'" + baseUrl + "files/memo.pdf'}]"));
		// The bytes the test server returns for each report link.
		files.put("files?name=report.pdf", "%PDF-1.1 report".getBytes());
		files.put("files/memo.pdf", "%PDF-1.1 memo".getBytes());
		files.put("files?name=brief.html", "<p>简报</p>".getBytes());
	}

	/**
	 * Waiting for remark_tv to match is the sign that the chart reply has been applied to the
	 * detail.
	 */
	private void openDetail() throws Exception {
		host = Robolectric.buildActivity(NewPublishActivity.class, new Intent()
				.putExtra("currentGeoId", "3401").putExtra("currentGeoClassId", "")
				.putExtra("addressName", "合肥市")).setup().get();
		ListView list = (ListView) host.findViewById(R.id.main_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		idle();
		detail = (ViewGroup) host.findViewById(R.id.fragment_1);
		waitFor(() -> text(R.id.remark_tv).equals(remark));
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the tab view at the given index in the label row; index 1 is the comparison chart.
	 */
	private View tab(int index) {
		return ((ViewGroup) detail.findViewById(R.id.label_layout)).getChildAt(index);
	}

	@Test
	public void detailDrawsChartsComparesExplainsListsReportsAndSaves() throws Exception {
		openDetail();
		assertEquals("合肥市-财政收入", text(R.id.titletv));
		assertEquals("财政收入", text(R.id.leftsubtitle_tv));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.label_layout)).getChildCount());
		assertTrue(((LinearLayout) detail.findViewById(R.id.layout)).getChildAt(0) instanceof GraphicalView);
		// The latest value 15 is shown as "15.0" with its x label and the first chart's scale as
		// the unit.
		assertEquals("15.0", text(R.id.near_data));
		assertEquals("2014年07月", text(R.id.near_data1));
		assertEquals("亿元", text(R.id.unit_tv));
		assertEquals("上月", text(R.id.pre_month));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.compareChart_ll).getVisibility());

		// The comparison tab shows the compare panel with the % unit and the second chart's latest
		// label, 2014年06月.
		tab(1).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.compareChart_ll).getVisibility());
		assertEquals("%", text(R.id.unit_tv));
		assertEquals("2014年06月", text(R.id.near_data1));
		// One step back from 06 in monthly mode asks for month "05", and the echoed label confirms
		// the new point.
		detail.findViewById(R.id.pre_month).performClick();
		waitFor(() -> "2014年05月".equals(text(R.id.near_data1)));
		assertEquals("05", sent("queryCompareChartDataById").getString("month"));
		tab(0).performClick();
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.compareChart_ll).getVisibility());

		// The explanation opens in a sub-view that sub_back hides again.
		detail.findViewById(R.id.left_tv).performClick();
		waitFor(() -> text(R.id.explanation_tv).equals("财政收入是政府筹集的资金"));
		assertEquals("指标解释", text(R.id.sub_title));
		detail.findViewById(R.id.sub_back).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.subview_rl).getVisibility());

		// Year 114 is shown as 2014, 1900 added, and month 7 and day 15 as 07 and 15, giving
		// "[2014-07-15]财政分析".
		detail.findViewById(R.id.right_tv).performClick();
		ListView reports = (ListView) detail.findViewById(R.id.total_listview);
		waitFor(() -> reports.getAdapter().getCount() == 3);
		View row = reports.getAdapter().getView(0, null, reports);
		assertEquals("[2014-07-15]财政分析", ((TextView) row.findViewById(R.id.title_tv)).getText());

		// External storage is marked mounted before any report is opened, since PDFs are saved
		// under GETMIP_ROOT_DIR.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The HTML report opens webviewContentActivity with its title, and that page loads the
		// report URL directly.
		reports.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(webviewContentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("简报", page.getStringExtra("title"));
		webviewContentActivity web = Robolectric.buildActivity(webviewContentActivity.class, page).setup().get();
		assertEquals(baseUrl + "files?name=brief.html",
				shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());

		// The PDF is saved as files/ plus its reportTitle under the root dir and opened with the
		// application/pdf type.
		reports.performItemClick(null, 0, 0);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		File pdf = new File(Constant_Mgr.GETMIP_ROOT_DIR() + "files/财政分析.pdf");
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("application/pdf", open.getType());
		assertEquals(pdf.getAbsolutePath(), open.getData().getPath());
		assertEquals("%PDF-1.1 report", new String(java.nio.file.Files.readAllBytes(pdf.toPath())));
		// A second tap on the same report makes exactly one more request and opens the same file
		// path.
		int fetches = fetched.size();
		reports.performItemClick(null, 0, 0);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals(pdf.getAbsolutePath(), shadowOf(host).getNextStartedActivity().getData().getPath());
		assertEquals(fetches + 1, fetched.size());
		// The path-style link without a date is still saved under its title, as 备忘.pdf.
		reports.performItemClick(null, 2, 2);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals(new File(Constant_Mgr.GETMIP_ROOT_DIR() + "files/备忘.pdf").getAbsolutePath(),
				shadowOf(host).getNextStartedActivity().getData().getPath());
		// Each tap's link check runs on its own thread, which ends once it has answered.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread ->
				java.util.Arrays.toString(thread.getStackTrace()).contains("ServiceHandler")));

		// The first tap saves the indicator, the second is refused as a duplicate, and only one
		// favourite exists for 3401.
		detail.findViewById(R.id.collection).performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.collection).performClick();
		assertEquals("已收藏过！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, DBWrightAndReadUtils.queryCollectionList(host.getContentResolver(), "3401", "").size());

		// The share text picks up latitude and longitude from GpsUtil.addressMap, formatted
		// "31.86, 117.28"; the chooser is started from the application.
		GpsUtil.addressMap = new HashMap<String, Object>();
		GpsUtil.addressMap.put("latitude", 31.86);
		GpsUtil.addressMap.put("longitude", 117.28);
		detail.findViewById(R.id.share_iv).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("数据安徽分享"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("31.86, 117.28"));
	}

	@Test
	public void quarterlyIndicatorComparesByQuarter() throws Exception {
		// The quarterly remark labels the step button 上季. From the latest compare month 06,
		// next_month asks for "09", three months on.
		remark = "季度数据";
		openDetail();
		assertEquals("上季", text(R.id.pre_month));
		tab(1).performClick();
		detail.findViewById(R.id.next_month).performClick();
		waitFor(() -> sent("queryCompareChartDataById") != null);
		assertEquals("09", sent("queryCompareChartDataById").getString("month"));
		assertEquals("3401", sent("queryCompareChartDataById").getString("geoId"));
	}
}
