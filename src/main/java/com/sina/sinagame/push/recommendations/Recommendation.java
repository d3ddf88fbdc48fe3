package com.sina.sinagame.push.recommendations;

import com.sina.sinagame.push.LaunchType;
import com.sina.sinagame.push.entity.Data;

/**
 * One push message as the app keeps it: uuid identifies it, messageId is the id it opens and mark
 * the server's id of the message.
 */
public class Recommendation {
	/**
	 * Must be set before notify: the intent reads its action and name, and SINGLE uses its ordinal
	 * as id.
	 */
	public LaunchType rType;
	/**
	 * Must be non-null under MULTI, where its hashCode is the notification id.
	 */
	public String uuid;
	public String title;
	public String display;
	public String mpsContent;
	public String type;
	public String messageId;
	public String url;
	public String content;
	public String time;
	public String column;
	public String mark;
	public String channelId;
	public String sound;
	public Data data;

	public LaunchType getRtype() {
		return rType;
	}

	public String getUuid() {
		return uuid;
	}
}
