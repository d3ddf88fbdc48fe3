/*
 * Runs the app's push handling on top of the shared PushManager. It replaces the base manager that
 * RunningEnvironment holds, turns push payloads into Recommendations, and keeps them in two
 * places: the inherited `notifies` queue, capped at five, and one notification provider per launch
 * type. Stored copies are written and deleted by background tasks. Server calls register the
 * device token, send the switch state and report messages as read; each goes through
 * RequestSender. Their callbacks treat a result of "200" as success, and on failure they schedule
 * a 2000 ms delayed rerun through the PushTask subclasses. Switch state lives in the "pushSetting"
 * preferences, which PushAssistant encodes and decodes.
 */
package com.sina.sinaraider.push;

import com.android.overlay.OnTimerListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.LaunchType;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.SwitchType;
import com.sina.sinagame.push.entity.Data;
import com.sina.sinagame.push.entity.Extra;
import com.sina.sinagame.push.entity.Mps;
import com.sina.sinagame.push.providers.BaseRoyalNotificationProvider;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.push.support.NotificationManager;
import com.sina.sinagame.push.support.ShowType;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.newshtml.PreferenceUtils;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.PushRequestModel;
import com.sina.sinaraider.sharesdk.AccountListener;
import com.sina.sinaraider.sharesdk.UserPushStateListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;

import java.net.HttpURLConnection;
import java.util.LinkedList;

public class SinaRaiderPushManager extends PushManager implements OnTimerListener, UserPushStateListener, UserChangeListener,
		AccountListener {
	/**
	 * Cap on the `notifies` queue in showNewPushData. When a sixth item arrives, the oldest entry
	 * is polled out and deleted until five remain.
	 */
	private static final int MAX_VISIABLE_NUMBER = 5;
	/**
	 * Gates only the verbose queue dumps and the new-item log; most other LogUtils calls in this
	 * class run regardless.
	 */
	private boolean DEBUG = true;

	/**
	 * Every request method overwrites this with a fresh model, so it only ever holds the model of
	 * the most recent request.
	 */
	protected PushRequestModel pushRequestModel;

	protected SwitchType[] switches = new SwitchType[5];

	static {
		RunningEnvironment.getInstance().removeManager(instance);
		instance = new SinaRaiderPushManager();
		RunningEnvironment.getInstance().addManager(instance);
	}

	public SinaRaiderPushManager() {
		super();
		// `clientId` is inherited from PushManager and is fixed here for every instance.
		clientId = "6021";
	}

	@Override
	public void onLoad() {
		// Sets the show type before the recommendations are loaded. The LoadRecommendationsTask is
		// posted to the UI thread with a fresh empty list.
		NotificationManager.getInstance().setShowType(ShowType.MULTI);
		RunningEnvironment.getInstance().runOnUiThread(new LoadRecommendationsTask(this, new LinkedList<Recommendation>()));
	}

	/**
	 * Restores loaded recommendations into their providers. Null entries, entries without a type,
	 * and types with no provider are skipped.
	 */
	@Override
	protected void onLoaded(LinkedList<Recommendation> recommendations) {
		super.onLoaded(recommendations);
		if (recommendations != null && recommendations.size() > 0) {
			for (Recommendation recommendation : recommendations) {
				if (recommendation != null) {
					LaunchType rType = recommendation.getRtype();
					if (rType != null) {
						BaseRoyalNotificationProvider<Recommendation> provider = getNotificationProvider(rType.name());
						if (provider != null) {
							provider.add(recommendation, false);

							// The override of removeRecommendation below also calls
							// requestMessageReaded with the item's mark. So each restored item is
							// reported as read when a user is logged in.
							removeRecommendation(recommendation);

						}
					}
				}
			}
		}

	}

	@Override
	public void onInitialized() {
	}

	@Override
	protected void onNewPushData(final Mps mps, final Extra extra) {
		// Both mps and extra must be non-null; otherwise the push is dropped. The queue work is
		// handed to the UI thread rather than done on the caller's thread.
		if (mps != null) {
			if (extra != null) {
				RunningEnvironment.getInstance().runOnUiThread(new NewPushDataTask(this, mps, extra));
			}
		}
	}

	/**
	 * Synchronized on this manager, so at most one thread at a time appends, trims and updates
	 * providers here. The steps are: parse the type, build the recommendation, append it, persist
	 * it, evict the oldest entries beyond the cap, then show the new item in its provider.
	 */
	protected synchronized void showNewPushData(Mps mps, Extra extra) {
		if (extra != null) {
			LaunchType rType = PushAssistant.getInstance().parseType(extra);
			if (rType != null) {

				final Recommendation recommendation = PushAssistant.getInstance().createRecommendationByPushData(rType, mps, extra);
				if (recommendation != null && recommendation.getRtype() != null) {
					// The built recommendation's own type replaces the parsed one, so the provider
					// lookup further down uses it.
					rType = recommendation.getRtype();

					if (DEBUG)
						LogUtils.d("PUSHLOG", "**New Recommendation incomming** " + recommendation.title + ", " + recommendation.rType.name());

					// Appends at the tail; poll() below takes from the head, so eviction is
					// oldest-first. The newest item, at the tail, is never evicted by this loop.
					notifies.add(recommendation);
					if (DEBUG) {
						Recommendation item = null;
						for (int i = 0; i < notifies.size(); i++) {
							item = notifies.get(i);
							if (item != null)
								LogUtils.d("PUSHLOG", "notifies -> item[" + i + "]: " + item.title + ", " + item.getUuid() + ", " + item.getRtype().name());
						}
					}

					// Saved before trimming. Example: with five queued, this item makes six,
					// `trimmed` becomes true, and one poll deletes the oldest from storage and
					// from its provider.
					saveRecommendation(recommendation);

					// only the newest MAX_VISIABLE_NUMBER entries are kept in the queue
					boolean trimmed = notifies.size() > MAX_VISIABLE_NUMBER;
					int i;
					while (notifies.size() > MAX_VISIABLE_NUMBER) {
						Recommendation item = notifies.poll();
						// Removes the stored copy only if both uuid and messageId are set. The
						// provider removal below runs either way.
						clearRecommendation(item);
						// The evicted item leaves the provider of its own type.
						final BaseRoyalNotificationProvider<Recommendation> provider = getNotificationProvider(item.getRtype().name());
						if (provider != null) {
							provider.remove(item);
						}
					}
					final BaseRoyalNotificationProvider<Recommendation> provider = getNotificationProvider(rType.name());
					if (provider != null) {
						provider.add(recommendation, null);
					}

					// `trimmed` was taken before the loop, so it records whether any eviction
					// happened even though the queue is back at the cap now.
					if (DEBUG && trimmed) {
						Recommendation item = null;
						for (i = 0; i < notifies.size(); i++) {
							item = notifies.get(i);
							if (item != null)
								LogUtils.d("PUSHLOG", "after pair -> item[" + i + "]: " + item.title + ", " + item.getUuid() + ", " + item.getRtype().name());
						}
					}
					else if (DEBUG && !trimmed) {
						LogUtils.d("PUSHLOG", "no need to repair -> notifies size=" + notifies.size());
					}
				}

			}
		}

	}

	@Override
	protected void requestPermission(String token) {
		// A null or empty token sends nothing and schedules no retry.
		if (token != null && token.length() != 0) {
			LogUtils.d("PUSHLOG", "[sendToken]requestPermission(" + token + ")");
			// The account is read before sending and kept in the callback. The user fields come
			// from UserManager at the moment of sending.
			String account = AccountManager.getInstance().getCurrentAccount();

			pushRequestModel = new PushRequestModel(ApiConstants.BASE_URL, ApiConstants.SEND_TOKEN_URL);
			pushRequestModel.setGuid(UserManager.getInstance().getCurrentGuid());
			pushRequestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
			pushRequestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
			pushRequestModel.setDeviceToken(token);

			RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false).setSaveCache(false)
					.setShowToast(false).setTimeout(120).setReturnDataClassType(ReturnDataClassTypeEnum.object);

			// On "200" the callback passes the token to setAid, then calls
			// onRequestPermissionSuccess and onStartPushService in that order. Otherwise it reruns
			// this method after 2000 ms.
			RequestSender.send(true, pushRequestModel, builder, new PushRequestCallback(token, account, "sendToken", null, null), null);
		}
	}

	@Override
	public void setPushSwitch(final String value) {
		// The inherited `appid` is sent as the device token here. Nothing is sent until it is
		// non-empty, and an empty switch string is ignored.
		if (value == null || value.length() == 0 || appid == null || appid.length() == 0) {
			return;
		}
		LogUtils.d("PUSHLOG", "[updatePushState]setPushEnable[type=" + value + ", aid=" + appid + "]");

		pushRequestModel = new PushRequestModel(ApiConstants.BASE_URL, ApiConstants.UPDATE_PUSH_STATE_URL);
		String guid = UserManager.getInstance().getCurrentGuid();
		pushRequestModel.setGuid(guid);
		pushRequestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		pushRequestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		pushRequestModel.setDeviceToken(appid);
		pushRequestModel.setType(value);

		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false).setSaveCache(false)
				.setShowToast(false).setTimeout(120).setReturnDataClassType(ReturnDataClassTypeEnum.object);

		// UpdatePushStateCallback carries the same switch string, so a failed send is retried with
		// identical values 2000 ms later.
		RequestSender.send(true, pushRequestModel, builder, new UpdatePushStateCallback(appid, guid, "updatePushState", value), null);
	}

	@Override
	protected void onPushStatusChanged(SwitchType type, String value) {
		super.onPushStatusChanged(type, value);
	}

	@Override
	protected void onRequestPermissionSuccess() {
		// After the token is registered, only a user who is not logged in pushes the locally
		// stored switch string to the server.
		if (!UserManager.getInstance().isLogin()) {
			setPushSwitch(getCurrentSwitches());
		}
	}

	@Override
	protected void updateWhenSpnRefresh(String action) {
	}

	protected void saveRecommendation(final Recommendation recommendation) {
		if (recommendation != null) {
			// Flattens every field into requestToWriteData; a null recommendation writes nothing.
			requestToWriteData(recommendation.uuid, recommendation.title, recommendation.display, recommendation.mpsContent,
					recommendation.type, recommendation.messageId, recommendation.url, recommendation.content, recommendation.time,
					recommendation.column, recommendation.channelId, recommendation.sound, recommendation.data, recommendation.rType);
		}
	}

	protected void requestToWriteData(final String uuid, final String title, final String display, final String mpsContent, final String type,
			final String messageId, final String url, final String content, final String time, final String column, final String channelId,
			final String sound, final Data data, final LaunchType rType) {
		// `rType.name()` needs a non-null type. showNewPushData guarantees this by checking
		// getRtype() before saving.
		LogUtils.d("PUSHLOG", "requestToWriteData: " + uuid + ", " + title + ", " + display + ", " + mpsContent + ", " + type + ", " + messageId + ", "
				+ url + ", " + content + ", " + time + ", " + column + ", "
				+ channelId + ", " + sound + ", " + rType.name() + ", " + data);
		// The write runs in the background, so this returns before the data is stored.
		RunningEnvironment.getInstance().runInBackground(new WriteDataTask(uuid, title, display, mpsContent, type, messageId, url, content, time,
				column, channelId, sound, data, rType));
	}

	/**
	 * Drops every entry whose uuid matches, ignoring case. The index is not advanced after a
	 * removal because later items shift left. Example: [A, A, B] with A removes index 0 twice,
	 * then checks B at index 0 and stops at index 1.
	 */
	protected void removeFromQueue(Recommendation recommendation) {
		int i = 0;
		while (i < notifies.size()) {
			String uuid = notifies.get(i).getUuid();
			if (uuid != null && uuid.equalsIgnoreCase(recommendation.getUuid())) {
				notifies.remove(i);
				continue;
			}
			i++;
		}

		if (DEBUG) {
			Recommendation item = null;
			for (i = 0; i < notifies.size(); i++) {
				item = notifies.get(i);
				if (item != null)
					LogUtils.d("PUSHLOG", "notifies left item[" + i + "]:" + item.title + ", " + item.getUuid());
			}
		}
	}

	protected void clearRecommendation(final Recommendation recommendation) {
		if (recommendation != null) {
			// Deletion needs both keys; if either is missing, the stored copy stays.
			if (recommendation.getUuid() != null && recommendation.messageId != null) {
				requestToRemoveData(recommendation.uuid, recommendation.messageId, recommendation.getRtype());
			}
		}
	}
	
	protected void requestToRemoveData(final String uuid, final String messageId, final LaunchType rType) {
		LogUtils.d("PUSHLOG", "requestToRemoveData: " + uuid + ", " + messageId);
		// The background deletion is keyed by uuid and messageId only.
		RunningEnvironment.getInstance().runInBackground(new RemoveDataTask(uuid, messageId));
	}

	@Override
	public void onTimer() {
		// Clears the inherited `allowToInitialize` flag on the first tick after it was set. Later
		// ticks do nothing until something sets it again.
		if (allowToInitialize) {
			allowToInitialize = false;
			LogUtils.d("PUSHLOG", "initializeDelay");
		}
	}

	/**
	 * Delayed retry for token registration: it reruns requestPermission with the stored token.
	 */
	class RequestPermissionTask extends PushTask {

		public RequestPermissionTask(String value) {
			super(value);
		}

		@Override
		public void run() {
			SinaRaiderPushManager.this.requestPermission(value);
		}

	}

	class DisablePushTask extends PushTask {
		SwitchType switchType = null;

		public DisablePushTask(SwitchType type, String value) {
			super(value);
			this.switchType = type;
		}

		@Override
		public void run() {
			// Calls the inherited disable path with the switch type and value captured at failure
			// time.
			SinaRaiderPushManager.this.setPushDisable(switchType, value);
		}
	}

	class EnablePushTask extends PushTask {
		SwitchType switchType = null;

		public EnablePushTask(SwitchType type, String value) {
			super(value);
			this.switchType = type;
		}

		@Override
		public void run() {
			// Calls the inherited enable path with the switch type and value captured at failure
			// time.
			SinaRaiderPushManager.this.setPushEnable(switchType, value);
		}
	}

	class UpdateSwitchTask extends PushTask {
		/**
		 * Holds the encoded switch string. setPushSwitch reads the current `appid` field, not the
		 * `value` passed to super.
		 */
		String switches;

		public UpdateSwitchTask(String value, String switches) {
			super(value);
			this.switches = switches;
		}

		@Override
		public void run() {
			SinaRaiderPushManager.this.setPushSwitch(switches);
		}
	}

	/**
	 * Base for the delayed retries. Running it directly throws, so every subclass that gets
	 * scheduled overrides run().
	 */
	class PushTask implements Runnable {
		String value = null;

		public PushTask(String value) {
			this.value = value;
		}

		@Override
		public void run() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Handles the outcome of a request by its `action` string. "sendToken" and "updatePushState"
	 * each have their own success and retry steps; any other action only notifies the listener.
	 */
	class PushRequestCallback implements RequestResultListener {
		protected String token;
		protected String account;
		protected String action;
		protected String value;
		protected SwitchType switchType;

		public PushRequestCallback(String token, String account, String action, String value, SwitchType switchType) {
			this.token = token;
			this.account = account;
			this.action = action;
			this.value = value;
			this.switchType = switchType;
		}

		@Override
		public void resultCallBack(TaskModel model) {
			LogUtils.d("PUSHLOG", "[" + action + "][" + model.getRequestUrl() + "]");
			String result = model.getResult();
			String message = model.getMessage();

			LogUtils.d("PUSHLOG", "[" + action + "]resultCallBack:" + result);
			// Success means the result text equals "200", ignoring case. Any other result,
			// including null, takes the failure branch.
			boolean isOk = String.valueOf(HttpURLConnection.HTTP_OK).equalsIgnoreCase(model.getResult());
			if (isOk) {
				// 请求成功， 更新
				LogUtils.d("PUSHLOG", "[" + action + "]onRequestSuccess[" + result + "][" + message + "]");

				// The inherited listener is told before the action-specific follow-up runs.
				if (listener != null) {
					listener.onSuccess(token, action, message);
				}
				if ("sendToken".equalsIgnoreCase(action)) {
					setAid(token);
					onRequestPermissionSuccess();
					onStartPushService();
				}
				else if ("updatePushState".equalsIgnoreCase(action)) {
					setAid(token);
					onPushStatusChanged(switchType, value);
				}
			}
			else {
				// 请求失败,做一次重试
				LogUtils.d("PUSHLOG", "[" + action + "]onRequestError[" + result + "][" + message + "]");
				if (listener != null) {
					listener.onFailure(token, action, message);
				}

				// 做定时重试
				if ("sendToken".equalsIgnoreCase(action)) {
					RunningEnvironment.getInstance().runOnUiThreadDelay(new RequestPermissionTask(token), 2000);
				}
				else if ("updatePushState".equalsIgnoreCase(action)) {
					// Only the values "0" and "1" are retried, through the disable and enable
					// paths; any other value gets no retry.
					if (new String("0").equalsIgnoreCase(value)) {
						RunningEnvironment.getInstance().runOnUiThreadDelay(new DisablePushTask(switchType, value), 2000);
					}
					else if (new String("1").equalsIgnoreCase(value)) {
						RunningEnvironment.getInstance().runOnUiThreadDelay(new EnablePushTask(switchType, value), 2000);
					}
				}
			}
		}
	}

	/**
	 * Result handler for setPushSwitch. On success it records the appId and calls
	 * onPushStatusChanged with a null type and the whole switch string. On failure it resends the
	 * same string after 2000 ms.
	 */
	class UpdatePushStateCallback implements RequestResultListener {
		protected String appId;
		protected String guid;
		protected String action;
		protected String switchValue;

		public UpdatePushStateCallback(String appId, String guid, String action, String switchValue) {
			this.appId = appId;
			this.guid = guid;
			this.action = action;
			this.switchValue = switchValue;
		}

		@Override
		public void resultCallBack(TaskModel model) {
			LogUtils.d("PUSHLOG", "[" + action + "][" + model.getRequestUrl() + "]");
			String result = model.getResult();
			String message = model.getMessage();

			LogUtils.d("PUSHLOG", "[" + action + "]resultCallBack:" + result);
			boolean isOk = String.valueOf(HttpURLConnection.HTTP_OK).equalsIgnoreCase(model.getResult());
			if (isOk) {
				// 请求成功， 更新
				LogUtils.d("PUSHLOG", "[" + action + "]onRequestSuccess[" + result + "][" + message + "]");

				if (listener != null) {
					listener.onSuccess(appId, action, message);
				}
				if ("updatePushState".equalsIgnoreCase(action)) {
					setAid(appId);
					onPushStatusChanged(null, switchValue);
				}
			}
			else {
				// 请求失败,做一次重试
				LogUtils.d("PUSHLOG", "[" + action + "]onRequestError[" + result + "][" + message + "]");
				if (listener != null) {
					listener.onFailure(appId, action, message);
				}

				// 做定时重试
				if ("updatePushState".equalsIgnoreCase(action)) {
					RunningEnvironment.getInstance().runOnUiThreadDelay(new UpdateSwitchTask(appId, switchValue), 2000);
				}
			}
		}
	}

	@Override
	public void removeRecommendation(String tag, String messageId, String mark) {
		// After the base removal, the mark is reported as read; requestMessageReaded skips an
		// empty mark or a logged-out user.
		super.removeRecommendation(tag, messageId, mark);

		requestMessageReaded(mark);
	}

	@Override
	public void removeRecommendation(Recommendation recommendation) {
		super.removeRecommendation(recommendation);

		requestMessageReaded(recommendation.mark);
	}

	protected void requestMessageReaded(String messageId) {
		// A missing id or a logged-out user sends nothing.
		if (messageId == null || messageId.length() == 0 || !UserManager.getInstance().isLogin()) {
			return;
		}
		
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();
		LogUtils.d("PUSHLOG", "[MessageReaded]requestMessageReaded(" + messageId + ")");

		pushRequestModel = new PushRequestModel(ApiConstants.BASE_URL, ApiConstants.MESSAGE_READED_URL);
		pushRequestModel.setGuid(guid);
		pushRequestModel.setGtoken(gtoken);
		pushRequestModel.setDeadline(deadline);
		pushRequestModel.setId(messageId);

		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false).setSaveCache(false)
				.setShowToast(false).setTimeout(120).setReturnDataClassType(ReturnDataClassTypeEnum.object);

		// The callback only logs the outcome; a failed read report is not retried.
		RequestSender.send(true, pushRequestModel, builder, new MessageReadedCallback(), null);
	}

	class MessageReadedCallback implements RequestResultListener {

		public MessageReadedCallback() {
			super();
		}

		@Override
		public void resultCallBack(TaskModel model) {
			LogUtils.d("PUSHLOG", "[MessageReaded][" + model.getRequestUrl() + "]");
			String result = model.getResult();
			String message = model.getMessage();

			LogUtils.d("PUSHLOG", "[MessageReaded]resultCallBack:" + result);
			boolean isOk = String.valueOf(HttpURLConnection.HTTP_OK).equalsIgnoreCase(model.getResult());
			// A non-"200" result only logs the server message.
			if (!isOk) {
				LogUtils.d("PUSHLOG", "message:" + message);
			}
		}
	}

	/**
	 * Clears one launch type entirely. Each item is dropped from `notifies` and from storage while
	 * iterating the provider's list, and the provider itself is emptied only after the loop.
	 */
	private void removeRecommendationsByType(LaunchType rType) {
		if (rType != null) {
			BaseRoyalNotificationProvider<Recommendation> provider = getNotificationProvider(rType.name());
			if (provider != null) {
				for (Recommendation item : provider.getNotifications()) {
					removeFromQueue(item);
					clearRecommendation(item);
				}
				provider.clearNotifications();
			}
		}
	}

	@Override
	public void onUserRemoved(UserItem userItem) {
		// Does nothing until a device token (appid) exists. Otherwise it re-registers the token
		// under the now-current user and clears video and gift notifications.
		if (appid != null && appid.length() != 0) {
			LogUtils.d("PUSHLOG", "onAccountRemoved:requestPermission: " + appid);
			requestPermission(appid);
			removeRecommendationsByType(LaunchType.TYPE_VIDEO);
			removeRecommendationsByType(LaunchType.TYPE_GIFT);
		}
	}

	@Override
	public void onUserAdded(String action, PlatformType platformType, UserItem userItem) {
		if (appid != null && appid.length() != 0) {
			LogUtils.d("PUSHLOG", "onAccountAdded:requestPermission: " + appid);
			// Re-registers the token so the server links it to the newly added user.
			requestPermission(appid);
		}
	}

	@Override
	public void OnUserPushStateReceived(String action, String switches) {
		String currSwitches = getCurrentSwitches();

		LogUtils.d("PUSHLOG", "OnUserPushStateReceived:curr:" + currSwitches + ", new:" + switches);
		// A null local string, or any mismatch with the server's string, rewrites the local
		// settings. Equal strings leave them as they are.
		if (currSwitches == null || !currSwitches.equalsIgnoreCase(switches)) {
			Boolean[] states = PushAssistant.getInstance().decodeSwitches(switches);
			if (states != null) {
				// The indices 0 to 4 must follow the same order as the arguments to parseOnOrOff
				// in getCurrentSwitches, or settings would land in the wrong keys.
				PreferenceUtils.putBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushSystem", states[0]);
				PreferenceUtils.putBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushNewAnswer", states[1]);
				PreferenceUtils.putBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushComment", states[2]);
				PreferenceUtils.putBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushPraise", states[3]);
				PreferenceUtils.putBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushNoDisturb", states[4]);
			}
		}
	}

	/**
	 * Builds the switch string from the five "pushSetting" flags. Unset keys default to on, on,
	 * off, off, on, in the order system, new answer, comment, praise, no-disturb.
	 */
	private synchronized String getCurrentSwitches() {
		boolean pushSystem = PreferenceUtils.getBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushSystem", true);
		boolean pushNewAnswer = PreferenceUtils.getBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushNewAnswer", true);
		boolean pushComment = PreferenceUtils.getBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushComment", false);
		boolean pushPraise = PreferenceUtils.getBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushPraise", false);
		boolean pushNoDisturb = PreferenceUtils.getBoolean(RunningEnvironment.getInstance().getApplicationContext(), "pushSetting", "pushNoDisturb", true);

		return PushAssistant.getInstance().parseOnOrOff(pushSystem, pushNewAnswer, pushComment, pushPraise, pushNoDisturb);
	}
}
