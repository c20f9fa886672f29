/*
 * APK update bridge for page scripts, bound to a MainActivity context. upgradeMethod unwraps and
 * parses the server's version JSON. When the update flag is "0" and the server's version index is
 * higher than the installed versionCode, it shows a non-cancelable dialog on the UI thread. The
 * update button starts UpgradeService with the URL stored on its tag and closes the activity.
 * Cancel also closes the activity when the version type marks a forced update. getJsonInfo tells
 * the page the installed version name and the app type.
 */
package com.gq.np.yzzyy.android.js;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;

import com.gq.np.yzzyy.android.R;
import com.gq.np.yzzyy.android.base.AppConstants;
import com.gq.np.yzzyy.android.ui.main.MainActivity;
import com.gq.np.yzzyy.android.upgrade.UpgradeService;

import org.json.JSONObject;

/**
 * JS APK更新接口
 * 
 */
public class UpgradeAPK {
	private static final String versionIndex = "versionIndex";// 内部版本号

	private static final String updateNeeded = "isUpdateNeeded";// 升级标记

	private static final String updateDescription = "strUpdateDescription";// 更新描述

	private static final String latestVersion = "version";// 版本号

	private static final String latestVersionUrl = "versionUrl";// 版本地址

	private static final String latestVersionType = "versionType";// 升级类型

	/**
	 * Must be a MainActivity, because the listener and upgradeMethod cast it to finish the screen
	 * and to reach the UI thread.
	 */
	private Context mContext;

	private String versionCode;

	private String isUpdateNeeded;

	private String strUpdateDescription;

	private String version;

	private String versionUrl;

	private String versionType;

	private AlertDialog dialog;

	public static final String TAG = UpgradeAPK.class.getSimpleName();

	public UpgradeAPK(Context context) {
		mContext = context;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		private Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_update_cancel:
                // Type "2" (APK_VERSION_TYPE) is a forced update, so declining it closes the
                // activity instead of letting the user continue.
                if (UpgradeAPK.this.versionType.equals(AppConstants.APK_VERSION_TYPE)) {
                    ((MainActivity) mContext).finish();
                }
                dismiss();
				break;
			case R.id.bt_update_do:
				dismiss();
				// The download URL comes from the button tag, which showDialog set from
				// versionUrl.
				intent = new Intent(mContext, UpgradeService.class);
				intent.putExtra("downloadUrl", v.getTag().toString());
				mContext.startService(intent);
				((MainActivity) mContext).finish();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * APK升级接口
	 * 
	 * @param dataJson
	 */
	@JavascriptInterface
	public void upgradeMethod(String dataJson) {
		if (dataJson != null && !dataJson.equals("")) {

			// Unwraps JSON that arrives quoted and escaped. For example, "{\"version\":\"2.0\"}"
			// with its outer quotes becomes {"version":"2.0"}, and four backslashes collapse into
			// one.
			String json = dataJson.replace("\"{", "{").replace("}\"", "}")
					.replace("\\\"", "\"").replace("\\\\\\\\", "\\");

			JSONObject mJson;
			try {
				mJson = new JSONObject(json);
				// A missing versionIndex defaults to "0". A non-numeric value is not caught here,
				// so Integer.valueOf below throws NumberFormatException.
				versionCode = mJson.optString(versionIndex, "0");
				isUpdateNeeded = mJson.optString(updateNeeded);
				strUpdateDescription = mJson.optString(updateDescription);
				version = mJson.optString(latestVersion);
				versionUrl = mJson.optString(latestVersionUrl);
				versionType = mJson.optString(latestVersionType);
			} catch (Exception e) {
				e.printStackTrace();
				// On malformed JSON nothing is shown.
				return;
			}

			// Here "0" means an update is needed. With versionIndex "12" and an installed
			// versionCode of 10, the dialog opens; an index of 10 or lower opens nothing.
			if (isUpdateNeeded.equals("0")
					&& Integer.valueOf(versionCode).intValue() > getVersionCode(mContext)) {
				// 桥接方法在WebView的后台线程上调用，对话框须在UI线程显示
				((MainActivity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showDialog(version, strUpdateDescription, versionUrl,
								versionType);
					}
				});
			}
		}
	}

	/**
	 * APP信息接口
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getJsonInfo() {
		// Returns, for instance, {"currentVersion":"1.0","apkType":"1"}. If a put fails, the keys
		// added so far are still returned.
		JSONObject json = new JSONObject();
		try {
			json.put("currentVersion", getVersionName(mContext));
			json.put("apkType", AppConstants.APP_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void showDialog(String version, String strUpdateDescription,
			String versionUrl, String versionType) {
		// Skips building a second dialog while one is already showing.
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			dialog = builder.create();
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_update_dialog, null, false);

			Button cancelBt = view.findViewById(R.id.bt_update_cancel);
			cancelBt.setOnClickListener(listener);

			Button submitBt = view.findViewById(R.id.bt_update_do);
			submitBt.setOnClickListener(listener);

			TextView numTv = view.findViewById(R.id.tv_version_num);
			numTv.setText(version);

			TextView forceTv = view
					.findViewById(R.id.tv_force_info);

			TextView infoTv = view
					.findViewById(R.id.tv_update_intro);
			infoTv.setText(strUpdateDescription);

			submitBt.setTag(versionUrl);

			// Only forced updates show the force notice; otherwise its visibility stays as the
			// layout defines it.
			if (versionType.equals(AppConstants.APK_VERSION_TYPE)) {
				forceTv.setVisibility(View.VISIBLE);
			}

			dialog.setView(view, 0, 0, 0, 0);
			// A system alert window type lets the dialog sit above other windows, which Android
			// allows only with the overlay permission.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// Not cancelable, so back presses and outside taps cannot close it; only the two
			// buttons do.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 获取APP版本号
	 * 
	 * @return
	 */
	private int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails, so any positive server index then counts as newer.
		int versionCode = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionCode;
	}

	/**
	 * 获取APP版本名
	 * 
	 * @return
	 */
	private String getVersionName(Context context) {
		String versionName = "Unknown";
		PackageInfo info = null;
		try {
			PackageManager manager = context.getPackageManager();
			info = manager
					.getPackageInfo(context.getPackageName(), 0);

			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}
}
