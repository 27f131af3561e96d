/*
 * Applies this package's resources to views by name, including state-based backgrounds. Every
 * lookup goes through the PackageResourceUtils singleton, so that class must be initialized first.
 */
package com.teltavik.resource;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 按资源名给控件设置文字、图片、背景和状态背景
 */
public class ResourceUtils {

	private static ResourceUtils instance;

	public static synchronized ResourceUtils getInstance() {
		if (instance == null) {
			instance = new ResourceUtils();
		}
		return instance;
	}

	private PackageResourceUtils res() {
		return PackageResourceUtils.getInstance();
	}

	public String getString(String name) {
		return res().getString(name);
	}

	/**
	 * 字符串名设置文字；图片名给 ImageView 设置图片，其它控件设置背景
	 */
	public void setResource(View view, String name) {
		// A TextView takes text only when a string with that name exists, and otherwise falls
		// through to a background. For example, a Button named ok gets text if string ok exists,
		// but gets a background if only drawable ok exists. An ImageView gets its image, and any
		// other view gets a background.
		if (view instanceof TextView && res().getId(name, "string") != 0) {
			setText((TextView) view, name);
		} else if (view instanceof ImageView) {
			setImage((ImageView) view, name);
		} else {
			setBackground(view, name);
		}
	}

	public void setText(TextView view, String name) {
		view.setText(getString(name));
	}

	public void setImage(ImageView view, String name) {
		view.setImageDrawable(res().getDrawable(name));
	}

	public void setBackground(View view, String name) {
		view.setBackground(res().getDrawable(name));
	}

	public void setPressedSelector(View view, String normal, String pressed) {
		view.setBackground(selector(android.R.attr.state_pressed, normal, pressed));
	}

	public void setFocusBackground(View view, String normal, String focused) {
		view.setBackground(selector(android.R.attr.state_focused, normal, focused));
	}

	/**
	 * 第一个图用于不可用状态，第二个用于可用状态
	 */
	public void setEnabledBackground(View view, String disabled, String enabled) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the disabled entry must come
		// before the empty set, which matches every state; in the other order the view would never
		// show the disabled image.
		drawable.addState(new int[] { -android.R.attr.state_enabled }, res().getDrawable(disabled));
		drawable.addState(new int[] {}, res().getDrawable(enabled));
		view.setBackground(drawable);
	}

	private StateListDrawable selector(int state, String normal, String stated) {
		StateListDrawable drawable = new StateListDrawable();
		// The same order rule applies here: the pressed or focused image comes first, and the
		// normal image is the fallback for all other states.
		drawable.addState(new int[] { state }, res().getDrawable(stated));
		drawable.addState(new int[] {}, res().getDrawable(normal));
		return drawable;
	}
}
