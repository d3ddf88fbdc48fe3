package com.sina.sinagame.push;

import com.android.overlay.OnInitializedListener;
import com.android.overlay.OnLoadListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sina.sinagame.push.entity.Extra;
import com.sina.sinagame.push.entity.Mps;
import com.sina.sinagame.push.providers.BaseRoyalNotificationProvider;
import com.sina.sinagame.push.recommendations.Recommendation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import push.PushDelivery;

/**
 * The app's push messages. Once the kept recommendations are loaded, the device's token from the
 * delivery service goes to requestPermission; after the server took it, onStartPushService has the
 * service hand each message to onNewPushData. Recommendations are kept in notifies and shown by
 * the notification provider of their type. The app's subclass replaces instance.
 */
public abstract class PushManager implements OnLoadListener, OnInitializedListener {
	/**
	 * Null until the app's subclass sets it.
	 */
	protected static PushManager instance;

	/** The app at the delivery service. */
	protected String clientId;
	/** The device's token, once the server took it. */
	protected String appid;
	protected boolean allowToInitialize = true;
	/**
	 * The kept recommendations, in the order they were loaded and added.
	 */
	protected LinkedList<Recommendation> notifies = new LinkedList<Recommendation>();
	protected RequestListener listener;

	/**
	 * One provider per type name, created on first use and guarded by getNotificationProvider's
	 * lock.
	 */
	private final Map<String, BaseRoyalNotificationProvider<Recommendation>> providers = new HashMap<String, BaseRoyalNotificationProvider<Recommendation>>();

	/**
	 * Hears how the requests of the token and the switches went.
	 */
	public interface RequestListener {
		void onSuccess(String token, String action, String message);

		void onFailure(String token, String action, String message);
	}

	public static PushManager getInstance() {
		return instance;
	}

	protected void onLoaded(LinkedList<Recommendation> recommendations) {
		// The kept recommendations go in before the token is requested, so lookups already find
		// them when messages start.
		notifies.addAll(recommendations);
		requestPermission(PushDelivery.register(RunningEnvironment.getInstance().getApplicationContext(), clientId));
	}

	protected abstract void onNewPushData(Mps mps, Extra extra);

	/**
	 * Registers the device's token with the app's server.
	 */
	protected abstract void requestPermission(String token);

	protected abstract void onRequestPermissionSuccess();

	/**
	 * Sends the switches (PushAssistant.parseOnOrOff) to the app's server.
	 */
	public abstract void setPushSwitch(String value);

	protected abstract void updateWhenSpnRefresh(String action);

	protected abstract void removeFromQueue(Recommendation recommendation);

	/**
	 * Removes the recommendation from where it is kept.
	 */
	protected abstract void clearRecommendation(Recommendation recommendation);

	/**
	 * A switch of one type (or, for a null type, the switches) now stands at value.
	 */
	protected void onPushStatusChanged(SwitchType type, String value) {
		// The base only logs; a subclass overrides this to act on the change.
		LogUtils.d("PUSHLOG", "onPushStatusChanged: " + type + " = " + value);
	}

	protected void setPushEnable(SwitchType type, String value) {
		// Enabling and disabling both end here; value carries the new state.
		onPushStatusChanged(type, value);
	}

	protected void setPushDisable(SwitchType type, String value) {
		onPushStatusChanged(type, value);
	}

	protected void setAid(String aid) {
		appid = aid;
	}

	/**
	 * From now on the delivery service hands each message, {"mps": {..}, "extra": {..}}, to
	 * onNewPushData.
	 */
	protected void onStartPushService() {
		PushDelivery.start(clientId, new PushDelivery.Receiver() {
			@Override
			public void onMessage(String message) {
				// A message that is not a JSON object throws here; a missing "mps" or "extra" key
				// reaches onNewPushData as null.
				JsonObject json = JsonParser.parseString(message).getAsJsonObject();
				Gson gson = new Gson();
				onNewPushData(gson.fromJson(json.get("mps"), Mps.class), gson.fromJson(json.get("extra"), Extra.class));
			}
		});
	}

	/**
	 * The provider of the type named (LaunchType.name()).
	 */
	public synchronized BaseRoyalNotificationProvider<Recommendation> getNotificationProvider(String typeName) {
		// The same type name always gets the same provider, so all notifications of a type go
		// through one provider.
		BaseRoyalNotificationProvider<Recommendation> provider = providers.get(typeName);
		if (provider == null) {
			provider = new BaseRoyalNotificationProvider<Recommendation>();
			providers.put(typeName, provider);
		}
		return provider;
	}

	/**
	 * The kept recommendation of the type named with this uuid, or null.
	 */
	public Recommendation getRecommendation(String typeName, String uuid) {
		for (Recommendation recommendation : notifies) {
			// Entries without a type or a uuid are skipped; uuids compare ignoring case, and a
			// null uuid finds nothing.
			if (recommendation.getRtype() != null && recommendation.getRtype().name().equals(typeName)
					&& recommendation.getUuid() != null && recommendation.getUuid().equalsIgnoreCase(uuid)) {
				return recommendation;
			}
		}
		return null;
	}

	/**
	 * The recommendation has been seen: it is no longer kept.
	 */
	public void removeRecommendation(Recommendation recommendation) {
		// Taken out of the queue first, then out of its store.
		removeFromQueue(recommendation);
		clearRecommendation(recommendation);
	}

	/**
	 * The message of this uuid (tag) has been seen, from the notification of messageId.
	 */
	public void removeRecommendation(String tag, String messageId, String mark) {
		// Loops over a copy so the removal can change notifies during the loop; every entry with
		// that uuid goes, not only the first.
		for (Recommendation recommendation : new LinkedList<Recommendation>(notifies)) {
			if (recommendation.getUuid() != null && recommendation.getUuid().equalsIgnoreCase(tag)) {
				removeFromQueue(recommendation);
				clearRecommendation(recommendation);
			}
		}
	}
}
