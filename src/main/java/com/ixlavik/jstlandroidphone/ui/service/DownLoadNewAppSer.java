/*
 * Downloads a newer APK in a background thread and shows its progress in a status-bar
 * notification. The download starts when the service is created, and the file is written under the
 * app's root directory. The worker thread never touches the UI. It posts messages to
 * mUpdateHandler, which runs on the main thread and does four things: builds the progress
 * notification, refreshes it, replaces it with a completion notification that opens the package
 * installer, or cancels it on a network failure. Both end states stop the service.
 */
package com.ixlavik.jstlandroidphone.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixlavik.GlobalState;
import com.ixlavik.Utils.NetUtil;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.mipConstant.Constant_Mgr;
import com.ixlavik.mipUtils.OsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownLoadNewAppSer extends Service {
	/**
	 * Field initialisers run inside the constructor, so this is the service object itself.
	 */
	private Context mContext = DownLoadNewAppSer.this;
	// 通知栏
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	/**
	 * Filled from GlobalState in onCreate before the worker starts, and used as the target of the
	 * HTTP POST.
	 */
	private String downLoadPath = "";
	/**
	 * 是否停止下载
	 */
	private boolean isStopDownload;
	/**
	 * One worker per service instance, because a Thread can be started only once; the download
	 * therefore runs once per service creation, not once per start command.
	 */
	private DownloadThread thread = new DownloadThread();
	/**
	 * Message codes sent by startDownload and dispatched by mUpdateHandler.
	 */
	private final static int HANDLER_MESSAGE_START_DOWNLOADING = 0;
	private final static int HANDLER_MESSAGE_IS_DOWNLOADING = 1;
	private final static int HANDLER_MESSAGE_DOWNLOAD_COMPLETE = 2;
	private final static int HANDLER_MESSAGE_INSTALL_COMPLETE = 3;
	private final static int CURRENT_NETWORK_ERROR = 10000;

	public DownLoadNewAppSer() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be read before thread.start(), because the worker reads downLoadPath as its first
		// network step.
		downLoadPath = GlobalState.getInstance().getmNewVersionPath();
		thread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Start commands do nothing here; repeated startService calls while the service is alive
		// do not begin a second download.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置通知栏上的下载进度条信息
	 * 
	 * @param progress 已下载大小(Kb)
	 * @param max 总大小(Kb)
	 */
	private void setCurrentProgressInfo(int progress, int max) {

		// Relies on setUpNotification having run first, which holds because the START message is
		// queued before any progress message from the same thread.
		RemoteViews contentView = mNotification.contentView;
		contentView.setTextViewText(R.id.download_file_tempsize, progress
				+ "Kb");
		contentView.setTextViewText(R.id.download_file_size, max + "Kb");
		// Percent of max, e.g. 512 Kb of 2048 Kb gives 25; an unknown length (-1 bytes) becomes 0
		// Kb, and the max > 0 test then shows 0 instead of dividing by zero.
		contentView.setProgressBar(R.id.download_file_progressBar, 100,
				max > 0 ? (int) (progress * 100 / max) : 0, false);
		// Every notify and cancel uses the id R.string.app_name, so each call replaces the single
		// download notification.
		mNotificationManager.notify(R.string.app_name, mNotification);

	}

	/**
	 * 设置开始下载的通知栏
	 */
	private void setUpNotification() {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		mNotification = new Notification(R.drawable.img_launcher, "正在下载",
				System.currentTimeMillis());
		// Ongoing, so the user cannot swipe it away while the download runs.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews rv = new RemoteViews(mContext.getPackageName(),
				R.layout.update_download_apk_progressbar);
		mNotification.contentView = rv;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(DownLoadNewAppSer.this,
				R.string.app_name, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
		mNotificationManager.notify(R.string.app_name, mNotification);

	}

	/**
	 * 下载完成之后的显示
	 */
	private void setUpOkNotification() {
		// Auto-cancel removes the notification once it is tapped.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// Dropping the custom progress layout lets setLatestEventInfo supply the standard title
		// and text view.
		mNotification.contentView = null;
		Intent updateIntent = new Intent(Intent.ACTION_VIEW);
		updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The path must match the name startDownload writes: <application name>_<new version>.apk
		// in GETMIP_ROOT_DIR().
		updateIntent.setDataAndType(
				Uri.fromFile(new File(Constant_Mgr.GETMIP_ROOT_DIR(),
						OsUtils.getApplicationName(DownLoadNewAppSer.this, "AHTJ")
								+ "_"+GlobalState.getInstance().getmNewVersion()+".apk")),
				"application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent
				.getActivity(DownLoadNewAppSer.this, R.string.app_name,
						updateIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
		mNotification.setLatestEventInfo(mContext, "下载完成",
				"文件已下载完毕", contentIntent);
		mNotificationManager.notify(R.string.app_name, mNotification);
	}

	/**
	 * 用来跟新通知栏等数据
	 */
	private Handler mUpdateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MESSAGE_START_DOWNLOADING:// 通知栏初始化
				setUpNotification();
				break;
			case HANDLER_MESSAGE_IS_DOWNLOADING:// 通知栏数据跟新
				setCurrentProgressInfo(msg.arg1, msg.arg2);
				break;
			case HANDLER_MESSAGE_DOWNLOAD_COMPLETE:
				setUpOkNotification();

				// The completion notification stays visible after the service stops, because it is
				// not tied to the service.
				stopSelf();
				Toast.makeText(DownLoadNewAppSer.this,
						"数据安徽已下载完成！", Toast.LENGTH_SHORT).show();
				break;
			case CURRENT_NETWORK_ERROR:
				if (thread != null) {
					thread.interrupt();
				}
				// Removes the progress notification, since no completion notification will follow.
				mNotificationManager.cancel(R.string.app_name);
				stopSelf();
				Toast.makeText(DownLoadNewAppSer.this,
						"网络无法连接，请检查网络!", Toast.LENGTH_LONG).show();
				break;
			default:

				break;
			}
		}
	};

	public class DownloadThread extends Thread {
		@Override
		public void run() {
			super.run();
			startDownload();
		}
	}

	private void startDownload() {
		// Sent before the request so the notification exists before any progress update arrives.
		Message msg = mUpdateHandler.obtainMessage();
		msg.what = HANDLER_MESSAGE_START_DOWNLOADING;
		msg.arg1 = 0;
		mUpdateHandler.sendMessage(msg);
		HttpClient client = new DefaultHttpClient();
		// 设置有超时
		HttpParams httpParams = client.getParams();
		// Connect, socket-read and connection-manager waits are each capped at 60 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
		ConnManagerParams.setTimeout(httpParams, 60 * 1000);
		// A POST with no body is sent to the stored path.
		HttpPost post = new HttpPost(downLoadPath);
		try {
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			// 内容的总长度
			long length = entity.getContentLength();

			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				// File name must stay in step with setUpOkNotification, whose install intent
				// points at the same path.
				File file = new File(Constant_Mgr.GETMIP_ROOT_DIR(),
						OsUtils.getApplicationName(DownLoadNewAppSer.this, "AHTJ")
								+ "_"
								+ GlobalState.getInstance().getmNewVersion()
								+ ".apk");
				fileOutputStream = new FileOutputStream(file);
				// 将数据写入字节数组中
				byte[] buf = new byte[2048];
				// 读取到的数据长度
				int ch = -1;
				// 当前
				int count = 0;
				long lastProgressTime = System.currentTimeMillis();
				while ((ch = is.read(buf)) != -1) {
					// Connectivity is checked after every chunk of up to 2048 bytes. On loss, the
					// partial file is closed and left in place, the error message is posted, and
					// no completion follows.
					boolean isNetworkConnet = NetUtil
							.isNetworkConnected(mContext);
					if (!isNetworkConnet) {
						msg = mUpdateHandler.obtainMessage();
						msg.what = CURRENT_NETWORK_ERROR;
						mUpdateHandler.sendMessage(msg);
						fileOutputStream.close();
						return;
					}
					long now = System.currentTimeMillis();
					// 将获取到的流写入文件
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					// 更新状态
					if (!isStopDownload) {
						// Throttles notification updates to at most one per second: chunks
						// arriving 400 ms and 900 ms after the last update send nothing, and one
						// at 1100 ms sends and resets the timer.
						if ((now - lastProgressTime) > 1000) {
							msg = mUpdateHandler.obtainMessage();
							msg.what = HANDLER_MESSAGE_IS_DOWNLOADING;
							// Whole kilobytes truncated, e.g. 3,000,000 bytes gives 2929 Kb.
							msg.arg1 = count / 1024;
							msg.arg2 = (int) (length / 1024);// 总长度
							mUpdateHandler.sendMessage(msg);
							lastProgressTime = now;
						}
						isStopDownload = false;
					}

				}

			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			if (!isStopDownload) {
				msg = mUpdateHandler.obtainMessage();
				msg.what = HANDLER_MESSAGE_DOWNLOAD_COMPLETE;
				mUpdateHandler.sendMessage(msg);
				isStopDownload = false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mUpdateHandler.sendEmptyMessage(CURRENT_NETWORK_ERROR);
		} catch (IOException e) {
			e.printStackTrace();
			mUpdateHandler.sendEmptyMessage(CURRENT_NETWORK_ERROR);
		}
	}
}
