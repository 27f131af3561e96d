/*
 * Chooses and caches banner images per pay type on device storage. updateGroups keeps the groups
 * in memory and writes them to backup.dat. preload downloads each group's images into <id>.png
 * files when the cached copy is missing or fails its MD5 check. getBanner hands out a copy of the
 * first banner whose image is cached and whose id is not yet in the picid display record, then
 * records that id and pay type. All files pass through writeJsonFile and readFile, and the context
 * field must be set by updateGroups, preload or getBanner before getCacheDir falls back to
 * internal storage.
 */
package com.teltavik.banner;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.teltavik.crypt.CryptUtil;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerCache {
	/**
	 * Created on the first getInstance call with no locking; groups and context live on this one
	 * instance across all calls.
	 */
	private static BannerCache instance;
	/**
	 * Last Context passed to updateGroups, preload or getBanner; getCacheDir reads it only when
	 * external storage is not mounted.
	 */
	private Context context;
	/**
	 * Null until updateGroups runs or until preload or getBanner rebuilds the groups from
	 * backup.dat.
	 */
	private List<PayTypeGroup> groups;
	
	public static BannerCache getInstance(){
		if(instance==null){
			instance = new BannerCache();
		}
		return instance;	
	}

	/**
	 * Walks the list in order and takes the first banner whose id is not in the picid record and
	 * whose png exists in the cache. It copies that banner into banner, records it as shown and
	 * returns its id; otherwise it returns null and leaves banner unchanged. Example: with ids A,
	 * B and C, where A was shown and B's image is not downloaded yet, C is picked.
	 */
	private String selectValidBannerId(BannerItem banner,List<BannerItem> bannerList,
			int payType,Context context) {
        int len = bannerList.size();
		for (int i = 0; i < len; i++) {
			if(!hasPicId(bannerList.get(i).getId())){
				String id = bannerList.get(i).getId();
				if(getPicPath(id)!=null){
					copyBannerItem(banner, bannerList, i,context);									
					// Recording here makes the next call skip this id, so banners rotate until
					// every one has been shown.
					saveDisplayRecord(id,payType);
					return id;
				}	
			}			
		}
		return null;
	}
	
	/**
	 * Adds PHONE, IMSI, APPID and CHANNELID query parameters to the hyperlink; a null hyperlink
	 * stays null. A hyperlink without '?' gains "?PHONE=…", one with a query gains "&PHONE=…", and
	 * one already ending in '&' gets the parameters with no extra separator.
	 */
	private String appendParams(String hyperlink, Context context) {
		String h = hyperlink;
		if(hyperlink==null){
			h = null;
		}else{
			// If any lookup throws, the hyperlink is returned as it was, because h changes only
			// after the whole parameter string is built.
			try{		
				StringBuilder sb = new StringBuilder();
				sb.append("PHONE=" + SharedPrefUtils.getUserCode(context));
				sb.append('&');
				sb.append("IMSI=" + PhoneInfoTools.getImsi(context));
				sb.append('&');
				sb.append("APPID="+MultimodeConfig.getGameBaseBean().getAppid());
				sb.append('&');
				sb.append("CHANNELID=" + MultimodeConfig.getFidvac());
				
				String str = sb.toString();
				
				if(h.contains("?") && !h.endsWith("?")){
					if(h.endsWith("&")){
						h += str;
					}else{
						h += "&" + str;
					}
				}else {
					h += "?" + str;
				}
			}catch(Exception e){
				
			}
		MyApplication.writeLog("pic hyperlink = " + h);
		}
			
		return h;
		
	}

	/**
	 * Appends id and payType to the picid record and stamps it with today's date, creating the
	 * record when the file is missing or empty. The record has the form [{date, picId:[{id}],
	 * payType:[{type}]}], and only its first element is ever read or updated.
	 */
	private void saveDisplayRecord(String id,int payType){
		String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		String saved = readFile(getCacheDir() + "picid");
		JSONArray array = null;
		if(TextUtils.isEmpty(saved)){//1st save banner and pay type id
			array = new JSONArray();
			
			JSONArray idArr = new JSONArray();
			JSONArray typeArr = new JSONArray();
			
			JSONObject idObj = null;
			JSONObject typeObj = null;
			
			JSONObject obj = new JSONObject();
			try {
				// A null id leaves both lists empty but still writes the date.
				if(id!=null){
					idObj = new JSONObject();
					typeObj = new JSONObject();
					
					idObj.put("id", id);
					idArr.put(idObj);
					
					typeObj.put("type",payType);
					typeArr.put(typeObj);
				}
				
				obj.put("date", date);
				obj.put("picId", idArr);
				obj.put("payType", typeArr);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			array.put(obj);	
			
		}else{//update banner and pay type id to record
			try {
				array = new JSONArray(saved);	
				JSONObject idObj = null;
				JSONObject typeObj = null;
				
				// obj is the live element of array, so the edits below are what writeJsonFile
				// saves.
				JSONObject obj = array.getJSONObject(0);
				
				if(obj!=null){
					JSONArray idArr = obj.getJSONArray("picId");
					
					idObj = new JSONObject();
					idObj.put("id", id);
					idArr.put(idObj);
					
					JSONArray typeArr = obj.getJSONArray("payType");
					typeObj = new JSONObject();
					typeObj.put("type",payType);
					typeArr.put(typeObj);
					
					// Overwriting the date makes isExpired measure from the last display rather
					// than from when the record was created.
					obj.put("date", date);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				//unreadable record: start a new one
				if (new File(getCacheDir() + "picid").delete()) {
					saveDisplayRecord(id, payType);
				}
				return;
			}

			
		}
		
		//save json to notes, file name is 'picid'
		writeJsonFile(getCacheDir() + "picid", array);
	}	
	
	/**
	 * Fetches picServerUrl plus downloadUrl on a new thread into <id>.dat, then renames the file
	 * to <id>.png once the stream ends. An interrupted download is therefore never found under the
	 * .png name that getPicPath and isCachedFileValid look for. The method returns at once, and
	 * the image appears later.
	 */
	private void downloadPic(final String downloadUrl,final String id){
		MyApplication.writeLog("id:"+id);
		MyApplication.writeLog("banner:"+downloadUrl);
		// Both file names must resolve inside the cache directory; for an id that leads outside
		// it, the method only logs and downloads nothing.
		if(!isInCacheDir(id+".dat") || !isInCacheDir(id+".png")){
			MyApplication.writeLog("invalid pic id:"+id);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				InputStream is=null;
				FileOutputStream out=null;
				try {
					File file = new File(getCacheDir() + id+ ".dat");
					file.getParentFile().mkdirs();
					file.createNewFile();
					
					try {
						URL pic= new URL(MultimodeConfig.picServerUrl+downloadUrl);
						is = (InputStream) pic.getContent();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					out = new FileOutputStream(file);
					int size = 0;
					byte[] b = new byte[1024];
					while ((size = is.read(b)) != -1) {
						out.write(b, 0, size);
					}
					file.renameTo(new File(getCacheDir() + id+ ".png"));
					out.flush();
					MyApplication.writeLog("dl id:"+id+" complete");
				} catch (Exception e) {
					e.printStackTrace();	
				}finally {
					try {
						if(out!=null) {
							out.close();
						}
						if(is!=null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Removes a .dat left by a failed download; after a successful rename none
					// exists. preload skips any id whose .dat exists, so this cleanup lets a later
					// preload retry that id.
					File file = new File(getCacheDir() + id+ ".dat");
					if(file.exists()){
						file.delete();
					}
				}
			}
		}.start();
	}
	
	/**
	 * Replaces the file with the array's JSON text, URL-encoded as UTF-8 and then passed through
	 * CryptUtil.encrypt; readFile reverses the two steps. The old file is deleted first, so if the
	 * stream cannot be opened no file remains, and readers then get an empty string.
	 */
	private void writeJsonFile(String path,JSONArray array){
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
        PrintStream print = null;
        String json = array.toString();
		try{
            //encode json before writing file
            try {
            	json = URLEncoder.encode(json, "UTF-8");
            	json = CryptUtil.encrypt(json, "YOUR_CRYPT_KEY");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 创建文件输出流
            print = new PrintStream(new FileOutputStream(file));
            
            print.print(json);
        } catch(FileNotFoundException e){
        	e.printStackTrace();
        } finally {
            // 若输出流不为 null ， close
            if (print != null) print.close();
        }
		
	}
	
	/**
	 * Buckets every group's items by pay type 1, 2 or 3 and always writes all three {payType,
	 * data} objects, even when a bucket is empty. Groups with another pay type are dropped, and
	 * groups sharing a pay type are merged into one data array.
	 */
	private void saveBackup(List<PayTypeGroup> groups) {
		JSONArray array = new JSONArray();
		JSONArray array1 = new JSONArray();
		JSONArray array2 = new JSONArray();
		JSONArray array3 = new JSONArray();
		for (int i = 0; i < groups.size(); i++) {
			switch (groups.get(i).getPayType()) {
			case 1:
				fillItemsJson(groups.get(i).getItems(),array1);
				break;
			case 2:
				fillItemsJson(groups.get(i).getItems(),array2);
				break;
			case 3:
				fillItemsJson(groups.get(i).getItems(),array3);
				break;
			}
		}
		for (int i = 1; i <= 3; i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("payType", i);
				if(1==i){
					obj.put("data", array1);
				}else if(2==i){
					obj.put("data", array2);
				}else {
					obj.put("data", array3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(obj);
		}
		
		//save file
		writeJsonFile(getCacheDir()+"backup.dat", array);
	}
	
	/**
	 * Uses the same keys that loadGroups reads back. A null field is stored without its key, so
	 * after loadGroups it returns as an empty string, or 0 for numbers.
	 */
	private void fillItemsJson(List<BannerItem> items,JSONArray dataArr) {
		for (int i = 0; i < items.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("id", items.get(i).getId());
				obj.put("title", items.get(i).getTitle());
				obj.put("url", items.get(i).getUrl());
				obj.put("md5", items.get(i).getMd5());
				obj.put("size", items.get(i).getSize());
				obj.put("hyperlink", items.get(i).getHyperlink());
				obj.put("openmode", items.get(i).getOpenMode());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dataArr.put(obj);
		}
	}
	
	/**
	 * context is assigned before saveBackup because getCacheDir may need it. The backup lets a
	 * later run rebuild groups through loadGroups without calling this method.
	 */
	public void updateGroups(Context context,List<PayTypeGroup> groups) {
		this.groups = groups;
		this.context = context;
		saveBackup(groups);	
	}
	
	/**
	 * True when the picid record already lists this pay type. A missing file, unreadable JSON, or
	 * entries stripped by removePayTypes all count as not found.
	 */
	private boolean hasPayType(int payType){
		boolean found = false;
		String path = getCacheDir() + "picid";
		String saved = readFile(path);
		if(!TextUtils.isEmpty(saved)){
			JSONArray array = null;
			try {
				array = new JSONArray(saved);
				JSONObject obj = array.getJSONObject(0);
				if(obj!=null){
					JSONArray typeArray = obj.getJSONArray("payType");					
					
					for(int i=0;i<typeArray.length();i++){
						if(!typeArray.getJSONObject(i).isNull("type")){
							if(typeArray.getJSONObject(i).getInt("type")==payType){
								found = true;
								break;
							}					
						}
					}					
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return found;
	}
	
	/**
	 * Builds one group for each pay type 1 to 3 that has a data array in backup.dat. When the
	 * backup is missing or unreadable, the result is an empty list, never null.
	 */
	private List<PayTypeGroup> loadGroups() {
		List<PayTypeGroup> gList = new ArrayList<PayTypeGroup>();
		for(int i=1;i<=3;i++){
			JSONArray array = readBackupGroup(i);
			if(array!=null){
				PayTypeGroup group = new PayTypeGroup();
				List<BannerItem> items = new ArrayList<BannerItem>();
				BannerItem item = null;
				for (int j = 0; j < array.length(); j++) {
					item = new BannerItem();
					try {
						JSONObject obj = array.getJSONObject(j);
						item.setId(obj.optString("id"));
						item.setTitle(obj.optString("title"));
						item.setUrl(obj.optString("url"));
						item.setMd5(obj.optString("md5"));
						item.setSize(obj.optInt("size"));
						item.setHyperlink(obj.optString("hyperlink"));
						item.setOpenMode(obj.optInt("openmode"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					items.add(item);
				}
								
				group.setPayType(i);
				group.setItems(items);
				gList.add(group);
			}
		}
		return gList;
	}
	
	/**
	 * Returns the data array of the backup entry whose payType matches, or null; if several
	 * entries match, the last one wins.
	 */
	private JSONArray readBackupGroup(int payType){
		JSONArray backupJ = null;
		String path = getCacheDir() + "backup.dat";
		String saved = readFile(path);
		
		if (!TextUtils.isEmpty(saved)) {
			JSONArray array;
			try {
				array = new JSONArray(saved);
				JSONObject obj = null;
				
				for (int i = 0; i < array.length(); i++) {
					obj = array.getJSONObject(i);
					if(payType == obj.getInt("payType")){
						backupJ = obj.getJSONArray("data");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return backupJ;
	}
	
	/**
	 * Fills the caller's banner instead of returning the cached item, so adding query parameters
	 * to the hyperlink never changes the stored item.
	 */
	private void copyBannerItem(BannerItem banner, List<BannerItem> bannerList,
			int index,Context context) {
		banner.setId(bannerList.get(index).getId());
		banner.setTitle(bannerList.get(index).getTitle());
		banner.setUrl(bannerList.get(index).getUrl());
		banner.setMd5(bannerList.get(index).getMd5());
		banner.setSize(bannerList.get(index).getSize());
		banner.setHyperlink(appendParams(bannerList.get(index).getHyperlink(),context));
		banner.setOpenMode(bannerList.get(index).getOpenMode());
	}

	/**
	 * Compares yyyyMMdd strings as integers, so any later calendar day compares greater. Example:
	 * today minus yesterday is positive, so the record is expired, while the same day gives 0, so
	 * it is not. A null date, meaning no record, counts as expired.
	 */
	private boolean isExpired(String date){
		boolean isExpired = false;
		if(date==null){
			isExpired = true;
		}else{
			String now = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
			int nowD = Integer.parseInt(now);
			int oldD = Integer.parseInt(date);
			if(nowD-oldD>0){
				isExpired = true;
			}	
		}
		return isExpired;
	}
	
	/**
	 * True only when <tempId>.png exists and its MD5 equals md5, ignoring case. A file that does
	 * not match, or is checked against a null md5, is deleted so that preload downloads it again.
	 * Any exception counts as not cached.
	 */
	private boolean isCachedFileValid(String tempId,String md5){
		boolean cached = false;
		try {
			File file = new File(getCacheDir() + tempId + ".png");
			if (file.exists() && isInCacheDir(tempId)) {
				String rightMd5 = PhoneInfoTools.getFileMd5(getCacheDir()+tempId+".png");
				if(md5!=null && md5.equalsIgnoreCase(rightMd5)){
					cached = true;
				}else{
					file.delete();
				}
			}

		} catch (Exception e) {
			
		}
		return cached;
	}

	/**
	 * Resolves name with getCanonicalFile, which collapses ".." and symlinks, and accepts it only
	 * when the result lies below the directory. The separator suffix rejects the directory itself
	 * and sibling folders that share its prefix. Example: "a.png" passes, "../a.png" fails.
	 */
	private boolean isInCacheDir(String name) {
		try {
			File base = new File(getCacheDir()).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The result always ends in '/', so callers append file names directly. A change in storage
	 * state between calls moves every lookup to the other folder.
	 */
	private String getCacheDir() {
		String dir;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = context.getFilesDir().getAbsolutePath() + "/.bannerCache/";
		} else {
			dir = Environment.getExternalStorageDirectory() + "/.bannerCache/";
		}
		return dir;
	}
	
	/**
	 * Compares ids ignoring case; a null picId, a missing file or unreadable JSON all give false.
	 */
	private boolean hasPicId(String picId){
		boolean isExistId = false;
		String path = getCacheDir() + "picid";
		String saved = readFile(path);
		if(!TextUtils.isEmpty(saved)){
			JSONArray array = null;
			try {
				array = new JSONArray(saved);
				JSONObject obj = array.getJSONObject(0);
				if(obj!=null){
					JSONArray idArray = obj.getJSONArray("picId");
					JSONObject picObj = null;
					
					
					for(int i=0;i<idArray.length();i++){
						picObj = idArray.getJSONObject(i);
						if(!picObj.isNull("id")){
							String id = picObj.getString("id");
							
							if(picId!=null && picId.equalsIgnoreCase(id)){
								isExistId = true;
								break;
							}	
						}					
					}					
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isExistId;
	}
	
	/**
	 * Returns the decoded file text, or an empty string when the file does not exist. Each byte
	 * read becomes one char with no charset decoding, and the text is then decrypted and
	 * URL-decoded, the reverse of writeJsonFile.
	 */
	private String readFile(String path){
		File file = new File(path);
		StringBuffer sb = new StringBuffer();
		String text = "";
		if (file.exists()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				int c;
				while ((c = in.read()) != -1) {
					sb.append((char) c);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			text = sb.toString();
			try {
				text = CryptUtil.decrypt(text, "YOUR_CRYPT_KEY");
				text = URLDecoder.decode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return text;		
	}
	
	/**
	 * Strips the "type" key from every payType entry but keeps the entries, the picId list and the
	 * date. hasPayType then finds nothing, while ids already shown are still skipped.
	 */
	private void removePayTypes(){
		String path = getCacheDir() + "picid";
		String saved = readFile(path);
		if(!TextUtils.isEmpty(saved)){
			JSONArray array = null;
			try {
				array = new JSONArray(saved);
				JSONObject obj = array.getJSONObject(0);
				if(obj!=null){
					JSONArray typeArray = obj.getJSONArray("payType");						
					
					for(int i=0;i<typeArray.length();i++){
						typeArray.getJSONObject(i).remove("type");						
					}
					
					obj.put("payType", typeArray);
				}
				
				//save removed file
				writeJsonFile(getCacheDir() + "picid", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A missing record or missing date gives null, which isExpired treats as expired.
	 */
	private String getRecordDate(){
		String date = null;
		String path = getCacheDir() + "picid";
		String saved = readFile(path);
		if(!TextUtils.isEmpty(saved)){
			JSONArray array = null;
			try {
				array = new JSONArray(saved);
				JSONObject obj = array.getJSONObject(0);
				if(obj!=null){
					date = obj.getString("date");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
	
	/**
	 * Returns the full path of <id>.png only when the file exists and resolves inside the cache
	 * directory, otherwise null.
	 */
	public String getPicPath(String id){
		String path = getCacheDir();
		File file = new File(path+id+".png");
		if(!file.exists() || !isInCacheDir(id+".png")){
			path = null;
		}else{
			path += id+".png";
		}
		return path;
	}
	
	/**
	 * For each item of the given pay type whose image is missing or fails its MD5 check, this
	 * starts a download on its own thread, so images are usually not ready when it returns.
	 */
	public void preload(Context context,int payType) {
		MyApplication.writeLog("preLoad "+payType);
		this.context = context;
		if(groups==null){
			groups = loadGroups();
			if(groups == null){
				return;
			}
		}
				
		for(int i=0;i<groups.size();i++){
			PayTypeGroup group = groups.get(i);
			if(payType==group.getPayType()){
				List<BannerItem> items = group.getItems();
				BannerItem item = null;
				for(int j=0;j<items.size();j++){
					item = items.get(j);
					String picId = item.getId();
					String url = item.getUrl();
					if(!isCachedFileValid(picId,item.getMd5())){
						// A .dat that still exists means a download for this id has not finished,
						// so no second thread is started.
						File file = new File(getCacheDir() + picId+ ".dat");
						if(!file.exists()){						
							downloadPic(url,picId);
						}	
					}			
				}
			}
		}		
			
	}

	/**
	 * Returns a copy of the next unseen banner for payType, or null when shouldShowBanner refuses,
	 * the pay type was already served, or no image is cached. When every item has been shown, the
	 * choice is retried once after the record is reset. Example: if A and B were both shown, the
	 * first pass returns null, picid is deleted, and the retry picks A when its png exists.
	 */
	public BannerItem getBanner(Context context, int payType) {
		BannerItem banner = null;
		this.context = context;
	
		String date = getRecordDate();
		// Expiry clears only pay types, not ids, so on a new day every pay type can show a banner
		// again while shown ids are still skipped.
		if(isExpired(date)){
			removePayTypes();
		}
		
		
		String id = null;		
		if(PhoneInfoTools.shouldShowBanner(context) && !hasPayType(payType)){
			if(groups==null){
				groups = loadGroups();
				if(groups == null){
					return banner;
				}
			}
			
			List<BannerItem> bannerItems = new ArrayList<BannerItem>();
					
			for(int i=0;i<groups.size();i++){
				PayTypeGroup group = groups.get(i);
				if(payType==group.getPayType()){
					bannerItems.addAll(group.getItems());
				}
			}
			
			if(bannerItems!=null){		
				banner = new BannerItem();
				id = selectValidBannerId(banner, bannerItems, payType, context);
				if(id==null){//every banner already shown, reset the record and retry
					// Deleting the file also drops the recorded pay types and date; the retry then
					// recreates the record holding only the chosen id.
					File file = new File(getCacheDir()+"picid");
					if(file.exists()){
						file.delete();
					}
					
					id = selectValidBannerId(banner, bannerItems, payType, context);
				}	
			}
			
			// A null id here means no item of this pay type has its png in the cache yet, for
			// example before preload's downloads finish.
			if(id==null){
				MyApplication.writeLog("this pic "+id+" is not exist");
				return null;
			}else{
				MyApplication.writeLog("get banner pic id = "+id);
			}
		}	
		
		return banner;		
	}
	
}
