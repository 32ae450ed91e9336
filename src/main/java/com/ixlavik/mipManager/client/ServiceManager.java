/*
 * Connects the push service. startService opens an XMPP connection on a background thread to the
 * host of the configured base URL, falling back to SERVER_URL when that is empty, and stores it in
 * XmppManager. stopService interrupts the thread and disconnects whatever connection XmppManager
 * holds. A failed connect is only logged.
 */
package com.ixlavik.mipManager.client;

import android.content.Context;
import android.net.Uri;

import com.ixlavik.GlobalState;
import com.ixlavik.mipConstant.Constant_Net;
import com.ixlavik.mipUtils.LogUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 推送服务：在后台线程连接服务器主机的XMPP服务(5222端口)
 */
public class ServiceManager {

	private Context mContext;
	/**
	 * Used here only in the failure log message.
	 */
	private int mNotificationIcon;
	private Thread mThread;

	public ServiceManager(Context context) {
		mContext = context;
	}

	public void setNotificationIcon(int iconId) {
		mNotificationIcon = iconId;
	}

	public void startService() {
		String url = GlobalState.getInstance().getmBaseUrlFromNetWork();
		// Only the host part is kept; the scheme, port and path are dropped.
		final String host = Uri.parse("".equals(url) ? Constant_Net.SERVER_URL : url).getHost();
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				XMPPConnection connection = new XMPPConnection(host);
				try {
					connection.connect();
					// Stored only after connect succeeds, so this thread never hands XmppManager a
					// failed connection.
					XmppManager.setConnection(connection);
				} catch (XMPPException e) {
					LogUtil.e("ServiceManager", mContext.getPackageName()
							+ " push service (icon " + mNotificationIcon + ") not connected: " + e);
				}
			}
		});
		mThread.start();
	}

	public void stopService() {
		if (mThread != null) {
			mThread.interrupt();
		}
		XMPPConnection connection = XmppManager.getConnection();
		// Disconnects only a live connection; XmppManager keeps the reference afterwards.
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
	}
}
