/*
 * Holds references to the views of a verification step. These are header views with title, logo,
 * cancel image, top line and top text, and an image-code row. There is also a valicode row with
 * phone number and code inputs, a clear image, two buttons and an error text. Only getters exist
 * and nothing here assigns a field, so each getter returns null until outside code fills it.
 */
package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhonefareSecondBean2 {

	private TextView phonefare_second2_dialog_titile;
	private ImageView phonefare_second2_dialog_chinaunicomlogo;
	private ImageView phonefare_second2_dialog_cancel;
	private View phonefare_second2_dialog_topline;
	private TextView phonefare_second2_dialog_toptxt;
	/**
	 * The image-code group is a LinearLayout with an EditText for input, an ImageView for the
	 * picture and a Button.
	 */
	private LinearLayout phonefare_second2_dialog_imagecode_ll;
	private EditText phonefare_second2_dialog_imagecode_edit;
	private ImageView phonefare_second2_dialog_imagecode_img;
	private Button phonefare_second2_dialog_imagecode_button;
	/**
	 * The valicode group is a RelativeLayout with two EditTexts, phone number and code, so each
	 * input is read from its own field.
	 */
	private RelativeLayout phonefare_second2_dialog_valicode_rl;
	private EditText phonefare_second2_dialog_valicode_phonenumber;
	private ImageView phonefare_second2_dialog_valicode_clear;
	private EditText phonefare_second2_dialog_valicode_code;
	/**
	 * Two Buttons share the valicode prefix, codeButton and valicodeButton; they are distinct
	 * fields with distinct getters.
	 */
	private Button phonefare_second2_dialog_valicode_codeButton;
	private TextView phonefare_second2_dialog_valicode_errinfo;
	private Button phonefare_second2_dialog_valicode_valicodeButton;

	public TextView getPhonefare_second2_dialog_titile() {
		return phonefare_second2_dialog_titile;
	}

	public ImageView getPhonefare_second2_dialog_chinaunicomlogo() {
		return phonefare_second2_dialog_chinaunicomlogo;
	}

	public ImageView getPhonefare_second2_dialog_cancel() {
		return phonefare_second2_dialog_cancel;
	}

	public View getPhonefare_second2_dialog_topline() {
		return phonefare_second2_dialog_topline;
	}

	public TextView getPhonefare_second2_dialog_toptxt() {
		return phonefare_second2_dialog_toptxt;
	}

	public LinearLayout getPhonefare_second2_dialog_imagecode_ll() {
		return phonefare_second2_dialog_imagecode_ll;
	}

	public EditText getPhonefare_second2_dialog_imagecode_edit() {
		return phonefare_second2_dialog_imagecode_edit;
	}

	public ImageView getPhonefare_second2_dialog_imagecode_img() {
		return phonefare_second2_dialog_imagecode_img;
	}

	public Button getPhonefare_second2_dialog_imagecode_button() {
		return phonefare_second2_dialog_imagecode_button;
	}

	public RelativeLayout getPhonefare_second2_dialog_valicode_rl() {
		return phonefare_second2_dialog_valicode_rl;
	}

	public EditText getPhonefare_second2_dialog_valicode_phonenumber() {
		return phonefare_second2_dialog_valicode_phonenumber;
	}

	public ImageView getPhonefare_second2_dialog_valicode_clear() {
		return phonefare_second2_dialog_valicode_clear;
	}

	public EditText getPhonefare_second2_dialog_valicode_code() {
		return phonefare_second2_dialog_valicode_code;
	}

	public Button getPhonefare_second2_dialog_valicode_codeButton() {
		return phonefare_second2_dialog_valicode_codeButton;
	}

	public TextView getPhonefare_second2_dialog_valicode_errinfo() {
		return phonefare_second2_dialog_valicode_errinfo;
	}

	public Button getPhonefare_second2_dialog_valicode_valicodeButton() {
		return phonefare_second2_dialog_valicode_valicodeButton;
	}
}
