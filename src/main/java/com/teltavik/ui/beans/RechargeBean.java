/*
 * Holds references to a recharge page's views: parent layout, phone EditText with clear image, the
 * fee GridView, phone location and money TextViews with _temp labels, an old-money TextView and
 * the recharge Button. Nothing here assigns a field, so getters return null until outside code
 * fills them.
 */
package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RechargeBean {

	private LinearLayout recharge_parentview;
	private EditText recharge_inputphone;
	private ImageView recharge_phoneclear;
	/**
	 * The only GridView here; its cells come from whatever adapter the caller sets on it.
	 */
	private GridView recharge_gridview;
	private TextView recharge_phonelocation_temp;
	private TextView recharge_phonelocation;
	private TextView recharge_phonefare_money_temp;
	private TextView recharge_phonefare_money;
	private TextView recharge_phonefare_money_old;
	private Button recharge_phonefare_btn;

	public LinearLayout getRecharge_parentview() {
		return recharge_parentview;
	}

	public EditText getRecharge_inputphone() {
		return recharge_inputphone;
	}

	public ImageView getRecharge_phoneclear() {
		return recharge_phoneclear;
	}

	public GridView getRecharge_gridview() {
		return recharge_gridview;
	}

	public TextView getRecharge_phonelocation_temp() {
		return recharge_phonelocation_temp;
	}

	public TextView getRecharge_phonelocation() {
		return recharge_phonelocation;
	}

	public TextView getRecharge_phonefare_money_temp() {
		return recharge_phonefare_money_temp;
	}

	public TextView getRecharge_phonefare_money() {
		return recharge_phonefare_money;
	}

	public TextView getRecharge_phonefare_money_old() {
		return recharge_phonefare_money_old;
	}

	public Button getRecharge_phonefare_btn() {
		return recharge_phonefare_btn;
	}
}
