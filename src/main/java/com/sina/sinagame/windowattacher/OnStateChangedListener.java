package com.sina.sinagame.windowattacher;

/**
 * Hears a popup's window come up (true) and go away (false).
 */
public interface OnStateChangedListener {
	/**
	 * true comes only when the window was not already showing.
	 */
	void onStateChanged(boolean showing);
}
