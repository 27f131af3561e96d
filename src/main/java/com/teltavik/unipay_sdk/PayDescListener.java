/*
 * Turns a description reply into a callback. A non-null stream whose JSON text has the looked-up
 * key yields 1 with that string. A null stream, a missing key, a parse error or a transport error
 * yields 2 with an empty message, and any exception is logged first.
 */
package com.teltavik.unipay_sdk;

import com.teltavik.net.AsyncMultimode;
import com.teltavik.tools.MyApplication;

import java.io.InputStream;

import org.json.JSONObject;

class PayDescListener
        implements AsyncMultimode.RequestListener
{

    /**
     * Must be set before the request completes, since both callbacks call it.
     */
    HttpManagerInterface listener;

    @Override
    public void onComplete(InputStream inputstream) {
		if (inputstream != null) {
			String content = HttpManager.readStream(inputstream);
			try {
				JSONObject json = new JSONObject(content);
				if (json.has("")) {
					String desc = json.getString("");
					listener.onResult(1, desc);
					return;
				}
			} catch (Exception e) {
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
