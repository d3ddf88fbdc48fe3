/*
 * Builds a dialog at the bottom of the screen that lists the share platforms. The picked platform,
 * the current model and the item id go to ShareService, and a completed share is reported to the
 * listener. Call setShareModel before show, since a tap shares whatever model is set at that
 * moment. Subclasses add entries after the platforms through addItems and addItem.
 */
package com.sina.sinagame.share.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinaraider.support.R;

import share.ShareService;

/**
 * A page's share panel: it lists the platforms, and the one picked gets the model through the
 * platform's share service; the listener hears each share that succeeded.
 */
public class GiftShareHelper {
	/**
	 * PLATFORMS and PLATFORM_NAMES pair up by index, so both arrays must keep the same length and
	 * order or a label names the wrong platform.
	 */
	static final PlatformType[] PLATFORMS = { PlatformType.SinaWeibo, PlatformType.Wechat, PlatformType.WechatMoment,
			PlatformType.QQ, PlatformType.QZone };
	static final int[] PLATFORM_NAMES = { R.string.share_sina, R.string.share_wx_friend, R.string.share_wx_circle,
			R.string.share_qq_friend, R.string.share_qq_zone };

	protected final Dialog panel;
	protected final ViewGroup list;
	protected ShareSelectModel model;
	protected ShareCallback listener;

	public GiftShareHelper(Activity activity, ShareCallback listener) {
		this.listener = listener;
		panel = new Dialog(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.mysharesdk_select, null);
		list = (ViewGroup) view.findViewById(R.id.myshare_select_list);
		view.findViewById(R.id.myshare_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		panel.setContentView(view);
		panel.getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setShareListener(ShareCallback listener) {
		this.listener = listener;
	}

	public void setShareModel(ShareSelectModel model) {
		this.model = model;
	}

	/**
	 * Opens the panel for the item of this id.
	 */
	public void show(final Activity activity, final String id) {
		// Cleared first, so showing the panel again does not stack a second set of items.
		list.removeAllViews();
		for (int i = 0; i < PLATFORMS.length; i++) {
			// Copied to a final local so that each click listener keeps its own platform.
			final PlatformType platform = PLATFORMS[i];
			addItem(PLATFORM_NAMES[i], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					share(activity, platform, id);
				}
			});
		}
		addItems();
		panel.show();
	}

	/**
	 * Adds the items that follow the platforms.
	 */
	protected void addItems() {
	}

	protected void addItem(int name, View.OnClickListener clickListener) {
		// Inflated against list to get its layout params but not attached, because addView
		// attaches it next.
		TextView item = (TextView) LayoutInflater.from(panel.getContext()).inflate(R.layout.mysharesdk_select_item, list, false);
		item.setText(name);
		item.setOnClickListener(clickListener);
		list.addView(item);
	}

	protected void share(Activity activity, PlatformType platform, String id) {
		ShareService.share(activity, platform.name(), id, model, new ShareService.Listener() {
			@Override
			public void onComplete(String platform) {
				if (listener != null) {
					// valueOf needs the exact enum name and throws IllegalArgumentException for
					// any other string. When the listener is null, the result is dropped.
					listener.onShared(PlatformType.valueOf(platform));
				}
			}
		});
	}

	public boolean isShowing() {
		return panel.isShowing();
	}

	public void dismiss() {
		// Guarded, so dismissing a panel that is already closed does nothing.
		if (panel.isShowing()) {
			panel.dismiss();
		}
	}
}
