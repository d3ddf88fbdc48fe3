/*
 * Posts a recommendation as a system notification and cancels it later by the same id. That id
 * comes from the current show type, so notify and cancel must run under the same setting for
 * cancel to find the notification.
 */
package com.sina.sinagame.push.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;

/**
 * Shows recommendations as the system's notifications; a tap starts the intent RoyaltyIntentBuilder
 * makes for it.
 */
public class NotificationManager {
	private static final String CHANNEL = "push";
	private static final NotificationManager instance = new NotificationManager();

	/**
	 * SINGLE unless changed; a change affects only the ids of later notify and cancel calls.
	 */
	private ShowType showType = ShowType.SINGLE;

	public static NotificationManager getInstance() {
		return instance;
	}

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}

	/**
	 * alert false shows it silently (null or true with the default sound and light).
	 */
	public void notify(Recommendation recommendation, Boolean alert) {
		Context context = RunningEnvironment.getInstance().getApplicationContext();
		android.app.NotificationManager manager = system(context);
		Notification.Builder builder;
		// From Android 8 on, a notification needs a channel. Creating the same channel id again
		// still leaves a single channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getApplicationInfo().loadLabel(context.getPackageManager()),
					android.app.NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// The id is both the notification id and the pending intent's request code. With
		// FLAG_UPDATE_CURRENT, a later message under the same id replaces the earlier one's
		// extras.
		int id = idOf(recommendation);
		builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(recommendation.title)
				.setContentText(recommendation.mpsContent).setTicker(recommendation.display).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, RoyaltyIntentBuilder.build(context, recommendation, id),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// Only an explicit false silences it; null counts as true.
		if (!Boolean.FALSE.equals(alert)) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		}
		manager.notify(id, builder.build());
	}

	public void cancel(Recommendation recommendation) {
		system(RunningEnvironment.getInstance().getApplicationContext()).cancel(idOf(recommendation));
	}

	private int idOf(Recommendation recommendation) {
		// Under SINGLE, every message of one launch type shares that type's ordinal: a type
		// declared third always gets id 2, and each new message replaces the last. Under MULTI,
		// the id is the hash of the uuid, which must not be null.
		return showType == ShowType.MULTI ? recommendation.getUuid().hashCode() : recommendation.getRtype().ordinal();
	}

	private static android.app.NotificationManager system(Context context) {
		return (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
