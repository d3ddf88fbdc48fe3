package com.sina.sinaraider.newshtml;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * Fills a page's title bar (the layout title_bar, found as R.id.title_layout): its title, its
 * return button on the left and a view of the page's own on the right.
 */
public class TitleBarHelper {

	/**
	 * Every setter looks up its view by id inside titleLayout, so a bar without that id fails with
	 * a NullPointerException.
	 */
	public static void setTitle(View titleLayout, String title) {
		((TextView) titleLayout.findViewById(R.id.title_text)).setText(title);
	}

	public static void setTitle(View titleLayout, int resId) {
		((TextView) titleLayout.findViewById(R.id.title_text)).setText(resId);
	}

	public static void setTitleTextColor(View titleLayout, int color) {
		((TextView) titleLayout.findViewById(R.id.title_text)).setTextColor(color);
	}

	public static void setTitleBackgroundColor(View titleLayout, int color) {
		titleLayout.setBackgroundColor(color);
	}

	/**
	 * The image of the return button.
	 */
	public static void setLeftIcon(View titleLayout, int resId) {
		((ImageView) titleLayout.findViewById(R.id.title_turn_return)).setImageResource(resId);
	}

	/**
	 * The listener of the return button, whose id is R.id.title_turn_return.
	 */
	public static void setOnClickListener(View titleLayout, View.OnClickListener listener) {
		// Only the return button gets the listener; the rest of the bar is left as it was.
		titleLayout.findViewById(R.id.title_turn_return).setOnClickListener(listener);
	}

	/**
	 * Puts the layout on the right of the bar, in place of what was there.
	 */
	public static void setRightView(Context context, View titleLayout, int layoutId) {
		ViewGroup right = titleLayout.findViewById(R.id.title_right);
		// The old views are cleared first, so repeated calls don't stack layouts.
		right.removeAllViews();
		// With attachToRoot set to true, the inflated views are added to the right container
		// directly.
		LayoutInflater.from(context).inflate(layoutId, right, true);
	}
}
