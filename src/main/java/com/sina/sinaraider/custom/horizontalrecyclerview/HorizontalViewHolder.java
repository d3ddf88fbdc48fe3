package com.sina.sinaraider.custom.horizontalrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An item of a HorizontalRecyclerView; the listener hears taps on it.
 */
public class HorizontalViewHolder extends RecyclerView.ViewHolder {

	public HorizontalViewHolder(View itemView) {
		super(itemView);
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		// The whole item is the tap target; a later call replaces the earlier listener.
		itemView.setOnClickListener(listener);
	}
}
