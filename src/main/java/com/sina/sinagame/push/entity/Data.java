package com.sina.sinagame.push.entity;

/**
 * The data of a video push: the video's id.
 */
public class Data {
	private String tvid;

	/**
	 * May return null: nothing in this class ever sets the field.
	 */
	public String getTvid() {
		return tvid;
	}
}
