package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view as tall as its page, for a page that scrolls as a whole: it does not scroll itself.
 */
public class EntireSpaceWebView extends WebView {

	public EntireSpaceWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the vertical bar is hidden here; the outer page shows its own bar.
		setVerticalScrollBarEnabled(false);
	}
}
