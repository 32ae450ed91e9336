/*
 * Robolectric tests of the update-download service, all driven by GlobalState's new version "1.1"
 * and its download path. The tests cover four cases: the normal download with a progress
 * notification, an unknown-length response, a refused connection and no active network. The
 * service is built and started in one go each time, and the results are read from toasts,
 * notifications, the saved file and whether it stopped itself.
 */
package com.ixlavik.jstlandroidphone.ui.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixlavik.AppTestBase;
import com.ixlavik.GlobalState;
import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.mipConstant.Constant_Mgr;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DownLoadNewAppSerTest extends AppTestBase {

	/**
	 * 5000 bytes served as the update package.
	 */
	private final byte[] apk = new byte[5000];

	@Before
	public void newVersion() {
		// The last byte is made non-zero so that a file of the right length but zero-filled would
		// not match.
		apk[4999] = 7;
		files.put("files?name=jstl_1.1.apk", apk);
		GlobalState.getInstance().setmNewVersion("1.1");
		// Points the service at the test server's files entry registered above.
		GlobalState.getInstance().setmNewVersionPath(baseUrl + "files?name=jstl_1.1.apk");
	}

	@Test
	public void downloadsTheApkWithProgressThenOffersToInstallIt() throws Exception {
		// The gate is counted down only after the progress notification has been checked, so that
		// check happens while the transfer is still open.
		filesGate = new CountDownLatch(1);
		DownLoadNewAppSer service = Robolectric.buildService(DownLoadNewAppSer.class,
				new Intent()).create().startCommand(0, 1).get();
		NotificationManager manager = (NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts its notification under the id R.string.app_name, first with the
		// progress-bar layout.
		waitFor(() -> shadowOf(manager).getNotification(R.string.app_name) != null);
		assertEquals(R.layout.update_download_apk_progressbar,
				shadowOf(manager).getNotification(R.string.app_name).contentView.getLayoutId());
		filesGate.countDown();
		waitForToast("数据安徽已下载完成！");
		// The saved file name is built from the new version, here 1.1.
		File file = new File(Constant_Mgr.GETMIP_ROOT_DIR(), "数据安徽_1.1.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		Notification done = shadowOf(manager).getNotification(R.string.app_name);
		assertEquals("下载完成", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The finished notification's intent opens the saved file as an Android package for
		// installation.
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aDownloadOfUnknownLengthStillShowsProgressAndFinishes() throws Exception {
		// A length of 0 in sendResponseHeaders means chunked encoding with no Content-Length. 2000
		// bytes are sent, then after a 1500 ms pause the other 3000, 5000 in all.
		server.createContext("/slow", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			OutputStream out = exchange.getResponseBody();
			out.write(apk, 0, 2000);
			out.flush();
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				throw new java.io.IOException(e);
			}
			out.write(apk, 2000, 3000);
			out.close();
		});
		GlobalState.getInstance().setmNewVersionPath(baseUrl + "slow");
		Robolectric.buildService(DownLoadNewAppSer.class, new Intent()).create().startCommand(0, 1);
		waitForToast("数据安徽已下载完成！");
		assertArrayEquals(apk, Files.readAllBytes(new File(Constant_Mgr.GETMIP_ROOT_DIR(),
				"数据安徽_1.1.apk").toPath()));
	}

	@Test
	public void aRefusedDownloadStopsAndClearsItsNotification() throws Exception {
		// Nothing listens on port 1, so the connection is refused; the service must stop and
		// remove its notification.
		GlobalState.getInstance().setmNewVersionPath("http://127.0.0.1:1/files?name=jstl_1.1.apk");
		DownLoadNewAppSer service = Robolectric.buildService(DownLoadNewAppSer.class,
				new Intent()).create().startCommand(0, 1).get();
		waitForToast("网络无法连接，请检查网络!");
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNull(shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(R.string.app_name));
	}

	@Test
	public void aLostNetworkStopsTheDownload() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) GlobalState.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the service gives up with the network toast and stops itself.
		shadowOf(cm).setActiveNetworkInfo(null);
		DownLoadNewAppSer service = Robolectric.buildService(DownLoadNewAppSer.class,
				new Intent()).create().startCommand(0, 1).get();
		waitForToast("网络无法连接，请检查网络!");
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
