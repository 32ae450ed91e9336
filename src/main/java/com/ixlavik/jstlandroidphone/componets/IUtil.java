/*
 * Static helpers for sharing. One grabs the current window as a bitmap through the decor view's
 * drawing cache. The other passes such a bitmap to a OnekeyShare dialog with a fixed title and
 * text and the last GPS position.
 */
package com.ixlavik.jstlandroidphone.componets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.mipUtils.GpsUtil;

public class IUtil {

	/**
	 * 
	 * Description:(获取当前窗口的视图)
	 * @return Bitmap 
	 */
	public static Bitmap GetandSaveCurrentImage(Activity context) {
		// 获取手机屏幕大小
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		// 1.构建Bitmap
		// 2.获取屏幕
		View decorview = context.getWindow().getDecorView();
		// Enabling the drawing cache first lets getDrawingCache render the decor view, and that
		// cached image is what is returned.
		decorview.setDrawingCacheEnabled(true);
		bitmap = decorview.getDrawingCache();
		return bitmap;
	}

	/**
	 * 
	 * Description：(分享)
	 * 
	 * @param silent
	 *            是否直接分享
	 * @param platform
	 *            分享平台的名称
	 * @param captureView
	 *            未使用
	 * @param bm
	 *            要分享的图片
	 */
	public static void showShare(boolean silent, String platform,
			boolean captureView, Bitmap bm) {
		// The application context from GlobalState is used, so callers need no activity; the share
		// UI is shown against it.
		Context context =GlobalState.getInstance().getApplicationContext();
		OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				context.getString(R.string.app_name));
		// address是接收人地址，仅在信息和邮件使用，否则可以不提供
		oks.setAddress("12345678901");
		// title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、人人网、QQ空间、和开心网使用，否则可以不提供
		oks.setTitle("数据分享");

		// text是分享文本，所有平台都需要这个字段
		oks.setText("数据安徽分享");
		// 发送带有图片的分享信息
		
		oks.setViewToShare(bm);
		// comment是我对这条分享的评论，仅在QQ空间使用，否则可以不提供
		oks.setComment(context.getString(R.string.share));
		// site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		oks.setSite(context.getString(R.string.app_name));
		
		
		// venueName是分享社区宣传的商议名称，仅在Foursquare使用，否则可以不提供venueName
		oks.setVenueName("ShareSDK");
		// venueDescription是分享社区宣传的描述，仅在Foursquare使用，否则可以不提供
		oks.setVenueDescription("This is a beautiful place!");
		// 设置地理位置，其中包括纬度、经度，精度和地址，可以分享到人人网和Foursquare
		double lat = (Double) GpsUtil.addressMap.get("latitude");
		double lon = (Double) GpsUtil.addressMap.get("longitude");
		 // Both coordinates come from GpsUtil.addressMap, which must already hold Double values
		 // under latitude and longitude or unboxing fails; each is turned into a float through its
		 // string form, e.g. 31.86 to 31.86f.
		 oks.setLatitude(Float.parseFloat(lat+""));
		oks.setLongitude(Float.parseFloat(lon+""));
		
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
		// Only a non-null platform name fixes the target; with null, OnekeyShare keeps its own
		// platform choice.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		oks.setInstallUrl("http://www.mob.com");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		// 启动分享GUI
		oks.show(context);
	}

}
