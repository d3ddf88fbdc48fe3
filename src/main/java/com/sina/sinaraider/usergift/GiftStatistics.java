/*
 * Keeps a per-account cache of gift counts, loaded from a local database and refreshed from the
 * server, and sends three other kinds of gift request: marking or unmarking a game's gift,
 * fetching a gift by id, and finding a gift by id. A count refresh starts from a user being added,
 * a connection coming up or a direct call. Its response passes through a callback inner class into
 * a synchronized onReceived method, which updates the saved map, schedules a background write and
 * dispatches a changed or cleared event. The other request kinds never touch the map: their
 * callbacks sort the result code and post a success or failure task to the UI thread. There is one
 * instance, built by a private constructor and registered with the running environment when the
 * class loads.
 */
package com.sina.sinaraider.usergift;

import android.util.Log;

import com.android.overlay.OnLoadListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.android.overlay.connection.OnConnectedListener;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.UserGiftListRequestModel;
import com.sina.sinaraider.sharesdk.AccountListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftStatistics implements OnLoadListener, OnConnectedListener,
        UserChangeListener, AccountListener, Serializable {

    /**
     * Must stay above the static block, since static initializers run in textual order and the
     * block registers this object; with the two swapped, null would be registered.
     */
    private static GiftStatistics instance = new GiftStatistics();

    static {
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static GiftStatistics getInstance() {
        return instance;
    }

    /**
     * Gift counts keyed by account. onLoaded replaces it as a whole, and onReceived and
     * onUserRemoved edit it, all synchronized on this instance; getUserGift reads it without the
     * lock.
     */
    protected Map<String, GiftStatisticsItem> saved;

    /**
     * Each of these two fields holds the last model built for its kind of request and is
     * overwritten on every call. userGiftListRequestModel is shared by mark, fetch and find
     * requests. Callbacks carry their own copies of the ids, so responses never read these fields.
     */
    protected UserGiftListRequestModel userGiftRequestModel;
    protected UserGiftListRequestModel userGiftListRequestModel;
    
    private GiftStatistics() {
        this.saved = new HashMap<String, GiftStatisticsItem>();
    }

    protected String getDbName() {
        return DBConstant.USER_GIFT_DB_NAME.getPath();
    }

    @Override
    public void onLoad() {
        // Filled in a local map so that the cache is handed over in one piece rather than built up
        // entry by entry.
        Map<String, GiftStatisticsItem> loaded = new HashMap<String, GiftStatisticsItem>();

        GiftDetailDb db = new GiftDetailDb(getDbName()).open();
        // The finally closes the database even if queryAll throws.
        try {
            List<GiftStatisticsItem> list = db.queryAll(GiftStatisticsItem.class);
            if (list != null) {
                for (GiftStatisticsItem value : list) {
                    if (value != null) {
                        // Keyed by account: if two stored items share an account, the later one in
                        // the list wins. A null list or null entries are skipped.
                        loaded.put(value.getAccount(), value);
                    }
                }
            }
        } finally {
            db.close();
        }
        
        // Passes the loaded map to a task run on the UI thread instead of writing saved from this
        // thread.
        RunningEnvironment.getInstance().runOnUiThread(
        		new GiftStatisticsLoadedTask(this, loaded));
    }

    /**
     * Clears before copying, so accounts that are not in the database drop out of the cache.
     */
    final synchronized void onLoaded(Map<String, GiftStatisticsItem> loaded) {
        saved.clear();
        saved.putAll(loaded);
    }

    @Override
    public void onUserAdded(String account, PlatformType platformType,
            UserItem userItem) {
        Log.d("GIFT", "onUserAdded");
        // Refreshes from the server, keyed by the new user's guid.
        requestUserGift(account);
    }

    @Override
    public synchronized void onUserRemoved(UserItem userItem) {
        Log.d("GIFT", "onUserRemoved");
        // A removed user keeps no cached count, and listeners are told the count is zero.
        saved.remove(userItem.getGuid());
        // The cleared event carries the literal count "0" and the current time, the same shape
        // onReceived dispatches for a zero count.
        UserGiftManager.getInstance().dispatchUserGiftCleared(userItem.getGuid(), "0", new Date());
    }

    /**
     * Returns null for an account with no cached entry, which includes every account before the
     * load has been handed over.
     */
    public GiftStatisticsItem getUserGift(String account) {
        return saved.get(account);
    }

    protected void requestUserGift(String account) {
        // A null or empty account does nothing, so onConnected with no current guid sends no
        // request.
        if (account == null || account.length() == 0) {
            return;
        }
        Log.d("GIFT", "[sync]requestUserGift[" + account + "]");

        String module = ApiConstants.API_HOST;
        String path = ApiConstants.USER_GIFT_PATH;
        String action = ApiConstants.USER_GIFT_ACTION;

        // The account argument only labels the result in UserGiftCallback; the request itself
        // carries the current logged-in user's credentials. When no one is logged in, uid, guid,
        // gtoken and deadline stay unset.
        userGiftRequestModel = new UserGiftListRequestModel(module, path);
        userGiftRequestModel.setAction(action);
        if (UserManager.getInstance().isLogin()) {
            userGiftRequestModel.setUid(UserManager.getInstance()
                    .getPlatformAccount(PlatformType.SinaWeibo));
            userGiftRequestModel.setGuid(UserManager.getInstance()
                    .getCurrentGuid());
            userGiftRequestModel.setGtoken(UserManager.getInstance()
                    .getCurrentGtoken());
            userGiftRequestModel.setDeadline(UserManager.getInstance()
                    .getCurrentDeadLine());
        }

        // GET, neither read from nor saved to the cache, with the body parsed as one
        // GiftStatisticsItem.
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(
                HttpTypeEnum.get).setCacheable(false).setSaveCache(false).setEncrypt(false).setCacheTime(120)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(GiftStatisticsItem.class);

        RequestSender.send(true, userGiftRequestModel,
                requestBuilder,
                new UserGiftCallback(account), null);
    }

    /**
     * A null item is ignored; otherwise its fields go into the synchronized overload below.
     */
    protected void onReceived(GiftStatisticsItem gift) {
        if (gift != null) {
            this.onReceived(gift.getAccount(), gift.getCount(), gift.getTimestamp());
        }
    }
    
    /**
     * Remembers the account that was asked for and stamps it, with the receipt time, onto the
     * parsed item before passing it on.
     */
    class UserGiftCallback implements RequestResultListener {

        String account;

        public UserGiftCallback(String account) {
            this.account = account;
        }

        @Override
        public void resultCallBack(TaskModel arg0) {
            boolean successful = false;

            GiftStatisticsItem gift = null;

            if (arg0.getReturnModel() != null) {
                gift = (GiftStatisticsItem) arg0.getReturnModel();
                if (gift != null) {
                    // Only a result string of "200" counts. Any other result, or a missing model,
                    // drops the response with no event at all.
                    if (String.valueOf(200).equalsIgnoreCase(arg0.getResult())) {
                        successful = true;
                        gift.setAccount(account);
                        gift.setTimestamp(new Date());
                    }
                }
            }

            if (successful) {
                GiftStatistics.this.onReceived(gift);
            }
        }
    }
    
    /**
     * Parses count first. A non-numeric or null count leaves value at -1, and a negative number
     * stays negative; both return before the cache is touched.
     */
    protected synchronized void onReceived(String account, String count, Date timestamp) {
        int value = -1;
        try {
            value = Integer.valueOf(count);
        } catch (Exception e) {
            // IGNORE
        }

        if (value < 0) {
            Log.d("GIFT", "gift count < 0 [illegal]");
            return;
        }

        // A change is judged on the count string, not the number. Stored "3" followed by received
        // "03" counts as changed and is written, while "3" followed by "3" is not. For an existing
        // entry only the count is replaced, so the stored item keeps its first timestamp and the
        // write uses that one.
        boolean changed = false;
        GiftStatisticsItem g = saved.get(account);

        if (g == null) {
            g = new GiftStatisticsItem(account, count, timestamp);
            changed = true;
        } else {
            // update
            if (!count.equalsIgnoreCase(g.getCount())) {
                g.setCount(count);
                changed = true;
            }
        }
        if (changed) {
            saved.put(account, g);
            this.requestToWrite(g);
        }

        // Events fire on every valid response, changed or not. A count of 0 dispatches cleared and
        // any positive count dispatches changed, so receiving "3" twice sends two changed events.
        if (value == 0) {
            UserGiftManager.getInstance().dispatchUserGiftCleared(account, count, timestamp);
        } else if (value > 0) {
            UserGiftManager.getInstance().dispatchUserGiftChanged(account, count, timestamp);
        }
    }
    
    /**
     * Unpacks the item into the three-value overload.
     */
    protected void requestToWrite(GiftStatisticsItem userGift) {
        this.requestToWrite(
        		userGift.getAccount(),
                userGift.getCount(), 
                userGift.getTimestamp());
    }
    
    /**
     * Saves a newly built item holding the same values rather than the cached object itself. The
     * save task runs in the background, not on the calling thread.
     */
    protected void requestToWrite(String account, String count, Date timestamp) {

        LogUtils.d("GIFT", "write:"+ account + ", [Gift][" + count + "], " + timestamp);

        GiftStatisticsItem g = new GiftStatisticsItem(account, count, timestamp);

    	RunningEnvironment.getInstance().runInBackground(
    			new GiftStatisticsSaveTask(this, g));
    }


    @Override
    public void onConnected(ConnectionType type) {
        // Refreshes the current user's count on every connection; a null or empty guid makes this
        // a no-op.
        requestUserGift(UserManager.getInstance().getCurrentGuid());
    }
    
    // ---------------------------------
    
    protected void markGiftOfGame(String account, String giftId, String gameId, GiftStatusListener listener) {
    	// Marking sends a gift id with the "attentionGift" action. The action strings here must
    	// match the ones checked in notifyGiftMarkChanged and notifyGiftMarkFailure.
    	this.requestGiftOfGame(account, giftId, gameId, 
    			"attentionGift", listener);
    }

    protected void markGiftOfGame(String giftId, String gameId, GiftStatusListener listener) {
    	this.requestGiftOfGame(UserManager.getInstance().getCurrentGuid(), giftId, gameId, 
    			"attentionGift", listener);
    }
    
    protected void unMarkGiftOfGame(String account, String gameId, GiftStatusListener listener) {
    	// Unmarking sends a null gift id with the "cancelAttention" action.
    	this.requestGiftOfGame(account, null, gameId, 
    			"cancelAttention", listener);
    }

    protected void unMarkGiftOfGame(String gameId, GiftStatusListener listener) {
    	this.requestGiftOfGame(UserManager.getInstance().getCurrentGuid(), null, gameId, 
    			"cancelAttention", listener);
    }

    /**
     * Returns silently, with no listener call, when the guid or the action is null or empty. The
     * credentials sent are the current user's whatever userGuid holds; userGuid only travels to
     * the callback.
     */
    protected void requestGiftOfGame(String userGuid, String giftId, String gameId, String action, GiftStatusListener listener) {
        if (userGuid == null || userGuid.length() == 0) return;
        if (action == null || action.length() == 0) return;

        LogUtils.d("GIFT", "requestGiftOfGame[" + userGuid + "][" + gameId + "]][" + action + "]");

        String module = ApiConstants.API_HOST;
        String path = ApiConstants.USER_GIFT_PATH;

        userGiftListRequestModel = new UserGiftListRequestModel(module, path);
        userGiftListRequestModel.setAction(action);
        if (UserManager.getInstance().isLogin()) {
            userGiftListRequestModel.setUid(UserManager.getInstance()
                    .getPlatformAccount(PlatformType.SinaWeibo));
            userGiftListRequestModel.setGuid(UserManager.getInstance()
                    .getCurrentGuid());
            userGiftListRequestModel.setGtoken(UserManager.getInstance()
                    .getCurrentGtoken());
            userGiftListRequestModel.setDeadline(UserManager.getInstance()
                    .getCurrentDeadLine());
        }
        userGiftListRequestModel.setGiftId(giftId);
        userGiftListRequestModel.setGameId(gameId);
        // The IP is sent as the four-character string "null", not as a null reference.
        userGiftListRequestModel.setIp("null");
        userGiftListRequestModel
                .setName(UserManager.getInstance().getPlatformNickName(
                        PlatformType.SinaWeibo));
        userGiftListRequestModel.setToken(UserManager.getInstance()
                .getPlatformAccessToken(PlatformType.SinaWeibo));

        // The body is parsed as a plain Object; GiftMarkCallback reads only the result code.
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(false).setSaveCache(false).setEncrypt(false)
                .setCacheTime(120).setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(Object.class);
        
        RequestSender.send(true, userGiftListRequestModel, 
        		requestBuilder, 
        		new GiftMarkCallback(userGuid, giftId, gameId, action, listener), null);
    }

    /**
     * Runs the failure task on the UI thread, handing it the listener, the action and the ids.
     */
    protected synchronized void onFailureGiftOfGame(String account, String giftId, String gameId, String action, GiftStatusListener listener) {
    	RunningEnvironment.getInstance().runOnUiThread(
    			new GiftMarkFailureNotifyTask(this, listener, action, account, gameId, giftId));
    }

    /**
     * Runs the success task on the UI thread with the same arguments as the failure path.
     */
    protected synchronized void onReceivedGiftOfGame(String account, String giftId, String gameId, String action, GiftStatusListener listener) {
    	RunningEnvironment.getInstance().runOnUiThread(
    			new GiftMarkSuccessNotifyTask(this, listener, action, account, gameId, giftId));
    }
    
    protected void notifyGiftMarkChanged(String action, String account, String giftId, String gameId) {

        // Notifies every GiftStatusListener registered with the running environment, not a single
        // caller. The action picks mark or unmark, and any other action notifies no one.
        for (GiftStatusListener listener : 
        		RunningEnvironment.getInstance().getManagers(GiftStatusListener.class)) {
        	if ("attentionGift".equalsIgnoreCase(action)) {
                listener.onGiftMarkSuccess(account, giftId, gameId);	
        	} else if ("cancelAttention".equalsIgnoreCase(action)) {
                listener.onGiftUnMarkSuccess(account, giftId, gameId);	
            }

        }
    }
    
    protected void notifyGiftMarkFailure(String action, String account, String giftId, String gameId) {

        // Same dispatch as notifyGiftMarkChanged, but to the failure methods.
        for (GiftStatusListener listener : 
        		RunningEnvironment.getInstance().getManagers(GiftStatusListener.class)) {
        	if ("attentionGift".equalsIgnoreCase(action)) {
                listener.onGiftMarkFailure(account, giftId, gameId);	
        	} else if ("cancelAttention".equalsIgnoreCase(action)) {
                listener.onGiftUnMarkFailure(account, giftId, gameId);
            }
        }
    }

    class GiftMarkCallback implements RequestResultListener {

    	String userGuid;
    	String giftId;
    	String gameId;
    	String action;
    	GiftStatusListener listener;

        public GiftMarkCallback(String userGuid, String giftId, String gameId, String action, GiftStatusListener listener) {
        	this.userGuid = userGuid;
        	this.giftId = giftId;
        	this.gameId = gameId;
        	this.action = action;
        	this.listener = listener;
        }

        @Override
        public void resultCallBack(TaskModel arg0) {
        	LogUtils.d("GIFT", "resultCallBack:result=" + arg0.getResult() + ", message=" + arg0.getMessage());

        	// Only "200" is success. Every other result, including a null one, goes to the failure
        	// path, so each response ends in exactly one of the two tasks.
        	boolean successful = String.valueOf(200).equalsIgnoreCase(arg0.getResult());
        	if (!successful) {
                GiftStatistics.this.onFailureGiftOfGame(userGuid, giftId, gameId, action, listener);
        	} else {
                GiftStatistics.this.onReceivedGiftOfGame(userGuid, giftId, gameId, action, listener);
        	}

            
        }
    }

    
    // ---------------------------------
    
    protected void fetchGiftById(String userGuid, String giftId, 
    		int originType, String code, GiftFetchResultListener listener) {
        // Unlike findGiftById, an empty guid stops the request here, so the listener is not
        // called.
        if (userGuid == null || userGuid.length() == 0) return;

        LogUtils.d("GIFT", "requestFetchGift[" + userGuid + "][" + giftId + "]");

        String module = ApiConstants.API_HOST;
        String path = ApiConstants.FETCH_GIFT_PATH;

        // No action is set, and uid is not sent, unlike in count and mark requests.
        userGiftListRequestModel = new UserGiftListRequestModel(module, path);
        if (UserManager.getInstance().isLogin()) {
            userGiftListRequestModel.setGuid(UserManager.getInstance()
                    .getCurrentGuid());
            userGiftListRequestModel.setGtoken(UserManager.getInstance()
                    .getCurrentGtoken());
            userGiftListRequestModel.setDeadline(UserManager.getInstance()
                    .getCurrentDeadLine());
        }
        userGiftListRequestModel.setGiftId(giftId);
        userGiftListRequestModel.setOrigintype(originType);
        userGiftListRequestModel.setIp("null");
        // A null or empty code is left off the model.
        if (code != null && code.length() > 0) {
            userGiftListRequestModel.setCode(code);
        }
        userGiftListRequestModel
                .setName(UserManager.getInstance().getPlatformNickName(
                        PlatformType.SinaWeibo));
        userGiftListRequestModel.setToken(UserManager.getInstance()
                .getPlatformAccessToken(PlatformType.SinaWeibo));

        // The body is parsed as a GiftResult.
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(false).setSaveCache(false).setEncrypt(false)
                .setCacheTime(120).setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(GiftResult.class);
        
        RequestSender.send(true, userGiftListRequestModel, 
        		requestBuilder, 
        		new GiftFetchCallback(userGuid, giftId, listener), null);
    }

    protected void fetchGiftById(String giftId, 
    		int originType, String code, GiftFetchResultListener listener) {
    	// Same fetch for the current user's guid.
    	this.fetchGiftById(UserManager.getInstance()
                .getCurrentGuid(), giftId, originType, code, listener);
    }
    
    protected synchronized void onFailureGiftFetch(String userGuid, String giftId, String message, GiftFetchResultListener listener) {
        LogUtils.d("GIFT", "onFailureGiftFetch:uesr=" + userGuid + ", giftId=" + giftId + ", message=" + message);
    	
    	RunningEnvironment.getInstance().runOnUiThread(
    			new GiftFetchErrorTask(this, listener, userGuid, giftId));
    }

    protected synchronized void onReceivedGiftFetch(String userGuid, String giftId, GiftResult result, GiftFetchResultListener listener) {

        // result is never null here, because the callback takes this path only with a result it
        // has filled in.
        LogUtils.d("GIFT", "onReceivedGiftFetch:user=" + userGuid + ", giftId=" + giftId + ", result=" + result.toString());
        
    	RunningEnvironment.getInstance().runOnUiThread(
    			new GiftFetchReceivedTask(this, listener, userGuid, giftId, result));
    }

    class GiftFetchCallback implements RequestResultListener {

    	String userGuid;
    	String giftId;
    	GiftFetchResultListener listener;

        public GiftFetchCallback(String userGuid, String giftId, GiftFetchResultListener listener) {
        	this.userGuid = userGuid;
        	this.giftId = giftId;
        	this.listener = listener;
        }

        @Override
        public void resultCallBack(TaskModel arg0) {
        	LogUtils.d("GIFT", "resultCallBack:result=" + arg0.getResult() + ", message=" + arg0.getMessage());

        	// Sorts the result code. "200" with a body marks the parsed result successful; "-100"
        	// and "1030" build an empty unsuccessful result; "1100" with a body keeps the parsed
        	// result, marks it unsuccessful and fills in the card id; "1101" builds an empty
        	// result with the card id. Any other code, or "200" or "1100" without a body, goes to
        	// the failure path. Every result passed on is tagged 101101.
        	boolean valid = false;
        	GiftResult gift = null;
        	
            if (String.valueOf(200).equalsIgnoreCase(arg0.getResult())) {
            	if (arg0.getReturnModel() != null) {
            		gift = (GiftResult) arg0.getReturnModel();
                	if (gift != null) {
                		LogUtils.d("GIFT", "resultCallBack:success=true");
                		gift.setSuccess(true);
                		gift.setResultCode(arg0.getResult());
                		gift.setUg_type(101101);
                		gift.setMessage(arg0.getMessage());
                    	valid = true;
                	}
            	}

            } else if (String.valueOf(-100).equalsIgnoreCase(arg0.getResult())) {
            	gift = new GiftResult();
            	LogUtils.d("GIFT", "resultCallBack:success=false");
            	gift.setSuccess(false);
            	gift.setResultCode(arg0.getResult());
            	gift.setUg_type(101101);
            	gift.setMessage(arg0.getMessage());
            	valid = true;

            } else if (String.valueOf(1030).equalsIgnoreCase(arg0.getResult())) {
            	gift = new GiftResult();
            	LogUtils.d("GIFT", "resultCallBack:success=false");
            	gift.setSuccess(false);
            	gift.setResultCode(arg0.getResult());
            	gift.setUg_type(101101);
            	gift.setMessage(arg0.getMessage());
            	valid = true;

            } else if (String.valueOf(1100).equalsIgnoreCase(arg0.getResult())) {
            	if (arg0.getReturnModel() != null) {
            		gift = (GiftResult) arg0.getReturnModel();
                	if (gift != null) {
                		gift.setCardId(giftId);
                		gift.setSuccess(false);
                		gift.setResultCode(arg0.getResult());
                		gift.setUg_type(101101);
                		// Keeps the message parsed from the body, not the task's message.
                		gift.setMessage(gift.getMessage());
                    	valid = true;
                	}
            	}
            } else if (String.valueOf(1101).equalsIgnoreCase(arg0.getResult())) {
            	gift = new GiftResult();
            	gift.setCardId(giftId);
            	gift.setSuccess(false);
            	gift.setResultCode(arg0.getResult());
            	gift.setUg_type(101101);
            	gift.setMessage(gift.getMessage());
            	valid = true;
            }

        	if (!valid) {
        		LogUtils.d("GIFT", "resultCallBack:failure");
                // The task's message reaches only the log in onFailureGiftFetch; the error task is
                // not given it.
                GiftStatistics.this.onFailureGiftFetch(userGuid, giftId, arg0.getMessage(), listener);
        	} else {
        		LogUtils.d("GIFT", "resultCallBack:success");
                GiftStatistics.this.onReceivedGiftFetch(userGuid, giftId, gift, listener);
        	}

            
        }
    }

    
    // ---------------------------------
    
    protected void findGiftById(String userGuid, String giftId, 
    		int originType, GiftFindResultListener listener) {

        // There is no guid check, and no guid, gtoken or deadline is sent; userGuid, which may be
        // null, only labels the result for the callback.
        LogUtils.d("GIFT", "requestFindGift[" + userGuid + "][" + giftId + "]");

        String module = ApiConstants.API_HOST;
        String path = ApiConstants.FIND_GIFT_PATH;

        userGiftListRequestModel = new UserGiftListRequestModel(module, path);
        userGiftListRequestModel.setOrigintype(originType);
        userGiftListRequestModel.setGiftId(giftId);
        userGiftListRequestModel.setIp("null");
        userGiftListRequestModel
                .setName(UserManager.getInstance().getPlatformNickName(
                        PlatformType.SinaWeibo));
        userGiftListRequestModel.setToken(UserManager.getInstance()
                .getPlatformAccessToken(PlatformType.SinaWeibo));

        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(false).setSaveCache(false).setEncrypt(false)
                .setCacheTime(120).setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(GiftResult.class);
        
        RequestSender.send(true, userGiftListRequestModel, 
        		requestBuilder, 
        		new GiftFindCallback(userGuid, giftId, listener), null);

    }

    protected void findGiftById(String giftId, 
    		int originType, GiftFindResultListener listener) {
    	// Same find for the current user's guid.
    	this.findGiftById(UserManager.getInstance()
                .getCurrentGuid(), giftId, originType, listener);
    }
    
    /**
     * Runs the find error task on the UI thread with the listener and the ids.
     */
    protected synchronized void onFailureGiftFind(String userGuid, String giftId, GiftFindResultListener listener) {

    	RunningEnvironment.getInstance().runOnUiThread(
    			new GiftFindErrorTask(this, listener, userGuid, giftId));
    }

    /**
     * Runs the find result task on the UI thread; result is non-null here for the same reason as
     * in onReceivedGiftFetch.
     */
    protected synchronized void onReceivedGiftFind(String userGuid, String giftId, GiftResult result, GiftFindResultListener listener) {
        
    	RunningEnvironment.getInstance().runOnUiThread(
    			new GiftFindReceivedTask(this, listener, userGuid, giftId, result));
    }

    class GiftFindCallback implements RequestResultListener {

    	String userGuid;
    	String giftId;
    	GiftFindResultListener listener;

        public GiftFindCallback(String userGuid, String giftId, GiftFindResultListener listener) {
        	this.userGuid = userGuid;
        	this.giftId = giftId;
        	this.listener = listener;
        }

        @Override
        public void resultCallBack(TaskModel arg0) {
        	LogUtils.d("GIFT", "resultCallBack:result=" + arg0.getResult() + ", message=" + arg0.getMessage());

        	boolean valid = false;
        	GiftResult gift = null;

            // Handles fewer codes than the fetch callback: "200" with a body, "-100" and "1030".
            // Codes 1100 and 1101, and anything else, go to the failure path. Results are tagged
            // 102102.
            if (String.valueOf(200).equalsIgnoreCase(arg0.getResult())) {
            	if (arg0.getReturnModel() != null) {
            		gift = (GiftResult) arg0.getReturnModel();
                	if (gift != null) {
                		gift.setSuccess(true);
                		gift.setResultCode(arg0.getResult());
                		gift.setUg_type(102102);
                		gift.setMessage(arg0.getMessage());
                    	valid = true;
                	}
            	}

			} else if (String.valueOf(-100).equalsIgnoreCase(arg0.getResult())) {
				gift = new GiftResult();
            	gift.setSuccess(false);
            	gift.setResultCode(arg0.getResult());
            	gift.setUg_type(102102);
            	gift.setMessage(arg0.getMessage());
            	valid = true;
            	
			} else if (String.valueOf(1030).equalsIgnoreCase(arg0.getResult())) {
				gift = new GiftResult();
            	gift.setSuccess(false);
            	gift.setResultCode(arg0.getResult());
            	gift.setUg_type(102102);
            	gift.setMessage(arg0.getMessage());
            	valid = true;
            	
			}

			if (!valid) {
                GiftStatistics.this.onFailureGiftFind(userGuid, giftId, listener);
			} else {
                GiftStatistics.this.onReceivedGiftFind(userGuid, giftId, gift, listener);
			}

            
        }
    }
}
