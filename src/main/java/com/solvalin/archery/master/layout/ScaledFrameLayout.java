package com.solvalin.archery.master.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Draws children in an 800x480 design space scaled to fit the screen, and rewrites touch
 * coordinates before the children receive them.
 */
public class ScaledFrameLayout extends FrameLayout {
	private float scale;
	private float offsetX = 0;
	private float offsetY = 0;

	public ScaledFrameLayout(Context context) {
		this(context, null);
	}

	public ScaledFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaledFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scale = 1f;

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		int width, height;
		// The longer side is always treated as the width, so the scale matches landscape whatever
		// the current orientation.
		if (metrics.widthPixels > metrics.heightPixels) {
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		} else {
			width = metrics.heightPixels;
			height = metrics.widthPixels;
		}
		float ratio = (float) width / height;

		if (ratio >= 5.0f / 3.0f) { // wider than 800x480: scale by height and
			// center horizontally
			scale = height / 480.0f;
			// For example, 1280x720 gives a ratio of about 1.78, a scale of 1.5 and offsetX (853.3
			// - 800) / 2 ≈ 26.7. 1024x768 gives a ratio of about 1.33 and a scale of 1.28 with no
			// offset, which leaves the bottom unfilled.
			offsetX = (width / scale - 800.0f) / 2.0f;
		} else if (ratio < 5.0f / 3.0f) { // taller
			scale = width / 800.0f;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is changed in place, so later handlers of the same event see the rewritten
		// coordinates. The offsets are in design units, as dispatchDraw translates after scaling.
		ev.setLocation(ev.getX() / scale - offsetX, ev.getY() / scale
				- offsetY);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// save and restore keep the scale and translation from affecting anything drawn after the
		// children.
		canvas.save();
		canvas.scale(scale, scale);
		canvas.translate(offsetX, offsetY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
