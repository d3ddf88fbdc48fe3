package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseUIListener;

/**
 * The screen in front, registered while it is resumed to hear the results of sharing.
 */
public interface ShareResultListener extends BaseUIListener {
}
