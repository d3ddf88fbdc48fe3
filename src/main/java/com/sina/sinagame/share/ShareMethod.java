package com.sina.sinagame.share;

/**
 * What the share menu offers beside the platforms.
 */
public enum ShareMethod {
	EDIT, DELETE, REPORT
}
