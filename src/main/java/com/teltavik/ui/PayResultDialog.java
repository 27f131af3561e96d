/*
 * Modal dialog that shows a success or failure message with an OK button. Pressing the button
 * dismisses the dialog and reports 1 for success or 2 for failure through the callback.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.resource.PackageResourceUtils;

/**
 * 支付结果提示, 确定后回调
 */
public class PayResultDialog extends woshop.app.Dialog {
	public enum payResultType {
		success, failed
	}

	public PayResultDialog(Context context, payResultType type, final DialogCallBack callBack) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// setPadding takes raw pixels, so this is 40 px on every side.
		layout.setPadding(40, 40, 40, 40);
		layout.setBackgroundColor(Color.WHITE);
		TextView text = new TextView(context);
		text.setTextColor(PackageResourceUtils.getInstance().getColor("unicom_color_darkword"));
		text.setText(type == payResultType.success ? "支付成功" : "支付失败");
		layout.addView(text);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callBack.onResult(type == payResultType.success ? 1 : 2);
			}
		});
		layout.addView(ok);
		setContentView(layout);
		// Cancelling is switched off, so the OK button is the path that both closes the dialog and
		// calls back.
		setCancelable(false);
	}
}
