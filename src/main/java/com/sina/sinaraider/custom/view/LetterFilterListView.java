/*
 * Wraps a pull-to-refresh ListView with a letter index bar and a centred overlay for the chosen
 * letter. onFinishInflate takes the ListView from the first child, and setSectionIndexer must come
 * after it, because that call builds the bar and overlay and hands the bar that ListView. While a
 * finger drags on the bar, the letters near the touched one bend left along an arc and grow. On
 * release the letter becomes a list position through the SectionIndexer, the list scrolls, the
 * listener hears the letter and the overlay shows it.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.sinaraider.newshtml.DisplayUtils;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带字母索引条的 listView
 *
 */

public class LetterFilterListView extends RelativeLayout {
    private ListView listView;
    private Context context;
    private LetterBarView letterBar;
    private int letterSize;
    private int letterSelectSize;
    private int letterSelectColor;
    private int letterColor;
    protected int overlayWidth;
    private int visibleCount = 8;
    private float centerY;
    SelectedLetterView selectedLetterView;
    private OnLetterSelectedListener listener;
    private SectionIndexer sectionIndexer = null;
    protected int maxHeight;

    public LetterFilterListView(Context context) {
        this(context, null);
    }

    public LetterFilterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dimension defaults are raw pixels. maxHeight allows for the visible letters plus three
     * slots, and the overlay is twice the selected text size wide: the defaults give 42 * 11 = 462
     * and 70 * 2 = 140.
     */
    public LetterFilterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LetterFilterBar);
        letterSize = (int) typedArray.getDimension(R.styleable.LetterFilterBar_letterSize, 42);
        letterSelectSize = (int) typedArray.getDimension(R.styleable.LetterFilterBar_letterSelectSize, 70);
        letterColor = typedArray.getColor(R.styleable.LetterFilterBar_letterColor, Color.parseColor("#949494"));
        letterSelectColor = typedArray.getColor(R.styleable.LetterFilterBar_letterSelectColor, Color.parseColor("#ff55bb22"));
        maxHeight = letterSize * (visibleCount + 3);
        overlayWidth = letterSelectSize * 2;
        typedArray.recycle();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    // 设置字母选择监听器
    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The first child must be a PullToRefreshBase, or this throws IllegalArgumentException. Its
     * refreshable view is cast to ListView, so any other view type fails with ClassCastException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 1) {
            throw new IllegalArgumentException("this layout must contain 1 child views,and AdapterView  must in the first position!");
        }
        View view = getChildAt(0);
        PullToRefreshBase pullToRefreshBase = null;
        if (view instanceof PullToRefreshBase) {
            pullToRefreshBase = (PullToRefreshBase<ListView>) view;
            listView = (ListView) pullToRefreshBase.getRefreshableView();
        }
        if (pullToRefreshBase == null) {
            throw new IllegalArgumentException("must contain a AdapterView in this layout!");
        }
    }

    /**
     * The bar is aligned right with 10 px top and bottom margins. The overlay is added second, so
     * it draws above the bar. Each call adds another pair of children.
     */
    private void initViews() {
        letterBar = new LetterBarView(context);
        letterBar.setListView(listView);
        letterBar.setId(5000);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.topMargin = 10;
        params.bottomMargin = 10;
        addView(letterBar, params);
        selectedLetterView = new SelectedLetterView(context);
        LayoutParams overlayParams = new LayoutParams(overlayWidth, LayoutParams.WRAP_CONTENT);
        overlayParams.topMargin = 10;
        overlayParams.bottomMargin = 10;
        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(selectedLetterView, overlayParams);
    }

    /**
     * Needs the ListView that onFinishInflate already took, because initViews passes it to the
     * bar.
     */
    public void setSectionIndexer(SectionIndexer mSectionIndexer) {
        this.sectionIndexer = mSectionIndexer;
        initViews();
    }

    // 所选字母的浮层
    class SelectedLetterView extends View {
        private Paint paint;
        private char letter = '\0';

        public SelectedLetterView(Context context) {
            this(context, null);
        }

        public SelectedLetterView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SelectedLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaint();
        }

        private void initPaint() {
            paint = new Paint();
            paint.setColor(letterSelectColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(letterSelectSize);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

        }

        public void setLetter(char letter) {
            this.letter = letter;
            invalidate();
        }
    }

    /**
     * selectedIndex is -1 when no drag is active. firstVisible..lastVisible is the window of
     * letters bent onto the arc, and angle is the running arc angle in degrees while that window
     * is drawn.
     */
    public class LetterBarView extends View {
        private ListView listView;
        private float letterX;
        private List<Character> letters = new ArrayList<Character>();
        private float startY;
        private float itemHeight;
        private Paint textPaint;
        private Paint backgroundPaint;
        private int selectedIndex = -1;
        private float angle = 0f;
        private float arcRadius;
        private int firstVisible = -1;
        private int lastVisible = -1;

        public LetterBarView(Context context) {
            this(context, null);
        }

        public LetterBarView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public LetterBarView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaints();

        }

        private void initPaints() {
            textPaint = new Paint();
            textPaint.setColor(letterColor);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(letterSize);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);

            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.parseColor("#EEFFFFFF"));

        }

        /**
         * A null list leaves the bar empty, so it draws nothing and ignores touches.
         */
        public void setLetters(List<Character> letters) {
            this.letters.clear();
            if (letters != null) {
                this.letters.addAll(letters);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (letters.size() > 0) {
                computeVisibleRange();
                float viewHeight = getHeight();

                // The height is split into 28 fixed slots whatever the letter count, and the
                // column is centred. Example: a height of 560 gives itemHeight 20, and 26 letters
                // give startY = (560 - 520) / 2 = 20.
                itemHeight = viewHeight / 28;
                centerY = viewHeight / 2;
                letterX = getMeasuredWidth() - letterSize;
                startY = (viewHeight - letters.size() * itemHeight) / 2;
                // draw background
                float left = letterX - letterSize;
                float right = letterX + letterSize;
                float top = 0 * itemHeight + startY;
                // The background runs from startY to half a slot below the last slot. In the
                // example above that is 20 to 550.
                float bottom = itemHeight / 2 + letters.size() * itemHeight + startY;
                RectF rect = new RectF();
                rect.left = left;
                rect.right = right;
                rect.top = top;
                rect.bottom = bottom;
                float corners = 3.0f * letterSize / 2;
                canvas.drawRoundRect(rect, corners, corners, backgroundPaint);
                // draw letter text
                boolean computeAngle = false;
                for (int i = 0; i < letters.size(); i++) {
                    float x = letterX;
                    float y = itemHeight + i * itemHeight + startY;
                    // The window values survive reset, so it is the selectedIndex check that keeps
                    // the column straight.
                    if (i >= firstVisible && i <= lastVisible && selectedIndex != -1) {
                        if (!computeAngle) {
                            computeAngle(firstVisible);
                            computeAngle = true;
                        }
                        float[] res = computeLetterCoords(i);
                        x = res[0];
                        y = res[1];
                        angle -= 22.5;
                        int textSize = computeTextSize(i);
                        textPaint.setColor(letterSelectColor);
                        // The touched letter gets its own opaque colour. Letters one and two away
                        // fade to alpha 64 and 128.
                        if (i == selectedIndex) {
                            textPaint.setAlpha(255);
                            textPaint.setColor(Color.parseColor("#5677FC"));
                        } else if (i + 1 == selectedIndex || selectedIndex + 1 == i) {
                            textPaint.setAlpha(64);
                        } else if (i + 2 == selectedIndex || selectedIndex + 2 == i) {
                            textPaint.setAlpha(128);
                        } else if (i + 3 == selectedIndex || selectedIndex + 3 == i) {
                            textPaint.setAlpha(255);
                        } else {
                            textPaint.setAlpha(255);
                        }
                        textPaint.setTextSize(textSize);
                        canvas.drawText(String.valueOf(letters.get(i)), x, y, textPaint);
                    } else {
                        textPaint.setColor(letterSelectColor);
                        textPaint.setAlpha(255);
                        canvas.drawText(String.valueOf(letters.get(i)), x, y, textPaint);
                    }
                    // Restores the base size, because letters outside the window never set a size
                    // of their own.
                    textPaint.setTextSize(letterSize);
                }
            }
        }

        public void setListView(ListView _list) {
            listView = _list;
        }

        /**
         * updateSelectedIndex runs first, so every action sees the slot under the current y. Later
         * actions return touchable as set on ACTION_DOWN; returning false there gives up the rest
         * of the gesture.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.size() <= 0) {
                return false;
            }
            updateSelectedIndex(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // reset comes after the index update, so a press alone leaves the column
                    // straight. A press left of the background (letterX - letterSize) is refused.
                    downY = (int) event.getY();
                    downX = (int) event.getX();
                    reset();
                    if (downX < letterX - letterSize) {
                        touchable = false;
                    } else {
                        touchable = true;
                    }
                    return touchable;
                case MotionEvent.ACTION_MOVE:
                    int curY = (int) event.getY();
                    // Moves of less than 50 px vertically from the press only keep the gesture.
                    // The overlay and the redraw wait until the finger has gone that far.
                    if (Math.abs(curY - downY) < 50) {
                        return true;
                    }
                    selectedLetterView.setVisibility(INVISIBLE);
                    selectedLetterView.setLetter(letters.get(selectedIndex));
                    if (selectedLetterView.getVisibility() != VISIBLE) {
                        selectedLetterView.setVisibility(VISIBLE);
                    }
                    if (this.listView.getAdapter() != null) {
                        ListAdapter adapter = this.listView.getAdapter();
                        // Without an indexer from setSectionIndexer, the adapter itself is cast to
                        // SectionIndexer, which throws ClassCastException if it does not implement
                        // it.
                        if (sectionIndexer == null) {
                            sectionIndexer = (SectionIndexer) adapter;
                        }
                        // 刷新
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (downX < letterX - letterSize) {
                        return false;
                    }
                    // The Character is unboxed and widened, so the section passed is the letter's
                    // char code, for example 65 for 'A'. A result of -1 only clears the selection.
                    int pos = sectionIndexer.getPositionForSection(letters.get(selectedIndex));
                    if (pos == -1) {
                        reset();
                        return true;
                    }
                    // The first letter scrolls to the top. Other letters add 2 when the header is
                    // enabled, or 1 otherwise: pos 5 gives 7 or 6.
                    if (selectedIndex == 0) {
                        this.listView.setSelection(0);
                    } else {
                        if (hasHeader) {
                            this.listView.setSelection(pos + 2);
                        } else {
                            this.listView.setSelection(pos + 1);
                        }
                    }
                    // A listener must be set before any release reaches this point, since it is
                    // called directly. HideOverlayTask is posted to run 1000 ms later.
                    selectedLetterView.setVisibility(VISIBLE);
                    listener.onLetterSelected(String.valueOf(letters.get(selectedIndex)));
                    selectedLetterView.setLetter(letters.get(selectedIndex));
                    selectedLetterView.postDelayed(new HideOverlayTask(this), 1000);
                    reset();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    break;
                default:
                    break;
            }
            return touchable;
        }

        /**
         * Truncates (y - startY) / itemHeight and clamps the result to 0..size-1. With startY 20
         * and height 20, y 75 gives 2, and y 5 gives 0 because int division truncates toward zero.
         * arcRadius becomes 8 * 20 / 2 = 80.
         */
        private void updateSelectedIndex(MotionEvent event) {
            float y = event.getY();
            int yI = (int) y;
            int hI = (int) itemHeight;
            arcRadius = visibleCount * hI / 2;
            if (yI < startY) {
                selectedIndex = 0;
            } else if (yI > startY + (letters.size() - 1) * hI) {
                selectedIndex = letters.size() - 1;
            }
            // itemHeight is 0 until the first onDraw, so the division is skipped then.
            if (hI != 0) {
                selectedIndex = (yI - (int) startY) / hI;
            }
            if (selectedIndex >= letters.size()) {
                selectedIndex = letters.size() - 1;
            } else if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        }

        /**
         * downY is the base for the 50 px move threshold, and downX is checked again on release.
         */
        private boolean touchable = true;
        int downX = 0;
        int downY = 0;

        /**
         * y is the straight column's baseline, so the arc only moves letters sideways.
         */
        private float[] computeLetterCoords(int index) {
            // compute with angle
            float x = (float) (letterX + Math.cos(angle * Math.PI / 180f) * arcRadius);
            float y = itemHeight + index * itemHeight + startY;
            return new float[]{x, y};
        }

        /**
         * The window reaches up to 3 letters on each side of the selection, clipped to the list.
         * With 26 letters, selection 2 gives 0..5, and selection 23 gives 20..25 because 23 - 26 +
         * 4 > 0.
         */
        private void computeVisibleRange() {
            if (letters.size() > 0 && selectedIndex != -1) {
                if (selectedIndex <= visibleCount / 2 - 1) {
                    firstVisible = 0;
                } else {
                    firstVisible = selectedIndex - (visibleCount / 2 - 1);
                }
                if ((selectedIndex - letters.size() + visibleCount / 2) <= 0) {
                    lastVisible = selectedIndex + (visibleCount / 2 - 1);
                } else {
                    lastVisible = letters.size() - 1;
                }
            }
        }

        /**
         * Adds 22.5 degrees to 180 for each step the window's first letter sits before the
         * selection. computeVisibleRange keeps that gap between 0 and 3, so one branch matches.
         */
        private void computeAngle(int index) {
            if (index == selectedIndex) {
                angle = 180.0f;
            } else if (index + 1 == selectedIndex) {
                angle = 180.0f + 22.5f;
            } else if (index + 2 == selectedIndex) {
                angle = 180.0f + 2 * 22.5f;
            } else if (index + 3 == selectedIndex) {
                angle = 180.0f + 3 * 22.5f;
            }
        }

        /**
         * Letters 0 to 3 steps from the selection, on either side, grow by 30, 15, 8 or 4 sp,
         * converted by DisplayUtils.spToPx.
         */
        private int computeTextSize(int index) {
            if (index == selectedIndex) {
                return letterSize + DisplayUtils.spToPx(context, 30);
            }
            if (index + 1 == selectedIndex || selectedIndex + 1 == index) {
                return letterSize + DisplayUtils.spToPx(context, 15);
            }
            if (index + 2 == selectedIndex || selectedIndex + 2 == index) {
                return letterSize + DisplayUtils.spToPx(context, 8);
            }
            if (index + 3 == selectedIndex || selectedIndex + 3 == index) {
                return letterSize + DisplayUtils.spToPx(context, 4);
            }
            return letterSize;
        }

        /**
         * Redrawing with selectedIndex -1 returns every letter to the straight column.
         */
        private void reset() {
            selectedIndex = -1;
            angle = 0f;
            invalidate();
        }
    }


    /**
     * The header is on by default and adds one row to the scroll offset on release.
     */
    public boolean setHeaderEnabled(boolean enabled) {
        hasHeader = enabled;
        return hasHeader;
    }

    private boolean hasHeader = true;

    /**
     * Receives the chosen letter as a one-character string after the list has scrolled.
     */
    public interface OnLetterSelectedListener {
        public void onLetterSelected(String letter);
    }
}
