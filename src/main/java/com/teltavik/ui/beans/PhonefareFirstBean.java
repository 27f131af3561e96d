/*
 * Holds references to the views of a first-step phone-fare dialog. These are the parent layout and
 * a header with top image, title, logo, cancel image and top line. Next come a payment message
 * area with props and money rows, a wobi block and an other-pay text. Last are the main pay button
 * and a bottom bar. Only getters are declared and nothing here assigns a field, so a getter read
 * before outside code fills the fields returns null.
 */
package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhonefareFirstBean {

	private LinearLayout phonefare_first_parent;
	private ImageView phonefare_first_dialog_topimg;
	private TextView phonefare_first_dialog_titile;
	private ImageView phonefare_first_dialog_chinaunicomlogo;
	private ImageView phonefare_first_dialog_cancel;
	/**
	 * Both dividers, top and bottom, are declared as plain View, so only View methods are
	 * reachable on them without a cast.
	 */
	private View phonefare_first_dialog_topline;
	private LinearLayout phonefare_first_dialog_paymessage;
	private LinearLayout phonefare_first_dialog_props_ll;
	/**
	 * The props and money rows each pair a _temp TextView with a value TextView; the money row
	 * also has old-money and description TextViews.
	 */
	private TextView phonefare_first_dialog_props_temp;
	private TextView phonefare_first_dialog_props;
	private LinearLayout phonefare_first_dialog_money_ll;
	private TextView phonefare_first_dialog_money_temp;
	private TextView phonefare_first_dialog_money;
	private TextView phonefare_first_dialog_oldmoney;
	private TextView phonefare_first_dialog_money_desc;
	/**
	 * The wobi block is a RelativeLayout with a _temp TextView, a value TextView and two more
	 * TextViews named charge and login.
	 */
	private RelativeLayout phonefare_first_dialog_wobi_rl;
	private TextView phonefare_first_dialog_wobi_temp;
	private TextView phonefare_first_dialog_wobi;
	private TextView phonefare_first_dialog_wobi_charge;
	private TextView phonefare_first_dialog_wobi_login;
	/**
	 * The other-pay entry is a TextView, not a Button; any click listener on it is set from
	 * outside this class.
	 */
	private TextView phonefare_first_dialog_otherpay;
	private Button phonefare_first_dialog_phonefarebutton;
	private LinearLayout phonefare_first_dialog_bottom;
	private View phonefare_first_dialog_bottom_line;
	/**
	 * The bottom bar has a divider View and a TextView named push_look beside the bottom layout.
	 */
	private TextView phonefare_first_dialog_bottom_push_look;

	public LinearLayout getPhonefare_first_parent() {
		return phonefare_first_parent;
	}

	public ImageView getPhonefare_first_dialog_topimg() {
		return phonefare_first_dialog_topimg;
	}

	public TextView getPhonefare_first_dialog_titile() {
		return phonefare_first_dialog_titile;
	}

	public ImageView getPhonefare_first_dialog_chinaunicomlogo() {
		return phonefare_first_dialog_chinaunicomlogo;
	}

	public ImageView getPhonefare_first_dialog_cancel() {
		return phonefare_first_dialog_cancel;
	}

	public View getPhonefare_first_dialog_topline() {
		return phonefare_first_dialog_topline;
	}

	public LinearLayout getPhonefare_first_dialog_paymessage() {
		return phonefare_first_dialog_paymessage;
	}

	public LinearLayout getPhonefare_first_dialog_props_ll() {
		return phonefare_first_dialog_props_ll;
	}

	public TextView getPhonefare_first_dialog_props_temp() {
		return phonefare_first_dialog_props_temp;
	}

	public TextView getPhonefare_first_dialog_props() {
		return phonefare_first_dialog_props;
	}

	public LinearLayout getPhonefare_first_dialog_money_ll() {
		return phonefare_first_dialog_money_ll;
	}

	public TextView getPhonefare_first_dialog_money_temp() {
		return phonefare_first_dialog_money_temp;
	}

	public TextView getPhonefare_first_dialog_money() {
		return phonefare_first_dialog_money;
	}

	public TextView getPhonefare_first_dialog_oldmoney() {
		return phonefare_first_dialog_oldmoney;
	}

	public TextView getPhonefare_first_dialog_money_desc() {
		return phonefare_first_dialog_money_desc;
	}

	public RelativeLayout getPhonefare_first_dialog_wobi_rl() {
		return phonefare_first_dialog_wobi_rl;
	}

	public TextView getPhonefare_first_dialog_wobi_temp() {
		return phonefare_first_dialog_wobi_temp;
	}

	public TextView getPhonefare_first_dialog_wobi() {
		return phonefare_first_dialog_wobi;
	}

	public TextView getPhonefare_first_dialog_wobi_charge() {
		return phonefare_first_dialog_wobi_charge;
	}

	public TextView getPhonefare_first_dialog_wobi_login() {
		return phonefare_first_dialog_wobi_login;
	}

	public TextView getPhonefare_first_dialog_otherpay() {
		return phonefare_first_dialog_otherpay;
	}

	public Button getPhonefare_first_dialog_phonefarebutton() {
		return phonefare_first_dialog_phonefarebutton;
	}

	public LinearLayout getPhonefare_first_dialog_bottom() {
		return phonefare_first_dialog_bottom;
	}

	public View getPhonefare_first_dialog_bottom_line() {
		return phonefare_first_dialog_bottom_line;
	}

	public TextView getPhonefare_first_dialog_bottom_push_look() {
		return phonefare_first_dialog_bottom_push_look;
	}
}
