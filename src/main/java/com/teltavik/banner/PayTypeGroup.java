/*
 * Pairs a pay type with its banner items. BannerCache matches the pay type, which is 1 to 3 in
 * backup.dat, to pick items, and logGroup logs the type and each item.
 */
package com.teltavik.banner;

import com.teltavik.tools.MyApplication;

import java.util.List;

public class PayTypeGroup {
	private int payType;
	private List<BannerItem> items;
	
	public void logGroup(){
		MyApplication.writeLog("payType:"+payType);
		if(items!=null){
			for(int i=0;i<items.size();i++){
				items.get(i).logFields();
			}
		}
	}
	
	public void setPayType(int payType) {
		this.payType = payType;
	}
	
	public void setItems(List<BannerItem> items) {
		this.items = items;
	}
	
	public int getPayType() {
		return payType;
	}
	
	public List<BannerItem> getItems() {
		return items;
	}
}
