/*
 * Looks up resources of this package by name at run time, and fills an object's fields with the
 * views whose ids share the field names. It is a process-wide singleton, and every lookup reads
 * the context stored by init, so init must run first.
 */
package com.teltavik.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 按名字取本包的资源（getIdentifier），不依赖 R 类
 */
public class PackageResourceUtils {

	private static PackageResourceUtils instance;
	private Context context;

	public static synchronized PackageResourceUtils getInstance() {
		if (instance == null) {
			instance = new PackageResourceUtils();
		}
		return instance;
	}

	public static void init(Context context) {
		Context app = context.getApplicationContext();
		// Keeps the application context when one exists, so the singleton does not hold on to an
		// activity.
		getInstance().context = app != null ? app : context;
	}

	int getId(String name, String type) {
		// Returns 0 when no resource of that name and type exists; the getters below then pass
		// that 0 on to Resources, which fails on it.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getColor(String name) {
		return context.getResources().getColor(getId(name, "color"));
	}

	public String getString(String name) {
		return context.getResources().getString(getId(name, "string"));
	}

	public Drawable getDrawable(String name) {
		// No theme is passed, so theme attributes inside the drawable are not resolved.
		return context.getResources().getDrawable(getId(name, "drawable"), null);
	}

	public int getDimension(String name) {
		return context.getResources().getDimensionPixelSize(getId(name, "dimen"));
	}

	public View inflateLayout(Context context, String name) {
		// Inflates with the context passed in rather than the stored one, and attaches the view to
		// no parent.
		return LayoutInflater.from(context).inflate(getId(name, "layout"), null);
	}

	/**
	 * bean 的每个字段取 id 与字段同名的控件
	 */
	public void bindViews(Object bean, View view) {
		for (Field field : bean.getClass().getDeclaredFields()) {
			// Static and synthetic fields are skipped, so only the bean's own instance fields are
			// bound.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			int id = getId(field.getName(), "id");
			// A field with no matching id keeps its current value.
			if (id == 0) {
				continue;
			}
			try {
				field.setAccessible(true);
				// If the layout lacks that view the field becomes null; a field whose type cannot
				// hold the view throws an IllegalStateException that names the field.
				field.set(bean, view.findViewById(id));
			} catch (Exception e) {
				throw new IllegalStateException("bind " + field.getName(), e);
			}
		}
	}
}
