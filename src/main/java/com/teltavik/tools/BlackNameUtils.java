/*
 * Keeps a set of blacklisted IMSIs in the unicom_black preferences file, where add and remove each
 * rewrite the whole set.
 */
package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 黑名单用户（按imsi）
 */
public class BlackNameUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("unicom_black", Context.MODE_PRIVATE);
	}

	public static void addBlackUser(Context context, String imsi) {
		// The stored set is copied before it is changed, because the set that preferences returns
		// must not be modified. Adding an IMSI that is already present still rewrites the set.
		Set<String> set = new HashSet<String>(prefs(context).getStringSet("black", new HashSet<String>()));
		set.add(imsi);
		prefs(context).edit().putStringSet("black", set).commit();
	}

	public static void removeBlackUser(Context context, String imsi) {
		Set<String> set = new HashSet<String>(prefs(context).getStringSet("black", new HashSet<String>()));
		set.remove(imsi);
		prefs(context).edit().putStringSet("black", set).commit();
	}
}
