/*
 * Clickable text in the result popup that is drawn in a fixed blue without an underline. When
 * tapped while logged out, it starts login and leaves the popup open. When logged in, it dismisses
 * the popup and opens MyGiftActivity with extra page 0, for a result with request code 0.
 */
package com.sina.sinaraider.usergift;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sina.sinaraider.activity.MyGiftActivity;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * 在交换码卡箱界面，若用户登录，跳转到“我的卡箱”，否则跳转到登录界面
 */
class MyGiftLinkSpan extends ClickableSpan {
	
	private final GiftResultPopup popup;
	
	MyGiftLinkSpan(GiftResultPopup popup) {
		super();
		this.popup = popup;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#7799FF"));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// Redraws the tapped widget so it reflects the click.
		widget.postInvalidate();
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(
					popup.getActivity());
		} else {
			popup.dismiss();
			Intent intent = new Intent();
			intent.setClass(popup.getActivity(), MyGiftActivity.class);
			intent.putExtra("page", 0);
			popup.getActivity().startActivityForResult(intent, 0);
		}

	}
}
