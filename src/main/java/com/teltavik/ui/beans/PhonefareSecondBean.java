/*
 * Holds references to a second-step dialog's views: title, top line, two message TextViews, and
 * cancel and ensure Buttons. Nothing here assigns a field, so getters return null until outside
 * code fills them.
 */
package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PhonefareSecondBean {

	private TextView phonefare_second_dialog_title;
	private View phonefare_second_dialog_topline;
	/**
	 * message_setting and message are two separate TextViews with their own getters.
	 */
	private TextView phonefare_second_dialog_message_setting;
	private TextView phonefare_second_dialog_message;
	private Button phonefare_second_dialog_cancel;
	private Button phonefare_second_dialog_ensure;

	public TextView getPhonefare_second_dialog_title() {
		return phonefare_second_dialog_title;
	}

	public View getPhonefare_second_dialog_topline() {
		return phonefare_second_dialog_topline;
	}

	public TextView getPhonefare_second_dialog_message_setting() {
		return phonefare_second_dialog_message_setting;
	}

	public TextView getPhonefare_second_dialog_message() {
		return phonefare_second_dialog_message;
	}

	public Button getPhonefare_second_dialog_cancel() {
		return phonefare_second_dialog_cancel;
	}

	public Button getPhonefare_second_dialog_ensure() {
		return phonefare_second_dialog_ensure;
	}
}
