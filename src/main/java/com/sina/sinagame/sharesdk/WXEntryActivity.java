package com.sina.sinagame.sharesdk;

import android.app.Activity;
import android.os.Bundle;

import share.ShareService;

/**
 * WeChat answers a share by starting <applicationId>.wxapi.WXEntryActivity (the flavour's
 * subclass); the answer goes on to the share service, and the screen closes.
 */
public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pass the answer on before finish; the screen never shows anything.
		ShareService.handleIntent(getIntent());
		finish();
	}
}
