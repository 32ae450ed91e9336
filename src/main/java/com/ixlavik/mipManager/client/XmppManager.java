/*
 * Static holder for the single push XMPP connection. ServiceManager sets it after connecting, and
 * removeAccount clears the reference without disconnecting it.
 */
package com.ixlavik.mipManager.client;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 保存推送服务的XMPP连接
 */
public class XmppManager {

	private static XMPPConnection connection;

	public static XMPPConnection getConnection() {
		return connection;
	}

	static void setConnection(XMPPConnection xmppConnection) {
		connection = xmppConnection;
	}

	/** 丢弃当前连接登录的帐号，下次启动服务时重新连接 */
	public static void removeAccount() {
		connection = null;
	}
}
