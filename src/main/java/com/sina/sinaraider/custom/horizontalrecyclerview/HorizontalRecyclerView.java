/*
 * Sets a horizontal, non-reversed linear layout manager when it is built, so callers only need to
 * attach an adapter. A layout manager set later replaces this one.
 */
package com.sina.sinaraider.custom.horizontalrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A row of items that scrolls sideways.
 */
public class HorizontalRecyclerView extends RecyclerView {

	/**
	 * Only the constructor that takes an AttributeSet exists, so the view is created from a
	 * layout.
	 */
	public HorizontalRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
	}
}
