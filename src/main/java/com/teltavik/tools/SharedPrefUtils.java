/*
 * Reads and writes the SDK's settings in the private SharedPreferences file "unicom_cl"; each
 * getter supplies its own default, and each setter commits synchronously. Besides plain flags, it
 * stores fallback service numbers, pay-level limits, a running monthly total, and a saved password
 * with its save time. getConfirmPayType combines these with MultimodeConfig and HttpManager state
 * to pick the payment way, and JsonUtils.buildOrderParams depends on that result. Stored values
 * are found only through their exact key strings, so a renamed key no longer reaches what was
 * saved under the old one.
 */
package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.teltavik.beans.PayValueBean;
import com.teltavik.unipay_sdk.HttpManager;

/**
 * 配置文件
 */
public class SharedPrefUtils {

	/**
	 * Default 3; getConfirmPayType reads the same isOpenPopWindow key with the same default when
	 * pirorpay is 0.
	 */
	public static int getIsOpenPopWindow(Context context){
		SharedPreferences pref = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE);
		return pref.getInt("isOpenPopWindow", 3);
	}

	public static void setIsOpenPopWindow(Context context,int value){
		SharedPreferences.Editor editor = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit();
		editor.putInt("isOpenPopWindow", value);
		editor.commit();
	}
	
	/**
	 * Writes openpopWindowValue, a separate key from isOpenPopWindow, so it does not change what
	 * getIsOpenPopWindow returns.
	 */
	public static void setOpenPopWindowValue(Context context,int isOpen){
		SharedPreferences.Editor editor = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit();
		editor.putInt("openpopWindowValue", isOpen);
		editor.commit();
	}
	
	public static int getChannelType(Context context){
		SharedPreferences pref = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE);
		return pref.getInt("channeltype", 0);		
	}
	public static void setRequestType(Context context,int requestType){
		SharedPreferences.Editor editor = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit();
		editor.putInt("requestType", requestType);
		editor.commit();
	}
	public static int getRequestType(Context context){
		SharedPreferences pref = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE);
		return pref.getInt("requestType", 3);
	}

	public static void setPirorPay(Context context,int flag){
		// A pirorpay of 0, the default, makes getConfirmPayType use isOpenPopWindow; any other
		// value switches it to comparing the amount with the limits.
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("pirorpay", flag).commit();
	}

	public static int getPirorPay(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("pirorpay", 0);
	}

	public static void setValiCodeType(Context context,int value){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("valicodetype", value).commit();
	}

	/**
	 * getConfirmPayType writes this whenever it picks way 3: 1 when the total lies between the
	 * limits, and 0 when it is above the upper limit.
	 */
	public static int getValiCodeType(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("valicodetype", 0);
	}

	public static void setChannelType(Context context,int value){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("channeltype", value).commit();
	}
	/**
	 * 保存各类卡类型
	 * @param context
	 */
	public static void saveCardTypes(Context context,int type1,int type2,int type3,int type4){
		// All four types go through one editor and one commit; only card_type is read back here,
		// with a default of 4.
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit()
		  .putInt("chinamobile_type", type1)
		  .putInt("chinatele_type", type2)
		  .putInt("bankcard_type", type3)
		  .putInt("card_type", type4).commit();
	}
	
	/**
	 * 获取卡类型标志
	 * @param context
	 */
	public static int getCardType(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("card_type", 4);
	}
	/**
	 * 保存启动图配置
	 * @param context
	 */
	public static void saveShowPicConfig(Context context,int isShowPic,String landPicPath,String portraitPicPath,int showTime,String md5){
		SharedPreferences.Editor editor = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit();
		editor.putInt("isShowPic", isShowPic);
		editor.putString("showlandpicpath", landPicPath);
		editor.putString("showppicpath", portraitPicPath);
		editor.putInt("showtime", showTime);
		editor.putString("md5", md5);
		editor.commit();
	}
	public static int getIsShowPic(Context context){
		// Defaults are 1 for showing the picture, empty strings for the paths and md5, and 3000
		// for showtime.
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("isShowPic", 1);		
	}
	public static String getMd5(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getString("md5", "");		
	}
	public static String getShowLandPicPath(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getString("showlandpicpath", "");
	}
	public static String getShowPPicPath(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getString("showppicpath", "");
	}
	public static int getShowTime(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("showtime", 3000);
	}
	public static void setUpNumber(Context context,String upno){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putString("upNumber", upno).commit();
	}
	/**
	 * 默认10655198008
	 * @param context
	 */
	public static String getUpNumber(Context context){
		// An unset or empty value falls back to a built-in number, so this never returns an empty
		// string; the month and special numbers below work the same way.
		String theNumber = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getString("upNumber", "");
		if(TextUtils.isEmpty(theNumber)){
			theNumber = "10655198008";
		}
		return theNumber;
	}
	public static void setMonthNumber(Context context,String upno){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putString("monthNumber", upno).commit();
	}
	/**
	 * 默认10655198004
	 * @param context
	 */
	public static String getMonthNumber(Context context){
		String theNumber = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getString("monthNumber", "");
		if(TextUtils.isEmpty(theNumber)){
			theNumber = "10655198004";
		}
		return theNumber;
	}
	public static void setSpecialNumber(Context context,String upno){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putString("specialNumber", upno).commit();
	}
	/**
	 * 默认10655198019
	 * @param context
	 */
	public static String getSpecialNumber(Context context){
		String theNumber = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getString("specialNumber", "");
		if(TextUtils.isEmpty(theNumber)){
			theNumber = "10655198019";
		}
		return theNumber;
	}
	/**
	 * 设置挡位上限值
	 * @param context
	 * @param limitup
	 */
	public static void setLimitUp(Context context,int limitup){
		// The limits use the same scale as getConfirmPayType's total, which is the price times 100
		// plus the monthly total; both limits default to 0.
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("plimitup", limitup).commit();
	}
	public static int getLimitUp(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("plimitup", 0);
	}
	/**
	 * 设置挡位下限值
	 * @param context
	 * @param limitdown
	 */
	public static void setLimitDown(Context context,int limitdown){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("plimitdown", limitdown).commit();
	}
	public static int getLimitDown(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("plimitdown", 0);
	}
	/**
	 * 添加月累积金额
	 * @param context
	 * @param amount
	 */
	public static void addMonthCon(Context context,int amount){
		// Reads the stored total and writes back the sum in two separate steps; adding 150 to a
		// stored 300 stores 450.
		setMonthCon(context,getMonthCon(context)+amount);
	}
	public static void setMonthCon(Context context,int value){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("monthcon", value).commit();
	}
	public static int getMonthCon(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("monthcon", 0);
	}
	public static void setAcUnicomNumber(Context context,String upno){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putString("AcunicomNumber", upno).commit();
	}
	public static void setAcYdNumber(Context context,String upno){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putString("AcydNumber", upno).commit();
	}
	public static void setAcDxNumber(Context context,String upno){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putString("AcdxNumber", upno).commit();
	}
	public static int getIsSavePasswd(Context context){
		// Only a flag of 1 is checked for expiry. When passwdvalid was never stored, its default
		// is the current time, so the age is zero and the flag stays 1.
		int isSave = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("issavepasswd", 1);
		if(isSave == 1){
			// 保存的密码超过30天即失效
			long validTime = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getLong("passwdvalid", System.currentTimeMillis());
			// Thirty days is 1000*60*60*24*30 = 2,592,000,000 ms, which exceeds the int maximum,
			// so the L suffix keeps the product in long.
			if(System.currentTimeMillis() - validTime > 1000L*60*60*24*30){
				isSave = 0;
			}
		}
		return isSave; 	
	}
	public static void setIsSavePasswd(Context context,int value){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("issavepasswd", value).commit();
	}
	/**
	 * 保存账户密码及保存时间
	 * @param context
	 * @param passwd
	 */
	public static void saveAccountPassword(Context context,String passwd){
		// Password and timestamp are written in two commits; the timestamp restarts the 30-day
		// window that getIsSavePasswd checks.
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putString("account_passwd", passwd).commit();
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putLong("passwdvalid", System.currentTimeMillis()).commit();
	}
	public static String getAccountPassword(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getString("account_passwd", "");
	}
	public static void setLastRequestTime(Context context,long value){
		SharedPreferences.Editor editor = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit();
		editor.putLong("last_request_time", value);
		editor.commit();
	}
	public static long getLastRequestTime(Context context){
		SharedPreferences pref = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE);
		return pref.getLong("last_request_time", 0);
	}

	public static void set1YuanShowFlag(Context context,int flag){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("1YuanShowFlag", flag).commit();
	}
	public static int get1YuanShowFlag(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("1YuanShowFlag", 0);
	}
	public static void setUserSetedPayway(Context context,int value){
		MyApplication.writeLog(String.format("_______UserPayway(%d)", value));
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("UserSetedPayway", value).commit();
	}
	/**
	 * @param context
	 * @return payway
	 */
	public static int getUserSetedPayway(Context context){
		// -1 means the user has not chosen a way; getConfirmPayType then computes one, and
		// getNeedSetPayway returns the stored flag.
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("UserSetedPayway", -1);
	}
	
	public static void setUserCode(Context context,String value){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putString("usercode", value).commit();
	}
	public static int getNeedSetPayway(Context context){
		int result = 0;
		// Once the user has chosen a payway, this always returns 0, whatever isNeedSetPayway
		// holds.
		if(getUserSetedPayway(context) == -1){
			result = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("isNeedSetPayway", 0);
		}
		return result;
	}
	public static void setIsNeedSetPayway(Context context,int value){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("isNeedSetPayway", value).commit();
	}
	public static void setLastUserCode(Context context,String userCode){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putString("lastusercode", userCode).commit();
	}
	public static String getLastUserCode(Context context){
		String lastusercode = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getString("lastusercode", "");
		// Falls back to the current usercode when no last code is stored, so the result is empty
		// only if both values are empty.
		if(TextUtils.isEmpty(lastusercode)){
			lastusercode = getUserCode(context);
		}
		return lastusercode;
	}
	
	/**
	 * 是否上传登陆log
	 * @param context
	 * @param isupload
	 */
	public static void setIsUploadLoginLog(Context context,int isupload){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("isUploadLoginLog", isupload).commit();
	}
	public static int getIsUploadLoginLog(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("isUploadLoginLog", 0);
	}
	public static String getUserCode(Context context){
		return context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getString("usercode", "");
	}

	public static void savePayfee(Context context,int payfee){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("payfee", payfee).commit();
	}
	public static void saveAccumulateResult(Context context,int result){
		context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).edit().putInt("accumulateresult", result).commit();
	}
	/**
	 * 获取最终确认的支付方式
	 * @param context
	 */
	public static int getConfirmPayType(Context context){
		//-1默认
		int userpaytype = getUserSetedPayway(context);
		// A user-chosen way is returned as is. Otherwise the result is 0 with no selected pay
		// value, or comes from isOpenPopWindow, or from comparing the purchase plus monthly total
		// with the limits.
		MyApplication.writeLog(String.format("userpaytype(%d)", userpaytype));
		int initPayway;//初始支付渠道
		if(userpaytype == -1){
			PayValueBean payValueBean = MultimodeConfig.getPayValueBean();
			if(payValueBean == null){
				initPayway = 0;
			}
			else{
				float money=Float.valueOf(payValueBean.getMoney());
				// The price becomes hundredths, so "2.0" gives 200.
				int con = (int) (money * 100);

				// An off value below 100 replaces the amount with the discounted price: with off
				// 80 and money 2.0, 80*2.0/100 = 1.6 goes through roundMoney, and a result of
				// "1.6" gives 160.
				if(HttpManager.getInstance().getOffResponse() != null){
					if(HttpManager.getInstance().getOffResponse().getOff()<100){
						// 按折扣计算金额
						con = (int) (Float.valueOf(PhoneInfoTools.roundMoney(HttpManager.getInstance().getOffResponse().getOff()*money/100))*100);
					}
				}

				if(getPirorPay(context) == 0){
					initPayway = context.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("isOpenPopWindow", 3);
				}else{
					int limitDown = getLimitDown(context);
					int limitUp = getLimitUp(context);
					int valiCodeType = 0;
					// The monthly total is added before comparing. With price 200, monthcon 300,
					// limitDown 400 and limitUp 1000, the total of 500 lies between the limits,
					// giving way 3 with valiCodeType 1. With limitDown 600 it gives way 1. With
					// both limits at their default 0, any positive total gives way 3 with
					// valiCodeType 0.
					con = con + getMonthCon(context);
					if(con <= limitDown){
						initPayway = 1;
					}else if(con > limitDown && con <= limitUp){
						initPayway = 3;
						valiCodeType = 1;
					}else if(con > limitUp){
						initPayway = 3;
					}else{
						initPayway = 1; 
					}
					// valiCodeType is stored only for way 3, so after way 1 the previously stored
					// value is kept.
					if(initPayway == 3){
						setValiCodeType(context, valiCodeType);
					}
				}
				// The logged valiCodeType is the stored one, which can date from an earlier call
				// when this call chose way 1 or the isOpenPopWindow path.
				MyApplication.writeLog("LastConfirmType:" + initPayway +" ValicodeType:" + SharedPrefUtils.getValiCodeType(context));
			}
		}else{
			initPayway = userpaytype;
		}
		return initPayway;
	}
}
