/*
 * Robolectric tests of the upgrade path. UpgradeAPK reports the current version and app type,
 * shows a dialog only for a newer versionIndex, finishes the activity on cancel only for the
 * forced versionType, and starts UpgradeService with the APK URL. The service is then run against
 * a local HTTP server to check the installer intent and the saved bytes, and that a failed
 * download opens nothing. offer and download idle the main looper so posted work runs before the
 * checks.
 */
package com.gq.np.yzzyy.android;

import static com.gq.np.yzzyy.android.MainActivityTest.start;
import static com.gq.np.yzzyy.android.MainActivityTest.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gq.np.yzzyy.android.base.AppConstants;
import com.gq.np.yzzyy.android.js.UpgradeAPK;
import com.gq.np.yzzyy.android.ui.main.MainActivity;
import com.gq.np.yzzyy.android.upgrade.UpgradeService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/**
	 * Only compared as text; the dialog tests never fetch it.
	 */
	private static final String APK_URL = "http://127.0.0.1:8699/new.apk";

	private static UpgradeAPK upgrade(MainActivity activity) {
		return (UpgradeAPK) web(activity).getJavascriptInterface("UpgradeAPK");
	}

	/** The page's calls come on the web view's bridge thread, not on the main one. */
	private static AlertDialog offer(MainActivity activity, String versionIndex, String versionType)
			throws InterruptedException {
		// JSON in the shape upgradeMethod reads; isUpdateNeeded is always 0 here, so only
		// versionIndex and versionType change between calls.
		Thread bridge = new Thread(() -> upgrade(activity).upgradeMethod("{\"versionIndex\":\"" + versionIndex
				+ "\",\"isUpdateNeeded\":\"0\",\"strUpdateDescription\":\"Faster pages\",\"version\":\"2.0\","
				+ "\"versionUrl\":\"" + APK_URL + "\",\"versionType\":\"" + versionType + "\"}"));
		bridge.start();
		bridge.join();
		// Runs what the bridge thread posted to the main thread, such as showing the dialog,
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when no dialog was shown in this test, which versionThatIsNotNewerShowsNothing
		// relies on.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void jsonInfoGivesVersionNameAndAppType() throws Exception {
		JSONObject info = new JSONObject(upgrade(start()).getJsonInfo());
		assertEquals("1.0", info.getString("currentVersion"));
		assertEquals(AppConstants.APP_TYPE, info.getString("apkType"));
	}

	@Test
	public void newerVersionShowsDialogAndOnlyAForcedOneCannotBePutOff() throws Exception {
		MainActivity activity = start();
		// Type 1 is not the forced type, so the force notice is hidden and cancel only closes the
		// dialog.
		AlertDialog dialog = offer(activity, "2", "1");
		assertTrue(dialog.isShowing());
		assertEquals("2.0", ((TextView) dialog.findViewById(R.id.tv_version_num)).getText().toString());
		assertEquals("Faster pages", ((TextView) dialog.findViewById(R.id.tv_update_intro)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.tv_force_info).getVisibility());
		dialog.findViewById(R.id.bt_update_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// With AppConstants.APK_VERSION_TYPE the notice shows and cancel finishes the activity
		// instead.
		dialog = offer(activity, "2", AppConstants.APK_VERSION_TYPE);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_force_info).getVisibility());
		dialog.findViewById(R.id.bt_update_cancel).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void versionThatIsNotNewerShowsNothing() throws Exception {
		// versionIndex 1 is not above the installed version, so no dialog appears at all.
		assertNull(offer(start(), "1", "1"));
	}

	@Test
	public void updateButtonStartsTheDownloadAndFinishes() throws Exception {
		MainActivity activity = start();
		offer(activity, "2", "1").findViewById(R.id.bt_update_do).performClick();
		// Robolectric records the service start without running it, so only the intent is checked
		// here.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
		assertEquals(APK_URL, service.getStringExtra("downloadUrl"));
		assertTrue(activity.isFinishing());
	}

	private static Intent download(String url) throws InterruptedException {
		UpgradeService service = Robolectric.buildService(UpgradeService.class,
				new Intent().putExtra("downloadUrl", url)).create().startCommand(0, 1).get();
		// Polls at most 250 times 20 ms, about five seconds, idling the main looper each time so
		// the handler's message is handled and stopSelf runs.
		for (int i = 0; i < 250 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Null when the handler got a failure result and only stopped the service.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void serviceInstallsTheDownloadedFileAndNothingOnAServerError() throws Exception {
		// These bytes are only compared with the saved file, so they need not form a real package.
		byte[] apk = { 'P', 'K', 3, 4, 42 };
		// Port 0 lets the system pick a free port, read back for the address below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/new.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		try {
			String address = "http://127.0.0.1:" + server.getAddress().getPort();
			Intent install = download(address + "/new.apk");
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File file = new File(install.getData().getPath());
			assertEquals(AppConstants.APK_FILE_NAME, file.getName());
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

			// The server has no handler for this path and answers 404, so the download fails and
			// no installer starts.
			assertNull(download(address + "/missing.apk"));
		} finally {
			server.stop(0);
		}
	}
}
