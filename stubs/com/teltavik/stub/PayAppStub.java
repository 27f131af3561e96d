// Stand-in for the third-party pay app behind OtherPayMananger.pay, for tests and the example; not the
// real app. It answers unpaid (2) unless a test calls setPaid(true), and keeps the orders handed to it.
package com.teltavik.stub;

import android.content.Context;

import com.teltavik.unipay_sdk.OtherPayMananger;

import java.util.ArrayList;
import java.util.List;

public class PayAppStub implements OtherPayMananger.PayApp {
	public final List<String> orders = new ArrayList<String>();
	private volatile boolean paid;

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	@Override
	public void pay(Context context, String payinfo, OtherPayMananger.OtherPayReusltListener listener) {
		orders.add(payinfo);
		listener.onResult(paid ? 1 : 2, paid ? "paid" : "unpaid");
	}
}
