package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page icons under a pager, the current page's icon selected. Page events reach the
 * listener set here.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.e {
    private ViewPager pager;
    private ViewPager.e listener;
    private int styleAttr;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(ViewPager.e listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.a(this);
        notifyDataSetChanged();
    }

    /**
     * The theme attribute that styles each icon.
     */
    public void setStyleAttr(int attr) {
        this.styleAttr = attr;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        IconPageProvider provider = (IconPageProvider) pager.b();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView icon = new ImageView(getContext(), null, styleAttr);
            icon.setImageResource(provider.getPageIconId(i));
            addView(icon);
        }
        a(pager.c());
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.a(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void a(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.a(position);
        }
    }

    @Override
    public void b(int state) {
        if (listener != null) {
            listener.b(state);
        }
    }
}
