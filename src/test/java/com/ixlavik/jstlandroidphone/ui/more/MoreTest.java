/*
 * Robolectric tests of the settings screen and of the two pages it opens. One test covers each row
 * of MoreActivity: the version check with and without a newer version in GlobalState, the
 * introduction, feedback, favourites with the place extras passed on, and home. The introduction
 * test checks that the queryAppDes HTML reaches the WebView and that a stopped server gives a
 * network toast. The feedback test checks that blank input is refused locally and that the text is
 * trimmed before commitFeedBack. It also checks that the screen closes only once a reply arrives.
 */
package com.ixlavik.jstlandroidphone.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.AppTestBase;
import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.jstlandroidphone.ui.UpdDialogActivity;
import com.ixlavik.jstlandroidphone.ui.collection.CollectionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTestBase {

	/**
	 * Builds MoreActivity for Hefei (3401, empty geoClassId), the same extras the favourites
	 * intent is expected to carry on.
	 */
	private MoreActivity settings() {
		return Robolectric.buildActivity(MoreActivity.class, new Intent()
				.putExtra("currentGeoId", "3401").putExtra("currentGeoClassId", "")
				.putExtra("addressName", "合肥市")).setup().get();
	}

	/**
	 * Taps a row and returns the class name of the activity it started; it needs the tap to have
	 * started one, or getComponent fails.
	 */
	private String next(MoreActivity more, int row) {
		more.findViewById(row).performClick();
		return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsShowTheVersionAndOpenEachRow() {
		MoreActivity more = settings();
		assertEquals("(当前版本：1.0)", ((TextView) more.findViewById(R.id.text2)).getText());
		// With no newer version set, the version row only shows an alert and starts nothing.
		more.findViewById(R.id.version_rl).performClick();
		assertEquals("当前已是最新版本",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(more).getNextStartedActivity());
		assertEquals(AppIntroduceActivity.class.getName(), next(more, R.id.notice_rl));
		assertEquals(OpinionBackActivity.class.getName(), next(more, R.id.aboutAnhui_rl));
		more.findViewById(R.id.collection_rl).performClick();
		Intent favourites = shadowOf(more).getNextStartedActivity();
		assertEquals(CollectionActivity.class.getName(), favourites.getComponent().getClassName());
		assertEquals("3401", favourites.getStringExtra("currentGeoId"));
		assertEquals("合肥市", favourites.getStringExtra("addressName"));
		more.findViewById(R.id.home_iv).performClick();
		assertTrue(more.isFinishing());

		// GlobalState is a shared instance, so the newer version must be set before the second
		// activity is built; that tap starts UpdDialogActivity with Appupdpolicy "0".
		GlobalState.getInstance().setmNewVersion("1.1");
		more = settings();
		more.findViewById(R.id.version_rl).performClick();
		Intent update = shadowOf(more).getNextStartedActivity();
		assertEquals(UpdDialogActivity.class.getName(), update.getComponent().getClassName());
		assertEquals("0", update.getStringExtra("Appupdpolicy"));
	}

	@Test
	public void introductionShowsTheAnswersHtmlAndBackCloses() throws Exception {
		// The appDes HTML is loaded into the WebView unchanged, and the loading dialog is closed
		// afterwards.
		answers.put("queryAppDes", json("{'appDes':'<h3>数据安徽</h3>'}"));
		AppIntroduceActivity intro = Robolectric.buildActivity(AppIntroduceActivity.class).setup().get();
		WebView web = (WebView) intro.findViewById(R.id.introduce_tv);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<h3>数据安徽</h3>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		intro.findViewById(R.id.back_btn).performClick();
		assertTrue(intro.isFinishing());

		// With the server stopped, the introduction request fails and the network toast appears.
		server.stop(0);
		Robolectric.buildActivity(AppIntroduceActivity.class).setup();
		waitForToast("网络无法连接，请检查网络!");
	}

	@Test
	public void feedbackIsSentTrimmedAndRefusedOrEmptyFeedbackSays() throws Exception {
		OpinionBackActivity feedback = Robolectric.buildActivity(OpinionBackActivity.class).setup().get();
		EditText text = (EditText) feedback.findViewById(R.id.opinion_et);
		// Whitespace-only text counts as empty, so a toast is shown and no commitFeedBack request
		// is sent.
		text.setText("   ");
		feedback.findViewById(R.id.send_rl).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		idle();
		assertNull(sent("commitFeedBack"));

		// No reply is registered yet for commitFeedBack, so this send fails and the screen stays
		// open.
		text.setText("  数据很及时  ");
		feedback.findViewById(R.id.send_rl).performClick();
		waitForToast("提交意见反馈失败！");
		assertFalse(feedback.isFinishing());

		// An empty JSONObject reply is taken as success; the screen finishes and the sent
		// opinionStr is the trimmed text.
		answers.put("commitFeedBack", new JSONObject());
		feedback.findViewById(R.id.send_rl).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("数据很及时", sent("commitFeedBack").getString("opinionStr"));
	}
}
