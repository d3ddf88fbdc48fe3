// Stand-in for PinnedSectionListView: a ListView that keeps the header row of the section at its top drawn pinned there.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The pinned header is only drawn here, so a tap on it reaches the row beneath. The library
 * forwards such a tap as an item click on that section's header.
 */
public class PinnedSectionListView extends ListView {

    /** The adapter tells which of its view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private GradientDrawable shadow;
    private View pinnedView;
    private int pinnedPosition = INVALID_POSITION;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(true);
    }

    /** Whether a shadow is drawn below the pinned header. */
    public void initShadow(boolean visible) {
        shadow = visible ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0xff50505a, 0x0050505a}) : null;
        invalidate();
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int section = first;
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        if (section != pinnedPosition) {
            pinnedView = adapter.getView(section, pinnedPosition == INVALID_POSITION ? null : pinnedView, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - pinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        if (shadow != null) {
            int shadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
            shadow.setBounds(0, pinnedView.getHeight(), width, pinnedView.getHeight() + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }
}
