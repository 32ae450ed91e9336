/*
 * Serializable description of a downloaded file. Only filepath is readable, and the download
 * requests use it to choose where the bytes are written.
 */
package com.ixlavik.mipUtils;

import java.io.Serializable;

/**
 * 下载文件信息
 */
public class FileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public so that download requests can read it directly as mFileInfo.filepath.
	 */
	public String filepath;
	private String filetitle;
	private String filetype;
	private String fileDownloadUrl;

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setFiletitle(String filetitle) {
		this.filetitle = filetitle;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public void setFileDownloadUrl(String fileDownloadUrl) {
		this.fileDownloadUrl = fileDownloadUrl;
	}
}
