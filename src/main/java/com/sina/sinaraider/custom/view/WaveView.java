/*
 * Draws a liquid fill inside a circle of radius half the view width, at a level set by setPercent.
 * setPercent uses the last measured height, so it works only after measuring. Each onDraw picks a
 * background by whether the water is below or above the centre, then paints one vertical line per
 * pixel column across the water line's chord. phase keeps counting across columns and frames, so
 * each redraw shifts the sine surface.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sina.sinaraider.support.R;

public class WaveView extends LinearLayout {
    private Paint paint = new Paint();;
    private int phase = 0;
    double amplitude = 0;// 正弦波振幅
    int viewHeight = 0;// 控件高度
    int viewWidth = 0;// 控件宽度
    int waterLevel = 0;// 水位高度
    int percent = 0;// 百分比进度，只在11到89之间时画出波动
	
    public WaveView(Context context) {
		super(context);
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}
	
	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();  
	}
	
	@Override
    public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        int circleRadius = getWidth()/2; // 圆半径
        // 原理：圆心坐标(a,b),圆上一点的坐标(c,d),则 c=a+(int)(√(pow(r, 2)-pow(d-b, 2)))
        int startX = (int)(Math.sqrt(Math.pow(circleRadius, 2)-Math.pow(circleRadius-waterLevel, 2))*2);
        if(startX%2 == 1){// x为奇数，填充水位时要将面积取偶
        	startX=startX-1;
        }
        int startY = (viewHeight - waterLevel);// y不需要取整          	                
    	if(waterLevel <= circleRadius){// 画下半部分波浪
	        setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_solid_round_image));
	    	paint.setColor(0xFFEA7D07);// 水位颜色
	    	paint.setAlpha(150);// 透明度
	    	for (int i = (circleRadius - startX / 2); i <= (startX / 2 + circleRadius); i++) {
	    	    if (startX > 0) {
	    	        // The int division makes one wave span about startX columns. With startX 160
	    	        // and phase 40 the angle is 90 degrees, which gives a 5 px crest.
	    	        amplitude = 5 * Math.sin(phase * 360 / startX * Math.PI / 180);
	    	    } else {
	    	        amplitude = 0;
	    	    }
	    	    if (phase >= Math.pow(2, 31)) {// 相位归零
	    	        phase = 0;
	    	    }
	    	    float targetY = startY;
	    		// The two outermost columns on each side stay flat.
	    		if (i >= (circleRadius - startX/2 + 2) && i <= (startX / 2 + circleRadius - 2) && percent > 11 && percent < 89) {
	    		    targetY = (float)(startY - amplitude);// 水波波高
	    		} 
		        // Each column runs from the surface down to the lower arc. With r 100, level 40
		        // and a height of 200, column 100 ends at y 200.
		        canvas.drawLine(i, targetY, i, startY + (float)Math.sqrt(Math.pow(circleRadius, 2)-Math.pow(circleRadius-i, 2)) - ((circleRadius)-waterLevel), paint);
	    	    phase++;
	    	}   		 
    	} else {// 画上半部分波浪
	        setBackgroundDrawable(getResources().getDrawable(R.drawable.up_solid_round_image));
	        paint.setColor(0xFFFEA93A);// 水位颜色
	        paint.setAlpha(150);// 透明度
	        for (int i = (circleRadius - startX / 2); i <= (startX / 2 + circleRadius); i++) {
	            if (startX > 0) {
	                amplitude = 5 * Math.sin(phase * 360 / startX * Math.PI / 180);
	            } else {
	                amplitude = 0;
	            }
	            if (phase >= Math.pow(2, 31)) {// 相位归零
	                phase = 0;
	            }
	            // Here each column runs from the upper arc down to the surface. Level 160 at
	            // height 200 puts column 100 from y 0 to y 40.
	            float startUpY = startY - ((float)Math.sqrt(Math.pow(circleRadius, 2)-Math.pow(circleRadius-i, 2)) - ((waterLevel)-circleRadius));
	            float targetY = startY;
	            if (i >= (circleRadius - startX/2 + 2) && i <= (startX / 2 + circleRadius - 2) && percent > 11 && percent < 89) {
	                targetY = (float)(startY - amplitude);// 水波波高
	            }
	            canvas.drawLine(i, startUpY, i, targetY, paint);
	            phase++;
	        }    			
    	}
    }
    
	public void setPercent(int percent) {
		this.percent = percent;
        // Example: height 200 and percent 40 give a level of 80.
        waterLevel = (int)( (viewHeight * percent) / 100 );
		invalidate();
	}
}
