/*
 * Spinner that draws a 270-degree arc and turns it 10 degrees per frame. While the view is
 * visible, each draw schedules the next one 30 ms later.
 */
package com.bravivia.android.hxzksyjg_xj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的加载进度: 显示时一段圆弧不停旋转
 */
public class CircularProgress extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mStartAngle = 0;

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		// The stroke is 3 dp, converted to pixels with the screen density.
		mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by the stroke width keeps the thick arc inside the view's bounds.
		float inset = mPaint.getStrokeWidth();
		mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(mOval, mStartAngle, 270, false, mPaint);
		// Once the view is not visible, no further frame is scheduled, so only a later redraw
		// restarts the turning.
		if (getVisibility() == VISIBLE) {
			// The angle stays within 0 to 350; for example, 350 + 10 wraps to 0.
			mStartAngle = (mStartAngle + 10) % 360;
			postInvalidateDelayed(30);
		}
	}
}
