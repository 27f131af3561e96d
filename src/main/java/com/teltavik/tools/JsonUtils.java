/*
 * Converts between JSON text and the SDK's beans, and builds the request strings sent to the
 * payment server. Inbound, parseResponse and parseUuidBean hand a JSONObject to fromJson, which
 * fills a new bean by reflection and passes array, map and list fields to toStringArray, toHashMap
 * and parseBannerList. Outbound, buildPayRequest and buildOrderParams read device, game and order
 * data from MultimodeConfig, SharedPrefUtils and HttpManager, so saveChannelConfig must have
 * filled MultimodeConfig first. Every method catches its own exceptions, logs them through
 * MyApplication and returns null, an empty string or a partly filled result instead of throwing.
 */
package com.teltavik.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.teltavik.banner.BannerItem;
import com.teltavik.banner.PayTypeGroup;
import com.teltavik.beans.CardBindBean;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.beans.SupportBanksBean;
import com.teltavik.beans.UUIDBean;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.unipay_sdk.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对json的解析
 *
 */
public class JsonUtils {

	/**
	 * 解析应答结果
	 */
	public static SupportBanksBean parseSupportBanks(String content) {
		// Each key is copied only when present, so absent keys leave the bean's defaults; a key
		// that is present with the wrong type throws, and the whole result becomes null.
		try {
			JSONObject jo = new JSONObject(content);
			SupportBanksBean bean = new SupportBanksBean();
			if (jo.has("code")) {
				bean.setCode(jo.getInt("code"));
			}
			if (jo.has("msg")) {
				bean.setMsg(jo.getString("msg"));
			}

			if (jo.has("banks")) {
				bean.setBanks(toStringList(jo.getJSONArray("banks")));
			}

			if (jo.has("credits")) {
				bean.setCredits(toStringList(jo.getJSONArray("credits")));
			}
			return bean;
		} catch (Exception ex) {
			MyApplication.writeException(ex);
		}
		return null;
	}


	/**
	 * 解析json字符串为javabean
	 * @param jsonText
	 * @param clazz
	 */
	public static Object parseResponse(String jsonText,Class<?> clazz) {
		try {
			// The raw response is logged before parsing, so it still shows up in the log when it
			// is not valid JSON and null is returned.
			MyApplication.writeLog("JsonUtils", "response:" + jsonText);
			JSONObject jo = new JSONObject(jsonText);
			return fromJson(jo, clazz);
		}
		catch(Exception ex){
			MyApplication.writeException(ex);
		}
		return null;
	}

	/**
	 * 按字段名把json填充到clazz的新实例
	 * @param obj
	 * @param clazz
	 */
	public static Object fromJson(JSONObject obj,Class<?> clazz) {
		try{
			// clazz needs an accessible no-argument constructor; otherwise newInstance throws and
			// null is returned.
			Object bean = clazz.newInstance();
			// Only fields declared on clazz itself are filled, not inherited ones, and each JSON
			// key must equal the Java field name exactly.
			Field[] fields = bean.getClass().getDeclaredFields();
			for(Field f:fields){
				f.setAccessible(true);
				// A missing key or a wrong type for one field is logged and skipped, so the other
				// fields are still filled and that field keeps its default.
				try {
					// The branch is chosen by a substring test on the field type's name, in this
					// order; a String field matches none of them and receives the raw JSON value
					// in the last branch.
					if (f.getType().getName().contains("int")) {
						f.setInt(bean, obj.getInt(f.getName()));
					} else if (f.getType().getName().contains("boolean")) {
						f.setBoolean(bean, obj.getBoolean(f.getName()));
					}else if (f.getType().getName().contains("[Ljava.lang.String;")) {//字符串数组
						f.set(bean, toStringArray(bean, obj.get(f.getName())));
					}else if (f.getType().getName().contains("java.util.HashMap")) {
						f.set(bean, toHashMap(bean, obj.get(f.getName())));
					}else if (f.getType().getName().contains("java.util.List")) {
						f.set(bean, parseBannerList(bean, obj.get(f.getName())));
					} else {
						f.set(bean,obj.get(f.getName()));
					}
				} catch (Exception e) {
					MyApplication.writeLog("Cann't find:"+f.getName());
				}
			}
			return bean;
		}
		catch(Exception ex){
			MyApplication.writeException(ex);
		}
		return null;
	}


	/**
	 * 生成支付请求参数
	 * @param context
	 * @param gameBean 游戏信息
	 * @param pvb 支付档位
	 * @param uuid
	 */
	public static String buildPayRequest(Context context,GameBaseBean gameBean,PayValueBean pvb,String uuid) {
		try{
			JSONObject jo = new JSONObject();
			jo.put("orderid","");
			jo.put("uuid", uuid);
			jo.put("mac",PhoneInfoTools.getMacAddress(context));
			jo.put("imei",MultimodeConfig.getImei());
			jo.put("imsi",MultimodeConfig.getImsi());
			jo.put("appid", gameBean.getAppid());
			jo.put("appname",gameBean.getGame());
			jo.put("paytype", "1");
			jo.put("appdeveloper",gameBean.getCompany());
			jo.put("channelid",MultimodeConfig.getFidvac());
			jo.put("cpid", gameBean.getCpid());
			jo.put("sdktotalversion",MyApplication.version);
			jo.put("sdkversion",MyApplication.versionCode);
			
			// Without a pay level, the fee, service, time and item keys are left out of the
			// request entirely rather than sent empty.
			if(pvb != null){
				// The price string is sent in hundredths: a money of "1.5" gives 150 and the
				// string "150", and the int cast drops any remaining fraction.
				jo.put("payfee",String.valueOf((int)(Float.valueOf(pvb.getMoney())*100)));
				jo.put("serviceid",pvb.getVacCode());
				jo.put("ordertime",pvb.getOrdertime());
				jo.put("feename", pvb.getProps());
			}
			PackageInfo packageInfo = null;
			// A failed lookup of the app's own package throws, which lands in the catch and makes
			// the method return an empty string.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			jo.put("appversion", packageInfo.versionName);
			jo.put("resolution", PhoneInfoTools.getResolution(context));
			MyApplication.writeLog("JsonUtils", jo.toString());
			// The JSON is URL-encoded as UTF-8 first and then passed through CryptHelper.crypt
			// with 0 and 7; the response parsers below pass 1 and 7 instead.
			return CryptHelper.crypt(URLEncoder.encode(jo.toString(),"utf-8"),0,7);
		}
		catch(Exception e){
			MyApplication.writeException(e);
		}
		return "";
	}


	/**
	 * 生成订单请求参数
	 * @param context
	 * @param payBean 支付档位
	 */
	public static String buildOrderParams(Context context,PayValueBean payBean) {
		try{
			JSONObject jo = new JSONObject();
			// IMSI, a literal "a" and the IMEI are joined and cut to the first 15 characters: with
			// a 15-character IMSI only the IMSI remains, with a shorter one the "a" and leading
			// IMEI digits fill it up, and a total under 15 characters throws so the method returns
			// an empty string.
			String imsiimei=MultimodeConfig.getImsi()+"a"+MultimodeConfig.getImei();
			String prepaytype="1";
			// Confirmed pay types 6 and 3 both map to request pay type 2; every other value,
			// including the default, sends 1.
			if(SharedPrefUtils.getConfirmPayType(context)==6) prepaytype="2";
			else if(SharedPrefUtils.getConfirmPayType(context) == 3) prepaytype="2";
			
			jo.put("imsi",imsiimei.substring(0,15));
			jo.put("serviceid", payBean.getVacCode());
			jo.put("ordertime", payBean.getOrdertime());
			jo.put("cpid",MultimodeConfig.getGameBaseBean().getPrmCode());
			jo.put("orderid",payBean.getOrderid());
			jo.put("paytype",prepaytype);
			// worderid comes from the HttpManager response that matches the confirmed type: the
			// verify-code response for type 3 and the password-pay response for type 6. When that
			// response is still null, an empty string is sent. Each getConfirmPayType call
			// recomputes the type and may rewrite the stored valiCodeType.
			if(SharedPrefUtils.getConfirmPayType(context) == 3 && prepaytype.equals("2") && HttpManager.getInstance().getVerifyCodeRsp()!=null){
				jo.put("worderid",HttpManager.getInstance().getVerifyCodeRsp().getWoorderid());
			}else if(SharedPrefUtils.getConfirmPayType(context)==6 && prepaytype.equals("2") && HttpManager.getInstance().getPwdPayResponse()!=null){
				jo.put("worderid",HttpManager.getInstance().getPwdPayResponse().getWoorderid());
			}else{
				jo.put("worderid","");
			}
			MyApplication.writeLog("JsonUtils",jo.toString());
			// Unlike buildPayRequest, the JSON goes to CryptHelper.crypt here without
			// URL-encoding.
			return CryptHelper.crypt(jo.toString(),0,7);
		}
		catch(Exception e){
			MyApplication.writeException(e);
		}
		return "";
	}


	/**
	 * 解析支付结果
	 * @return string
	 */
	public static String parseResultCode(InputStream is) {
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			// The whole body is buffered before parsing, so the stream has to reach its end; the
			// method does not close the input stream.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();

			// The bytes become a String in the platform default charset and go through
			// CryptHelper.crypt with 1 and 7 before they are parsed as JSON.
			JSONObject rsp = new JSONObject(CryptHelper.crypt(new String(bos.toByteArray()),1,7));
			bos.close();
			MyApplication.writeLog("JsonUtils",rsp.toString());
			// A code of "0" gives "0". A pending result reported by PhoneInfoTools gives "1".
			// Otherwise sdkcode 1 to 4 pick one of four named results, and any other or missing
			// sdkcode gives sdk_know. A read or parse failure gives an empty string.
			if(rsp.getString("code").equals("0")){
				return "0";
			}else if(PhoneInfoTools.isPendingResult()){
				return "1";
			}else if(rsp.has("sdkcode")){
				String sdkcode = rsp.getString("sdkcode");
				return sdkcode.equals("1") ? "sdk_3101" : sdkcode.equals("2") ? 
						"sdk_10017" : sdkcode.equals("3") ? "sdk_nothing" :
							sdkcode.equals("4") ? "sdk_accounterror" : "sdk_know";
			}else{
				return "sdk_know";
			}
		}
		catch(Exception e){
			MyApplication.writeException(e);
		}
		return "";
	}	

	/**
	 * 把对象转换成json
	 * @param bean
	 */
	public static String toJson(Object bean) {
		try{
			// Only fields declared on the bean's own class are written, private ones included,
			// each under its Java name.
			Field[] fields = bean.getClass().getDeclaredFields();
			JSONObject jo = new JSONObject();
			for(Field f:fields){
				f.setAccessible(true);
				jo.put(f.getName(), f.get(bean));
			}
			return jo.toString();
		}
		catch(Exception ex){
			MyApplication.writeException(ex);
		}
		return "";
	}

	/**
	 * 在列表中找到对应id的orderid
	 * @param appid
	 * @param content
	 */
	public static String findOrderId(String appid,String content) {
		try{
			JSONObject jo = new JSONObject(content);
			// An entry must match both appid and chanelid, the latter compared with
			// MultimodeConfig.getFidvac(). The first match wins, and no match or bad input returns
			// an empty string.
			JSONArray array = jo.getJSONArray("3gjyz");
			for(int i=0;i<array.length();i++){
				JSONObject tmp = array.getJSONObject(i);
				if(tmp.getString("appid").equals(appid) && tmp.getString("chanelid").equals(MultimodeConfig.getFidvac())){
					return tmp.getString("orderid");
				}
			} 
		}
		catch(Exception e){
			MyApplication.writeException(e);
		}
		return "";	
	}
	
	private static HashMap<?,?> toHashMap(Object bean,Object obj) {
		try{
			// obj must be a JSONArray of objects with integer key and value; a later duplicate key
			// overwrites the earlier one, and any bad element makes the whole map null.
			JSONArray array = (JSONArray)obj;
			HashMap<Integer,Integer> result = new HashMap<Integer,Integer>();
			for(int i=0;i<array.length();i++){
				JSONObject o = array.getJSONObject(i);
				result.put(o.getInt("key"),o.getInt("value"));
			}
			return result;
		}
		catch(Exception e){
			MyApplication.writeException(e);
		}
		return null;
	}
	
	public static List<String> toStringList(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for(int i=0;i<array.length();i++){
			// A failing element is logged and skipped, so the list can be shorter than the array
			// but is never null.
			try {
				list.add(array.getString(i));
			} catch (Exception e) {
				MyApplication.writeException(e);
			}
		}
		return list;
	}
	public static List<CardBindBean> toBeanList(JSONArray array,Class<?> clazz){
		List<CardBindBean> list = new ArrayList<CardBindBean>();
		for(int i=0;i<array.length();i++){
			try {
				JSONObject jo = array.getJSONObject(i);
				// The result is cast to CardBindBean whatever clazz is; an element whose bean
				// fails the cast is logged and skipped, and a null from fromJson is added as a
				// null entry.
				list.add((CardBindBean)fromJson(jo, clazz));
			} catch (Exception e) {
				MyApplication.writeException(e);
			}
		}
		return list;
	}
	
	/**
	 * 解析渠道配置并保存到MultimodeConfig
	 * @param context
	 * @param content
	 * @param payway
	 */
	public static void saveChannelConfig(Context context,String content,int payway){
		// The previous game info, pay value and map are cleared first, so a failed parse leaves
		// null rather than old config. If the failure comes after the game info is read, the new
		// game info stays set while the map stays null.
		MultimodeConfig.setGameBase(null);
		MultimodeConfig.setPayValue(null);
		MultimodeConfig.setPayValueMap(null);
		HashMap<String,PayValueBean> payValueMap = new HashMap<String,PayValueBean>();
		try
		{
			JSONObject tmpJo = new JSONObject(content);
			
			MultimodeConfig.setChannelCode(tmpJo.getString("channel_code"));

			// cpinfo and unicomconsume hold JSON text nested as strings, so each is read with
			// getString and parsed a second time.
			JSONObject tmpCpinfo = new JSONObject(tmpJo.getString("cpinfo"));

			MultimodeConfig.setGameBase(new GameBaseBean(tmpCpinfo.getString("app_id"),tmpCpinfo.getString("cp_code"),
											tmpCpinfo.getString("cp_id"),tmpCpinfo.getString("cp_name"),
											tmpCpinfo.getString("telephone"),tmpCpinfo.getString("app_name")));
			
			JSONArray tmpArray = new JSONArray(tmpJo.getString("unicomconsume"));
			for(int i=0;i<tmpArray.length();i++){
				JSONObject obj = tmpArray.getJSONObject(i);
				// pay_money is in hundredths: "150" becomes 150 / 100.0 = 1.5 and is stored as the
				// string "1.5".
				PayValueBean pvb = new PayValueBean(obj.getString("vac_code"),obj.getString("custom_code"),obj.getString("ct_index"),obj.getString("cm_index"),obj.getString("prop_name"),("" + (Float.valueOf(obj.getString("pay_money"))/100.0)),"",obj.getString("vac_mode"));
				// Entries are keyed by their number string, and a repeated number replaces the
				// earlier entry; the map is published only after every entry has parsed.
				payValueMap.put(obj.getString("number"),pvb);
			}
			MultimodeConfig.setPayValueMap(payValueMap);
		}
		catch(Exception e){
			MyApplication.writeException(e);
		}
	}


	/**
	 * @param is
	 */
	public static UUIDBean parseUuidBean(InputStream is) {
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();
			// The raw body is logged once before and once after CryptHelper.crypt with 1 and 7,
			// the same transform parseResultCode applies.
			MyApplication.writeLog("JsonUtils",new String(bos.toByteArray()));

			JSONObject rsp = new JSONObject(CryptHelper.crypt(new String(bos.toByteArray()),1,7));
			bos.close();
			MyApplication.writeLog("JsonUtils",rsp.toString());

			// UUIDBean fields are filled by name as in fromJson, so missing keys leave defaults
			// instead of failing the call.
			return (UUIDBean)fromJson(rsp,UUIDBean.class);
		}
		catch(Exception ex){
			MyApplication.writeException(ex);
		}
		return null;
	}

	private static List<?> parseBannerList(Object bean,Object obj) {
		List<?> list;
		try{
			// Each element becomes a PayTypeGroup with its paytype and banners. Missing banner
			// keys become "" or 0 through optString and optInt, but a missing paytype or
			// bannerPicList makes the whole list null.
			JSONArray array = (JSONArray)obj;
			list = new ArrayList<PayTypeGroup>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PayTypeGroup group = new PayTypeGroup();
				group.setPayType(o.getInt("paytype"));
				List<BannerItem> items = new ArrayList<BannerItem>();
				group.setItems(items);

				JSONArray bannerArray = o.getJSONArray("bannerPicList");
				for (int j = 0; j < bannerArray.length(); j++) {
					JSONObject bannerO = bannerArray.getJSONObject(j);
					BannerItem item = new BannerItem();
					item.setId(bannerO.optString("id"));
					item.setUrl(bannerO.optString("url"));
					item.setMd5(bannerO.optString("md5"));
					item.setTitle(bannerO.optString("title"));
					item.setHyperlink(bannerO.optString("hyperlink"));
					item.setSize(bannerO.optInt("size"));
					item.setOpenMode(bannerO.optInt("openmode"));
					items.add(item);
				}
				((List<PayTypeGroup>)list).add(group);
			}
			return list;
		}
		catch(Exception e){
			MyApplication.writeException(e);
		}
		return null;
	}

	private static String[] toStringArray(Object bean,Object obj) {
		try{
			JSONArray array = (JSONArray)obj;
			// A value that is not a JSONArray throws ClassCastException, and the field then gets
			// null.
			MyApplication.writeLog("jArray.length="+array.length());
			String[] result = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				result[i] = array.getString(i);
			}
			return result;
		}
		catch(Exception e){
			MyApplication.writeException(e);
		}
		return null;
	}

}
