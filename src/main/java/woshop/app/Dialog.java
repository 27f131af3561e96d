/*
 * Base dialog that initialises PackageResourceUtils with its context on every construction, so
 * subclasses can look up resources once super() has run.
 */
package woshop.app;

import android.content.Context;

import com.teltavik.resource.PackageResourceUtils;

/**
 * 支付界面的对话框基类，建立时把上下文交给按名取资源的工具
 */
public class Dialog extends android.app.Dialog {

	public Dialog(Context context, int theme) {
		super(context, theme);
		PackageResourceUtils.init(context);
	}
}
