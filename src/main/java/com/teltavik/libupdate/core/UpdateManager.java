/*
 * Keeps SDK update records in the private preferences file named by PREFS and downloads an update
 * package on a background thread. Every write uses commit, so the values are on disk when the
 * method returns. download reports its result once through DownloadListener, on the worker thread
 * and not on the caller's thread.
 */
package com.teltavik.libupdate.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * SDK更新记录与下载
 */
public class UpdateManager {

	/**
	 * UpdateConfig reads selectsdk from this same file, so renaming this value separates the two.
	 */
	public static final String PREFS = "unicom_update";

	public interface DownloadListener {
		void onDownloaded(int status, long len, String filename);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String getValue(Context context, String key) {
		// A missing key reads as an empty string, never null.
		return prefs(context).getString(key, "");
	}

	public void saveRecord(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public void saveUpdateInfo(Context context, String lastVersion, String updateId, String resultCode) {
		prefs(context).edit().putString("sdk_lastversion", lastVersion).putString("sdk_updateid", updateId)
				.putString("sdk_resultcode", resultCode).commit();
	}

	public void saveCheckTime(Context context, long time) {
		prefs(context).edit().putLong("sdk_checktime", time).commit();
	}

	public void clearUpdateRecord(Context context) {
		// Removes the three keys that saveUpdateInfo writes, but leaves sdk_checktime.
		prefs(context).edit().remove("sdk_lastversion").remove("sdk_updateid").remove("sdk_resultcode").commit();
	}

	/**
	 * 后台下载更新包，校验md5后回调 status 1成功，-1失败
	 */
	public void download(final String url, final String md5, final Context context, final DownloadListener listener) {
		// Every download goes to this one fixed path in app storage and replaces any earlier
		// package.
		final String filename = context.getFilesDir().getAbsolutePath() + File.separator + "sdk_update.zip";
		new Thread() {
			@Override
			public void run() {
				long len = 0;
				int status = -1;
				try {
					InputStream is = new URL(url).openStream();
					FileOutputStream out = new FileOutputStream(filename);
					byte[] buf = new byte[1024];
					int n;
					while ((n = is.read(buf)) != -1) {
						out.write(buf, 0, n);
						len += n;
					}
					out.close();
					is.close();
					// A null md5 or a mismatch deletes the file and leaves status at -1;
					// getFileMd5 returns null for an unreadable file, so that case fails as well.
					if (md5 != null && md5.equalsIgnoreCase(PhoneInfoTools.getFileMd5(filename))) {
						status = 1;
					} else {
						new File(filename).delete();
					}
				} catch (Exception e) {
					MyApplication.writeException(e);
				}
				// The listener runs exactly once, on the worker thread, and len counts the bytes
				// read before any failure.
				listener.onDownloaded(status, len, filename);
			}
		}.start();
	}
}
