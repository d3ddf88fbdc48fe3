/*
 * Shows one ImageView per page of the attached pager, using the icon that the pager's adapter
 * gives for that page, and marks the current page's icon as selected. It registers itself as the
 * pager's page listener and passes every page event on to the listener set here. setViewPager must
 * come before setStyleAttr, because the icon rebuild reads the pager.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page icons under a pager, the current page's icon selected. Page events reach the
 * listener set here.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * A theme attribute given to each ImageView as its default style. 0 means no style attribute.
     */
    private int styleAttr;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gets every page event after this indicator has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Takes the pager's single page listener. Any other listener has to be set through
        // setOnPageChangeListener here, or it stops hearing events.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * The theme attribute that styles each icon.
     */
    public void setStyleAttr(int attr) {
        this.styleAttr = attr;
        // Rebuilds all icons so they take the new style. It throws if no pager has been set.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        // The pager's adapter must implement IconPageProvider, or this cast throws.
        IconPageProvider provider = (IconPageProvider) pager.getAdapter();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Creates icons again on each rebuild. Icons are not reused.
            ImageView icon = new ImageView(getContext(), null, styleAttr);
            icon.setImageResource(provider.getPageIconId(i));
            addView(icon);
        }
        // Marks the current page right after the rebuild, and the listener is told of it too.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Example: with 3 icons and position 1, icon 1 is selected and icons 0 and 2 are not.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
