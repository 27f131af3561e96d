/*
 * Keeps one shared captcha generator: create replaces it, and getInstance returns the latest one,
 * or null before any create. Each createBitmap call picks four random digits and draws them, each
 * tilted, on a light grey bitmap, then adds four random lines. It stores the digits so getCode can
 * check input against the last image drawn.
 */
package com.teltavik.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * 图形验证码：随机数字画在位图上，getCode 取当前的码
 */
public class VerificationCode {

	private static final String CHARS = "0123456789";
	private static final int LENGTH = 4;
	private static final int LINES = 4;
	private static VerificationCode instance;

	private final SecureRandom random = new SecureRandom();
	private final int width;
	private final int height;
	private final int textSize;
	/**
	 * Null until the first createBitmap, then the digits of the most recently drawn image.
	 */
	private String code;

	private VerificationCode(int width, int height, int textSize) {
		this.width = width;
		this.height = height;
		this.textSize = textSize;
	}

	public static synchronized VerificationCode create(int width, int height, int textSize) {
		instance = new VerificationCode(width, height, textSize);
		return instance;
	}

	public static synchronized VerificationCode getInstance() {
		return instance;
	}

	public String getCode() {
		return code;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setFakeBoldText(true);
		// Splits the width into five slots for four digits; with width 200, step is 40 and digit i
		// starts at x = 40i + 20.
		int step = width / (LENGTH + 1);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			// The baseline moves down by up to a quarter of the text size; with height 80 and
			// textSize 40 it lands between 50 and 60.
			float y = (height + textSize) / 2f - textSize / 4f + random.nextInt(textSize / 4 + 1);
			canvas.save();
			// Tilts by -15 to 15 degrees around the slot boundary; save and restore keep one tilt
			// from adding onto the next digit.
			canvas.rotate(random.nextInt(31) - 15, step * (i + 1), height / 2f);
			canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2f, y, paint);
			canvas.restore();
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINES; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(width), random.nextInt(height),
					random.nextInt(width), random.nextInt(height), paint);
		}
		return bitmap;
	}

	// 深色，保证浅底上看得清
	private int randomColor() {
		return Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120));
	}
}
