/*
 * Draws a bar like the round variant, but with 3 px corners and an "N%" label placed at the end of
 * the fill. The label is pushed left when it would run past the right edge. The static helpers
 * turn a numeric string or float into an integer percent. Any value strictly between 0 and 1
 * becomes 1, and any value strictly between 99 and 100 becomes 99. Bad or non-positive input gives
 * 0.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {
	int progress = -1;
	int progressColor = Color.WHITE;
	int backgroundColor = Color.BLACK;
	int textColor = Color.RED;
	
	public CustomSeekBar(Context context) {
		super(context);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		this.progress = progress;
		invalidate();
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		int w = getWidth();
		int h = getHeight();
		int thumbOffset = getThumbOffset();
		
		/* 绘制背景 */
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);
		RectF backgroundRect = new RectF();
		backgroundRect.set(0, thumbOffset/2, w, h-thumbOffset/2);
		canvas.drawRoundRect(backgroundRect, 3, 3, backgroundPaint);
		
		/* 绘制百分比 */
		if (progress >= 0) {
			String text = progress + "%";
			Paint p = new Paint();
			p.setColor(progressColor);		
			RectF r = new RectF();
			// Same proportional fill as the round bar: w=300, progress=45 gives x=135.
			int x = progress*w/100;
			r.set(0, thumbOffset/2, x, h-thumbOffset/2);
			canvas.drawRoundRect(r, 3, 3, p);
			
			Paint pText = new Paint();
			pText.setAntiAlias(true);
			pText.setColor(textColor);    
			// Integer arithmetic before the float conversion: h=40, offset 0 gives a 20 px text
			// size.
			float textSize = (h-thumbOffset/2)/2;
			pText.setTextSize(textSize);
			
			Rect bounds = new Rect();
			bounds.right = (int) pText.measureText(text, 0, text.length());
			bounds.bottom = (int) (pText.descent() - pText.ascent());
			
			// When the label is wider than the space right of the fill, it is right-aligned to the
			// view edge. For example, w=300, x=270 and a 40 px label gives 40 > 30, so it is drawn
			// at 260.
			if (bounds.right > w-x) {
				// Baseline sits textSize/2 above the bottom inset: h=40, size 20 gives baseline
				// 30.
				canvas.drawText(text, w-bounds.right, h-thumbOffset/2-textSize/2f, pText);
			} else {
				canvas.drawText(text, x, h-thumbOffset/2-textSize/2f, pText);
			}
			
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Any parse failure, including null or non-numeric text, is swallowed and yields 0.
	 */
	public static int parseProgress(String s) {
		int ret = 0;
		try {
			float f = Float.valueOf(s).floatValue();
			ret = toProgress(f);
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static int toProgress(float f) {
		int ret = 0;
		try {
			Float v = Float.valueOf(f);
			// NaN and values of 0 or below fail this test and return 0.
			if (v > 0) {
				// E.g. 0.3 gives 1, 99.6 gives 99, exactly 100 gives 100, and 150 rounds to 150,
				// since no upper clamp is applied.
				if (v < 1) {
					ret = 1;
				} else if (99 < v && v < 100) {
					ret = 99;
				} else {
					ret = Math.round(v);
				}				
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
