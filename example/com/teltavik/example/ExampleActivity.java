package com.teltavik.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.tools.JsonUtils;
import com.teltavik.ui.DialogCallBack;
import com.teltavik.unipay_sdk.UniPay;

/**
 * A game's screen that sells one item through the SDK: it loads its channel config and, on "Buy",
 * asks UniPay to pay for pay point 1, then shows the SDK's result code.
 */
public class ExampleActivity extends Activity {
	static final String CHANNEL_CONFIG = "{\"channel_code\":\"0042\",\"cpinfo\":{\"app_id\":\"demo\","
			+ "\"cp_code\":\"cp1\",\"cp_id\":\"id1\",\"cp_name\":\"Demo Studio\",\"telephone\":\"4000000000\","
			+ "\"app_name\":\"Demo Game\"},\"unicomconsume\":[{\"number\":\"1\",\"vac_code\":\"v1\","
			+ "\"custom_code\":\"c1\",\"ct_index\":\"1\",\"cm_index\":\"1\",\"prop_name\":\"Magic sword\","
			+ "\"pay_money\":\"600\",\"vac_mode\":\"0\"}]}";
	TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JsonUtils.saveChannelConfig(this, CHANNEL_CONFIG, 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button buy = new Button(this);
		buy.setText("Buy Magic sword");
		result = new TextView(this);
		layout.addView(buy);
		layout.addView(result);
		setContentView(layout);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UniPay.getInstance().pay(ExampleActivity.this, "1", new DialogCallBack() {
					@Override
					public void onResult(int status) {
						result.setText("result " + status + (status == 7 ? " (paid)" : ""));
					}
				});
			}
		});
	}
}
