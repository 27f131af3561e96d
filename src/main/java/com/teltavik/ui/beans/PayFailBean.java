/*
 * Holds references to the views of a payment-failed screen: a back row with icon and text, a
 * title, logos, an error image and message, and label and value fields. It also has two
 * toast-named TextViews and a commit button. Only getters exist and nothing here assigns a field,
 * so every getter returns null until outside code fills the fields.
 */
package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayFailBean {

	private LinearLayout payfailed_topleft;
	private ImageView payfailed_topleft_icon;
	private TextView payfailed_topleft_txt;
	private TextView payfailed_title;
	private ImageView payfailed_chinaunicomlogo;
	private ImageView payfailed_logo;
	private ImageView payfailed_error_img;
	private TextView payfailed_error_message;
	/**
	 * Label and value fields come in pairs that share a stem: account, wobi, props and money.
	 */
	private TextView payfailed_account_label;
	private TextView payfailed_account_value;
	private TextView payfailed_wobi_label;
	private TextView payfailed_wobi_value;
	private TextView payfailed_props_label;
	private TextView payfailed_props_value;
	private TextView payfailed_money_label;
	private TextView payfailed_money_value;
	/**
	 * These two fields are TextViews whose names end in toast; they are not Toast objects.
	 */
	private TextView payfailed_mid_wobi_toast;
	private TextView payfailed_mid_toast;
	private Button payfailed_button_commit;

	public LinearLayout getPayfailed_topleft() {
		return payfailed_topleft;
	}

	public ImageView getPayfailed_topleft_icon() {
		return payfailed_topleft_icon;
	}

	public TextView getPayfailed_topleft_txt() {
		return payfailed_topleft_txt;
	}

	public TextView getPayfailed_title() {
		return payfailed_title;
	}

	public ImageView getPayfailed_chinaunicomlogo() {
		return payfailed_chinaunicomlogo;
	}

	public ImageView getPayfailed_logo() {
		return payfailed_logo;
	}

	public ImageView getPayfailed_error_img() {
		return payfailed_error_img;
	}

	public TextView getPayfailed_error_message() {
		return payfailed_error_message;
	}

	public TextView getPayfailed_account_label() {
		return payfailed_account_label;
	}

	public TextView getPayfailed_account_value() {
		return payfailed_account_value;
	}

	public TextView getPayfailed_wobi_label() {
		return payfailed_wobi_label;
	}

	public TextView getPayfailed_wobi_value() {
		return payfailed_wobi_value;
	}

	public TextView getPayfailed_props_label() {
		return payfailed_props_label;
	}

	public TextView getPayfailed_props_value() {
		return payfailed_props_value;
	}

	public TextView getPayfailed_money_label() {
		return payfailed_money_label;
	}

	public TextView getPayfailed_money_value() {
		return payfailed_money_value;
	}

	public TextView getPayfailed_mid_wobi_toast() {
		return payfailed_mid_wobi_toast;
	}

	public TextView getPayfailed_mid_toast() {
		return payfailed_mid_toast;
	}

	public Button getPayfailed_button_commit() {
		return payfailed_button_commit;
	}
}
