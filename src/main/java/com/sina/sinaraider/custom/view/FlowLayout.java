package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.support.R;

/**
 * Layout that arranges its children in lines, flowing from Left to Right or Top to Bottom and
 * wrapping onto a new line when the available space is used up.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Per-child layout information associated with FlowLayout.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Constant used to indicate no spacing is set for the view
		 */
		private static int NO_SPACING = -1;

		/**
		 * The horizontal spacing for this view.
		 */
		private int horizontalSpacing = NO_SPACING;

		/**
		 * The vertical spacing for this view.
		 */
		private int verticalSpacing = NO_SPACING;

		/**
		 * Indicates if the view should be distributed on a new line
		 */
		private boolean newLine = false;

		/** The x-value the view should be placed */
		private int x;

		/** The y-value the view should be placed */
		private int y;

		/**
		 * Creates a new set of layout parameters with the specified width and height.
		 * 
		 * @param width
		 *            the width, either {@link #MATCH_PARENT}, {@link #WRAP_CONTENT} or a fixed size in pixels
		 * @param height
		 *            the height, either {@link #MATCH_PARENT}, {@link #WRAP_CONTENT} or a fixed size in pixels
		 */
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/**
		 * Creates a new set of layout parameters with the specified values from an attribute set. Note that this
		 * constructor will read attributes defined in the FlowLayout.LayoutParams styleable.
		 * 
		 * @param context
		 *            the application environment
		 * @param attrs
		 *            the set of attributes from which to extract the layout parameters values
		 */
		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			readAttributes(context, attrs);
		}

		/**
		 * Creates a new set of layout parameters with the specified values from an existing set of layout parameters.
		 * 
		 * @param source
		 *            the existing layout parameters
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		/**
		 * Indicates if the LayoutParams have a horizontal spacing defined
		 * 
		 * @return true, if the parameters have a horizontal spacing specified
		 */
		public boolean hasHorizontalSpacing() {
			return horizontalSpacing != NO_SPACING;
		}

		/**
		 * Indicates if the LayoutParams have a vertical spacing defined
		 * 
		 * @return true, if the parameters have a vertical spacing specified
		 */
		public boolean hasVerticalSpacing() {
			return verticalSpacing != NO_SPACING;
		}

		/**
		 * Sets the absolute postion of this child within the FlowLayout
		 * 
		 * @param x
		 *            the x coordinate of the child
		 * @param y
		 *            the y coordinate of the child
		 */
		public void setPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}

		/*
		 * Reads the data from the associated attributes
		 */
		private void readAttributes(Context context, AttributeSet attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);

			try {
				// Missing attributes stay NO_SPACING, so the view falls back to the layout's
				// spacing.
				horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, NO_SPACING);
				verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, NO_SPACING);
				// Forces this child to start a new line even if it would fit.
				newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
			} finally {
				a.recycle();
			}
		}
	}

	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	/**
	 * 0 flows children in rows left to right. Any other value flows them in columns top to bottom.
	 */
	private int direction = 0;

	private boolean debugDraw = false;

	public FlowLayout(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * Defaults to unlimited. It is counted in onMeasure, where the first child past the limit is
	 * removed.
	 */
	private int maxLines = Integer.MAX_VALUE;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = 0;
		int height = 0;
		int x = 0;
		int y = 0;

		// Available space excludes padding. Wrapping uses it only when the mode is not
		// UNSPECIFIED.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// "big" is the axis along a line and "small" the axis across lines. For direction 0 they
		// are width and height.
		int maxSize = direction == 0 ? widthSize : heightSize;
		int mode = direction == 0 ? widthMode : heightMode;
		int maxDimension = 0;

		int big = 0;
		int small = 0;

		// Thickness of the current line with spacing, offset of the current line,
		// and thickness of the current line without spacing
		int bigSideMax = 0;
		int smallSideMax = 0;
		int lineThickness = 0;

		int childs = getChildCount();
		// Starts at 1 because the first child opens the first line.
		int bigLines = 1;

		for (int i = 0; i < childs; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == View.GONE) {
				continue;
			}

			// Safe only because checkLayoutParams and generateLayoutParams give every child
			// FlowLayout.LayoutParams.
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// Children are measured against the whole parent spec minus padding, not the space
			// left on the line.
			int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
			int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

			int childSmallSpacing = 0;
			int childBigSpacing = 0;
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// Get spacing. Check if the view has specified its own spacing.
			int hSpacing = getItemHorizontalSpacing(lp);
			int vSpacing = getItemVerticalSpacing(lp);

			boolean newLine = false;

			if (direction == 0) {
				childBigSpacing = hSpacing;
				childSmallSpacing = vSpacing;
				big = childWidth;
				small = childHeight;
			} else {
				childBigSpacing = vSpacing;
				childSmallSpacing = hSpacing;
				big = childHeight;
				small = childWidth;
			}

			// End of this child along the line, without its trailing spacing
			int childEnd = maxDimension + big;
			// maxDimension carries the trailing spacing so the next child starts after the gap.
			// The wrap test uses childEnd without it. For example, maxSize=100 and a 60px child
			// with 10px spacing leave maxDimension=70. A following 30px child ends at 100 and
			// fits, while a 31px child wraps.
			maxDimension = childEnd + childBigSpacing;

			// With an UNSPECIFIED size, everything stays on one line unless newLine is set. The first
			// child (childEnd == big, nothing before it) stays on the first line, which it opens.
			newLine = (lp.newLine ? true : mode != MeasureSpec.UNSPECIFIED && childEnd > maxSize) && childEnd > big;
			if (newLine) {
				bigLines++;
				// Remove The Child And Stop If Max Lines Exceeded
				if (bigLines > maxLines) {
					// The child that would open line maxLines+1 is removed from this view and the
					// pass ends. Children after it are not measured or positioned in this pass.
					FlowLayout.this.removeViewAt(i);
					break;
				}
				lineThickness = small;
				maxDimension = big + childBigSpacing;
				// The new line's offset is the sum of earlier line thicknesses including their
				// spacing.
				smallSideMax += bigSideMax;
				bigSideMax = small + childSmallSpacing;
				// The child now starts the new line at offset 0 along it.
				childEnd = big;
			}

			bigSideMax = Math.max(bigSideMax, small + childSmallSpacing);
			lineThickness = Math.max(lineThickness, small);

			if (direction == 0) {
				x = childEnd - big + getPaddingLeft();
				y = smallSideMax + getPaddingTop();
			} else {
				x = smallSideMax + getPaddingLeft();
				// For columns big equals childHeight, so this is childEnd - big as in the row
				// case.
				y = childEnd - childHeight + getPaddingTop();
			}

			// Stored positions already include padding. onLayout places children at them
			// unchanged.
			lp.setPosition(x, y);

			width = Math.max(width, childEnd);
			// lineThickness has no spacing, so the last line adds no trailing gap to the height.
			height = smallSideMax + lineThickness;
		}

		if (direction == 0) {
			width += getPaddingLeft() + getPaddingRight();
			height += getPaddingBottom() + getPaddingTop();
		} else {
			// For columns, width holds the vertical extent and height the horizontal one, so the
			// padding is swapped here and the values are swapped back below.
			width += getPaddingBottom() + getPaddingTop();
			height += +getPaddingLeft() + getPaddingRight();
		}

		if (direction == 0) {
			setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(height, widthMeasureSpec), resolveSize(width, heightMeasureSpec));
		}
	}

	/*
	 * Returns the spacing that the view should use. If not set, then we get the default value.
	 */
	private int getItemVerticalSpacing(FlowLayout.LayoutParams lp) {
		return lp.hasVerticalSpacing() ? lp.verticalSpacing : verticalSpacing;
	}

	/*
	 * Returns the spacing that the view should use. If not set, then we get the default value.
	 */
	private int getItemHorizontalSpacing(FlowLayout.LayoutParams lp) {
		return lp.hasHorizontalSpacing() ? lp.horizontalSpacing : horizontalSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childs = getChildCount();

		for (int i = 0; i < childs; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// No positioning happens here, so a layout pass relies on positions from the preceding
			// measure.
			child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Marks are drawn after the child so they overlay it.
		boolean result = super.drawChild(canvas, child, drawingTime);
		drawDebugMarks(canvas, child);
		return result;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Returning false makes ViewGroup convert foreign params through generateLayoutParams(p)
		// when a child is added.
		return p instanceof FlowLayout.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return createLayoutParams(p);
	}

	protected FlowLayout.LayoutParams createDefaultLayoutParams() {
		return new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public FlowLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
		return new FlowLayout.LayoutParams(getContext(), attrs);
	}

	protected FlowLayout.LayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
		return new FlowLayout.LayoutParams(p);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			horizontalSpacing = style.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
			verticalSpacing = style.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
			direction = style.getInteger(R.styleable.FlowLayout_direction, 0);
			debugDraw = style.getBoolean(R.styleable.FlowLayout_debugDraw, false);
			maxLines = style.getInteger(R.styleable.FlowLayout_maxLines, Integer.MAX_VALUE);
		} finally {
			style.recycle();
		}
	}

	/**
	 * Draws diagnostic marks are on view boundary for debug purposes
	 * 
	 * @param canvas
	 *            the canvas on which the debug marks are to be drawn
	 * @param child
	 *            the child view to display
	 */
	private void drawDebugMarks(Canvas canvas, View child) {
		if (debugDraw) {
			Paint paintV = createDebugPaint(Color.YELLOW);
			Paint paintH = createDebugPaint(Color.GREEN);
			Paint paintN = createDebugPaint(Color.RED);

			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// Yellow arrows show per-view spacing and green arrows the layout default. Arrowheads
			// are 4px.
			if (lp.horizontalSpacing > 0) {
				float x = child.getRight();
				float y = child.getTop() + child.getHeight() / 2.0f;

				canvas.drawLine(x, y, x + lp.horizontalSpacing, y, paintV);
				canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y - 4.0f, x + lp.horizontalSpacing, y, paintV);
				canvas.drawLine(x + lp.horizontalSpacing - 4.0f, y + 4.0f, x + lp.horizontalSpacing, y, paintV);
			} else if (horizontalSpacing > 0) {
				float x = child.getRight();
				float y = child.getTop() + child.getHeight() / 2.0f;

				canvas.drawLine(x, y, x + horizontalSpacing, y, paintH);
				canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f, x + horizontalSpacing, y, paintH);
				canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f, x + horizontalSpacing, y, paintH);
			}

			if (lp.verticalSpacing > 0) {
				float x = child.getLeft() + child.getWidth() / 2.0f;
				float y = child.getBottom();

				canvas.drawLine(x, y, x, y + lp.verticalSpacing, paintV);
				canvas.drawLine(x - 4.0f, y + lp.verticalSpacing - 4.0f, x, y + lp.verticalSpacing, paintV);
				canvas.drawLine(x + 4.0f, y + lp.verticalSpacing - 4.0f, x, y + lp.verticalSpacing, paintV);
			} else if (verticalSpacing > 0) {
				float x = child.getLeft() + child.getWidth() / 2.0f;
				float y = child.getBottom();

				canvas.drawLine(x, y, x, y + verticalSpacing, paintH);
				canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing, paintH);
				canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing, paintH);
			}

			// A red tick marks the leading edge of a child forced onto a new line.
			if (lp.newLine) {
				if (direction == 0) {
					float x = child.getLeft();
					float y = child.getTop() + child.getHeight() / 2.0f;

					canvas.drawLine(x, y - 6.0f, x, y + 6.0f, paintN);
				} else {
					float x = child.getLeft() + child.getWidth() / 2.0f;
					float y = child.getTop();

					canvas.drawLine(x - 6.0f, y, x + 6.0f, y, paintN);
				}
			}
		}
	}

	private Paint createDebugPaint(int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(2.0f);
		return paint;
	}
}
