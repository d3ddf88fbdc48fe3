/*
 * Logs the attention click and opens a CardReceiveDialog carrying an AttentionClickRunnable, which
 * reads the package-visible helper field to call onAttentionClick.
 */
package com.sina.sinaraider.usergift;

import android.util.Log;
import android.view.View;

import com.sina.sinaraider.usercredit.CardReceiveDialog;

/**
 * Click listener for <i>Attention</i> button
 * 
 *
 */
class AttentionClickListener implements View.OnClickListener {
	
	final UserGiftEventHelper helper;

	/**
	 * Constructor
	 * 
	 * @param helper {@link UserGiftEventHelper}
	 */
	AttentionClickListener(UserGiftEventHelper helper) {
		this.helper = helper;
	}

	public void onClick(View v) {
		Log.d("GIFT", "onAtnClick()");

		new CardReceiveDialog(helper.activity, new AttentionClickRunnable(this));
	}

}
