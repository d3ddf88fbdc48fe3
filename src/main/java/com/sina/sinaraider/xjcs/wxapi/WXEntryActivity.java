/*
 * Subclasses the shared-SDK entry activity unchanged, placing it under this app's package.
 */
package com.sina.sinaraider.xjcs.wxapi;

public final class WXEntryActivity extends com.sina.sinagame.sharesdk.WXEntryActivity {
}
