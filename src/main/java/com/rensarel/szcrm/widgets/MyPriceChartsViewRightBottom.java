/*
 * Draws only a chart legend: a coloured dot and name for each series of up to three products, in
 * the colours and slots MyPriceChartsView uses, but without values. onDraw reads price and
 * DisPrice, with LastPrice optional, and onMeasure reads date, so these must be set first.
 * Positions are fixed pixels; ZOOM from the screen size scales only dot radii and text size.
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

public class MyPriceChartsViewRightBottom extends View {
	/**
	 * Series paints are rebuilt by setStyle on every draw; only paint is kept from the
	 * constructor.
	 */
	private Paint paint;
	private Paint paint_blue;
	private Paint paint_green;
	private Paint paint_purple;
	private Paint paint_deep_red;
	private Paint paint_red;
	private Paint paint_yellow;

	private int displayWidth;
	private int displayHeight;

	private static float ZOOM;

	private ArrayList<ArrayList<String>> price;
	private ArrayList<ArrayList<String>> LastPrice;
	private ArrayList<ArrayList<String>> DisPrice;
	private ArrayList<String> date;

	public void setLastPrice(ArrayList<ArrayList<String>> lastPrice) {
		LastPrice = lastPrice;
	}

	public void setDisPrice(ArrayList<ArrayList<String>> disPrice) {
		DisPrice = disPrice;
	}

	public void setPrice(ArrayList<ArrayList<String>> price) {
		this.price = price;
	}

	public void setDate(ArrayList<String> date) {
		this.date = date;
	}

	public MyPriceChartsViewRightBottom(Context context, AttributeSet attrs) {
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

		// Product 0 shows two entries, or three when LastPrice is set; products 1 and 2 fill the
		// remaining slots, and later indices are skipped. Each label is element 0 of its list plus
		// a suffix.
		for (int i = 0; i < price.size(); i++) {
			switch (i) {
			case 0:
				paint.setTextSize(30 / ZOOM);
				if (LastPrice == null) {
					paint_green = setStyle(paint_green);
					paint_green.setColor(Color.rgb(131, 211, 78));
					// Row one has dots at y=20 with text baselines at 27, row two at 55 and 63;
					// slots start at x=20, displayWidth/3 and 2*displayWidth/3.
					canvas.drawCircle(20, 20, 10 / ZOOM, paint_green);
					canvas.drawText(price.get(i).get(0) + "(本期)", 40, 27, paint);

					paint_blue = setStyle(paint_blue);
					paint_blue.setColor(Color.rgb(0, 198, 255));
					canvas.drawCircle(displayWidth / 3, 20, 10 / ZOOM,
							paint_blue);
					canvas.drawText(DisPrice.get(i).get(0) + "(配送)",
							displayWidth / 3 + 20, 27, paint);
				} else {
					paint_green = setStyle(paint_green);
					paint_green.setColor(Color.rgb(131, 211, 78));
					canvas.drawCircle(20, 20, 10 / ZOOM, paint_green);
					canvas.drawText(price.get(i).get(0) + "(本期)", 40, 27, paint);

					paint_blue = setStyle(paint_blue);
					paint_blue.setColor(Color.rgb(0, 198, 255));
					canvas.drawCircle(displayWidth / 3, 20, 10 / ZOOM,
							paint_blue);
					canvas.drawText(LastPrice.get(i).get(0) + "(同期)",
							displayWidth / 3 + 20, 27, paint);

					paint_purple = setStyle(paint_purple);
					paint_purple.setColor(Color.rgb(144, 144, 255));
					canvas.drawCircle(displayWidth / 3 * 2, 20, 10 / ZOOM,
							paint_purple);
					canvas.drawText(DisPrice.get(i).get(0) + "(配送)",
							displayWidth / 3 * 2 + 20, 27, paint);
				}
				break;
			// Product 1's current series takes the third slot of row one, and its delivery series
			// opens row two.
			case 1:
				paint_purple = setStyle(paint_purple);
				paint_purple.setColor(Color.rgb(144, 144, 255));
				canvas.drawCircle(displayWidth / 3 * 2, 20, 10 / ZOOM,
						paint_purple);
				canvas.drawText(price.get(i).get(0) + "(本期)", displayWidth / 3
						* 2 + 20, 27, paint);

				paint_yellow = setStyle(paint_yellow);
				paint_yellow.setColor(Color.rgb(255, 179, 80));
				canvas.drawCircle(20, 55, 10 / ZOOM, paint_yellow);
				canvas.drawText(DisPrice.get(i).get(0) + "(配送)", 40, 63, paint);
				break;
			// Product 2 fills the second and third slots of row two.
			case 2:
				paint_deep_red = setStyle(paint_deep_red);
				paint_deep_red.setColor(Color.rgb(250, 108, 255));
				canvas.drawCircle(displayWidth / 3, 55, 10 / ZOOM, paint_deep_red);
				canvas.drawText(price.get(i).get(0) + "(本期)", displayWidth / 3 + 20, 63, paint);

				paint_red = setStyle(paint_red);
				paint_red.setColor(Color.rgb(255, 109, 109));
				canvas.drawCircle(displayWidth / 3 * 2, 55, 10 / ZOOM,
						paint_red);
				canvas.drawText(DisPrice.get(i).get(0) + "(配送)", displayWidth / 3 * 2 + 20, 63, paint);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns a new paint rather than altering the argument, so callers assign the result.
	 */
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
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measuredWidth = 0;
		if (widthMode == MeasureSpec.AT_MOST) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			// Allows 100 units per date plus 150, scaled, but never less than the screen: 20 dates
			// at ZOOM 1 give 2150, while 5 dates give 650 and are raised to displayWidth.
			measuredWidth = (int) ((date.size() * 100 + 150) / ZOOM);
			if (measuredWidth < displayWidth) {
				measuredWidth = displayWidth;
			}
		}

		// Height follows the spec, falling back to 800/ZOOM when unspecified.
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
