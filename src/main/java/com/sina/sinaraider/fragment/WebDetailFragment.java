package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;

/**
 * A web page in the app: the url of the intent's "web_url", or of the web push it was opened
 * from. Links open in the same view, and back goes through its history first.
 */
public class WebDetailFragment extends BaseFragment {
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		webView = new WebView(j());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		rootView = webView;
		// The start intent loads here; onNewIntent loads later intents into the same view.
		loadUrl(j().getIntent());
		return rootView;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadUrl(intent);
	}

	private void loadUrl(Intent intent) {
		// web_url wins. Only without it is the intent read as a push, so a push's recommendation
		// is removed only then.
		String url = intent.getStringExtra("web_url");
		if (TextUtils.isEmpty(url)) {
			url = handlePushIntent(intent);
		}
		// webView is null until the view is created, so an intent arriving before that loads
		// nothing.
		if (webView != null && !TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * The url of the web push the intent comes from (used once, then removed), or null.
	 */
	protected String handlePushIntent(Intent intent) {
		String action = intent.getAction();
		// contains, not equals: any action that includes the web recommendation constant counts.
		if (action == null || !action.contains(PushAssistant.ACTION_WEBRECOMMENDATION)) {
			return null;
		}
		String typename = RoyaltyIntentBuilder.getRoyalTypeName(intent);
		String typecode = RoyaltyIntentBuilder.getRoyalIdentify(intent);
		Recommendation recommendation = PushManager.getInstance().getRecommendation(typename, typecode);
		if (recommendation == null) {
			// Even without a stored recommendation, the notification the intent names is removed;
			// there is still no url.
			PushManager.getInstance().removeRecommendation(typecode, RoyaltyIntentBuilder.getRoyalNotifyId(intent),
					RoyaltyIntentBuilder.getRoyalMarkedId(intent));
			return null;
		}
		PushManager.getInstance().removeRecommendation(recommendation);
		return recommendation.url;
	}

	/**
	 * True while the page has history to go back through.
	 */
	public boolean interceptsBackKey() {
		// onKeyDown uses this too. With history, back goes back in the page and is consumed;
		// otherwise false leaves back to the activity.
		return webView != null && webView.canGoBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && interceptsBackKey()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
