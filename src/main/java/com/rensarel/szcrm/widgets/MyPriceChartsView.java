/*
 * Draws a price line chart: a y-axis with dashed grid rows every 10 units between minimum and
 * maximum, date labels along the x-axis, and up to three products, each with its current series, a
 * delivery series and, for product 0, an optional LastPrice series, plus a legend. onDraw reads
 * price, DisPrice, date, minimum and maximum without checks, so all must be set before drawing.
 * Inner lists hold a name at index 0 and numeric strings from index 1. getNext maps a value to a
 * height in a 500-unit band, and MovementsPainting joins points through the shared lastIndex,
 * bridging non-positive values.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

public class MyPriceChartsView extends View {

	private Paint paint;
	private Paint paint_blue;
	private Paint paint_green;
	private Paint paint_purple;
	private Paint paint_deep_red;
	private Paint paint_red;
	private Paint paint_yellow;

	private int displayWidth;
	private int displayHeight;
	private double minimum;
	private double maximum;
	private int gridStep;
	/**
	 * Static, so every instance shares it; each constructor overwrites it from the display size,
	 * and layout coordinates are divided by it.
	 */
	private static float ZOOM;
	/**
	 * Written by getNext and MovementsPainting; after getNext it holds one less than the index
	 * whose value supplied the height.
	 */
	private int lastIndex;

	/**
	 * Outer list indexed by product, of which onDraw draws only indices 0 to 2; inner values align
	 * with date by index minus one.
	 */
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

	public void setMinimum(double minimum) {
		// Rounds down to a multiple of 10 so grid labels land on tens: 47.3 becomes 40.
		this.minimum = minimum - minimum % 10;
	}

	public void setMaximum(double maximum) {
		// Rounds down to a multiple of 10 and then adds 10, so 83 and an exact 80 both become 90.
		this.maximum = maximum - maximum % 10 + 10;
	}

	public void setPrice(ArrayList<ArrayList<String>> price) {
		this.price = price;
	}

	public void setDate(ArrayList<String> date) {
		this.date = date;
	}

	public MyPriceChartsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		// Both pixel dimensions must fit a bracket: a 1280x800 screen fails the second test on
		// height and gets ZOOM 1.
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
		paint.setStrokeWidth(1 * 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText("价格：元", 20 / ZOOM, 50 / ZOOM, paint);
		canvas.drawLine(140 / ZOOM, 20 / ZOOM, 140 / ZOOM, (500 + 80) / ZOOM,
				paint);
		// The axis ends at 300/ZOOM plus displayWidth-500 rounded down to a multiple of the date
		// count: width 1280 with 7 dates gives 111*7=777. date must be non-empty, or the integer
		// division throws.
		canvas.drawLine(140 / ZOOM, (500 + 80) / ZOOM, 300 / ZOOM
				+ (date.size() * ((displayWidth - 500) / date.size())),
				(500 + 80) / ZOOM, paint);

		paint.setStrokeWidth(1);
		// One grid row per 10 units of range over a 500-unit band: minimum 40 and maximum 90 give
		// 5 rows, 100 units apart. Math.max keeps the step at least 1 once the range exceeds 5000.
		gridStep = Math.max(1, 500 / (((int) ((float) (maximum - minimum) / 10))));

		int amount = 0;
		// Walks up from the baseline at 500, where the x-axis already lies, so that row gets only
		// a label; a height h is drawn at 580-h. Each row climbed adds 10 to the label.
		for (int i = 500; i >= 0; i -= gridStep) {
			if (i < 500) {
				Path path = new Path();
				path.moveTo(140 / ZOOM, (i + 80) / ZOOM);
				float x = 300 / ZOOM
						+ (date.size() * ((displayWidth - 500) / date.size()));
				path.lineTo(x, (i + 80) / ZOOM);

				paint.setStyle(Paint.Style.STROKE);
				paint.setPathEffect(new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1));
				canvas.drawPath(path, paint);
				paint.setStyle(Paint.Style.FILL);
			}
			canvas.drawText("" + (int) (minimum + amount * 10), 80 / ZOOM,
					(i + 90) / ZOOM, paint);
			amount++;
		}

		// Labels thin as dates grow: up to 11 all, 12 to 19 every second, otherwise every
		// size/10-th, so 35 dates step by 3 and show 12 labels. Spacing is the unscaled integer
		// column width.
		if (date.size() <= 11) {
			for (int i = 0; i < date.size(); i++) {
				canvas.drawText("" + date.get(i),
						130 / ZOOM + (displayWidth - 500) / date.size() * i,
						610 / ZOOM, paint);
			}
		} else if (date.size() < 20 && date.size() >= 12) {
			for (int i = 0; i < date.size(); i += 2) {
				canvas.drawText("" + date.get(i),
						130 / ZOOM + (displayWidth - 500) / date.size() * i,
						610 / ZOOM, paint);
			}
		} else {
			for (int i = 0; i < date.size(); i += (date.size() / 10)) {
				canvas.drawText("" + date.get(i),
						130 / ZOOM + (displayWidth - 500) / date.size() * i,
						610 / ZOOM, paint);
			}
		}

		// Legend entries fill three slots, at x=40, displayWidth/3 and 2*displayWidth/3, on rows
		// 650 and 685; indices beyond 2 fall to default and are skipped.
		for (int i = 0; i < price.size(); i++) {
			switch (i) {
			case 0:
				paint.setTextSize(30 / ZOOM);
				if (LastPrice == null) {
					paint_green = setStyle(paint_green);
					paint_green.setColor(Color.rgb(131, 211, 78));
					MovementsPainting(canvas, paint_green, price.get(i));
					canvas.drawCircle(40, 650 / ZOOM, 10 / ZOOM, paint_green);
					canvas.drawText(price.get(i).get(0) + "(本期)", 55,
							650 / ZOOM + 10, paint);

					paint_blue = setStyle(paint_blue);
					paint_blue.setColor(Color.rgb(0, 198, 255));
					MovementsPainting(canvas, paint_blue, DisPrice.get(i));
					canvas.drawCircle(displayWidth / 3, 650 / ZOOM,
							10 / ZOOM, paint_blue);
					// Appends the series' last positive value, found by GetDeliveryPrice scanning
					// back from its end.
					canvas.drawText(DisPrice.get(i).get(0) + "(配送"
							+ GetDeliveryPrice(DisPrice.get(i),
									DisPrice.get(i).size() - 1) + ")",
							displayWidth / 3 + 15, 650 / ZOOM + 10, paint);
				} else {
					paint_green = setStyle(paint_green);
					paint_green.setColor(Color.rgb(131, 211, 78));
					MovementsPainting(canvas, paint_green, price.get(i));
					canvas.drawCircle(40, 650 / ZOOM, 10 / ZOOM, paint_green);
					canvas.drawText(price.get(i).get(0) + "(本期)", 55,
							650 / ZOOM + 10, paint);

					paint_blue = setStyle(paint_blue);
					paint_blue.setColor(Color.rgb(0, 198, 255));
					MovementsPainting(canvas, paint_blue, LastPrice.get(i));
					canvas.drawCircle(displayWidth / 3, 650 / ZOOM,
							10 / ZOOM, paint_blue);
					canvas.drawText(LastPrice.get(i).get(0) + "(同期)",
							displayWidth / 3 + 15, 650 / ZOOM + 10, paint);
					paint_purple = setStyle(paint_purple);
					paint_purple.setColor(Color.rgb(144, 144, 255));
					MovementsPainting(canvas, paint_purple, DisPrice.get(i));
					canvas.drawCircle(displayWidth / 3 * 2, 650 / ZOOM,
							10 / ZOOM, paint_purple);
					canvas.drawText(DisPrice.get(i).get(0) + "(配送"
							+ GetDeliveryPrice(DisPrice.get(i),
									DisPrice.get(i).size() - 1) + ")",
							displayWidth / 3 * 2 + 15, 650 / ZOOM + 10, paint);
				}
				break;
			case 1:
				paint_purple = setStyle(paint_purple);
				paint_purple.setColor(Color.rgb(144, 144, 255));
				MovementsPainting(canvas, paint_purple, price.get(i));
				canvas.drawCircle(displayWidth / 3 * 2, 650 / ZOOM, 10 / ZOOM,
						paint_purple);
				canvas.drawText(price.get(i).get(0) + "(本期)",
						displayWidth / 3 * 2 + 15, 650 / ZOOM + 10, paint);

				paint_yellow = setStyle(paint_yellow);
				paint_yellow.setColor(Color.rgb(255, 179, 80));
				MovementsPainting(canvas, paint_yellow, DisPrice.get(i));
				canvas.drawCircle(40, 685 / ZOOM, 10 / ZOOM, paint_yellow);
				canvas.drawText(DisPrice.get(i).get(0) + "(配送"
						+ GetDeliveryPrice(DisPrice.get(i),
								DisPrice.get(i).size() - 1) + ")", 55,
						685 / ZOOM + 10, paint);
				break;
			case 2:
				paint_deep_red = setStyle(paint_deep_red);
				paint_deep_red.setColor(Color.rgb(250, 108, 255));
				MovementsPainting(canvas, paint_deep_red, price.get(i));
				canvas.drawCircle(displayWidth / 3, 685 / ZOOM, 10 / ZOOM,
						paint_deep_red);
				canvas.drawText(price.get(i).get(0) + "(本期)",
						displayWidth / 3 + 15, 685 / ZOOM + 10, paint);

				paint_red = setStyle(paint_red);
				paint_red.setColor(Color.rgb(255, 109, 109));
				MovementsPainting(canvas, paint_red, DisPrice.get(i));
				canvas.drawCircle(displayWidth / 3 * 2, 685 / ZOOM, 10 / ZOOM,
						paint_red);
				canvas.drawText(DisPrice.get(i).get(0) + "(配送"
						+ GetDeliveryPrice(DisPrice.get(i),
								DisPrice.get(i).size() - 1) + ")",
						displayWidth / 3 * 2 + 15, 685 / ZOOM + 10, paint);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Ignores its argument and returns a new anti-aliased fill paint, so callers must assign the
	 * result.
	 */
	public Paint setStyle(Paint paint) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2 / ZOOM);
		return paint;
	}

	// Draws the line segments of one price series, bridging over non-positive values
	public void MovementsPainting(Canvas canvas, Paint paint,
			ArrayList<String> price) {
		// A positive start height moves i to lastIndex+1, the index getNext read. With values 50,
		// 0, 60 at indices 1 to 3, minimum 40 and maximum 90: i=1 has height 100, the end lookup
		// skips index 2 and returns 200 from index 3, and one segment joins indices 1 and 3. The
		// next pass jumps to 3 and draws nothing.
		for (int i = 1; i < price.size(); i++) {
			float startY = getNext(price, i);
			if (startY > 0)
				i += lastIndex - i + 1;
			if ((i + 1) < price.size()) {
				float stopY = getNext(price, i + 1);
				if (stopY <= 0)
					lastIndex = i;

				// Unscaled integer column width, matching the date labels; the right end at
				// lastIndex*itemWidth is the column of the index that gave stopY.
				float itemWidth = (displayWidth - 500) / date.size();
				float x = (i - 1) * itemWidth + 40;

				canvas.drawLine(x + 130 / ZOOM, (580 - startY) / ZOOM, (lastIndex - 1)
						* itemWidth + (displayWidth - 500) / date.size() * 1 + 40
						+ 130 / ZOOM, (580 - stopY) / ZOOM, paint);
			}
		}
	}

	// Returns the chart height of the value at i, looking for the next positive value if needed
	public float getNext(ArrayList<String> price, int i) {
		// Maps minimum to 0 and maximum to 500, so with 40 and 90 a value of 65 gives 250. A
		// height of 0 or less, including a value equal to minimum, counts as a gap.
		lastIndex = i - 1;
		float des;
		des = (float) (Float.parseFloat(price.get(i)) - minimum)
				/ ((float) (maximum - minimum) / 500);
		// Index 1 takes the first positive raw value instead, so a series opening with zeros
		// starts level with its first real point.
		if (i == 1) {
			for (int n = i; n < price.size(); n++) {
				if ((Float.parseFloat(price.get(n))) > 0) {
					des = ((float) (Float.parseFloat(price.get(n)) - minimum))
							/ ((float) (maximum - minimum) / 500);
					break;
				}
			}
		} else if ((des <= 0) && (i < price.size() - 1)) {
			des = getNext(price, i + 1);
		} else if (des <= 0) {
			for (int n = (price.size() - 1); n >= 1; n--) {
				if ((Float.parseFloat(price.get(n))) > 0) {
					des = ((float) (Float.parseFloat(price.get(n)) - minimum))
							/ ((float) (maximum - minimum) / 500);
					break;
				}
			}
		}
		return des;
	}

	private double GetDeliveryPrice(ArrayList<String> price, int index) {
		double result = 0;
		// Index 0 holds the name and is never parsed; walking back, name, 5.2, 0, 0 read from 3
		// gives 5.2, and a series with no positive value gives 0.
		if (index > 0) {
			if (Double.parseDouble(price.get(index)) > 0) {
				result = Double.parseDouble(price.get(index));
			} else {
				result = GetDeliveryPrice(price, index - 1);
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// AT_MOST and EXACTLY take the offered size; UNSPECIFIED uses screen-based fallbacks,
		// replacing what super.onMeasure set.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measuredWidth = 0;
		if (widthMode == MeasureSpec.AT_MOST) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			measuredWidth = (int) ((displayWidth - 100) / ZOOM);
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
