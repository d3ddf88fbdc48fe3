package com.sina.sinagame.push.entity;

/**
 * The shown part of a push message: its title, the ticker text and the text.
 */
public class Mps {
	/**
	 * No setters; each getter returns null until something outside this class fills the field.
	 */
	private String title;
	private String display;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getDisplay() {
		return display;
	}

	public String getContent() {
		return content;
	}
}
