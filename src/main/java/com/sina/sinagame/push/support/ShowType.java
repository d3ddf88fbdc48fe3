package com.sina.sinagame.push.support;

/**
 * SINGLE shows the newest message of a type in one notification; MULTI gives each message its own.
 */
public enum ShowType {
	/**
	 * The value decides the notification ids that NotificationManager.idOf gives.
	 */
	SINGLE, MULTI
}
