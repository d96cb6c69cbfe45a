/*
 * Floating square, drawn as a bitmap or a red box, that the user drags inside the view and that
 * slides back to the nearest side edge on release. rect is the shared state: touch handling moves
 * it, moveToBorder's timer task animates it on the UI thread with a few bounces, and onDraw paints
 * it. A touch inside rect interrupts any running slide, and a release that moved less than 10
 * pixels counts as a click.
 */
package com.rensarel.szcrm.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.rensarel.szcrm.utils.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class DragView extends View {
	/**
	 * Static, so one Paint is shared by every instance, and init replaces it each time a view is
	 * constructed.
	 */
	private static Paint paint = new Paint();
	private int length;
	private int mStartX;
	private int mStartY;
	private int deltaX;
	private int deltaY;
	private int width;
	private int height;

	private boolean interruptTask = false;
	private int bounceCount;
	private boolean isToLeft;
	private int speed;
	private int initSpeed;
	private static final long period = 17;
	private double elapsed;
	private Timer timer;
	private TimerTask task;
	private int acceleration = 100;
	private Bitmap mBitmap = null;


	public DragView(Context context) {
		super(context);
		init(context);
	}

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * Built before the constructor sets length, so it starts empty; onMeasure gives it its real
	 * size at the bottom-right corner.
	 */
	private Rect rect = new Rect(0, 0, length, length);
	private Rect drawRect = new Rect();
	private void init(Context context) {
		length = DensityUtil.dip2px(context,76);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure modes are ignored, and the view takes the full sizes it is offered.
		int  widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
		width = widthSize;
		height = heightSize;
		rect.set(width - length, height - length, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			drawRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			canvas.drawBitmap(mBitmap, drawRect, rect, paint);
		} else {
			paint.setColor(Color.RED);
			canvas.drawRect(rect, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (rect.contains(x, y)) {
					interruptTask = true;
					mStartX = x;
					mStartY = y;
					// deltaX and deltaY keep the finger's offset inside the square so the square
					// does not jump under the finger while dragging.
					deltaX = x - rect.left;
					deltaY = y - rect.top;
				} else {
					// Returning false for a press outside the square leaves the gesture
					// unconsumed, so no MOVE or UP events follow.
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				Rect old = new Rect(rect);
				rect.left = x - deltaX;
				if (rect.left < 0)
					rect.left = 0;
				rect.top = y - deltaY;
				if (rect.top < 0)
					rect.top = 0;
				rect.right = rect.left + length;
				// Overflow on the right or bottom is clamped by shifting the square back, so it
				// stays fully inside the view.
				if (rect.right > width) {
					rect.right = width;
					rect.left = width - length;
				}
				rect.bottom = rect.top + length;
				if (rect.bottom > height) {
					rect.bottom = height;
					rect.top = height - length;
				}
				// Invalidating the union of the old and new positions repaints both the vacated
				// area and the new one.
				old.union(rect);
				// 提高绘图效率
				invalidate(old);
				break;
			case MotionEvent.ACTION_UP:
				// 点击事件
				if ((Math.abs(mStartX - x) < 10) && (Math.abs(y - mStartY) < 10)) {
					if(mClickListener!=null)
						mClickListener.onClick(this);
				}
				// Only a square not already touching a side edge is animated.
				if(rect.left > 0 && rect.right < width){
					interruptTask = false;
					moveToBorder(y);
				}
				break;
		}

		return true;
	}

	private void moveToBorder(int y) {
		// Example: width 1080 and length 228 with left 300 puts the center at 414, which is left
		// of 540, so the square slides left.
		isToLeft = (rect.left + length / 2 < width / 2);
		elapsed = 0;
		rect.top = y - deltaY;
		if (rect.top < 0)
			rect.top = 0;
		rect.bottom = rect.top + length;
		if (rect.bottom > height) {
			rect.bottom = height;
			rect.top = height - length;
		}
		if (timer == null) {
			timer = new Timer();
		}
		bounceCount = 0;
		initSpeed = 0;
		task = new TimerTask() {
			@Override
			public void run() {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A touch-down inside the square sets interruptTask, so the task cancels
						// itself on its next tick.
						if (interruptTask) {
							task.cancel();
						} else {
							elapsed += period;
							Rect old = new Rect(rect);
							int dis;
							if (bounceCount == 0) {
								// Distance grows with elapsed time under acceleration 100: the
								// first tick at 17 ms gives about 0.01, which is forced to 1 so
								// the square always moves.
								dis = (int) (0.5 * acceleration * Math.pow(elapsed / 1000, 2));
								dis = dis == 0 ? 1 : dis;
								speed = (int) (acceleration * elapsed / 1000);
							} else {
								// After a bounce initSpeed is negative, so dis starts negative and
								// the square moves away from the edge until acceleration turns it
								// back; a zero becomes -1.
								dis = (int) (initSpeed * (elapsed / 1000) + 0.5 * acceleration
										* Math.pow(elapsed / 1000, 2));
								dis = dis == 0 ? -1 : dis;
								speed = (int) (initSpeed + acceleration * elapsed / 1000);
							}

							if (isToLeft) {
								rect.left -= dis;
								if (rect.left <= 0) {
									elapsed = 0;
									bounceCount++;
									// The rebound speed is an eighth of the impact speed, using
									// integer division, and the third bounce stops the task.
									initSpeed = -Math.abs(speed / 8);
									rect.left = 0;
									if (bounceCount >= 3) {
										task.cancel();
									}
								}
							} else {

								rect.left += dis;
								if (rect.left >= width - length) {
									elapsed = 0;
									bounceCount++;
									initSpeed = -Math.abs(speed / 8);
									rect.left = width - length;
									if (bounceCount >= 3) {
										task.cancel();
									}
								}
							}
							rect.right = rect.left + length;
							old.union(rect);
							invalidate(old);
						}
					}
				});
			}
		};
		timer.schedule(task, period, period);
	}
	private OnClickListener mClickListener;
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.mClickListener=l;
	}

	public void setImageResource(int resId) {
		InputStream is = this.getContext().getResources().openRawResource(resId);
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
		// Both crops take a centered square, since w equals h. Example: a 200x100 bitmap is cut
		// from x 50 to keep 100x100, and a 100x200 bitmap from y 50.
		int bw = bmp.getWidth();
		int bh = bmp.getHeight();
		int w = length;
		int h = length;
		// compare aspect ratios without integer truncation
		if ((long) bw * h >= (long) bh * w) {
			mBitmap = Bitmap.createBitmap(bmp, (bw - bh) / 2, 0,
					w * bh / h, bh);
		} else {
			mBitmap = Bitmap.createBitmap(bmp, 0, (bh - bw) / 2,
					bw, h * bw / w);
		}
		invalidate();
	}

	public void setImageUrl(final String imageUrl) {
		// imageUrl must not be null; only http or https URLs load, and only while no bitmap is set
		// yet.
		if ((imageUrl.startsWith("http://") || imageUrl
				.startsWith("https://")) && mBitmap == null && imageUrl.length() > 0) {
			Glide.with(getContext())
					.load(imageUrl)
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {
							int bw = resource.getWidth();
							int bh = resource.getHeight();
							int w = length;
							int h = length;
							if ((long) bw * h >= (long) bh * w) {
								mBitmap = Bitmap.createBitmap(resource, (bw - bh) / 2, 0,
										w * bh / h, bh);
							} else {
								mBitmap = Bitmap.createBitmap(resource, 0, (bh - bw) / 2,
										bw, h * bw / w);
							}
							invalidate();
						}
					});
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			// Nulled because a cancelled Timer cannot schedule again, so moveToBorder creates a
			// new one.
			timer = null;
		}
		super.onDetachedFromWindow();
	}

}
