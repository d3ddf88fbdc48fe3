/*
 * Paints a pill-shaped progress bar with fully rounded ends. It fills the whole bar with the
 * background color, then, once setProgress has run, overlays a fill in the progress color whose
 * length is progress out of 100 of the width. SeekBar's own drawing goes on top. The color setters
 * invalidate so the new colors show at once.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomRoundSeekBar extends SeekBar {
	int progress = -1;
	int progressColor = Color.WHITE;
	int backgroundColor = Color.BLACK;
	int textColor = Color.RED;
	
	public CustomRoundSeekBar(Context context) {
		this(context, null);
	}

	public CustomRoundSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRoundSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// With a zero thumb offset, the thumbOffset/2 insets in onDraw are 0, so both rounded
		// rects span the full height.
		initThumbOffset();
	}

	private void initThumbOffset() {
		setThumbOffset(0);
	}
	
	public void setColors(int percentColor, int backgroundColor) {
		this.progressColor = percentColor;
		this.backgroundColor = backgroundColor;
		invalidate();
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// onDraw reads this field rather than SeekBar's progress; its initial -1 means only the
		// background is drawn until the first call.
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
		// A radius of h/2 makes the ends semicircles, e.g. h=40 gives radius 20.
		canvas.drawRoundRect(backgroundRect, h/2, h/2, backgroundPaint);
		
		/* 绘制百分比 */
		if (progress >= 0) {
			String text = progress + "%";
			Paint p = new Paint();
			p.setColor(progressColor);		
			RectF r = new RectF();
			// Multiplying before dividing keeps integer precision: w=300, progress=45 gives
			// 13500/100 = 135 px of fill.
			int x = w*progress/100;
			r.set(0, thumbOffset/2, x, h-thumbOffset/2);
			canvas.drawRoundRect(r, h/2, h/2, p);
			
			Paint pText = new Paint();
			pText.setAntiAlias(true);
			pText.setColor(textColor);    
			pText.setTextSize((h-thumbOffset/2)/2);
		}
		
		// Called last so the SeekBar's own drawables paint over the custom bar.
		super.onDraw(canvas);
	}	
}
