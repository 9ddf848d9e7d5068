package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义颜色拾取器：左边色板横向选色相、纵向选饱和度，右边竖条选亮度。
 * 拖动时回调 onColorChanging，松手时回调 onColorChanged 并带上两个游标的位置。
 */
public class JJColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanging(int color, int originalColor, float saturation);

		void onColorChanged(float leftX, float leftY, float rightX, float rightY, int color);
	}

	private OnColorChangedListener listener;
	private Bitmap palette;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float leftX, leftY, rightX, rightY;
	private boolean touchLeft;

	public JJColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListenner(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public void setCursor(float leftX, float leftY, float rightX, float rightY) {
		this.leftX = leftX;
		this.leftY = leftY;
		this.rightX = rightX;
		this.rightY = rightY;
		invalidate();
	}

	public void onlySetRightCursor(float rightX, float rightY) {
		this.rightX = rightX;
		this.rightY = rightY;
		invalidate();
	}

	private int paletteWidth() {
		return getWidth() * 4 / 5;
	}

	private float clamp(float v, float max) {
		return Math.max(0, Math.min(v, max));
	}

	/** 左游标对应的不带亮度的颜色 */
	private int originalColor() {
		float hue = 360f * clamp(leftX, paletteWidth()) / Math.max(1, paletteWidth());
		return Color.HSVToColor(new float[] { hue, saturation(), 1f });
	}

	private float saturation() {
		return 1f - clamp(leftY, getHeight()) / Math.max(1, getHeight());
	}

	private int color() {
		float[] hsv = new float[3];
		Color.colorToHSV(originalColor(), hsv);
		hsv[2] = 1f - clamp(rightY, getHeight()) / Math.max(1, getHeight());
		return Color.HSVToColor(hsv);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int pw = w * 4 / 5;
		if (pw <= 0 || h <= 0) {
			return;
		}
		palette = Bitmap.createBitmap(pw, h, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < pw; x++) {
			for (int y = 0; y < h; y++) {
				palette.setPixel(x, y, Color.HSVToColor(new float[] { 360f * x / pw, 1f - (float) y / h, 1f }));
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (palette == null) {
			return;
		}
		int pw = paletteWidth();
		canvas.drawBitmap(palette, 0, 0, null);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), originalColor(), Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(pw + getWidth() / 20, 0, getWidth(), getHeight(), paint);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(clamp(leftX, pw), clamp(leftY, getHeight()), 10, paint);
		canvas.drawLine(pw + getWidth() / 20, clamp(rightY, getHeight()), getWidth(), clamp(rightY, getHeight()), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchLeft = event.getX() < paletteWidth();
		}
		if (touchLeft) {
			leftX = clamp(event.getX(), paletteWidth());
			leftY = clamp(event.getY(), getHeight());
		} else {
			rightX = event.getX();
			rightY = clamp(event.getY(), getHeight());
		}
		invalidate();
		if (listener != null) {
			listener.onColorChanging(color(), originalColor(), saturation());
			if (event.getAction() == MotionEvent.ACTION_UP) {
				listener.onColorChanged(leftX, leftY, rightX, rightY, color());
			}
		}
		return true;
	}
}
