/*
 * Returns a per-install id kept in unicom_local.cfg in app storage, and creates and saves a random
 * UUID on the first call.
 */
package com.teltavik.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 本地配置文件
 */
public class FileUtils {

	/**
	 * 读取本机保存的uuid，首次读取时生成并保存
	 */
	public static String readLocalConfig(Context context) {
		File file = new File(context.getFilesDir(), "unicom_local.cfg");
		try {
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				// The whole file is read in one call; if that read returns -1, the result is an
				// empty string.
				byte[] data = new byte[(int) file.length()];
				int n = in.read(data);
				in.close();
				return new String(data, 0, Math.max(n, 0), "UTF-8");
			}
			String uuid = UUID.randomUUID().toString();
			FileOutputStream out = new FileOutputStream(file);
			out.write(uuid.getBytes("UTF-8"));
			out.close();
			return uuid;
		} catch (Exception e) {
			// On any failure the method returns an empty string, and the next call tries again.
			MyApplication.writeException(e);
		}
		return "";
	}
}
