/*
 * Adds nothing to CustomStrBaseWrapRequest; login goes through the same JSON POST path.
 */
package com.ixlavik.mipApplication.netHandle.netmodel.wrapRequest;

/**
 * 登录请求：与普通字符串请求相同的方式发送
 */
public class LoginBaseWrapRequest extends CustomStrBaseWrapRequest {

	public LoginBaseWrapRequest(int type) {
		super(type);
	}
}
