/*
 * Sends the SDK's payment, card, order, package and update requests through one shared
 * asynchronous client and reports each outcome to an HttpManagerInterface callback. A request
 * method builds its payload from its argument bean and static MultimodeConfig state, often
 * encrypts it with CryptHelper or CryptUtil, and posts it; the reply callback decrypts and parses
 * the body into a bean kept in a singleton field. Callers wait for onResult, where 1 is success
 * and 2 failure in most methods, and then read that bean through its getter. The xiangzhuan pay
 * and inquire requests need URLs stored by requestPayOrder, and awaitNotify waits on the latch
 * requestXiangzhuanNotify sets.
 */
package com.teltavik.unipay_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.teltavik.banner.BannerCache;
import com.teltavik.banner.PayTypeGroup;
import com.teltavik.libupdate.LibUpdater;
import com.teltavik.libupdate.core.UpdateManager;
import com.teltavik.beans.AlipayRequestBean;
import com.teltavik.beans.BindsetRequestBean;
import com.teltavik.beans.CardBindBean;
import com.teltavik.beans.CardBindInfoBean;
import com.teltavik.beans.CardBindResponseBean;
import com.teltavik.beans.CardPayInfoBean;
import com.teltavik.beans.CardPayResponseBean;
import com.teltavik.beans.CardQuotaInfoResponseBean;
import com.teltavik.beans.CardSmsInfoBean;
import com.teltavik.beans.Cardquotainfo;
import com.teltavik.beans.CardquotasetRequestBean;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.GetOff;
import com.teltavik.beans.GetOrderResultRequestBean;
import com.teltavik.beans.GetOrderidRequestBean;
import com.teltavik.beans.HttpResponseBean;
import com.teltavik.beans.Pay19Bean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.beans.PwdPayOrderIdBean;
import com.teltavik.beans.QueryBankCardBean;
import com.teltavik.beans.QueryBankCardResponseBean;
import com.teltavik.beans.SpecialVerifyCodeRsp;
import com.teltavik.beans.SupportBanksBean;
import com.teltavik.beans.UUIDBean;
import com.teltavik.beans.UniPay3rdRsp;
import com.teltavik.beans.UpdateResult;
import com.teltavik.beans.VacSubstitutePayBean;
import com.teltavik.beans.ValidataCode;
import com.teltavik.beans.VerificationCodeBean;
import com.teltavik.beans._1PackageHttpResponse;
import com.teltavik.beans.payResponse;
import com.teltavik.beans.response;
import com.teltavik.beans.sub.Response;
import com.teltavik.beans.updatemessage;
import com.teltavik.beans.xiangzhuan_apipayBean;
import com.teltavik.beans.xiangzhuan_apipayResponseBean;
import com.teltavik.beans.xiangzuan_ResponseBean;
import com.teltavik.beans.xiangzuan_inquireBean;
import com.teltavik.beans.xiangzuan_inquireResponseBean;
import com.teltavik.beans.xiangzuan_notifyRequestBean;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.crypt.CryptUtil;
import com.teltavik.log.LogUtils;
import com.teltavik.net.AsyncMultimode;
import com.teltavik.net.AsyncMultimode.RequestListener;
import com.teltavik.net.HttpNet;
import com.teltavik.net.Parameters;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.BlackNameUtils;
import com.teltavik.tools.FileUtils;
import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.xmlParser.XMLUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single shared object whose fields hold the last parsed reply of each request kind, so a getter
 * returns null until its request has produced a reply and returns the newest reply after that; a
 * second request of the same kind overwrites the first one's bean.
 */
public class HttpManager {
	private static HttpManager instance;
	/**
	 * One client built over HttpNet serves every request in this class, so timeouts and threading
	 * are whatever AsyncMultimode applies to all of them.
	 */
	private AsyncMultimode asyncClient = new AsyncMultimode(new HttpNet());
	/**
	 * Written by the checkAppUpdate reply and read again inside the download callback to get the
	 * update id once the file has arrived.
	 */
	private updatemessage updateMessage;
	private boolean readyFlag = false;
	/**
	 * Set only through setPaymentEnabled and read through isPaymentEnabled; no request method here
	 * changes it.
	 */
	private boolean paymentEnabled=false;
	/**
	 * Parsed reply of reportUpdateResult; its result string decides whether the stored update
	 * record is cleared.
	 */
	private UpdateResult updateResult;
	/**
	 * Keeps the update id, result code and version values that reportUpdateResult reads by key,
	 * and performs the download started by checkAppUpdate.
	 */
	private UpdateManager updateManager = new UpdateManager();
	/**
	 * Built field by field from the decrypted JSON of requestVerifyCodeApply; it is set to null at
	 * the start of each apply so a failed request leaves no older answer behind.
	 */
	private SpecialVerifyCodeRsp verifyCodeRsp;
	private payResponse vacPayResponse;
	/**
	 * Set to null at the start of requestVerificationCode, so a caller polling the getter sees
	 * null until the new reply has been parsed.
	 */
	private Response verificationResponse;
	private Response pwdPayResponse;
    private xiangzuan_ResponseBean notifyResponse;
    /** 充值页面发出通知后不等应答; 应答之前, 充值的沃币还没有记到账号上 */
    private volatile CountDownLatch notifyAnswered = new CountDownLatch(0);
    private xiangzuan_inquireResponseBean inquireResponse;
    private xiangzhuan_apipayResponseBean apipayResponse;
    /**
     * Holds the thirdurl and selecturl that requestXiangzhuanPay and requestXiangzhuanInquire post
     * to, so those two need a successful requestPayOrder first.
     */
    private xiangzuan_ResponseBean payOrderResponse;
    /**
     * requestOrderResult, requestOrderId and requestPackageOff each store their reply in their own
     * field of this same type, so the three replies do not overwrite one another.
     */
    private _1PackageHttpResponse orderResultResponse;
    private _1PackageHttpResponse orderIdResponse;
    /**
     * Package-private with no setter shown; requestExtraPackage hands this manager to its
     * ExtraPackageListener together with the caller's listener.
     */
    _1PackageHttpResponse extraPackageResponse;
    private HttpResponseBean alipayResponse;
    /**
     * Shared by requestWoStoreOrderId and requestGenerateOrder, so whichever reply arrives last is
     * the one the getter returns.
     */
    private response orderResponse;
    /**
     * Filled by requestBindSet, even though its type is the quota-info bean also used for the
     * quota query and quota set replies.
     */
    private CardQuotaInfoResponseBean cardQuotaInfo;
    private CardQuotaInfoResponseBean cardQuotaQuery;
    private CardQuotaInfoResponseBean cardQuotaSet;
    private SupportBanksBean supportBanks;
    private QueryBankCardResponseBean queryBankCardResponse;
    private UniPay3rdRsp uniPay3rdRsp;
    /**
     * Static, unlike the other reply fields, so the package-off reply is kept on the class rather
     * than on the instance.
     */
    private static _1PackageHttpResponse offResponse;
    private CardBindResponseBean cardBindResponse;
    private CardPayResponseBean cardPayResponse;
    private CardPayResponseBean cardSmsPayResponse;
    /**
     * Card list taken from the bind-list reply, reordered so that a selected card comes first.
     */
    private List<CardBindBean> cardBindList;

    /**
     * Package-private; requestVerifyCodeSend passes this manager to VerifyCodeSendListener, which
     * has access to it.
     */
    SpecialVerifyCodeRsp pendingVerifyCodeRsp;//等待短信口令发送结果
    /**
     * Read only inside the requestPay19 callback to choose between success and the server message;
     * no getter is shown.
     */
    private CardPayResponseBean pay19Response;
    /**
     * Read only inside the requestValidateCode callback, where its code picks the result.
     */
    private CardBindResponseBean validateCodeResponse;

	/**
	 * Private so that getInstance is the only way to obtain the manager.
	 */
	private HttpManager() {
	}

    private String getPwdPayUrl() {
        // The password-pay endpoint comes from static config, so changing
        // MultimodeConfig.pwdPayUrl redirects requestPwdPayOrderId on its next call.
        return MultimodeConfig.pwdPayUrl;
    }

    public static HttpManager getInstance() {
		// Creates the instance on the first call and returns that same object afterwards.
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public void setReadyFlag(boolean readyFlag) {
		this.readyFlag = readyFlag;
	}

	public boolean isPaymentEnabled() {
		return paymentEnabled;
	}

	public void setPaymentEnabled(boolean paymentEnabled) {
		this.paymentEnabled = paymentEnabled;
	}

	public UpdateManager getUpdateManager() {
		return updateManager;
	}

	public SpecialVerifyCodeRsp getVerifyCodeRsp() {
		return verifyCodeRsp;
	}

	public payResponse getVacPayResponse() {
		return vacPayResponse;
	}

	public Response getVerificationResponse() {
		return verificationResponse;
	}

	/**
	 * Lets a caller drop an old verification reply before reading the field again.
	 */
	public void clearVerificationResponse() {
		this.verificationResponse = null;
	}

	public Response getPwdPayResponse() {
		return pwdPayResponse;
	}

	public response getOrderResponse() {
		return orderResponse;
	}

	public xiangzuan_ResponseBean getPayOrderResponse() {
		return payOrderResponse;
	}

	public xiangzhuan_apipayResponseBean getApipayResponse() {
		return apipayResponse;
	}

	public xiangzuan_inquireResponseBean getInquireResponse() {
		return inquireResponse;
	}

    public _1PackageHttpResponse getOffResponse() {
        return offResponse;
    }

    public _1PackageHttpResponse getOrderResultResponse() {
        return orderResultResponse;
    }

    public _1PackageHttpResponse getOrderIdResponse() {
		return orderIdResponse;
	}

	public _1PackageHttpResponse getExtraPackageResponse() {
		return extraPackageResponse;
	}

	public CardQuotaInfoResponseBean getCardQuotaInfo() {
		return cardQuotaInfo;
	}

    public CardQuotaInfoResponseBean getCardQuotaSet() {
        return cardQuotaSet;
    }

    public CardQuotaInfoResponseBean getCardQuotaQuery() {
        return cardQuotaQuery;
    }

	public SupportBanksBean getSupportBanks() {
		return supportBanks;
	}

    public QueryBankCardResponseBean getQueryBankCardResponse() {
        return queryBankCardResponse;
    }

    /**
     * List built by requestBindList; it is replaced only when the bind-list reply has code 0.
     */
    public List<CardBindBean> getCardBindList() {
		return cardBindList;
	}

    public CardBindResponseBean getCardBindResponse() {
        return cardBindResponse;
    }

    /**
     * Resets the bind reply so a later getCardBindResponse returns null until requestBindList
     * parses a new one.
     */
    public void clearCardBindResponse(){
        cardBindResponse = null;
    }
	public CardPayResponseBean getCardSmsPayResponse() {
		return cardSmsPayResponse;
	}

	public CardPayResponseBean getCardPayResponse() {
		return cardPayResponse;
	}

	/**
	 * Reply slot that VerifyCodeSendListener works with; nothing in this class assigns it
	 * directly.
	 */
	public SpecialVerifyCodeRsp getPendingVerifyCodeRsp() {
		return pendingVerifyCodeRsp;
	}

	/*
	 * 获取返回值键值对
	 */
	final JSONObject buildCodeMessages() {
		// Table that requestIdentityAuth uses to turn a numeric result into a message by looking
		// up its string form as the key.
		JSONObject messages = new JSONObject();
		// JSONObject.put declares JSONException, so the puts sit inside a try and a failure only
		// prints the stack trace and returns what was added.
		try {
			// Each put uses the same key, so each one replaces the value of the one before and
			// only the last put's value is kept.
			messages.put("", "");
			messages.put("", "");
			messages.put("", "");
			messages.put("", "查无此计费点信息");
			messages.put("", "关卡消费过用户");
			messages.put("", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

    /**
     * 上报更新结果
     * 
     * @param context
     */
	public void reportUpdateResult(final Context context) {
		// Reports how the last SDK update went, using the id, result code and previous version
		// kept by the UpdateManager plus the current version and IMSI, as a GET to the update
		// result URL.
		Parameters requestParams = new Parameters();
		requestParams.put("updateid", updateManager.getValue(context, "sdk_updateid"));
		requestParams.put("resultcode",
				updateManager.getValue(context, "sdk_resultcode"));
		requestParams.put("IMSI", PhoneInfoTools.getImsi(context));
		requestParams.put("currentversion", MyApplication.version);
		requestParams.put("lastversion",
				updateManager.getValue(context, "sdk_lastversion"));
		asyncClient.request(MultimodeConfig.updateResultUrl, "GET",
				requestParams, new RequestListener() {

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onComplete(InputStream inputstream) {
						// The reply is XML parsed into UpdateResult; a null stream or a failed
						// parse leaves the stored record untouched.
						if (inputstream != null) {
							updateResult = (UpdateResult) XMLUtil.parse(
									UpdateResult.class, inputstream);
							if (updateResult != null) {
								String result = updateResult.getResult();
								// Only result "0" clears the record, so any other answer makes the
								// next call report the same update again.
								if (result.equals("0")) {
									updateManager.clearUpdateRecord(context);
								}
							}
						}
					}
				});
	}

	/**
	 * 获取联通引导界面的orderId
	 * 
	 * @param context
	 * @param preferences
	 * @param requestListener
	 */
	public void requestWoStoreOrderId(final Context context, SharedPreferences preferences,
			final HttpManagerInterface requestListener) {
		// Posts the XML from buildCallbackXml and parses the XML reply into the shared
		// orderResponse; result code "0000" gives onResult(1), any other code gives 2 with the
		// server's result description, and a missing or unparsable reply gives 2 with an empty
		// message.
		asyncClient.postXml(MultimodeConfig.woStoreServerUrl
						+ "/LoveGameServer/GOO",
				buildCallbackXml(context), new RequestListener() {

					@Override
					public void onComplete(InputStream inputstream) {
						if (inputstream != null) {
							orderResponse = (response) XMLUtil.parse(
									response.class, inputstream);
							if (orderResponse != null) {
								orderResponse.print();
								if (orderResponse.getResultCode().equals(
										"0000")) {
									requestListener
											.onResult(1, "");
								} else {
									requestListener
											.onResult(2, orderResponse.getResultDesc());
								}
							} else {
								requestListener.onResult(2, "");
							}
						} else {
							requestListener.onResult(2, "");
						}
					}

					@Override
					public void onError(Exception e) {
						// Errors are only printed, not written to the SDK log as most other
						// methods do.
						e.printStackTrace();
						requestListener.onResult(2, "");
					}
				});
	}

	/**
	 * Builds the order XML under a callback_req root with Paytype 2, taking the order id and vac
	 * code from the current PayValueBean and app id and prm code from the GameBaseBean, so both
	 * must be set in MultimodeConfig before the call.
	 */
	private String buildCallbackXml(Context context) {
		StringBuffer stringBuffer = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// The request differs from buildRequestXml only in the root element name and the Paytype
		// value, which is 1 there.
		stringBuffer.append("<callback_req>").append("<Serviceid>getwostoreorderID</Serviceid>")
				.append("<Paytype>2</Paytype>").append("<CPorderID>")
				.append(MultimodeConfig.getPayValueBean().getOrderid())
				.append("</CPorderID>").append("<CPreturnURL></CPreturnURL>").append("")
				.append(MultimodeConfig.getGameBaseBean().getPrmCode())
				.append("").append("<AppId>")
				.append(MultimodeConfig.getGameBaseBean().getAppid()).append("</AppId>")
				.append("<consumeCode>")
				.append(MultimodeConfig.getPayValueBean().getVacCode())
				.append("</consumeCode>").append("<Imsi>")
				.append(MultimodeConfig.getImsi()).append("</Imsi>")
				.append("<Imei>").append(PhoneInfoTools.getImei(context))
				.append("</Imei>").append("").append("<channelid>")
				.append(Integer.valueOf(MultimodeConfig.getFidvac())).append("</channelid>")
				.append("<sdkversion>").append(MyApplication.version)
				.append("</sdkversion>").append("</callback_req>");
		// The finished XML, including IMSI and IMEI, is written to the SDK log before it is
		// returned.
		MyApplication.writeLog(new StringBuilder("china mobile:").append(stringBuffer.toString()).toString());
		return stringBuffer.toString();
	}

	/**
	 * Sends the JSON-encoded bean encrypted with CryptHelper; the reply is decrypted and parsed
	 * into alipayResponse, and on success its payinfo string is handed to the caller as the
	 * onResult message.
	 */
	public void requestAlipayPay(final Context context,
			AlipayRequestBean bean, final HttpManagerInterface listener) {

		try {
			String json = JsonUtils.toJson(bean);
			// CryptHelper.encrypt returns a pair whose index 0 is the body and whose index 1
			// travels as the key query parameter; every CryptHelper.encrypt caller in this class
			// splits it that way.
			String[] crypt = CryptHelper.encrypt(json);
			String key = crypt[1];
			String reqData = crypt[0];
			asyncClient.post(MultimodeConfig.alipayUrl + "?key=" + key, reqData,
					new RequestListener() {
						@Override
						public void onComplete(InputStream inputstream) {
							if (inputstream != null) {
								String content = readStream(inputstream);
								// Decryption, parsing, or a null parsed bean all throw inside this
								// try, and each ends in the onResult(2) after the block because
								// the return is skipped.
								try {
									alipayResponse = (HttpResponseBean) JsonUtils
											.parseResponse(
													CryptHelper.decrypt(content),
													HttpResponseBean.class);
									listener.onResult(
											1, alipayResponse.getPayinfo());
									return;
								} catch (Exception e) {
									MyApplication.writeException(e);
								}
							}
							listener.onResult(2, "");
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							listener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}
	}

    /**
     * Posts the encrypted bean to the bindset path of the card-pay server and stores the parsed
     * reply in cardQuotaInfo; onResult(1) means only that the reply decrypted and parsed, and the
     * server's own code is left for the caller to inspect through getCardQuotaInfo.
     */
    public void requestBindSet(final Context context,
                                  BindsetRequestBean bean, String url,
                                  final HttpManagerInterface listener) {
        try {
            String json = JsonUtils.toJson(bean);
            String[] crypt = CryptHelper.encrypt(json);
            String key = crypt[1];
            String reqData = crypt[0];
            asyncClient.post(MultimodeConfig.cardPayServerUrl + "/bindset?key=" + key, reqData,
                    new RequestListener() {

                        @Override
                        public void onComplete(InputStream inputstream) {
                            // readStream turns a null stream into an empty string, so one
                            // emptiness test covers both a missing and an empty reply.
                            String content = readStream(inputstream);
                            if (content==null || TextUtils.isEmpty(content)) {
                                listener.onResult(2, "");
                                return;
                            }
                            try {
                                String decrypt = CryptHelper.decrypt(content);
                                cardQuotaInfo = (CardQuotaInfoResponseBean) JsonUtils.parseResponse(
                                        decrypt, CardQuotaInfoResponseBean.class);
                                listener.onResult(1, "");
                            } catch (Exception e) {
                                MyApplication.writeException(e);
                                listener.onResult(2, "");
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            MyApplication.writeException(e);
                            listener.onResult(2, "");
                        }
                    });
        } catch (Exception e) {
            MyApplication.writeException(e);
            listener.onResult(2, "");
        }
    }


    /**
     * Posts the encrypted bean to the bindlist path and parses the reply into cardBindResponse;
     * event 2628 is recorded for an empty reply, 2629 for a decrypt or parse failure and 2607 for
     * a network error, a pattern shared by the other card-pay requests.
     */
    public void requestBindList(final Context context,
			CardBindInfoBean bean, String url,
			final HttpManagerInterface callback) {
		String json;
        try {
            json = JsonUtils.toJson(bean);
            String[] crypt = CryptHelper.encrypt(json);
            String key = crypt[1];
            String reqData = crypt[0];
            asyncClient.post(MultimodeConfig.cardPayServerUrl + "/bindlist?key=" + key, reqData,
                    new RequestListener() {

                @Override
                public void onComplete(InputStream inputstream) {
                    String content = readStream(inputstream);
                    // readStream never returns null, so calling equals on its result cannot fail
                    // here.
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.recordEvent(context, "", "2628", "", "");
                        return;
                    }
                    try {
                        String decrypt = CryptHelper.decrypt(content);
                        cardBindResponse = (CardBindResponseBean) JsonUtils.parseResponse(decrypt, CardBindResponseBean.class);
                        // Code 0 means the bind list is valid; any other code reaches the caller
                        // as a failure carrying the server message, and cardBindList keeps its
                        // previous value.
                        if (cardBindResponse.getCode() == 0) {
                            // The card list must arrive as a JSONArray; any other type makes the
                            // cast throw, which is recorded as event 2629 and reported as a
                            // failure.
                            cardBindList = JsonUtils.toBeanList(
                                    (JSONArray) cardBindResponse.getCardlist(), CardBindBean.class);
                            // With one card or none there is nothing to reorder.
                            if (cardBindList.size()>1) {
                                // 将选中的卡移到列表首位
                                for (int i = 0; i < cardBindList.size(); i++) {
                                    // Each selected card found after index 0 is swapped with the
                                    // current first entry. Example: [A, B, C] with only C selected
                                    // becomes [C, B, A]; with B and C both selected, i=1 gives [B,
                                    // A, C] and i=2 gives [C, A, B], so the last selected card
                                    // ends first.
                                    if (cardBindList.get(i).getSelected() == 1 && i != 0) {
                                        CardBindBean defaultBean = cardBindList.get(i);
                                        cardBindList.set(i, cardBindList.get(0));
                                        cardBindList.set(0, defaultBean);
                                    }
                                }
                            }
                            callback.onResult(1, "");
                        } else {
                            callback.onResult(2, cardBindResponse.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(2, "");
                        LogUtils.recordEvent(context, "", "2629", "", "");
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.recordEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }


    }

    /**
     * Marks the pay type as "15" in MultimodeConfig before building the request, so that value
     * stays set even when the request later fails; the reply is stored in cardPayResponse.
     */
    public void requestCardPay(final Context context,
			CardPayInfoBean bean, String url,
			final HttpManagerInterface callback) {
		String json;
        try {
            MultimodeConfig.setPayType("15");
            json = JsonUtils.toJson(bean);
            String[] crypt = CryptHelper.encrypt(json);
            String key = crypt[1];
            String reqData = crypt[0];
            asyncClient.post(MultimodeConfig.cardPayServerUrl + "/pay?key=" + key, reqData,
                    new RequestListener() {

                @Override
                public void onComplete(InputStream inputstream) {
                    String content = readStream(inputstream);
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.recordEvent(context, "", "2628", "", "");
                        return;
                    }
                    try {
                        String decrypt = CryptHelper.decrypt(content);
                        cardPayResponse = (CardPayResponseBean) JsonUtils.parseResponse(
                                decrypt, CardPayResponseBean.class);
                        // Success here means the reply decrypted and parsed; the payment outcome
                        // is read by the caller from getCardPayResponse.
                        callback.onResult(1, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(2, "");
                        LogUtils.recordEvent(context, "", "2629", "", "");
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.recordEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }


    }

    /**
     * Sends the SMS confirmation of a card payment to the payconfirm path and stores the reply in
     * cardSmsPayResponse, with the same empty, parse and network event codes as requestCardPay.
     */
    public void requestCardPayConfirm(final Context context,
			CardSmsInfoBean bean, String url,
			final HttpManagerInterface callback) {
        String json;
        try {
            json = JsonUtils.toJson(bean);
            String[] crypt = CryptHelper.encrypt(json);
            String key = crypt[1];
            String reqData = crypt[0];
            asyncClient.post(MultimodeConfig.cardPayServerUrl + "/payconfirm?key=" + key, reqData,
                    new RequestListener() {

                @Override
                public void onComplete(InputStream inputstream) {
                    String content = readStream(inputstream);
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.recordEvent(context, "", "2628", "", "");
                        return;
                    }
                    try {
                        String decrypt = CryptHelper.decrypt(content);
                        cardSmsPayResponse = (CardPayResponseBean) JsonUtils.parseResponse(
                                decrypt, CardPayResponseBean.class);
                        callback.onResult(1, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(2, "");
                        LogUtils.recordEvent(context, "", "2629", "", "");
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.recordEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }


    }

    /**
     * Queries card quota through the quotainfo path and stores the reply in cardQuotaQuery;
     * success only means the reply decrypted and parsed.
     */
    public void requestQuotaInfo(final Context context,
                                    Cardquotainfo bean, String url,
                                    final HttpManagerInterface listener) {
        try {
            String json = JsonUtils.toJson(bean);
            String[] crypt = CryptHelper.encrypt(json);
            String key = crypt[1];
            String reqData = crypt[0];
            asyncClient.post(MultimodeConfig.cardPayServerUrl + "/quotainfo?key=" + key, reqData,
                    new RequestListener() {
                        @Override
                        public void onComplete(InputStream inputstream) {
                            String content = readStream(inputstream);
                            if (content==null || TextUtils.isEmpty(content)) {
                                listener.onResult(2, "");
                                return;
                            }
                            try {
                                String decrypt = CryptHelper.decrypt(content);
                                cardQuotaQuery = (CardQuotaInfoResponseBean) JsonUtils.parseResponse(
                                        decrypt, CardQuotaInfoResponseBean.class);
                                listener.onResult(1, "");
                            } catch (Exception e) {
                                MyApplication.writeException(e);
                                listener.onResult(2, "");
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            MyApplication.writeException(e);
                            listener.onResult(2, "");
                        }
                    });
        } catch (Exception e) {
            MyApplication.writeException(e);
            listener.onResult(2, "");
        }
    }


    /**
     * Sets card quota through the quotaset path and stores the reply in cardQuotaSet, following
     * the same steps as requestQuotaInfo.
     */
    public void requestQuotaSet(final Context context,
                                    CardquotasetRequestBean bean, String url,
                                    final HttpManagerInterface listener) {
        try {
            String json = JsonUtils.toJson(bean);
            String[] crypt = CryptHelper.encrypt(json);
            String key = crypt[1];
            String reqData = crypt[0];
            asyncClient.post(MultimodeConfig.cardPayServerUrl + "/quotaset?key=" + key, reqData,
                    new RequestListener() {
                        @Override
                        public void onComplete(InputStream inputstream) {
                            String content = readStream(inputstream);
                            if (content==null || TextUtils.isEmpty(content)) {
                                listener.onResult(2, "");
                                return;
                            }
                            try {
                                String decrypt = CryptHelper.decrypt(content);
                                cardQuotaSet = (CardQuotaInfoResponseBean) JsonUtils.parseResponse(
                                        decrypt, CardQuotaInfoResponseBean.class);
                                listener.onResult(1, "");
                            } catch (Exception e) {
                                MyApplication.writeException(e);
                                listener.onResult(2, "");
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            MyApplication.writeException(e);
                            listener.onResult(2, "");
                        }
                    });
        } catch (Exception e) {
            MyApplication.writeException(e);
            listener.onResult(2, "");
        }
    }


    /**
     * 查询充值状态
     *
     * @param listener
     */
	public void requestOrderCheck(final Context context,
			final HttpManagerInterface listener) {
		// Asks the check server about the current order with a 30000 ms timeout, sending
		// parameters built from the current PayValueBean, and maps the returned code to a result
		// type for the caller.
		asyncClient.postWithTimeout(
				MultimodeConfig.checkServerUrl + "ordercheck",
				JsonUtils.buildOrderParams(context, MultimodeConfig.getPayValueBean()),
				30000, new RequestListener() {
					@Override
					public void onComplete(InputStream inputstream) {
						// Event 2673 is recorded for any reply stream, whatever its code; a null
						// stream records 2674 and a network error 2675, and both of those report
						// type 6.
						if (inputstream != null) {
							String content = JsonUtils.parseResultCode(inputstream);
							LogUtils.recordEvent(context, "", "2673", "", "true");
							// Mapping of the parsed code: "0" and an empty code give 7, sdk_3101
							// gives 12, sdk_10017 gives 13, sdk_accounterror gives 14, and
							// sdk_nothing or any unlisted code gives 8.
							if (content.equals("0")) {
								listener.onResult(
												7, "");
							} else if (content.equals("sdk_3101")) {
								listener.onResult(12,"");
							} else if (content.equals("sdk_10017")) {
								listener.onResult(
										13,
										"");
                            } else if (content.equals("sdk_nothing")) {
								listener.onResult(
										8, "");
							} else if (content.equals("sdk_accounterror")) {
								listener.onResult(14, "");
							} else if (content.equals("")) {
							    listener.onResult(7, "");
							} else {
								listener.onResult(
												8,
												"");
							}
						} else {
							LogUtils.recordEvent(context, "", "2674", "", "true");
							listener.onResult(
									6,
									"");
						}
					}
					@Override
					public void onError(Exception e) {
						e.printStackTrace();
						LogUtils.recordEvent(context, "", "2675", "", "true");
						listener.onResult(
								6, "");
					}
				});
	}

	/**
	 * 预检查请求，保存服务端下发的配置
	 *
	 * @param context
	 * @param timeout
	 * @param listener
	 */
	public void requestPrecheck(final Context context, int timeout,
			final HttpManagerInterface listener) {
		// The precheck body combines the game and pay beans with the local config file read by
		// FileUtils; the timeout is taken from the caller instead of a fixed value.
		String reqData = JsonUtils.buildPayRequest(context, MultimodeConfig.getGameBaseBean(),
				MultimodeConfig.getPayValueBean(), FileUtils.readLocalConfig(context));
		asyncClient.postWithTimeout(MultimodeConfig.checkServerUrl + "precheck", reqData, timeout,
				new RequestListener() {
					@Override
					public void onComplete(InputStream inputstream) {
						if (inputstream != null) {
							// A reply that cannot be parsed into a UUIDBean reports failure
							// without changing any stored setting.
							UUIDBean bean = JsonUtils.parseUuidBean(inputstream);
							if (bean != null) {
								bean.print();
								LogUtils.recordEvent(context, "", "2670", "", "true");
								// Each number is stored only when the reply carries a non-empty
								// value, so a blank field keeps the value saved by an earlier
								// precheck.
								if (!TextUtils.isEmpty(bean.getUpNumber())) {
									SharedPrefUtils.setUpNumber(context, bean.getUpNumber());
								}
								if (!TextUtils.isEmpty(bean.getMonthNumber())) {
									SharedPrefUtils.setMonthNumber(context, bean.getMonthNumber());
								}
								if (!TextUtils.isEmpty(bean.getSvcNumber())) {
									SharedPrefUtils.setSpecialNumber(context, bean.getSvcNumber());
								}
								if (!TextUtils.isEmpty(bean.getUnicomNumber())) {
									SharedPrefUtils.setAcUnicomNumber(context, bean.getUnicomNumber());
								}
								if (!TextUtils.isEmpty(bean.getYdNumber())) {
									SharedPrefUtils.setAcYdNumber(context, bean.getYdNumber());
								}
								if (!TextUtils.isEmpty(bean.getDxNumber())) {
									SharedPrefUtils.setAcDxNumber(context, bean.getDxNumber());
								}
								// The pop-window flag, request type and pay fee are saved whatever
								// their value, unlike the numbers above.
								SharedPrefUtils.setIsOpenPopWindow(context, bean.getIsOpenPopWindow());
								// The current IMSI is added to or removed from the black-name list
								// on each successful precheck, so the server's latest answer
								// replaces the earlier one.
								if (bean.isBlackUser()) {
									BlackNameUtils.addBlackUser(context, MultimodeConfig.getImsi());
								} else {
									BlackNameUtils.removeBlackUser(context, MultimodeConfig.getImsi());
								}
								SharedPrefUtils.setRequestType(context, bean.getReqeustType());
								SharedPrefUtils.savePayfee(context, bean.getPayfee());
								// 每一位数字对应一个功能开关
								if (!TextUtils.isEmpty(bean.getFunctionPara())) {
									int priorPay = Integer.valueOf(bean.getFunctionPara().substring(0, 1));
									SharedPrefUtils.setPirorPay(context, priorPay);
									int channelType = Integer.valueOf(bean.getFunctionPara().substring(1, 2));
									SharedPrefUtils.setChannelType(context, channelType);
									int oneYuanShowFlag = Integer.valueOf(bean.getFunctionPara().substring(2, 3));
									SharedPrefUtils.set1YuanShowFlag(context, oneYuanShowFlag);
									int needSetPayway = Integer.valueOf(bean.getFunctionPara().substring(3, 4));
									SharedPrefUtils.setIsNeedSetPayway(context, needSetPayway);
									int uploadLoginLog = Integer.valueOf(bean.getFunctionPara().substring(4, 5));
									SharedPrefUtils.setIsUploadLoginLog(context, uploadLoginLog);
								}
								// The picture address goes into the first slot in portrait and the
								// second in landscape, with the other slot saved as an empty
								// string.
								if (PhoneInfoTools.isPortrait(context)) {
									SharedPrefUtils.saveShowPicConfig(context, bean.getIsShowPic(),
											"", bean.getPicAddress(), bean.getShowtime(), bean.getMd5());
								} else {
									SharedPrefUtils.saveShowPicConfig(context, bean.getIsShowPic(), bean.getPicAddress(),
											"", bean.getShowtime(), bean.getMd5());
								}
								SharedPrefUtils.setLimitUp(context, bean.getProvThresholdUp());
								SharedPrefUtils.setLimitDown(context, bean.getProvThresholdDown());
								List<PayTypeGroup> bannerPicPaytypeList = bean.getBannerPicPaytypeList();
								if (bannerPicPaytypeList != null) {
									// Banner groups are replaced only when the reply includes a
									// list, so a reply without one keeps the cached groups.
									BannerCache.getInstance().updateGroups(context, bannerPicPaytypeList);
								}
								// The request time is stamped after the settings above are
								// written, so it marks the last precheck that produced a parsed
								// reply.
								SharedPrefUtils.setLastRequestTime(context, System.currentTimeMillis());
								SharedPrefUtils.setUserCode(context, bean.getPhone());
								if (bean.getPaymentChannalList() != null) {
									// Entries 1 to 4 of the channel list are read as Integers; a
									// short list or a non-Integer entry is logged and skipped
									// without turning the precheck into a failure.
									try {
										SharedPrefUtils.saveCardTypes(context,
												(Integer) bean.getPaymentChannalList().get(1),
												(Integer) bean.getPaymentChannalList().get(2),
												(Integer) bean.getPaymentChannalList().get(3),
												(Integer) bean.getPaymentChannalList().get(4));
									} catch (Exception e) {
										MyApplication.writeException(e);
									}
								}
								// The listener may be null here, so a precheck can run just to
								// refresh stored settings.
								if (listener != null) {
									listener.onResult(1, "");
								}
							} else if (listener != null) {
								listener.onResult(2, "");
							}
						} else {
							LogUtils.recordEvent(context, "", "2671", "", "true");
							if (listener != null) {
								listener.onResult(2, "");
							}
						}
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
						LogUtils.recordEvent(context, "", "2672", "", "true");
						if (listener != null) {
							listener.onResult(2, "");
						}
					}
				});
	}

	/**
	 * Same order fields as buildCallbackXml, but under a request root with Paytype 1; used by
	 * requestGenerateOrder.
	 */
	private String buildRequestXml(Context context) {
		StringBuffer stringBuffer = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		stringBuffer.append("<request>").append("<Serviceid>getwostoreorderID</Serviceid>")
				.append("<Paytype>1</Paytype>").append("<CPorderID>")
				.append(MultimodeConfig.getPayValueBean().getOrderid())
				.append("</CPorderID>").append("<CPreturnURL></CPreturnURL>").append("")
				.append(MultimodeConfig.getGameBaseBean().getPrmCode())
				.append("").append("<AppId>")
				.append(MultimodeConfig.getGameBaseBean().getAppid()).append("</AppId>")
				.append("<consumeCode>")
				.append(MultimodeConfig.getPayValueBean().getVacCode())
				.append("</consumeCode>").append("<Imsi>")
				.append(MultimodeConfig.getImsi()).append("</Imsi>").append("<Imei>")
				.append(PhoneInfoTools.getImei(context)).append("</Imei>")
				.append("").append("<channelid>")
				.append(Integer.valueOf(MultimodeConfig.getFidvac())).append("</channelid>")
				.append("<sdkversion>").append(MyApplication.version)
				.append("</sdkversion>").append("</request>");
		// The request XML, with IMSI and IMEI, is logged before being returned.
		MyApplication.writeLog(new StringBuilder("china mobile:").append(stringBuffer.toString()).toString());
		return stringBuffer.toString();
	}

	public void requestGenerateOrder(Context context,
			final HttpManagerInterface listener) {
		// Parses the XML reply into the same orderResponse that requestWoStoreOrderId fills, with
		// "0000" as the only success code.
		asyncClient.postXml(MultimodeConfig.woStoreServerUrl
				+ "/UnionChargeServer/GenerateOrder", buildRequestXml(context),
				new RequestListener() {
					@Override
					public void onComplete(InputStream inputstream) {
						if (inputstream != null) {
							orderResponse = (response) XMLUtil.parse(
									response.class, inputstream);
							if (orderResponse != null) {
								orderResponse.print();
								if (orderResponse.getResultCode().equals(
										"0000")) {
									listener.onResult(1, "");
								} else {
									listener.onResult(2, orderResponse.getResultDesc());
								}
							} else {
								listener.onResult(2, "");
							}
						} else {
							listener.onResult(2, "");
						}
					}

					@Override
					public void onError(Exception e) {
						listener.onResult(2, "");
					}
				});
	}

	/**
	 * Posts the bean's fields as a form to the thirdurl from the last requestPayOrder reply; if
	 * that reply is missing, reading the URL throws inside this try and the caller gets
	 * onResult(2).
	 */
	public void requestXiangzhuanPay(Context context,
			xiangzhuan_apipayBean bean, final HttpManagerInterface listener) {

		try {
			String form = HttpNet.encodeParameters(XMLUtil.toParameters(bean));
			asyncClient.postForm(payOrderResponse.getThirdurl(), form,new RequestListener() {
                @Override
                public void onComplete(InputStream inputstream) {
                    if (inputstream != null) {
                        // The reply is plain JSON, parsed without any decryption step, unlike the
                        // requests to the xiangzhuan server itself.
                        String content = readStream(inputstream);
                        if (content==null || TextUtils.isEmpty(content)) {
                            listener.onResult(2, "");
                            return;
                        }
                        apipayResponse = (xiangzhuan_apipayResponseBean) JsonUtils.parseResponse(
                                content,xiangzhuan_apipayResponseBean.class);
                        listener.onResult(1, "");
                        return;
                    }
                    listener.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    listener.onResult(2, "");
                }
            });
		} catch (Exception e) {
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}

	}

	/**
	 * Sends the bean's fields as a GET to the selecturl from the last requestPayOrder reply, with
	 * the trailing question mark added for the query string; a missing pay-order reply leads to
	 * onResult(2) through the outer catch.
	 */
	public void requestXiangzhuanInquire(Context context,
			xiangzuan_inquireBean bean, final HttpManagerInterface listener) {
		try {
			asyncClient.request(payOrderResponse.getSelecturl()+"?", "GET",
					XMLUtil.toParameters(bean), new RequestListener() {
						@Override
						public void onComplete(InputStream inputstream) {
							if (inputstream != null) {
								// An empty reply is a failure; otherwise the parsed bean is stored
								// in inquireResponse and reported as success.
								String content = readStream(inputstream);
								if (content==null || TextUtils.isEmpty(content)) {
                                    listener.onResult(2, "");
                                    return;
                                }
								inquireResponse = (xiangzuan_inquireResponseBean) JsonUtils
										.parseResponse(
												content,xiangzuan_inquireResponseBean.class);
								listener.onResult(1, "");
								return;
							}
							listener.onResult(2, "");
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							listener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}
	}

	public void requestPayOrder(Context context,
			final HttpManagerInterface listener) {

		try {
			// An empty string is encrypted only to obtain the key pair; the post body itself is
			// empty.
			String[] crypt = CryptHelper.encrypt("");
			String key = crypt[1];
			asyncClient.post(MultimodeConfig.xiangzhuanServerUrl
					+ "/payorder?key=" + key,
					"", new RequestListener() {
						@Override
						public void onComplete(InputStream inputstream) {
							if (inputstream != null) {
								String content = readStream(inputstream);
								if (content==null || TextUtils.isEmpty(content)) {
		                            listener.onResult(2, "");
		                            return;
		                        }
								try {
									// The decrypted reply is parsed into payOrderResponse, whose
									// URLs later requests depend on; a null parse falls through to
									// onResult(2).
									payOrderResponse = (xiangzuan_ResponseBean) JsonUtils
											.parseResponse(
													CryptHelper.decrypt(content), xiangzuan_ResponseBean.class);
									if (payOrderResponse != null) {
										payOrderResponse.print();
										listener.onResult(1, "");
										return;
									}
								} catch (UnsupportedEncodingException e) {
									MyApplication.writeException(e);
								}
							}
							listener.onResult(2, "");
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							listener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}
	}

	public void requestXiangzhuanNotify(final Context context,
			xiangzuan_notifyRequestBean bean, final HttpManagerInterface notifyListener) {
		// A new latch of one is published before sending, so an awaitNotify started after this
		// call blocks until the answer; the local copy lets the wrapper release its own latch even
		// if a later notify has replaced the field.
		final CountDownLatch answered = notifyAnswered = new CountDownLatch(1);
		// Wraps the caller's listener so the latch is counted down before the caller's callback
		// runs, for success and failure alike.
		final HttpManagerInterface listener = new HttpManagerInterface() {
			@Override
			public void onResult(int type, String msg) {
				answered.countDown();
				notifyListener.onResult(type, msg);
			}
		};
		try {
			String json = JsonUtils.toJson(bean);
			String[] crypt = CryptHelper.encrypt(json);
			String key = crypt[1];
			String reqData = crypt[0];
			// The encrypted bean is posted to the notifys path of the xiangzhuan server; the
			// parsed reply goes to notifyResponse, which has no getter in this class.
			asyncClient.post(MultimodeConfig.xiangzhuanServerUrl + "/notifys?key=" + key, reqData,
					new RequestListener() {

						@Override
						public void onComplete(InputStream inputstream) {
							if (inputstream != null) {
								String content = readStream(inputstream);
								if (content==null || TextUtils.isEmpty(content)) {
		                            listener.onResult(2, "");
		                            return;
		                        }
								try {
									notifyResponse = (xiangzuan_ResponseBean) JsonUtils
											.parseResponse(
													CryptHelper.decrypt(content),
													xiangzuan_ResponseBean.class);
									listener.onResult(1, "");
									return;
								} catch (UnsupportedEncodingException e) {
									MyApplication.writeException(e);
								}
							}
							listener.onResult(2, "");
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							listener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			// An encryption or posting failure still goes through the wrapper, so the latch is
			// released even when no request left the device.
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}
	}

	/** 等最近一次充值通知的应答, 最多一个请求的超时 */
	public void awaitNotify() {
		// Waits on the latch that is current when called, for at most HttpNet.DEFAULT_TIMEOUT
		// milliseconds; the await result is ignored, so the caller cannot tell an answer from a
		// timeout.
		try {
			notifyAnswered.await(HttpNet.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			MyApplication.writeException(e);
		}
	}

	/***********************
	 * 验证码支付
	 ***************************/

    /**
     * 验证码短信发送请求
     *
     * @param url
     * @param bean
     * @param listener
     */
	public void requestVerificationCode(Context context, String url,
			VerificationCodeBean bean, final HttpManagerInterface listener) {
		// Cleared first so that getVerificationResponse returns null while this request is in
		// flight.
		clearVerificationResponse(); //清空返回值
		try {
			Parameters params = new Parameters();
			params.put("serviceid", "VerificationCode");
			// The bean is serialized to XML and encrypted by CryptHelper.crypt with arguments 0
			// and 3; the encrypted text travels as the hmac query parameter of a GET to a fixed
			// host, not to the url argument.
			params.put("hmac", CryptHelper.crypt(XMLUtil.toXml(bean), 0, 3));
			asyncClient.request(
					"http://code.payhost.example:9017/servicedata.do?",
					"GET", params, new RequestListener() {
						@Override
						public void onComplete(InputStream inputstream) {
							if (inputstream != null) {
								// Parsing and the status log sit in one try, so a reply that
								// parses to null fails on getStatus and is reported as failure.
								try {
									verificationResponse = (Response) XMLUtil.parse(
											Response.class, inputstream);
									MyApplication.writeLog("ZTE status:"
											+ verificationResponse.getStatus());
									listener.onResult(
											1, "");
								} catch (Exception e) {
									MyApplication.writeException(e);
									listener.onResult(2, "");
								}
							} else {
								listener.onResult(2, "");
							}
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							listener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}
	}

	/***********************
	 * 密码支付
	 ***************************/

	/**
	 * 预订单请求
	 *
	 * @param context
	 * @param bean
	 */
	public void requestPwdPayOrderId(Context context,
			final PwdPayOrderIdBean bean,
									 final HttpManagerInterface listener) {
		String hmac = null;
		try {
			Parameters params = new Parameters();
			params.put("serviceid", "PwdPayOrderId");
			// The hmac comes from the bean's own hmac string encrypted the same way as in the
			// verification-code request, and is sent to the password-pay URL from config.
			hmac = CryptHelper.crypt(bean.getHmac(), 0, 3);
			params.put("hmac", hmac);
			asyncClient.request(
					getPwdPayUrl(),
					"GET", params, new RequestListener() {
						@Override
						public void onComplete(InputStream inputstream) {
							if (inputstream != null) {
								// A reply that parses to null reports failure; otherwise the
								// parsed Response is printed and kept in pwdPayResponse.
								pwdPayResponse = (Response) XMLUtil.parse(Response.class,
										inputstream);
								if (pwdPayResponse != null) {
									pwdPayResponse.print();
									listener.onResult(1, "");
									return;
								}
							}
							listener.onResult(2, "");
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							listener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}
	}

	/***********************
	 * 话费支付
	 **********************/
    /**
     * 话费支付预支付
     *
     * @param context
     * @param listener
     */
	public void requestVacSubstitutePay(Context context, String url,
			final VacSubstitutePayBean bean, final HttpManagerInterface listener) {
		try {
			Parameters params = new Parameters();
			params.put("serviceid", "VacSubstitutePay");
			// The bean is turned into XML and encrypted into the hmac parameter, as in
			// requestVerificationCode, and sent to the same fixed host with its own service id.
			String hmac = CryptHelper.crypt(XMLUtil.toXml(bean), 0, 3);
			params.put("hmac", hmac);

			asyncClient.request(
					"http://code.payhost.example:9017/servicedata.do?",
					"GET", params, new RequestListener() {
						@Override
						public void onComplete(InputStream inputstream) {
							if (inputstream != null) {
								try {
									// A null parse makes print throw inside the try, so it ends as
									// onResult(2).
									vacPayResponse = (payResponse) XMLUtil.parse(
											payResponse.class, inputstream);
									vacPayResponse.print();
									listener.onResult(
											1, "");
								} catch (Exception e) {
									MyApplication.writeException(e);
									listener.onResult(2, "");
								}
							} else {
								listener.onResult(2, "");
							}
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							listener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}
	}

	public void requestIdentityAuth(final Context context, int mode,
			final HttpManagerInterface listener) {
		JSONObject json;
		try {
			// The body is the account and order JSON from buildQueryJson, encrypted with
			// CryptHelper and posted to the identity-auth URL.
			json = buildQueryJson(context);
			String[] crypt = CryptHelper.encrypt(json.toString());
			String key = crypt[1];
			String reqData = crypt[0];
			asyncClient.post(MultimodeConfig.identityAuthUrl + "?key=" + key,
					reqData, new RequestListener() {

						@Override
						public void onError(Exception e) {
							LogUtils.recordEvent(context, "", "2607", "", "");
							listener.onResult(2, "");
						}

						@Override
						public void onComplete(InputStream inputstream) {
							// The raw reply and, below, its decrypted text are both written to the
							// SDK log.
							String content = readStream(inputstream);
							MyApplication.writeLog(
									new StringBuilder("content :").append(content).toString());
							if (content.equals("")) {
								listener.onResult(2, "");
								LogUtils.recordEvent(context, "", "2628", "", "");
								return;
							}
							try {
								JSONObject codeMessages = buildCodeMessages();
								String decrypt = CryptHelper.decrypt(content);
								MyApplication.writeLog(
										">>>>" + decrypt);
								JSONObject rj = new JSONObject(decrypt);
								// The result may sit inside a data object or at the top level of
								// the reply, and both layouts are handled the same way.
								if (rj.has("data")) {
									rj = rj.getJSONObject("data");
									String result = rj.getString("result");
									// A result other than "0" is read again as an int and its
									// string form is the lookup key. Example: result "5" looks up
									// key "5"; a key missing from the table throws JSONException,
									// which the catch below turns into a failure with an empty
									// message.
									if (!result.equals("0")) {
										String message = codeMessages.getString(String
												.valueOf(rj.getInt("result")));
										listener.onResult(2,
												message);
									} else {
										// The device is marked as authenticated before the caller
										// is told of the success.
										PhoneInfoTools.markAuthenticated(context);
										listener.onResult(1, "");
									}
								} else {
									if (!rj.getString("result").equals("0")) {
										String message = codeMessages.getString(String
												.valueOf(rj.getInt("result")));
										listener.onResult(2,
												message);
									} else {
										PhoneInfoTools.markAuthenticated(context);
										listener.onResult(1, "");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener.onResult(2, "");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while building or encrypting the request reports "003" as the message,
			// unlike the empty message used for the other failures.
			listener.onResult(2, "003");
		}
	}
	
	/**
	 * 查询移动支付通道号
	 */
	public void requestCmccFid(Context context, HttpManagerInterface listener) {
		// The reply is handled by CmccFidListener, which receives the caller's listener and this
		// manager.
		CmccFidListener requestListener = new CmccFidListener();
		requestListener.listener = listener;
		requestListener.manager = this;
		try {
			String[] crypt = CryptHelper.encrypt(buildQueryJson(context).toString());
			asyncClient.post(MultimodeConfig.checkServerUrl + "cmccfid?key=" + crypt[1], crypt[0], requestListener);
		} catch (Exception e) {
			// Encryption failures are handed to the listener's onError, the same path a network
			// error takes.
			requestListener.onError(e);
		}
	}

	/**
	 * 查询计费说明
	 */
	public void requestPayDesc(Context context, HttpManagerInterface listener) {
		// Same request shape as requestCmccFid, but PayDescListener is given only the caller's
		// listener and not the manager.
		PayDescListener requestListener = new PayDescListener();
		requestListener.listener = listener;
		try {
			String[] crypt = CryptHelper.encrypt(buildQueryJson(context).toString());
			asyncClient.post(MultimodeConfig.checkServerUrl + "paydesc?key=" + crypt[1], crypt[0], requestListener);
		} catch (Exception e) {
			requestListener.onError(e);
		}
	}

	 /**
     * 累计消费次数定制请求
     *
     * @param context
     * @param listener
     */
	public void requestQueryAccumulate(final Context context, final HttpManagerInterface listener){
		// Sends the IMSI with a formatted time as the random field, and stores the result code
		// from the reply through SharedPrefUtils.
		try{
			String time = new SimpleDateFormat("").format(new Date());
			JSONObject json = new JSONObject();
			json.put("imsi", PhoneInfoTools.getImsi(context));
			json.put("random", time);
			String reqData = json.toString();
			MyApplication.writeLog(reqData);
			// CryptHelper.crypt with arguments 0 and 7 produces the whole body, so this request
			// carries no key query parameter.
			String key = CryptHelper.crypt(reqData, 0, 7);
			asyncClient.post(MultimodeConfig.checkServerUrl
					+ "queryAccumulate",key, new RequestListener() {
						@Override
						public void onComplete(InputStream inputstream) {
							if (inputstream != null) {
								try {
									 String content = readStream(inputstream);
									 // The reply goes through CryptHelper.crypt with first
									 // argument 1 and the same 7 before it is parsed as JSON.
									 String decrypt = CryptHelper.crypt(content,1,7);
									 MyApplication.writeLog(decrypt);
									 JSONObject reply = new JSONObject(decrypt);
									 // optInt yields 0 when the field is missing or not a number,
									 // so such a reply is saved as 0 and still reported as
									 // success.
									 int resultCode = reply.optInt("");
									 SharedPrefUtils.saveAccumulateResult(context, resultCode);
									 // The listener is optional here, and each result path checks
									 // it for null.
									 if(listener!=null) listener.onResult(1,  "");
								} catch (Exception e) {
									if(listener!=null) listener.onResult(2,  "");
								}
							} else {
								if(listener!=null) listener.onResult(2,  "");
							}
						}
						
						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							if(listener!=null) listener.onResult(2,  "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			if(listener!=null) listener.onResult(2,  "");
		}
	}

	public void requestUniPay(final Context context,
			GameBaseBean gameBaseBean, PayValueBean bean, String cardType,
			String cardNo, String cardPwd, String extraInfo,
			final HttpManagerInterface listener) {
		// The hmac source is a query-style string of app id, consume code, pay type 3, IMSI,
		// channel id, return URL, order id and the card fields, encrypted with CryptHelper.crypt
		// arguments 0 and 3.
		String consumeCode = bean.getCustomCode();
		StringBuffer hmacString = new StringBuffer();
		hmacString.append("appid=").append(gameBaseBean.getAppid())
				.append("&consumeCode=")
				.append(consumeCode) // 用户选取的资费代码
				.append("&payType=")
				.append(3).append("&userType=")
				.append("") // 用户类型
				.append("&imsi=").append(MultimodeConfig.getImsi())
				.append("").append(MultimodeConfig.getImsi())
				.append("&passwd=").append("").append("")
				.append(MultimodeConfig.getFidvac()) // 支付通道ID
				.append("&CPreturnURL=").append(MultimodeConfig.getCpReturnUrl())
				.append("&CPorderID=").append(bean.getOrderid()).append("&cardType=")
				.append(cardType).append("&cardNo=").append(cardNo)
				.append("").append(cardPwd).append("").append(extraInfo)
				.append("&spCode=")
				.append(PhoneInfoTools.getSpCode(gameBaseBean.getAppid()));
		String hmac = CryptHelper.crypt(hmacString.toString(), 0, 3);
		Parameters reqParams = new Parameters();
		reqParams.put("serviceid", "");
		reqParams.put("", gameBaseBean.getCpid());
		reqParams.put("sdkversion", MyApplication.version);
		reqParams.put("hmac", hmac);
		asyncClient.request(MultimodeConfig.uniPayUrl,
				"GET", reqParams, new RequestListener() {
					@Override
					public void onComplete(InputStream inputstream) {
						// Parsing runs in the reply callback, and the result is then posted to the
						// UI thread, so context must be an Activity; onError, by contrast, calls
						// the listener directly on the callback's thread.
						uniPay3rdRsp = (UniPay3rdRsp) XMLUtil.parse(UniPay3rdRsp.class,
								inputstream);
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (uniPay3rdRsp != null) {
									// Success needs both hRet "0" and status "00000"; any other
									// combination reports failure with an empty message.
									if (uniPay3rdRsp.getHRet().equals("0")) {
										if (uniPay3rdRsp.getStatus().equals(
												"00000")) {
											listener.onResult(1, "");
										} else {
											listener.onResult(2, "");
										}
									} else {
										listener.onResult(2, "");
									}
								} else {
									// A reply that cannot be parsed records event 2607, the same
									// event as a network error.
									LogUtils.recordEvent(context, "","2607", "", "true");
									listener.onResult(2, "");
								}
							}
						});
					}

					@Override
					public void onError(Exception e) {
						LogUtils.recordEvent(context, "","2607", "", "true");
						listener.onResult(2, "");
					}
				});
	}
	
	public void requestUniPayOrder(final Context context,
			final HttpManagerInterface listener) {
		try {
			Parameters params = new Parameters();
			params.put("serviceid", "");
			params.put("",
					MultimodeConfig.getGameBaseBean().getCpid());
			params.put("sdkVersion", MyApplication.version);
			StringBuffer buffer = new StringBuffer();
			// The same query-style source as requestUniPay but with pay type 1 and empty card
			// fields, encrypted with CryptUtil and a fixed key instead of CryptHelper.
			buffer.append("appid=")
					.append(MultimodeConfig.getGameBaseBean().getAppid())
					.append("&consumeCode=")
					.append(MultimodeConfig.getPayValueBean().getCustomCode())// 用户选取的资费代码
					.append("&payType=")
					.append(1)
					.append("&userType=").append("") // 用户类型
					.append("&imsi=").append(MultimodeConfig.getImsi()).append("")
					.append(MultimodeConfig.getImsi()).append("&passwd=").append("")
					.append("").append(MultimodeConfig.getFidvac()) // 支付通道ID
					.append("&CPreturnURL=").append(MultimodeConfig.getCpReturnUrl())
					.append("&CPorderID=")
					.append(MultimodeConfig.getPayValueBean().getOrderid())
					.append("&cardType=").append("").append("&cardNo=")
					.append("").append("").append("").append("").append("");
			String hmac = CryptUtil.encrypt(buffer.toString(),
					"YOUR_HMAC_KEY");
			params.put("hmac", hmac);
			asyncClient.request(
					MultimodeConfig.uniPayUrl,
					"GET", params, new RequestListener() {
						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							listener.onResult(2, "");
						}

						@Override
						public void onComplete(InputStream inputstream) {
							// A local variable holds this reply, so the uniPay3rdRsp field keeps
							// whatever requestUniPay last stored.
							UniPay3rdRsp uniPay3rdRsp = (UniPay3rdRsp) XMLUtil.parse(
									UniPay3rdRsp.class, inputstream);
							if (uniPay3rdRsp != null) {
								if (uniPay3rdRsp.getHRet().equals("0")) {
									try {
										StringBuffer url = new StringBuffer();
										// Builds the return URL passed to the caller as the
										// success message; the subject is URL-encoded as UTF-8 and
										// the price is divided by 100. Example: consume price
										// "600" gives totalfee=6.0.
										url.append(uniPay3rdRsp.getReturnURL())
												.append("?userid=")
												.append(uniPay3rdRsp.getUserid())
												.append("&orderid=")
												.append(uniPay3rdRsp
														.getWoorderid())
												.append("&subject=")
												.append(URLEncoder
														.encode(uniPay3rdRsp
																.getConsumeName(),
																"utf-8"))
												.append("&totalfee=")
												.append(Double
														.valueOf(
																uniPay3rdRsp.getConsumePrice())
														/ 100.0);
										listener.onResult(1,
												url.toString());
										return;
									} catch (Exception e) {
										MyApplication.writeException(e);
									}
								}
							}
							listener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}
	}

	
    /**
     * 检查并下载 SDK 更新
     *
     * @param listener
     */
	public void checkAppUpdate(Context context,final HttpManagerInterface listener) {
		// The update check sends version, IMSI, channel id and, when a GameBaseBean is set, its
		// app id and prm code; with no bean both are sent empty.
		Parameters updateParams = new Parameters();
		updateParams.put("", "1");
		updateParams.put("currentversion", MyApplication.version);
		updateParams.put("IMSI", PhoneInfoTools.getImsi(context));
		updateParams.put("operation", "");
		updateParams.put("channelid", MultimodeConfig.getFidvac());
		if (MultimodeConfig.getGameBaseBean() != null) {
			updateParams.put("appid", MultimodeConfig.getGameBaseBean().getAppid());
			updateParams.put("cpid", MultimodeConfig.getGameBaseBean().getPrmCode());
		}else{
			updateParams.put("appid","");
			updateParams.put("cpid","");
		}
		// The operation value is read back from the parameters, and assigntype 1 is added only
		// when it equals test.
		String op = updateParams.get("operation");
		if(op.equals("test")){
			updateParams.put("assigntype", "1");
		}
		asyncClient.request(MultimodeConfig.updateCheckUrl,
				"GET", updateParams, new RequestListener() {
					@Override
					public void onComplete(InputStream inputstream) {
						if (inputstream != null) {
							updateMessage = (updatemessage) XMLUtil.parse(updatemessage.class, inputstream);
							if(updateMessage !=null){
								MyApplication.writeLog(
										new StringBuilder("downloadUrl:").append(updateMessage.getDownloadurl()).toString());
								if (updateMessage != null
										&& (updateMessage.getDownloadurl().toLowerCase().contains("http://")
												|| updateMessage.getDownloadurl().toLowerCase().contains("https://"))){
									updateManager.download(
											updateMessage.getDownloadurl(),
											updateMessage.getMD5(), context, new UpdateManager.DownloadListener() {
												@Override
												public void onDownloaded(int status, long len, String filename) {
												    MyApplication.writeLog(
												    		new StringBuilder("result:").append(status).append(
															";").append(
														"length:").append(len).append(";").append(
														"resource").append(filename).toString());
													// Status 1 saves the download record and update info
													// with the current version before LibUpdater
													// installs the file; any other status is only
													// logged.
													if (status == 1) {
														updateManager.saveRecord(context, "", filename);
														updateManager.saveUpdateInfo(context, MyApplication.version, updateMessage.getUpdateid(), "0");
														MyApplication.publicLog("download finished");
														LibUpdater.install(context, filename);
													} else {
														MyApplication.publicLog("download fail");
													}
												}
											});
								}
								// The check time is saved for any parsed update message, whether
								// or not a download was started.
								updateManager.saveCheckTime(context,System.currentTimeMillis());
							}else{
								MyApplication.publicLog("No update config");
							}
						} else {
							MyApplication.publicLog("No update response");
						}
					}

					@Override
					public void onError(Exception e) {
						// Update-check errors are only printed; nothing else is done with them.
						e.printStackTrace();
					}
				});
	}

    /**
     * 特殊接口的短信随机口令申请
     *
     * @param context
     * @param cpOrderId
     * @param listener
     */
	public void requestVerifyCodeApply(Context context, final String cpOrderId,
			final HttpManagerInterface listener) {
		// Clears the previous answer first, then posts the encrypted order id to the verify-code
		// apply endpoint.
		clearVerifyCodeRsp();
		try {
			String[] crypt = CryptHelper.encrypt(cpOrderId);
			String key = crypt[1];
			String reqData = crypt[0];
			asyncClient.post(
                    "http://phone.payhost.example/phone/verifycode/apply?key=" + key, reqData,
					new RequestListener() {

						@Override
						public void onComplete(InputStream inputstream) {
							if (inputstream != null) {
								String content = readStream(inputstream);
								try {
									String decrypt = CryptHelper.decrypt(content);
									JSONObject rj = new JSONObject(decrypt);
									// A new SpecialVerifyCodeRsp is filled with optString, so any
									// missing field becomes an empty string rather than an error.
									verifyCodeRsp = new SpecialVerifyCodeRsp();
									verifyCodeRsp.setCode(rj.optString("code"));
									verifyCodeRsp.setWoorderid(rj.optString("woorderid"));
									verifyCodeRsp.setMsg(rj.optString("msg"));
									verifyCodeRsp.setVerifycode(rj.optString("verifycode"));
									listener.onResult(1, "");
									return;
								} catch (Exception e) {
									MyApplication.writeException(e);

								}
							}
							listener.onResult(2, "");
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							listener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			listener.onResult(2, "");
		}
	}

    /**
     * 特殊接口的短信随机口令发送结果
     */
	public void requestVerifyCodeSend(Context context, String cpOrderId, HttpManagerInterface listener) {
		// VerifyCodeSendListener handles the reply with access to the caller's listener and this
		// manager; encryption failures go to its onError.
		VerifyCodeSendListener requestListener = new VerifyCodeSendListener();
		requestListener.listener = listener;
		requestListener.manager = this;
		try {
			String[] crypt = CryptHelper.encrypt(cpOrderId);
			asyncClient.post("http://phone.payhost.example/phone/verifycode/send?key=" + crypt[1], crypt[0],
					requestListener);
		} catch (Exception e) {
			requestListener.onError(e);
		}
	}

    /**
     * 查询银行卡信息
     *
     * @param context
     * @param bean
     * @param callback
     */
	public void requestQueryBankCard(final Context context,
			QueryBankCardBean bean, String url, final HttpManagerInterface callback) {
		// Posts the encrypted bean to the cardinfo path and keeps the reply in
		// queryBankCardResponse; code 0 is success and any other code passes the server message to
		// the caller.
		String json;
        try {
            json = JsonUtils.toJson(bean);
            String[] crypt = CryptHelper.encrypt(json);
            String key = crypt[1];
            String reqData = crypt[0];
            asyncClient.post(MultimodeConfig.cardPayServerUrl + "/cardinfo?key=" + key, reqData,
					new RequestListener() {

				@Override
				public void onComplete(InputStream inputstream) {
					String content = readStream(inputstream);
					if (content.equals("")) {
						callback.onResult(2, "");
						LogUtils.recordEvent(context, "", "2628", "", "");
						return;
					}
					try {
						String decrypt = CryptHelper.decrypt(content);
						// Event 2685 is recorded with the whole decrypted reply as one of its
						// values.
						LogUtils.recordEvent(context, "", "2685", decrypt, "");
						queryBankCardResponse = (QueryBankCardResponseBean) JsonUtils
								.parseResponse(
										decrypt,
										QueryBankCardResponseBean.class);
						if (queryBankCardResponse.getCode() == 0) {
							callback.onResult(1, "");
						} else {
							callback.onResult(2,
									queryBankCardResponse.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onResult(2, "");
						LogUtils.recordEvent(context, "", "2629", "", "");
					}
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					callback.onResult(2, "");
					LogUtils.recordEvent(context, "", "2607", "", "");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResult(2, "");
		}
	}

    /**
     * 校验验证码
     *
     * @param context
     * @param bean
     * @param callback
     */
	public void requestValidateCode(final Context context,
			ValidataCode bean, String url,
			final HttpManagerInterface callback) {
		// Checks a verification code through the validatecode path; the reply is parsed as a
		// card-bind bean and code 0 decides success.
		String json;
        try {
            json = JsonUtils.toJson(bean);
            String[] crypt = CryptHelper.encrypt(json);
            String key = crypt[1];
            String reqData = crypt[0];
            asyncClient.post(MultimodeConfig.cardPayServerUrl + "/validatecode?key=" + key, reqData,
                    new RequestListener() {

                @Override
                public void onComplete(InputStream inputstream) {
                    String content = readStream(inputstream);
                    // An empty reply records event 2628 before the failure is reported, the
                    // reverse of the order used by the other card requests.
                    if (content.equals("")) {
                        LogUtils.recordEvent(context, "", "2628", "", "");
                        callback.onResult(2, "");
                        return;
                    }
                    try {
                        String decrypt = CryptHelper.decrypt(content);
                        validateCodeResponse = (CardBindResponseBean) JsonUtils
                                .parseResponse(
                                        decrypt, CardBindResponseBean.class);
                        if (validateCodeResponse.getCode() == 0) {
                            callback.onResult(1, "");
                        } else {
                            callback.onResult(2,
                                    validateCodeResponse.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(2, "");
                        LogUtils.recordEvent(context, "", "2629", "", "");
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.recordEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
	}

    /**
     * Posts the encrypted bean to the pay19 URL from config; code 0 in the parsed reply is
     * success, and any other code sends the server message.
     */
    public void requestPay19(final Context context,
                                  Pay19Bean bean, String url,
                                  final HttpManagerInterface callback) {
        String json;
        try {
            json = JsonUtils.toJson(bean);
            String[] crypt = CryptHelper.encrypt(json);
            String key = crypt[1];
            String reqData = crypt[0];
            asyncClient.post(MultimodeConfig.pay19Url + "?key=" + key,
                    reqData, new RequestListener() {

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            LogUtils.recordEvent(context, "", "2607", "", "");
                            callback.onResult(2, "");
                        }

                        @Override
                        public void onComplete(InputStream inputstream) {
                            String content = readStream(inputstream);
                            if (content.equals("")) {
                                callback.onResult(2, "");
                                LogUtils.recordEvent(context, "", "2628", "", "");
                                return;
                            }
                            try {
                                String decrypt = CryptHelper.decrypt(content);
                                pay19Response = (CardPayResponseBean) JsonUtils.parseResponse(
                                        decrypt, CardPayResponseBean.class);
                                if (pay19Response.getCode() == 0) {
                                    callback.onResult(1, "");
                                } else {
                                    callback.onResult(2,
                                            pay19Response.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onResult(2, "");
                                LogUtils.recordEvent(context, "", "2629", "", "");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
    }

    /**
     * 查询支持银行
     *
     * @param context
     * @param url
     * @param callback
     */
	public void requestSupportBanks(final Context context, String url,
			final HttpManagerInterface callback) {
		try {
			String json = "";
			// An empty JSON string is encrypted only to get a key; the request body sent is empty.
			String[] crypt = CryptHelper.encrypt(json);
			String key = crypt[1];
			// 获取支持银行接口
			asyncClient.post(MultimodeConfig.cardPayServerUrl + "/supports?key=" + key, "",
					new RequestListener() {

				@Override
				public void onComplete(InputStream inputstream) {
					String content = readStream(inputstream);
					if (content.equals("")) {
						callback.onResult(2, "");
						LogUtils.recordEvent(context, "", "2628", "", "");
						return;
					}
					try {
						String decrypt = CryptHelper.decrypt(content);
						// The decrypted reply is parsed by JsonUtils.parseSupportBanks and logged;
						// code 0 is success, and other codes pass the server message on.
						supportBanks = JsonUtils.parseSupportBanks(decrypt);
						MyApplication.writeLog(HttpManager.class.getSimpleName(),
								new StringBuilder("content:").append(decrypt)
										.toString());
						if (supportBanks.getCode() == 0) {
							callback.onResult(1, "");
						} else {
							callback.onResult(2,
									supportBanks.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onResult(2, "");
						LogUtils.recordEvent(context, "", "2629", "", "");
					}
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					callback.onResult(2, "");
					LogUtils.recordEvent(context, "", "2607", "", "");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResult(2, "");
		}
	}

	/**
	 * Called at the start of requestVerifyCodeApply and available to callers who want to drop the
	 * stored answer.
	 */
	public void clearVerifyCodeRsp() {
		verifyCodeRsp = null;
	}

    /**
     * Builds the account and order JSON shared by requestIdentityAuth, requestCmccFid and
     * requestPayDesc from the current config beans, the device IDs and the account details.
     */
    private JSONObject buildQueryJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            GameBaseBean baseBean = MultimodeConfig.getGameBaseBean();
            PayValueBean payBean = MultimodeConfig.getPayValueBean();
            boolean networkAvailable = PhoneInfoTools.isNetworkAvailable(context);
            String identityid = "", //
                    phone = "", accessToken = "", clientId = "", clientSecret = "";
            // Without a network the five account fields are sent with their initial values and
            // AccountAPI is never called.
            if (!networkAvailable){
                json.put("identityid", identityid);
                json.put("mobile", phone);
                json.put("accesstoken", accessToken);
                json.put("clientid", clientId);
                json.put("clientsecret", clientSecret);
            }else {
                // 每项单独读取，某项失败时其余仍可取到
                try {
                    // A failure reading one field leaves only that field at its initial value, and
                    // the rest are still read.
                    identityid = AccountAPI.getInstance().getIdentityId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    phone = AccountAPI.getInstance().getMobile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    accessToken = AccountAPI.getInstance().getAccessToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    clientId = AccountAPI.getClientId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    clientSecret = AccountAPI.getClientSecret();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                json.put("identityid", identityid);
                json.put("mobile", phone);
                json.put("accesstoken", accessToken);
                json.put("clientid", clientId);
                json.put("clientsecret", clientSecret);
            }
            // The msgid field is always the literal text uuid, not a generated value.
            json.put("msgid", "uuid");
            json.put("appid", baseBean.getAppid());
            json.put("cporderid", payBean.getOrderid());
            SimpleDateFormat dateFormat = new SimpleDateFormat("");
            Date ordertime = new Date();
            json.put("ordertime", dateFormat.format(ordertime));
            json.put("serviceid", "appstore");
            json.put("consumecode", payBean.getCustomCode());
            json.put("cpid", baseBean.getPrmCode());
            json.put("channelid", MultimodeConfig.getFidvac());
            json.put("imsi", MultimodeConfig.getImsi());
            json.put("terminaltype", "0");
            json.put("terminalid", PhoneInfoTools.getImei(context));
            json.put("assistantid", PhoneInfoTools.getSpCode(baseBean.getAppid()));
            json.put("sdkversion", MyApplication.version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    
    /**
     * Reads a whole stream into a string; a null stream and a read failure both give an empty
     * string, so callers cannot tell a failed read from an empty reply.
     */
    public static String readStream(InputStream stream) {
		if (stream == null) {
			return "";
		} else {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			String content = "";
			try {
				byte[] buff = new byte[1024];
				int len = -1;
				// Copies the stream in 1024-byte chunks until read returns -1.
				while ((len = stream.read(buff)) != -1) {
                    bos.write(buff, 0, len);
                }
				bos.flush();
				// The bytes are decoded with the platform default charset, which is UTF-8 on
				// Android.
				content = new String(bos.toByteArray());
				bos.close();
				stream.close();
				// The full reply text and its length are written to the SDK log.
				MyApplication.writeLog("content = "+content);
				MyApplication.writeLog("contentSize = "+content.length());
			} catch (Exception e) {
				e.printStackTrace();
				content = "";
			} finally {
				// The finally block closes the streams again, so they are also closed when reading
				// fails before the close calls in the try.
				try {
					if (stream != null){
						stream.close();
                    }
					if (bos != null){
						bos.close();
                    }
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			return content;
		}
	}	

    /**
     * 获取初步订单号订单结果
     *
     * @param bean
     * @param requestListener
     */

    public void requestOrderResult(final Context context,
                                   GetOrderResultRequestBean bean,
                                   final HttpManagerInterface requestListener) {
        // The bean's JSON is encrypted with CryptUtil and sent as the whole body to the package
        // server, and the reply is decrypted with the same key argument before being parsed into
        // orderResultResponse.
        try {
            String json = JsonUtils.toJson(bean);
            String hmac = CryptUtil.encrypt(json, "");
            asyncClient.post(MultimodeConfig.packageServerUrl
							+ "getOrderResult",
					hmac, new RequestListener() {
						@Override
						public void onComplete(InputStream is) {
							// There is no try around decrypt and parse inside this callback,
							// unlike requestOrderId; a non-null stream reports success once they
							// return.
							if (is != null) {
								String content = readStream(is);
								String decrypt = CryptUtil.decrypt(content, "");
								orderResultResponse = (_1PackageHttpResponse) JsonUtils.parseResponse(
                                        decrypt, _1PackageHttpResponse.class);
								requestListener.onResult(1, "");
							} else {
								requestListener.onResult(2, "");
							}
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							requestListener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			requestListener.onResult(2, "");
		}
	}	

    /**
     * 获取订单号
     *
     * @param bean
     * @param requestListener
     */
    public void requestOrderId(final Context context,
                               GetOrderidRequestBean bean,
                               final HttpManagerInterface requestListener) {
        // Same steps as requestOrderResult against the getOrderId path, but decrypt and parse sit
        // inside a try, so a bad reply reports failure.
        try {
            String json = JsonUtils.toJson(bean);

            String hmac = CryptUtil.encrypt(json, "");
            asyncClient.post(MultimodeConfig.packageServerUrl
							+ "getOrderId",
					hmac, new RequestListener() {
						@Override
						public void onComplete(InputStream is) {
							if (is != null) {
								try {
									String content = readStream(is);
									String decrypt = CryptUtil.decrypt(content, "");
									orderIdResponse = (_1PackageHttpResponse) JsonUtils.parseResponse(
                                            decrypt, _1PackageHttpResponse.class);
									requestListener.onResult(1, "");
									return;
								} catch (Exception e) {
									MyApplication.writeException(e);
								}
							}
							requestListener.onResult(2, "");
						}

						@Override
						public void onError(Exception e) {
							MyApplication.writeException(e);
							requestListener.onResult(2, "");
						}
					});
		} catch (Exception e) {
			MyApplication.writeException(e);
			requestListener.onResult(2, "");
		}

	}
    /**
     * 获取附加关卡信息
     */
    public void requestExtraPackage(Context context, Object bean, HttpManagerInterface listener) {
        // ExtraPackageListener handles the reply with the caller's listener and this manager;
        // serialization or encryption failures go to its onError.
        ExtraPackageListener requestListener = new ExtraPackageListener();
        requestListener.listener = listener;
        requestListener.manager = this;
        try {
            String hmac = CryptUtil.encrypt(JsonUtils.toJson(bean), "");
            asyncClient.post(MultimodeConfig.packageServerUrl + "getExtraPackage", hmac, requestListener);
        } catch (Exception e) {
            requestListener.onError(e);
        }
    }

    /**
     * 获取关卡接口是否开放
     *
     * @param context
     * @param requestListener
     */
    public void requestPackageOff(Context context, GetOff bean,
                                  final HttpManagerInterface requestListener) {
        // Asks the package server whether packages are open and stores the parsed reply in the
        // static offResponse, reporting success once a non-null stream has been decrypted and
        // parsed.
        try {
            String json = JsonUtils.toJson(bean);
            String hmac = CryptUtil.encrypt(json, "");
            asyncClient.post(MultimodeConfig.packageServerUrl + "getOff",
                    hmac, new RequestListener() {

                        @Override
                        public void onComplete(InputStream inputstream) {
                            if (inputstream != null) {
                                String content = readStream(inputstream);
                                String decrypt = CryptUtil.decrypt(content, "");
                                offResponse = (_1PackageHttpResponse) JsonUtils
                                        .parseResponse(
                                                decrypt,
                                                _1PackageHttpResponse.class);
                                requestListener.onResult(1, "");
                            } else {
                                requestListener.onResult(2, "");
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            MyApplication.writeException(e);
                            requestListener.onResult(2, "");
                        }
                    });
        } catch (Exception e) {
            MyApplication.writeException(e);
            requestListener.onResult(2, "");
        }
    }
}
