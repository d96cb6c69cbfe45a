/*
 * Draws the y-axis caption and five value labels 100 units apart, counting down from maximum in
 * steps of a fifth of it. maximum must be set before drawing; ZOOM comes from the same screen-size
 * brackets as MyPriceChartsView.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

public class MyPriceChartsViewLeft extends View {
	private Paint paint;

	private int displayWidth;
	private int displayHeight;
	private double maximum;

	private static float ZOOM;

	private ArrayList<ArrayList<String>> price;

	public void setMaximum(double maximum) {
		// Stored as given, without the rounding to tens that MyPriceChartsView applies.
		this.maximum = maximum;
	}

	public void setPrice(ArrayList<ArrayList<String>> price) {
		this.price = price;
	}

	public MyPriceChartsViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		if (displayWidth <= 800 && displayHeight <= 480) {
			ZOOM = 2;
		} else if (displayWidth <= 1280 && displayHeight <= 720) {
			ZOOM = 1.3f;
		} else if (displayWidth <= 1440 && displayHeight <= 900) {
			ZOOM = 1;
		} else if (displayWidth <= 1920 && displayHeight <= 1080) {
			ZOOM = (float) 0.9;
		} else {
			ZOOM = (float) 0.7;
		}

		paint = setStyle(paint);
		paint.setColor(Color.rgb(172, 178, 192));
		paint.setTextSize(26 / ZOOM);
		paint.setStrokeWidth(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText("价格：元", 100 / ZOOM, 50 / ZOOM, paint);

		// Integer step from the truncated maximum: 93.7 gives 93 and a step of 18, labelled 93,
		// 75, 57, 39 and 21 at heights 90 to 490, so the lowest label is not 0.
		int everage = ((int) (float) maximum) / 5;
		for (int i = 0; i < 5; i++) {
			canvas.drawText(""
					+ ((int) maximum - everage * i), 100 / ZOOM,
					(i * 100 + 90) / ZOOM, paint);
		}
	}

	public Paint setStyle(Paint paint) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2 / ZOOM);
		return paint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width comes only from the spec's size; no fallback is computed for UNSPECIFIED, where it
		// stays 0.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measuredWidth = 0;
		if (widthMode == MeasureSpec.AT_MOST) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int measuredHeight = 0;
		if (heightMode == MeasureSpec.AT_MOST) {
			measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			measuredHeight = (int) (800 / ZOOM);
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
