package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseUIListener;

/**
 * The screen in front, registered while it is resumed to hear of sharing.
 */
public interface ShareListener extends BaseUIListener {
}
