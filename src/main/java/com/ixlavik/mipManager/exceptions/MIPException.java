/*
 * Checked exception carrying an integer code; CustomDownloadBaseWrapRequest sends that code to the
 * handler as the error.
 */
package com.ixlavik.mipManager.exceptions;

/**
 * 带错误码的异常
 */
public class MIPException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public MIPException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
