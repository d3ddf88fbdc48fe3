package com.sina.sinagame.push.entity;

/**
 * The app's part of a push message: its type (what it opens), the id it opens (param, or newsid),
 * the message's mark for the read receipt, and the rest of what the server sends with it.
 */
public class Extra {
	/**
	 * No field has a setter and nothing in this class fills one, so every getter may return null.
	 */
	private String type;
	private String newsid;
	private String param;
	private String url;
	private String content;
	private String time;
	private String c;
	private String mark;
	private String ch;
	private Data data;

	public String getType() {
		return type;
	}

	public String getNewsid() {
		return newsid;
	}

	public String getParam() {
		return param;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getC() {
		return c;
	}

	public String getMark() {
		return mark;
	}

	public String getCh() {
		return ch;
	}

	public Data getData() {
		return data;
	}
}
