/*
 * Copies a byte stream into a file at a path fixed at construction, reporting percentage progress
 * to an optional listener. downloadHandler prepares the path, reads the expected total from the
 * listener once, copies 1024-byte chunks until end of stream and closes the file; it leaves the
 * input stream open and returns null.
 */
package com.ixlavik.mipApplication.netHandle.netmodel.NetHandleEntity.DonwnloadHandleEntity;

import com.ixlavik.mipApplication.netHandle.netmodel.base.baseHandle.DownloadEntityHandle;
import com.ixlavik.mipApplication.netHandle.netmodel.base.baseHandle.ProcessEntityHandle;
import com.ixlavik.mipManager.exceptions.MIPException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketException;

public class FileDownloadWithURLHandleEntity implements DownloadEntityHandle {

	private String mFilePath;
	
	public FileDownloadWithURLHandleEntity(String filePath) {
		this.mFilePath = filePath;
	}
	
	@Override
	public Object downloadHandler(InputStream in, ProcessEntityHandle onProgressListen) throws Exception {
		long contentLength = 0;
		File pathFile = new File(mFilePath);
		
		// 判断目录文件是否存在
		if (pathFile != null && !pathFile.exists()) {
			File parentDir = new File(pathFile.getParent());
			if (parentDir != null && !parentDir.exists()) {
				parentDir.mkdirs();
			}
		} else {
			// An existing file at the path is removed so the copy starts from nothing.
			pathFile.delete();
		}
		
		// 文件处理对象句柄
		FileOutputStream fileOutPutStream = null;
		
		try {
			int numread;
			if (onProgressListen != null) {
				contentLength = onProgressListen.getmContentLength();
			}
			fileOutPutStream = new FileOutputStream(pathFile);
			byte buf[] = new byte[1024];
			int downloadProcessLength = 0;
			do {
				numread = in.read(buf);
				if (numread == -1)
					break;
				fileOutPutStream.write(buf, 0, numread);
				downloadProcessLength += numread;
				// Percentage of the listener's expected length, e.g. 1024 of 2048 bytes gives 50;
				// the float division keeps it from truncating to 0.
				int progress = (int) ((float) downloadProcessLength
						/ contentLength * 100);
				if (onProgressListen != null) {
					onProgressListen.onProgress(progress);
				}
			} while (true);
			
			if (fileOutPutStream != null) {
				fileOutPutStream.close();
			}
			
		} catch (SocketException e) {
			e.printStackTrace();
			if (fileOutPutStream != null) {
				fileOutPutStream.close();
			}
			// Socket failures get code 94, anything else code 0, each after closing the file.
			throw new MIPException(94, e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			if (fileOutPutStream != null) {
				fileOutPutStream.close();
			}
			throw new MIPException(0, e.toString());
		}
		
		return null;
	}
	
}
