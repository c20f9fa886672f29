/*
 * Downloads an APK from the start intent's downloadUrl extra into a fixed file in external storage
 * on a background thread, then opens the package installer for it when the download succeeded. The
 * thread passes its ResultCode to the handler, which stops the service whatever the result.
 */
package com.gq.np.yzzyy.android.upgrade;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.gq.np.yzzyy.android.base.AppConstants;
import com.gq.np.yzzyy.android.base.ResultCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK下载并安装
 * 
 */
public class UpgradeService extends Service {

	/**
	 * Set in onStartCommand before the thread starts and read by both the thread and the handler,
	 * so a second start replaces the file the first one writes.
	 */
	private File apkFile;

	/**
	 * Built with no looper argument, so it runs on the thread that creates the service, the main
	 * thread, where startActivity and stopSelf are called.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ResultCode.NETWORK_SUCCESS) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				// A service has no task of its own, so the installer activity needs a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String downloadUrl = intent.getStringExtra("downloadUrl");
		apkFile = new File(Environment.getExternalStorageDirectory(),
				AppConstants.APK_FILE_NAME);
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(download(downloadUrl));
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * 下载APK
	 * 
	 * @return ResultCode中的网络结果
	 */
	private int download(String downloadUrl) {
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.connect();
		} catch (IOException e) {
			return ResultCode.NETWORK_CONNECT_FAILED;
		}
		// Resources open in order, so when getInputStream throws, for example on a 404, the file
		// is never opened and the result is NETWORK_ERROR with no installer.
		try (InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(apkFile)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return ResultCode.NETWORK_SUCCESS;
		} catch (IOException e) {
			return ResultCode.NETWORK_ERROR;
		} finally {
			conn.disconnect();
		}
	}
}
