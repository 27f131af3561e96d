/*
 * Holds the views of the otherpay_p layout. Otherpay_PDialog passes a new instance to bindViews,
 * which fills the fields, and then reads the title, back row, back text and frame. Nothing in this
 * class assigns a field.
 */
package com.teltavik.ui.beans;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OtherpayPBean {

	private LinearLayout otherpay_p_topleft;
	private ImageView otherpay_p_topleft_icon;
	private TextView otherpay_p_topleft_txt;
	private TextView otherpay_p_title;
	private ImageView otherpay_p_chinaunicomlogo;
	/**
	 * Container that receives the Alipay button made in code.
	 */
	private FrameLayout otherpay_p_frame;

	public LinearLayout getOtherpay_p_topleft() {
		return otherpay_p_topleft;
	}

	public ImageView getOtherpay_p_topleft_icon() {
		return otherpay_p_topleft_icon;
	}

	public TextView getOtherpay_p_topleft_txt() {
		return otherpay_p_topleft_txt;
	}

	public TextView getOtherpay_p_title() {
		return otherpay_p_title;
	}

	public ImageView getOtherpay_p_chinaunicomlogo() {
		return otherpay_p_chinaunicomlogo;
	}

	public FrameLayout getOtherpay_p_frame() {
		return otherpay_p_frame;
	}
}
