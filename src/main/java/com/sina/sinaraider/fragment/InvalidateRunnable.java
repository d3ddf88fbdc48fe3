/*
 * Runnable holding a WebView; running it invalidates that view so it is redrawn. The client
 * reference is only stored.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

class InvalidateRunnable implements Runnable {
	final GiftDetailFragment.GiftWebViewClient webViewClient;
	final WebView view;
	
	InvalidateRunnable(final GiftDetailFragment.GiftWebViewClient webViewClient, final WebView view) {
		this.webViewClient = webViewClient;
		this.view = view;
	}

	@Override
	public void run() {
		this.view.invalidate();
	}
	
}
