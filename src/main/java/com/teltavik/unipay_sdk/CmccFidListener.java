/*
 * Handles a network reply. The body is read and logged, and an empty body reports 2 with an empty
 * string. Otherwise data.result in the JSON decides the outcome: "0" reports 1 with a value taken
 * from data, and anything else reports 2 with a message from manager.buildCodeMessages().
 */
package com.teltavik.unipay_sdk;

import com.teltavik.net.AsyncMultimode;
import com.teltavik.tools.MyApplication;

import java.io.InputStream;

import org.json.JSONObject;

class CmccFidListener
        implements AsyncMultimode.RequestListener
{

    /**
     * Both fields must be set before the request finishes; neither is checked for null.
     */
    HttpManagerInterface listener;
    HttpManager manager;

    @Override
    public void onComplete(InputStream inputstream)
    {
    	String content = HttpManager.readStream(inputstream);
		MyApplication.writeLog(new StringBuilder("content :").append(content).toString());
		if (content.equals("")) {
			listener.onResult(2, "");
			return;
		}
		
		try {
			JSONObject codeMessages = manager.buildCodeMessages();
		    JSONObject rj = new JSONObject(content);
			JSONObject data = rj.getJSONObject("data");
			String result = data.getString("result");
			if (!result.equals("0")) {
				String message = codeMessages.getString(rj.getString("result"));
				listener.onResult(2, message);
			} else {
				String fid = data.getString("");
				listener.onResult(1, fid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onResult(2, "");
		}
    }

    @Override
    public void onError(Exception exception)
    {
        exception.printStackTrace();
        listener.onResult(2, "");
    }

}
