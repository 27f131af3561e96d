/*
 * Handles a network reply by reading the stream, decrypting it with CryptUtil and parsing it as
 * _1PackageHttpResponse into manager.extraPackageResponse, then reporting 1. A null stream, any
 * exception along the way, or a request error reports 2 with an empty string; the exceptions are
 * logged through MyApplication.writeException.
 */
package com.teltavik.unipay_sdk;

import com.teltavik.beans._1PackageHttpResponse;
import com.teltavik.crypt.CryptUtil;
import com.teltavik.net.AsyncMultimode;
import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MyApplication;

import java.io.InputStream;

class ExtraPackageListener
        implements AsyncMultimode.RequestListener
{

    HttpManagerInterface listener;
    HttpManager manager;

    @Override
    public void onComplete(InputStream inputstream)
    {
        if(inputstream != null)
        {
            try
            {
                String content = HttpManager.readStream(inputstream);
                String decrypt = CryptUtil.decrypt(content, "");
                // The response is stored on manager before the listener runs, so the listener can
                // read it; if any step fails, the earlier value stays.
                manager.extraPackageResponse = (_1PackageHttpResponse)JsonUtils.parseResponse(decrypt, _1PackageHttpResponse.class);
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
