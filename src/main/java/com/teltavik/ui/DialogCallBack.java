/*
 * Lets a dialog report one integer status when it closes; each dialog defines its own codes.
 */
package com.teltavik.ui;

/**
 * 对话框把结果状态回报给打开它的一方
 */
public interface DialogCallBack {
	void onResult(int status);
}
