package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.Random;

/*
 * 本地验证码图片: 随机四位数字画成图片, 用户照图输入后与 getCode 比对; 点击时换一个.
 */
public class TztValidateImageView extends ImageView {
	private final Random random = new Random();
	private String code = "";
	private int codeWidth = 120;
	private int codeHeight = 48;

	public TztValidateImageView(Context context) {
		super(context);
		refreshCode();
	}

	public void setCodeSize(int width, int height) {
		codeWidth = Math.max(1, width);
		codeHeight = Math.max(1, height);
		draw(code);
	}

	public String getCode() {
		return code;
	}

	// 换一个验证码并返回
	public String refreshCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(random.nextInt(10));
		}
		code = sb.toString();
		draw(code);
		return code;
	}

	private void draw(String text) {
		Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(235, 235, 235));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(codeHeight * 0.7f);
		paint.setFakeBoldText(true);
		float step = codeWidth / (text.length() + 1f);
		for (int i = 0; i < text.length(); i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			canvas.drawText(String.valueOf(text.charAt(i)), step * (i + 0.5f), codeHeight * 0.75f, paint);
		}
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 3; i++) {
			canvas.drawLine(random.nextInt(codeWidth), random.nextInt(codeHeight), random.nextInt(codeWidth),
					random.nextInt(codeHeight), paint);
		}
		setImageBitmap(bitmap);
	}
}
