/*
 * Order response with the list of fee values, three URLs and an order id, all read-only; print
 * writes each field to the log on its own line.
 */
package com.teltavik.beans;

import com.teltavik.tools.MyApplication;

import java.io.Serializable;

/**
 * 充值订单应答: 面额列表与各接口地址
 */
public class xiangzuan_ResponseBean implements Serializable {
    private String[] fee;
    private String thirdurl;
    private String selecturl;
    private String callbackurl;
    private String orderid;

    /**
     * Returns the array itself, so a change made by the caller also changes this bean.
     */
    public String[] getFee() {
        return fee;
    }

    public String getThirdurl() {
        return thirdurl;
    }

    public String getSelecturl() {
        return selecturl;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public String getOrderid() {
        return orderid;
    }

    public void print() {
        // Arrays.toString prints the elements, for example [1, 2], whereas plain concatenation
        // would print only the array's type and hash.
        MyApplication.writeLog(xiangzuan_ResponseBean.class.getSimpleName(), "fee:" + java.util.Arrays.toString(fee));
        MyApplication.writeLog(xiangzuan_ResponseBean.class.getSimpleName(), "thirdurl:" + thirdurl);
        MyApplication.writeLog(xiangzuan_ResponseBean.class.getSimpleName(), "selecturl:" + selecturl);
        MyApplication.writeLog(xiangzuan_ResponseBean.class.getSimpleName(), "callbackurl:" + callbackurl);
        MyApplication.writeLog(xiangzuan_ResponseBean.class.getSimpleName(), "orderid:" + orderid);
    }
}
