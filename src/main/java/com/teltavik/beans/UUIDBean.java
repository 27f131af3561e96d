/*
 * Carries the billing-point data for a payment request: response code, contact and short-code
 * numbers, pop-window and picture flags, the fee, a list of PayTypeGroup entries and a
 * payment-channel map. Values arrive through setters and are read back through getters. print
 * writes the whole state to the log through MyApplication.writeLog and hands each PayTypeGroup to
 * its own logGroup. The monthNumber, svcNumber, unicomNumber, ydNumber and dxNumber getters turn
 * null or empty values into "", while every other getter returns the field exactly as stored.
 */
package com.teltavik.beans;

import android.text.TextUtils;

import com.teltavik.banner.PayTypeGroup;
import com.teltavik.tools.MyApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求计费点数据
 */
public class UUIDBean implements Serializable {

    private String code;// 响应码
    private String md5;
    private String phone;// 电话号码
    private String moNumber;// 上行短信号码
    private boolean isBlackUser;// 为true表示该用户在黑名单中
    private int isOpenPopWindow;// 是否开启悬浮窗
    /**
     * Starts at -1, and keeps that value until setCheckXY is called.
     */
    private int checkXY = -1;
    private String picAddress;// 资源地址
    /**
     * Declared with a wildcard type; both getBannerPicPaytypeList and print treat every element as
     * a PayTypeGroup.
     */
    private List<?> bannerPicPaytypeList;// 计费数据
    /**
     * print formats every key and value with %d, so the entries are read as integral numbers.
     */
    private HashMap<?, ?> paymentChannalList;// 支付方式列表
    /**
     * This class has no setter for payfee, reqeustType, paymentChannalList or functionPara. Within
     * it they keep their initial values: 10000, 3, null and null.
     */
    private int payfee = 10000;// 支付点的计费金额
    private int reqeustType = 3;// 支付页展示的支付方式
    private int isShowPic;
    private int showtime;
    private String upNumber;// 上行字段
    private String functionPara;// 带参支付字段
    private int provThresholdDown;// 省级通道启动周期范围
    private int provThresholdUp;// 省级通道结束周期范围
    private String monthNumber;// 包月短代号码
    private String svcNumber;
    private String unicomNumber;// 联通短代号码
    private String ydNumber;// 移动短代号码
    private String dxNumber;

    /**
     * The cast is unchecked because generics are erased. A list holding another element type
     * passes through here unchanged and fails only when an element is used as a PayTypeGroup.
     * Returns null if the list was never set.
     */
    public List<PayTypeGroup> getBannerPicPaytypeList() {
        return (List<PayTypeGroup>) bannerPicPaytypeList;
    }

    public int getCheckXY() {
        return checkXY;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns "" in place of null or an empty string, so callers can concatenate or compare
     * without a null check; the field itself still holds null.
     */
    public String getDxNumber() {
        return TextUtils.isEmpty(dxNumber) ? "" : dxNumber;
    }

    public String getFunctionPara() {
        return functionPara;
    }

    public int getIsOpenPopWindow() {
        return isOpenPopWindow;
    }

    public int getIsShowPic() {
        return isShowPic;
    }

    public String getMd5() {
        return md5;
    }

    public String getMoNumber() {
        return moNumber;
    }

    public String getMonthNumber() {
        return TextUtils.isEmpty(monthNumber) ? "" : monthNumber;
    }

    public int getPayfee() {
        return payfee;
    }

    public HashMap<?, ?> getPaymentChannalList() {
        return paymentChannalList;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicAddress() {
        return picAddress;
    }

    public int getProvThresholdDown() {
        return provThresholdDown;
    }

    public int getProvThresholdUp() {
        return provThresholdUp;
    }

    public int getReqeustType() {
        return reqeustType;
    }

    public int getShowtime() {
        return showtime;
    }

    public String getSvcNumber() {
        return TextUtils.isEmpty(svcNumber) ? "" : svcNumber;
    }

    public String getUnicomNumber() {
        return TextUtils.isEmpty(unicomNumber) ? "" : unicomNumber;
    }

    public String getUpNumber() {
        return upNumber;
    }

    public String getYdNumber() {
        return TextUtils.isEmpty(ydNumber) ? "" : ydNumber;
    }

    public boolean isBlackUser() {
        return isBlackUser;
    }

    /**
     * Writes every field except md5 to the log, one line per value, one line per channel entry and
     * one logGroup call per banner group.
     */
    public void print() {
        MyApplication.writeLog("code-->" + code);
        MyApplication.writeLog("moNumber-->" + moNumber);
        MyApplication.writeLog("phone-->" + phone);
        MyApplication.writeLog("isBlackUser-->" + isBlackUser);
        MyApplication.writeLog("isOpenPopWindow-->" + isOpenPopWindow);
        MyApplication.writeLog("checkXY-->" + checkXY);
        MyApplication.writeLog(String.format("isShowPic(%d)picAddress(%s)showtime(%d)",
                isShowPic, picAddress, showtime));
        MyApplication.writeLog(String.format("payfee(%d)requestType(%d)", payfee, reqeustType));
        // The channel map and the banner list are skipped when null, so a partly filled bean can
        // still be printed; null strings elsewhere are logged as the text null.
        if (paymentChannalList != null) {
            for (Map.Entry<?, ?> entry : paymentChannalList.entrySet()) {
                MyApplication.writeLog(String.format("key(%d)value(%d)", entry.getKey(), entry.getValue()));
            }
        }
        MyApplication.writeLog(String.format("upNumber(%s)", upNumber));
        MyApplication.writeLog(String.format("functionPara(%s)", functionPara));
        MyApplication.writeLog(String.format("provThresholdDown(%s)", provThresholdDown));
        MyApplication.writeLog(String.format("provThresholdUp(%s)", provThresholdUp));
        if (bannerPicPaytypeList != null) {
            for (int i = 0; i < bannerPicPaytypeList.size(); i++) {
                // Every element is cast to PayTypeGroup, so the list must hold only that type for
                // print to finish.
                PayTypeGroup group = (PayTypeGroup) bannerPicPaytypeList.get(i);
                group.logGroup();
            }
        }
        MyApplication.writeLog(String.format("monthNumber(%s)", monthNumber));
        MyApplication.writeLog(String.format("svcNumber(%s)", svcNumber));
        MyApplication.writeLog(String.format("unicomNumber(%s)", unicomNumber));
        MyApplication.writeLog(String.format("ydNumber(%s)", ydNumber));
        MyApplication.writeLog(String.format("dxNumber(%s)", dxNumber));
    }

    public void setBannerPicPaytypeList(final List<?> bannerPicPaytypeList) {
        this.bannerPicPaytypeList = bannerPicPaytypeList;
    }

    public void setBlackUser(final boolean isBlackUser) {
        this.isBlackUser = isBlackUser;
    }

    public void setCheckXY(final int checkXY) {
        this.checkXY = checkXY;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setDxNumber(final String dxNumber) {
        this.dxNumber = dxNumber;
    }

    public void setIsOpenPopWindow(final int isOpenPopWindow) {
        this.isOpenPopWindow = isOpenPopWindow;
    }

    public void setIsShowPic(final int isShowPic) {
        this.isShowPic = isShowPic;
    }

    public void setMd5(final String md5) {
        this.md5 = md5;
    }

    public void setMoNumber(final String moNumber) {
        this.moNumber = moNumber;
    }

    public void setMonthNumber(final String monthNumber) {
        this.monthNumber = monthNumber;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPicAddress(final String picAddress) {
        this.picAddress = picAddress;
    }

    public void setProvThresholdDown(final int provThresholdDown) {
        this.provThresholdDown = provThresholdDown;
    }

    public void setProvThresholdUp(final int provThresholdUp) {
        this.provThresholdUp = provThresholdUp;
    }

    public void setShowtime(final int showtime) {
        this.showtime = showtime;
    }

    public void setSvcNumber(final String svcNumber) {
        this.svcNumber = svcNumber;
    }

    public void setUnicomNumber(final String unicomNumber) {
        this.unicomNumber = unicomNumber;
    }

    public void setUpNumber(final String upNumber) {
        this.upNumber = upNumber;
    }

    public void setYdNumber(final String ydNumber) {
        this.ydNumber = ydNumber;
    }

}
