/*
 * Handles the reply to a verification-code request. The body is decrypted with CryptHelper and
 * parsed as JSON, and its code and msg are stored in the manager's pendingVerifyCodeRsp before the
 * listener gets 1. A null stream, a decrypt or parse failure, or a transport error is reported as
 * 2, and any exception is logged.
 */
package com.teltavik.unipay_sdk;

import com.teltavik.beans.SpecialVerifyCodeRsp;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.net.AsyncMultimode;
import com.teltavik.tools.MyApplication;

import java.io.InputStream;

import org.json.JSONObject;

class VerifyCodeSendListener
        implements AsyncMultimode.RequestListener
{

    /**
     * Both fields must be set before the request completes; the manager receives the parsed
     * response.
     */
    HttpManagerInterface listener;
    HttpManager manager;

    @Override
    public void onComplete(InputStream inputstream)
    {
        if(inputstream != null)
        {
            String content = HttpManager.readStream(inputstream);
            try
            {
                String decrypt = CryptHelper.decrypt(content);
                JSONObject rj = new JSONObject(decrypt);
                // A new object replaces the old one only on success, so a failed reply leaves the
                // previous response in place.
                manager.pendingVerifyCodeRsp = new SpecialVerifyCodeRsp();
                manager.pendingVerifyCodeRsp.setCode(rj.optString("code"));
                manager.pendingVerifyCodeRsp.setMsg(rj.optString("msg"));
                listener.onResult(1, "");
                return;
            }
            catch(Exception e)
            {
                MyApplication.writeException(e);
            }
        }
        listener.onResult(2, "");
    }

    @Override
    public void onError(Exception e)
    {
        MyApplication.writeException(e);
        listener.onResult(2, "");
    }
}
