/*
 * Backs a grid of fee values, each shown as a centred text cell with the money unit appended. One
 * selected position, 0 at the start, gets the green button background and white text; every other
 * cell gets the input box background and dark text.
 */
package com.teltavik.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;

/**
 * 充值页的面额表格，选中的面额高亮，默认选中第一个
 */
public class FeeGridAdapter extends BaseAdapter {

	private Context context;
	private String[] fees;
	private int selectedPosition = 0;

	public FeeGridAdapter(Context context, String[] fees) {
		this.context = context;
		this.fees = fees;
	}

	/**
	 * There is no range check and no redraw here: the caller must keep the position inside fees
	 * and call notifyDataSetChanged to move the highlight.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when fees is empty, because the default position 0 has
	 * no entry.
	 */
	public String getSelectedValue() {
		return fees[selectedPosition];
	}

	@Override
	public int getCount() {
		return fees.length;
	}

	@Override
	public Object getItem(int position) {
		return fees[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are always TextViews made below, so the cast holds; both style branches
		// set the look every time because a recycled cell keeps the style of its last position.
		TextView item = (TextView) convertView;
		if (item == null) {
			item = new TextView(context);
			item.setGravity(Gravity.CENTER);
			item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					PackageResourceUtils.getInstance().getDimension("unicom_dip_40")));
		}
		item.setText(fees[position] + ResourceUtils.getInstance().getString("unicom_mark_moneyUnit"));
		if (position == selectedPosition) {
			ResourceUtils.getInstance().setBackground(item, "unicom_greenbutton");
			item.setTextColor(PackageResourceUtils.getInstance().getColor("unicom_color_white"));
		} else {
			ResourceUtils.getInstance().setBackground(item, "unicom_inputbox");
			item.setTextColor(PackageResourceUtils.getInstance().getColor("unicom_color_darkword"));
		}
		return item;
	}
}
