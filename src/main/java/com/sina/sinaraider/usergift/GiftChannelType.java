package com.sina.sinaraider.usergift;

/**
 * 礼包列表的渠道类型
 *
 */
public enum GiftChannelType {
	/**
	 * 手游
	 */
	ShouYou,
	/**
	 * 网游
	 */
	WangYou,
	/**
	 * 页游
	 */
	YeyeYou;
}
