/*
 * Reads device facts (subscriber and device ids, Wi-Fi MAC address, screen size and orientation,
 * network state), hashes files, formats money and gives access to account state. getImsi and
 * getImei also store their results in MultimodeConfig. Account facts from account replies are
 * cached in the account_facts preferences, and several switches read flags that SharedPrefUtils
 * keeps. startAccountAction chooses an account screen and reports through a Handler.
 */
package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.teltavik.account.inner.ResultHandler;
import com.teltavik.log.LogUtils;
import com.teltavik.account.inner.ui.AccountLoginDialog;
import com.teltavik.account.inner.ui.ActivityLauncher;
import com.teltavik.account.inner.ui.IntentFactory;
import com.teltavik.account.inner.ui.TitledDialog;
import com.teltavik.account.inner.ui.UnifiedAccountDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 设备信息
 */
public class PhoneInfoTools {

	/** 读取imsi并记入MultimodeConfig；无SIM或无权限时为"" */
	public static String getImsi(Context context) {
		String imsi = null;
		try {
			// A missing permission throws SecurityException, which is caught, so the result
			// becomes empty.
			imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			MyApplication.writeException(e);
		}
		// Null and failure both store an empty string, so this method never leaves null in
		// MultimodeConfig.
		MultimodeConfig.imsi = imsi == null ? "" : imsi;
		return MultimodeConfig.imsi;
	}

	/** 读取imei并记入MultimodeConfig；取不到时为"" */
	public static String getImei(Context context) {
		String imei = null;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			MyApplication.writeException(e);
		}
		MultimodeConfig.imei = imei == null ? "" : imei;
		return MultimodeConfig.imei;
	}

	public static String getMacAddress(Context context) {
		try {
			// Uses the application context for the Wi-Fi service; a null MAC address or a failure
			// gives an empty string.
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			MyApplication.writeException(e);
		}
		return "";
	}

	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width and height in pixels joined by '*', for example '1080*1920'.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 文件md5（小写十六进制），文件不存在时为null */
	public static String getFileMd5(String path) {
		File file = new File(path);
		// Directories and missing paths return null, and UpdateManager.download treats that as a
		// mismatch.
		if (!file.isFile()) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				md.update(buf, 0, len);
			}
			in.close();
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			MyApplication.writeException(e);
		}
		// A read failure also returns null.
		return null;
	}

	public static String getSpCode(String appid) {
		// Returns the appid unchanged and maps null to an empty string.
		return appid == null ? "" : appid;
	}

	/** 金额保留两位小数 */
	public static float roundMoney(float money) {
		// Rounds to cents, for example 12.346 times 100 is about 1234.6, which rounds to 1235 and
		// gives 12.35.
		return Math.round(money * 100) / 100f;
	}

	/** 实名认证通过后记录 */
	public static void markAuthenticated(Context context) {
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putBoolean("authenticated", true).commit();
	}

	/** 已提交支付（支付状态5）等待结果 */
	public static boolean isPendingResult() {
		// Reads the package-private payStatus directly, with no copy kept here.
		return MultimodeConfig.payStatus == 5;
	}

	/**
	 * 打开账号界面: 1 账号页面（已登录时直接成功）, 3 一键注册绑定本机号码, 其它 登录对话框。
	 * 结果发给handler: what 10001, arg1 0 成功, obj 提示
	 */
	public static void startAccountAction(Context context, int action, final Handler handler) {
		// Reloads the saved session first, so the logged-in check below sees it.
		AccountAPI.init(context);
		if (action == 1 && AccountAPI.isLoggedIn()) {
			// A logged-in user on action 1 gets success at once, with arg1 0 and an empty message,
			// and no screen opens.
			Message.obtain(handler, ResultHandler.MSG_ACCOUNT_RESULT, 0, 0, "").sendToTarget();
		} else if (action == 1) {
			// Registers the handler with ResultHandler before the page opens; this branch sends no
			// message itself.
			ResultHandler.getInstance().setTarget(handler);
			ActivityLauncher.start(context, IntentFactory.createIntent(context, 0));
		} else if (action == 3) {
			ResultHandler.getInstance().setTarget(handler);
			new UnifiedAccountDialog(context).show();
		} else {
			// Any action other than 1 or 3 shows the login dialog, whose callback forwards its
			// code and text as MSG_ACCOUNT_RESULT.
			AccountLoginDialog.create(context, new TitledDialog.Callback() {
				@Override
				public void onResult(int code, String msg) {
					Message.obtain(handler, ResultHandler.MSG_ACCOUNT_RESULT, code, 0, msg).sendToTarget();
				}
			}, true).show();
		}
	}

	/** 预检查下发的图片开关 */
	public static boolean shouldShowBanner(Context context) {
		// The banner shows only when the stored flag is exactly 1.
		return SharedPrefUtils.getIsShowPic(context) == 1;
	}

	private static SharedPreferences accountFacts(Context context) {
		return context.getSharedPreferences("account_facts", Context.MODE_PRIVATE);
	}

	/** 账号服务下发的账号信息（沃币余额、用户类型、认证状态、是否绑定手机），由refreshAccountInfo刷新 */
	public static void saveAccountFacts(Context context, int wobi, String userType, String verifyState, boolean phoneBound) {
		// Written with commit, so the values are on disk before this returns.
		accountFacts(context).edit().putInt("wobi", wobi).putString("usertype", userType)
				.putString("verifystate", verifyState).putBoolean("phonebound", phoneBound).commit();
	}

	/** 账号服务的应答带有账号信息时保存（登录、注册、绑定、刷新、沃币支付的成功应答） */
	public static void saveAccountFacts(Context context, JSONObject reply) {
		// A reply without wobi leaves the cached facts unchanged; with wobi, any missing field is
		// stored as an empty string or false.
		if (reply.has("wobi")) {
			saveAccountFacts(context, reply.optInt("wobi"), reply.optString("usertype"), reply.optString("verifystate"),
					reply.optBoolean("phonebound"));
		}
	}

	public static void refreshAccountInfo(Context context) {
		// With a null handler, only the cached facts and the mobile number are updated, and no
		// message is sent.
		AccountAPI.requestAccountInfo(context, null);
	}

	public static int getWobiBalance(Context context) {
		// 0 until a reply that contains wobi has been saved.
		return accountFacts(context).getInt("wobi", 0);
	}

	public static String getUserType(Context context) {
		return accountFacts(context).getString("usertype", "");
	}

	public static String getVerifyState(Context context) {
		return accountFacts(context).getString("verifystate", "");
	}

	public static boolean isPhoneBound(Context context) {
		return accountFacts(context).getBoolean("phonebound", false);
	}

	public static String getAccount(Context context) {
		// Reloads from preferences on every call, so a session saved through setSession is seen.
		AccountAPI.init(context);
		return AccountAPI.getInstance().getMobile();
	}

	public static String getUserId(Context context) {
		AccountAPI.init(context);
		return AccountAPI.getInstance().getIdentityId();
	}

	/** 沃币（分）显示为元 */
	public static String formatWobi(int wobi) {
		// Converts fen to yuan with two decimals, using Locale.US to force a dot, so 1234 gives
		// '12.34' and 5 gives '0.05'.
		return String.format(java.util.Locale.US, "%.2f", wobi / 100f);
	}

	public static String getCommand() {
		return "pay";
	}

	public static String getSdkTime() {
		// Local time to the second as 14 digits, year first.
		return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).format(new java.util.Date());
	}

	/** 标题点击: 记录事件 */
	public static void handleTitleClick(Context context) {
		LogUtils.recordEvent(context, "", "1002", "", "");
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static boolean isLargeScreen(Context context) {
		// Masks the screen-size bits, so both large and xlarge count.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 预检查下发的支付方式列表中有可用的其它支付方式 */
	public static boolean isOtherPayEnabled(Context context) {
		// Any non-zero card type counts as enabled.
		return SharedPrefUtils.getCardType(context) != 0;
	}

	/** 预检查下发的通道类型为0时使用SDK自带的验证界面, 否则使用外部验证(SecUtils) */
	public static boolean useBuiltInVerify(Context context) {
		return SharedPrefUtils.getChannelType(context) == 0;
	}

	/** 大屏设备横屏时也使用竖屏的其它支付方式界面 */
	public static boolean usePortraitOtherPay(Context context) {
		// Only the screen size decides this; orientation is not checked here.
		return isLargeScreen(context);
	}
}
