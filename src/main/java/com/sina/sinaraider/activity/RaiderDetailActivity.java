/*
 * Shows one raider article in a WebView. load takes the article id from the launching intent, or
 * from the push message when the action is a raider recommendation, in which case that
 * recommendation is also dropped from PushManager; it then sends a GET for a
 * RaiderDetailInfoModel. resultCallBack keeps the returned article in a field and renders it
 * through an asset HTML template. RelatedNewsClient reads that field to open a tapped related
 * article in a new RaiderDetailActivity. onNewIntent runs load again, so each new intent replaces
 * the article on this page.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.overlay.utils.StringUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.newshtml.CommonUtils;
import com.sina.sinaraider.newshtml.NewsDetailHtml;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.RaiderDetailRequestModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

/**
 * 攻略详情: the article whose id the intent names (extra "news_detail_newsid", or the id of a push
 * raider message), filled into the article template. A related article opens on its own page.
 */
public class RaiderDetailActivity extends BaseActivity implements RequestResultListener {
	/**
	 * Marker that the template puts before a related article's index in its link; the characters
	 * after it are read as an index into the article's related-news list.
	 */
	private static final String RELATED_TAG = "RecommendTagAID_";

	/**
	 * Created in code rather than from a layout; onCreate enables JavaScript for the template and
	 * sends navigation through RelatedNewsClient.
	 */
	private WebView webView;
	/**
	 * The last article the server returned; it stays null until the first successful response, and
	 * RelatedNewsClient skips related links while it is null.
	 */
	private RaiderDetailInfoModel article;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Every url the page tries to follow goes through RelatedNewsClient first.
		webView.setWebViewClient(new RelatedNewsClient());
		setContentView(webView);
		load(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent now shown, so later reads see the
		// newest one.
		setIntent(intent);
		load(intent);
	}

	private void load(Intent intent) {
		String newsId = intent.getStringExtra("news_detail_newsid");
		String action = intent.getAction();
		// The action is matched with contains, so any action that includes the push action string
		// makes the push message's id replace the extra.
		if (action != null && action.contains(PushAssistant.ACTION_RAIDERRECOMMENDATION)) {
			newsId = RoyaltyIntentBuilder.getRoyalMessages(intent);
			Recommendation recommendation = PushManager.getInstance().getRecommendation(
					RoyaltyIntentBuilder.getRoyalTypeName(intent), RoyaltyIntentBuilder.getRoyalIdentify(intent));
			if (recommendation != null) {
				// first use, then delete from manager
				PushManager.getInstance().removeRecommendation(recommendation);
			}
		}
		RaiderDetailRequestModel model = new RaiderDetailRequestModel(ApiConstants.SERVER_URL, ApiConstants.RAIDER_DETAIL_PATH);
		model.setNewsid(newsId);
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
				.setReturnDataClassType(ReturnDataClassTypeEnum.object)
				.setReturnModelClass(RaiderDetailInfoModel.class);
		// This activity is the listener, so the response comes back through resultCallBack.
		RequestSender.sendRequest(true, model, builder, this, null);
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// The response is dropped if the page is closing, the result is not "200", or no model
		// came back; the page then keeps whatever it showed before.
		if (isFinishing() || !"200".equals(taskModel.getResult()) || taskModel.getReturnModel() == null) {
			return;
		}
		article = (RaiderDetailInfoModel) taskModel.getReturnModel();
		// The template is read from assets on each response. The asset folder is used as base URL
		// so that relative references inside the template resolve from the same folder.
		String template = CommonUtils.readAssetText(this, "news_detail_mould/raider_detail.html");
		webView.loadDataWithBaseURL("file:///android_asset/news_detail_mould/",
				NewsDetailHtml.fillNewsTemplate(this, template, article), "text/html", "utf-8", null);
	}

	/**
	 * The template turns a tap on related article n into a link holding "RecommendTagAID_n"; a web
	 * link of the article opens in the in-app web page.
	 */
	class RelatedNewsClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Example: for a url ending in "RecommendTagAID_2", at points to the marker and the
			// index is 2, so the new intent carries the id of the third related article.
			int at = url.indexOf(RELATED_TAG);
			// A marker link that arrives before any article has loaded falls through to the web
			// url check instead.
			if (at >= 0 && article != null) {
				// Everything after the marker is parsed as the index, so the link must end with
				// the digits.
				int index = Integer.parseInt(url.substring(at + RELATED_TAG.length()));
				Intent intent = new Intent(RaiderDetailActivity.this, RaiderDetailActivity.class);
				intent.putExtra("news_detail_newsid", article.getRelateNews().get(index).getAbsId());
				startActivity(intent);
			} else if (StringUtils.isWebUrl(url)) {
				startActivity(new Intent(RaiderDetailActivity.this, WebDetailActivity.class).putExtra("web_url", url));
			}
			// Returning true stops the WebView from loading any url itself; a url that is neither
			// a related link nor a web url does nothing.
			return true;
		}
	}
}
