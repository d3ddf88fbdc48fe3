/*
 * Packs a recommendation into the intent its notification starts, and reads each field back by the
 * same extra key. build and the getters must therefore share these key names.
 */
package com.sina.sinagame.push.intentbuilders;

import android.content.Context;
import android.content.Intent;

import com.sina.sinagame.push.recommendations.Recommendation;

/**
 * The intent a push notification starts: its type's action, for this app, with the type's name,
 * the recommendation's uuid, the id it opens, the notification's id and the message's mark.
 */
public class RoyaltyIntentBuilder {
	/**
	 * Each key is written once by build and read back by exactly one getter below.
	 */
	static final String EXTRA_TYPE_NAME = "royal_type_name";
	static final String EXTRA_IDENTIFY = "royal_identify";
	static final String EXTRA_MESSAGES = "royal_messages";
	static final String EXTRA_NOTIFY_ID = "royal_notify_id";
	static final String EXTRA_MARKED_ID = "royal_marked_id";

	/**
	 * notifyId is stored as a string, so getRoyalNotifyId returns "2" for id 2. SINGLE_TOP lets an
	 * activity already on top get the intent through onNewIntent instead of a new copy starting.
	 */
	public static Intent build(Context context, Recommendation recommendation, int notifyId) {
		return new Intent(recommendation.getRtype().action).setPackage(context.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra(EXTRA_TYPE_NAME, recommendation.getRtype().name())
				.putExtra(EXTRA_IDENTIFY, recommendation.getUuid())
				.putExtra(EXTRA_MESSAGES, recommendation.messageId)
				.putExtra(EXTRA_NOTIFY_ID, String.valueOf(notifyId))
				.putExtra(EXTRA_MARKED_ID, recommendation.mark);
	}

	public static String getRoyalTypeName(Intent intent) {
		return intent.getStringExtra(EXTRA_TYPE_NAME);
	}

	public static String getRoyalIdentify(Intent intent) {
		return intent.getStringExtra(EXTRA_IDENTIFY);
	}

	public static String getRoyalMessages(Intent intent) {
		return intent.getStringExtra(EXTRA_MESSAGES);
	}

	public static String getRoyalNotifyId(Intent intent) {
		return intent.getStringExtra(EXTRA_NOTIFY_ID);
	}

	public static String getRoyalMarkedId(Intent intent) {
		return intent.getStringExtra(EXTRA_MARKED_ID);
	}
}
