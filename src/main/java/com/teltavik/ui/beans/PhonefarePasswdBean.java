/*
 * Holds references to the views of a password-pay dialog: title, cancel image, top line, a
 * password EditText with a clear image and an error TextView, and a save-password row with icon
 * and text. It also has a forgot-password TextView and a commit Button. Only getters exist and
 * nothing here assigns a field, so each getter returns null until outside code fills it.
 */
package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhonefarePasswdBean {

	private TextView phonefare_passwordpay_dialog_titile;
	private ImageView phonefare_passwordpay_dialog_cancel;
	private View phonefare_passwordpay_dialog_topline;
	/**
	 * The password input is the only EditText here; its clear ImageView and its error TextView are
	 * separate fields.
	 */
	private EditText phonefare_passwordpay_mid_password_rl_edit;
	private ImageView phonefare_passwordpay_mid_password_rl_clear;
	private TextView phonefare_passwordpay_password_error;
	/**
	 * The save-password row is a RelativeLayout whose icon and label are held in their own fields.
	 */
	private RelativeLayout phonefare_passwordpay_savepassword_rl;
	private ImageView phonefare_passwordpay_savepassword_icon;
	private TextView phonefare_passwordpay_savepassword_txt;
	private TextView phonefare_passwordpay_mid_forgetpassword;
	private Button phonefare_passwordpay_button_commit;

	public TextView getPhonefare_passwordpay_dialog_titile() {
		return phonefare_passwordpay_dialog_titile;
	}

	public ImageView getPhonefare_passwordpay_dialog_cancel() {
		return phonefare_passwordpay_dialog_cancel;
	}

	public View getPhonefare_passwordpay_dialog_topline() {
		return phonefare_passwordpay_dialog_topline;
	}

	public EditText getPhonefare_passwordpay_mid_password_rl_edit() {
		return phonefare_passwordpay_mid_password_rl_edit;
	}

	public ImageView getPhonefare_passwordpay_mid_password_rl_clear() {
		return phonefare_passwordpay_mid_password_rl_clear;
	}

	public TextView getPhonefare_passwordpay_password_error() {
		return phonefare_passwordpay_password_error;
	}

	public RelativeLayout getPhonefare_passwordpay_savepassword_rl() {
		return phonefare_passwordpay_savepassword_rl;
	}

	public ImageView getPhonefare_passwordpay_savepassword_icon() {
		return phonefare_passwordpay_savepassword_icon;
	}

	public TextView getPhonefare_passwordpay_savepassword_txt() {
		return phonefare_passwordpay_savepassword_txt;
	}

	public TextView getPhonefare_passwordpay_mid_forgetpassword() {
		return phonefare_passwordpay_mid_forgetpassword;
	}

	public Button getPhonefare_passwordpay_button_commit() {
		return phonefare_passwordpay_button_commit;
	}
}
