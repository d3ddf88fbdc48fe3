package com.sina.sinagame.push;

/**
 * The kinds of push a user can switch on or off one by one.
 */
public enum SwitchType {
	/**
	 * Each value is one switch the user turns on or off by itself.
	 */
	TYPE_NEWS, TYPE_VIDEO, TYPE_GIFT
}
