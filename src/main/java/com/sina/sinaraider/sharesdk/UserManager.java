/*
 * Keeps the signed-in user as one cached UserItem in a process-wide singleton, plus a map of
 * social account credentials, and exposes that state through getters that return null or 0 when
 * nobody is signed in. On start it loads the first stored UserItem from a local store. Login picks
 * credentials by platform, sends an authorize request, and on an accepted result merges the reply
 * into the cache. It then queues a store delete followed by a write on a single background thread
 * and notifies account listeners and UI callbacks. Incoming profile, experience, attention and
 * fans updates change the cache only while it holds a guid, then persist it and post change
 * events. Logout snapshots the old user, clears the cache, queues deletion and fires removal
 * events.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.overlay.OnStartListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.LogoutCallback;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.AuthorizeRequestModel;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.EmptyReturnModel;
import com.sina.sinaraider.returnmodel.GestureSetModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.BaseTaskCallback;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.newshtml.AppVersionUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered with RunningEnvironment as a manager, so onStart triggers the initial load. The
 * listener interfaces feed profile, experience, attention and fans updates into the cached user.
 */
public class UserManager implements OnStartListener, UserInfoListener, UserExperienceListener, UserAttentionListener, UserStateListener,
        Serializable {
    /**
     * Created exactly once in the static block below. Code here that calls getInstance() therefore
     * reads the same object as this.
     */
    protected static UserManager instance = null;
    /**
     * Together with id, this forms the request IDs made by nextID: five random characters, a dash,
     * then the counter, so successive IDs end in -0, -1, -2.
     */
    private static String prefix = null;
    private static long id = 0;

    /**
     * Every gesture, code-number and login call replaces this field with a new model before
     * sending. It always holds the most recently built request.
     */
    protected AuthorizeRequestModel authorizeRequestModel;
    protected MyRequestModel myRequestModel;

    /**
     * This is null before any load or login and again after logout. Every getCurrent* method
     * checks it and falls back to null or 0.
     */
    protected UserItem userItem;
    protected String bannedUser;
    protected String bannedMessage;
    protected boolean announceBanned = false;
    /**
     * Changed only through setUserBanned and reset to false by both logout overloads.
     * manualPostUserBanned reads it to decide whether to post a ban event.
     */
    boolean userBanned = false;

    /**
     * Keyed by the userName passed to addSocialAccount. The social branch of login looks entries
     * up by its id argument, so the two must match for credentials to be found.
     */
    protected Map<String, AccountItem> socialAccounts = new HashMap<String, AccountItem>();

    /**
     * A single worker thread runs queued tasks one at a time in submission order. This is what
     * keeps the delete queued by login or logout ahead of the write queued after it.
     */
    protected final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new BackgroundThreadFactory(this));

    static {
        // The instance must exist before the next line hands it to the environment.
        instance = new UserManager();

        // 向环境中添加Manager
        RunningEnvironment.getInstance().addManager(instance);

        // 用以生成ID的前缀
        prefix = StringUtils.randomString(5) + "-";
        id = 0L;
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * onLoadDB and requestToRemoveData both open the store under this name, so an override moves
     * both the load and the delete.
     */
    protected String getDbName() {
        return DBConstant.USER_ITEM_DB_NAME.getPath();
    }

    @Override
    public void onStart() {
        // The load runs synchronously on whichever thread calls onStart.
        onLoadDB();
    }

    public void onLoadDB() {
        LogUtils.d("ENV", "UserManager onLoad() start");
        UserItem loadedItem = new UserItem();

        // The store is opened and closed within this call; the finally block closes it even if
        // queryAll throws.
        GiftDetailDb db = new GiftDetailDb(getDbName());
        try {
            db.open();
            List<UserItem> list = db.queryAll(UserItem.class);
            // Only the first stored record is used. With an empty list or a null first entry, the
            // blank item is still passed on, and onLoaded keeps it only if it reports a guid.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                loadedItem.objectUpdate(list.get(0));
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }

        // Called after the store is closed. The cache is updated only when the loaded item carries
        // a guid.
        onLoaded(loadedItem);
        LogUtils.d("ENV", "UserManager onLoad() finished");
    }

    protected void onLoaded(UserItem item) {
        // An item without a guid leaves the cache untouched. A valid one is copied into the
        // existing cache object, which is created only if none exists yet.
        if (item != null && item.getGuid() != null) {
            // 优先创建本地缓存
            if (userItem == null) {
                userItem = new UserItem();
            }
            userItem.objectUpdate(item);
        }
    }

    /**
     * A signed-in user means the cache holds a non-empty guid, so a cached item with an empty guid
     * counts as logged out.
     */
    public boolean isLogin() {
        String guid = getCurrentGuid();
        return guid != null && guid.length() > 0;
    }

    /**
     * The activity is not used. The result is true only when the cached protocol resolves to this
     * platform. Because getCurrentPlatformType returns null when nothing resolves, a null platform
     * compares equal in that case.
     */
    public boolean isLogin(Activity activity, PlatformType platform) {
        // 如果当前已经登录，则直接返回
        if (getCurrentPlatformType() == platform) {
            return true;
        }

        // 如果没有登录，则直接返回
        return false;
    }

    protected UserItem getUserItem() {
        return userItem;
    }

    public String getCurrentGuid() {
        UserItem item = getUserItem();
        return (item != null ? item.getGuid() : null);
    }

    public String getCurrentHeadUrl() {
        UserItem item = getUserItem();
        return (item != null ? item.getHeadUrl() : null);
    }

    public String getCurrentBgImg() {
        UserItem item = getUserItem();
        return (item != null ? item.getBgImg() : null);
    }

    public String getCurrentBornDate() {
        UserItem item = getUserItem();
        return (item != null ? item.getBirthday() : null);
    }

    public String getCurrentGender() {
        UserItem item = getUserItem();
        return (item != null ? item.getSex() : null);
    }

    public String getCurrentProtocol() {
        UserItem item = getUserItem();
        return (item != null ? item.getProtocol() : null);
    }

    /**
     * Resolves the stored protocol string against the enum names without regard to case.
     * LoginCallback stores platform.name(), so a login round-trips to the same constant. Unknown
     * strings, a null protocol or no cached user give null.
     */
    public PlatformType getCurrentPlatformType() {
        UserItem item = getUserItem();
        if (item != null) {
            String protocol = item.getProtocol();
            for (PlatformType platform : PlatformType.values()) {
                if (platform.name().equalsIgnoreCase(protocol)) {
                    return platform;
                }
            }
        }
        return null;
    }

    public String getCurrentPlatformAccount() {
        UserItem item = getUserItem();
        return (item != null ? item.getAccount() : null);
    }

    public String getCurrentPlatformAccessToken() {
        UserItem item = getUserItem();
        return (item != null ? item.getAccessToken() : null);
    }

    public String getCurrentGtoken() {
        UserItem item = getUserItem();
        return (item != null ? item.getGtoken() : null);
    }

    public String getCurrentNickName() {
        UserItem item = getUserItem();
        return (item != null ? item.getName() : null);
    }

    public String getCurrentDeadLine() {
        UserItem item = getUserItem();
        return (item != null ? item.getDeadline() : null);
    }

    public int getCurrentLevel() {
        UserItem item = getUserItem();
        return (item != null ? item.getuLevel() : 0);
    }

    public int getCurrentMedalLevel() {
        UserItem item = getUserItem();
        return (item != null ? item.getMedalLevel() : 0);
    }

    public int getCurrentLevelExperience() {
        UserItem item = getUserItem();
        return (item != null ? item.getCurrentLevelExperience() : 0);
    }

    public int getTotalExperience() {
        UserItem item = getUserItem();
        return (item != null ? item.getTotalExperience() : 0);
    }

    public int getNextLevelExperience() {
        UserItem item = getUserItem();
        return (item != null ? item.getNextLevelExperience() : 0);
    }

    /**
     * Progress within the current level is (total - base) / (next - base), scaled to 0-100 and
     * rounded by adding 0.5 before truncation. Example: base 100, total 150, next 200 gives 50 /
     * 100 * 100 + 0.5 = 50.5, which becomes 50. When next equals base, the float division gives
     * infinity, cast to Integer.MAX_VALUE, or NaN, cast to 0.
     */
    public int getCurrentExperiencePercent() {
        int percent = 0;
        UserItem item = getUserItem();
        if (item != null) {
            int base = item.getCurrentLevelExperience();
            percent = (int) ((float) (item.getTotalExperience() - base) / (item.getNextLevelExperience() - base) * 100 + 0.5f);
        }
        return percent;
    }

    /**
     * Total over next-level experience as text, e.g. 150 and 200 give "150/200". Returns null with
     * no cached user.
     */
    public String getCurrentExperienceReference() {
        UserItem item = getUserItem();
        return (item != null ? item.getTotalExperience() + "/" + item.getNextLevelExperience() : null);
    }

    /**
     * The message count and the money and pay-account values below come from
     * UserStatisticsManager, not from the cached UserItem.
     */
    public int getCurrentNewMsgCount() {
        return UserStatisticsManager.getInstance().getCurrentNewMsgCount();
    }

    public int getCurrentAttentionCount() {
        UserItem item = getUserItem();
        return (item != null ? item.getTotalAttenCount() : 0);
    }

    public int getCurrentFansCount() {
        UserItem item = getUserItem();
        return (item != null ? item.getTotalFansCount() : 0);
    }

    public Money getCurrentCash() {
        return UserStatisticsManager.getInstance().getCurrentCash();
    }

    public Money getCurrentIncome() {
        return UserStatisticsManager.getInstance().getCurrentIncome();
    }

    public Money getCurrentExpenditure() {
        return UserStatisticsManager.getInstance().getCurrentExpenditure();
    }

    public String getCurrentPayAccount() {
        return UserStatisticsManager.getInstance().getCurrentPayAccount();
    }

    public String getCurrentPayRealName() {
        return UserStatisticsManager.getInstance().getCurrentPayRealName();
    }

    public String getCurrentPayQrcode() {
        return UserStatisticsManager.getInstance().getCurrentPayQrcode();
    }
    
    /**
     * 获取当前用户当次最多可以提现的余额
     */
    public Money getCurrentAvailableWithdrawMoney() {
    	
    	 //获取当前用户的余额
    	 Money userBalance = getCurrentCash();
    	 
    	 //获取平台单次可以进行提现的最大金额
    	 Money maxWithdraw = ConfigurationManager.getInstance().getMaxWithdraw();
    	 
    	 // Clamps the withdrawable amount to between 0 and the smaller of balance and
    	 // per-withdrawal limit. Going through String.valueOf before BigDecimal keeps the short
    	 // decimal form of the double, and ROUND_DOWN then truncates to two places. Example:
    	 // balance 12.349 with limit 100 gives "12.34"; balance 150 with limit 100 gives "100.00";
    	 // a negative balance gives "0.00".
    	 double availableMoney = Math.max(0, Math.min(userBalance.getDouble(), maxWithdraw.getDouble()));
    	 
    	 //保留两位小数，多余部分舍去
    	 BigDecimal rounded = new BigDecimal(String.valueOf(availableMoney)).setScale(2,BigDecimal.ROUND_DOWN);

    	 // The value is stored from the rounded decimal string, so it always carries exactly two
    	 // decimal places.
    	 Money available=new Money();
    	 available.setValue(rounded.toString());
    	 
    	 return available;
    }
    

    public void manualClearMsgCount() {
        UserStatisticsManager.getInstance().manualClearMsgCount();
    }

    public boolean hasNewRewards() {
        return UserStatisticsManager.getInstance().hasNewRewards();
    }

    public void manualClearNewRewardCount() {
        UserStatisticsManager.getInstance().manualClearNewRewardCount();
    }

    /**
     * Maps each platform to the request's type code: MobileCom 1, SinaWeibo 2, Wechat 3, QQ 4, MI
     * 5. Any other platform gives null, which login sends as the type unchanged.
     */
    String getRequestTypeByPlatform(PlatformType platform) {
        String type = null;
        if (PlatformType.MobileCom == platform) {
            type = String.valueOf(1);
        } else if (PlatformType.Wechat == platform) {
            type = String.valueOf(3);
        } else if (PlatformType.SinaWeibo == platform) {
            type = String.valueOf(2);
        } else if (PlatformType.QQ == platform) {
            type = String.valueOf(4);
        } else if(PlatformType.MI == platform) {
            type = String.valueOf(5);
        }
        return type;
    }


    /**
     * A null listener throws at once. If nobody is logged in, nothing happens and the listener is
     * never called. A cached positive flag answers true without a network call; otherwise the
     * server is asked with the current credentials.
     */
    public void checkUserGestureState(GestureStateListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("OnUserGestureStateListener lost!");

        UserManager manager = getInstance();
        if (manager.isLogin()) {
            if (userItem != null && userItem.getGestureAlreadySet())// 本地已经判定成功
            {
                onReceiveUserGestureStateSuccess(true, listener);
            } else {
                // Replaces the shared request model field with a gesture-state request carrying
                // guid, gtoken and deadline.
                authorizeRequestModel = new AuthorizeRequestModel(ApiConstants.REQUEST_BASE, ApiConstants.ACTION_GESTURE_STATE);
                authorizeRequestModel.setGuid(getInstance().getCurrentGuid());
                authorizeRequestModel.setGtoken(getInstance().getCurrentGtoken());
                authorizeRequestModel.setDeadline(getInstance().getCurrentDeadLine());

                RequestBuilder builder = new RequestBuilder()
                        .setHttpType(HttpTypeEnum.get)
                        .setCacheable(false)
                        .setSaveCache(false)
                        .setShowLoading(false)
                        .setTimeout(120)
                        .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                        .setReturnModelClass(GestureSetModel.class);

                RequestSender.send(true, authorizeRequestModel, builder, new GestureStateCallback(listener), null);
            }
        }
    }


    /**
     * Delivery always goes through the UI thread, even when the answer came from the local cache.
     * A null listener is dropped silently.
     */
    protected void onReceiveUserGestureStateSuccess(final boolean state, final GestureStateListener listener) {
        if (listener != null) {
            RunningEnvironment.getInstance().runOnUiThread(new GestureStateSuccessRunnable(this, state, listener));
        }
    }

    protected void onReceiveUserGestureStateFailure(final GestureStateListener listener) {
        if (listener != null) {
            RunningEnvironment.getInstance().runOnUiThread(new GestureStateFailureRunnable(this, listener));
        }
    }

    /**
     * Counts as success only when a return model exists and the result code is the string "200".
     * Anything else, including a model with another code, reports failure.
     */
    class GestureStateCallback implements RequestResultListener {
        GestureStateListener callback;

        public GestureStateCallback(GestureStateListener listener) {
            callback = listener;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            String str_result = taskModel.getResult();
            taskModel.getMessage();

            GestureSetModel model = null;
            boolean success = false;
            boolean gestured = false;

            if (taskModel.getReturnModel() != null) {
                model = (GestureSetModel) taskModel.getReturnModel();
                success = (model != null && String.valueOf(200).equalsIgnoreCase(str_result));
            }

            if (!success) {
                onReceiveUserGestureStateFailure(callback);
            } else {
                // Only a positive gesture state is persisted, and only while a user is still
                // logged in; an unset state is reported but leaves the cached flag as is.
                gestured = (model.getGestured() == 1);
                if (gestured && userItem != null) {
                    userItem.setGestureAlreadySet(gestured);
                    requestToWriteData(userItem);
                }

                // A gesture value other than 1 is still reported as success, with state false.
                onReceiveUserGestureStateSuccess(gestured, callback);
            }
        }

    }

    /**
     * Same request without a platform user id, so the seed sent is null.
     */
    public void requestCodeNumberForReason(CodeReason reason, String phone, CodeNumberListener listener) {
        requestCodeNumberForReason(reason, phone, null, listener);
    }

    /**
     * Sends only when a reason is given and the phone is non-empty, except for SAVED_PHONE_NUMBER,
     * which may have no phone. Otherwise the call returns silently and the listener is never
     * called. The action sent is the reason's ordinal, so reordering CodeReason changes the value
     * sent.
     */
    public void requestCodeNumberForReason(CodeReason reason, String phone, String platformUserId, CodeNumberListener listener) {
        if (reason != null && (reason == CodeReason.SAVED_PHONE_NUMBER || (phone != null && phone.length() != 0))) {
            authorizeRequestModel = new AuthorizeRequestModel(ApiConstants.REQUEST_BASE, ApiConstants.ACTION_CODE_NUMBER);
            authorizeRequestModel.setAction(reason.ordinal());
            authorizeRequestModel.setPhone(phone);
            authorizeRequestModel.setSeed(platformUserId);
            // 如果已经登录，则附带当前用户的凭证
            if (getInstance().isLogin()) {
                authorizeRequestModel.setGuid(getInstance().getCurrentGuid());
                authorizeRequestModel.setGtoken(getInstance().getCurrentGtoken());
                authorizeRequestModel.setDeadline(getInstance().getCurrentDeadLine());
            }

            RequestBuilder builder = new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get)
                    .setCacheable(false)
                    .setSaveCache(false)
                    .setShowLoading(false)
                    .setTimeout(120)
                    .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                    .setReturnModelClass(CodeNumber.class);

            // The callback keeps the action and phone so they can be stamped onto the returned
            // CodeNumber on success.
            RequestSender.send(true, authorizeRequestModel, builder,
                    new CodeNumberCallback(reason.ordinal(), phone, listener), null);
        }
    }

    /**
     * Unlike the gesture path, the listener is not null-checked here before posting to the UI
     * thread.
     */
    protected void onReceiveCodeNumberFailure(final String phone, final String message, final CodeNumberListener listener) {
        RunningEnvironment.getInstance().runOnUiThread(new CodeNumberFailureRunnable(this, listener, phone, message));
    }

    protected void onReceiveCodeNumberSuccess(final String phone, final CodeNumber item, final CodeNumberListener listener) {
        RunningEnvironment.getInstance().runOnUiThread(new CodeNumberSuccessRunnable(this, listener, phone, item));
    }

    class CodeNumberCallback implements RequestResultListener {
        int action;
        String phone;

        CodeNumberListener callback;

        public CodeNumberCallback(int action, String phone, CodeNumberListener listener) {
            this.action = action;
            this.phone = phone;
            this.callback = listener;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            String str_result = taskModel.getResult();
            String str_msg = taskModel.getMessage();
            CodeNumber item = null;
            boolean success = false;
            if (taskModel.getReturnModel() != null) {
                item = (CodeNumber) taskModel.getReturnModel();
                // Success needs a return model and result "200". Only then does the item get the
                // action and phone from the request.
                success = (item != null && String.valueOf(200).equalsIgnoreCase(str_result));
                if (success) {
                    item.setAction(action);
                    item.setPhone(phone);
                }
            }

            if (!success) {
                // An empty server message is replaced with a generic failure text, with the result
                // code appended when present, e.g. code 500 gives "获取失败:500".
                if (str_msg == null || str_msg.length() == 0) {
                    str_msg = "获取失败";
                    if (str_result != null && str_result.length() > 0) {
                        str_msg = "获取失败" + ":" + str_result;
                    }
                }
                onReceiveCodeNumberFailure(phone, str_msg, callback);
            } else {
                onReceiveCodeNumberSuccess(phone, item, callback);
            }
        }

    }

	/***********************************第三方登录，获取用户token等关键key****************************************************/

    public void login(String id, PlatformType platform, LoginListener listener) {
        // Name and pwd are null, so this path only works for platforms whose credentials come from
        // socialAccounts under this id.
        login(id, platform, null, null, listener);
    }

    /**
     * The systemId goes in both as the lookup id and as the account (name). The deviceId takes the
     * pwd slot, which the MobileCom branch sends as the access token.
     */
    public void login(String systemId, String deviceId, LoginListener listener) {
        // 手机号登录
        login(systemId, PlatformType.MobileCom, systemId, deviceId, listener);
    }

    /**
     * Parameters are reused by slot: the MI branch reads openId as the account, the name slot as
     * the access token and the pwd slot as the nickname.
     */
    public void login(String openId, String accessToken, String nickName, LoginListener listener) {
        // 小米平台登录
        login(openId, PlatformType.MI, accessToken, nickName, listener);
    }

    /**
     * A null platform sends nothing and the listener is never called. Each branch fills account,
     * token and profile fields for its platform type. All non-null platforms, including the
     * unsupported case outside debug builds, then build and send the same login request.
     */
    protected void login(String id, PlatformType platform, String name, String pwd, LoginListener listener) {

        if (platform != null) {
            String account = null;
            String protocol = null;
            String accessToken = null;
            String gender = null;
            String nickName = null;
            String unionId = null;
            String headURl = null;

            // Relies on PlatformType declaration order: every constant declared before MobileCom
            // is treated as a social login. A missing socialAccounts entry leaves every field
            // null, but the request is still sent.
            if (platform.ordinal() < PlatformType.MobileCom.ordinal()) { // 通常的三方登录
                LogUtils.d("UI", "Login: type=[" + platform.name() + "]");

                AccountItem item = socialAccounts.get(id);
                if (item != null) {
                    account = item.getAccount();
                    protocol = item.getProtocol();
                    accessToken = item.getResource();
                    unionId = item.getUnionName();
                    nickName = item.getNickName();
                    if (nickName != null && nickName.length() > 0) {
                        // Non-empty nicknames are passed through truncate with a limit of 24
                        // before being sent.
                        nickName = AppVersionUtils.truncate(nickName, 24);
                    }
                    headURl = item.getAvatar();
                    gender = item.getGender();
                    // The access token is logged only as a mask or null, never its value.
                    LogUtils.d("UI", "id=[" + account + "], protocol=[" + protocol + "], token=[" + (accessToken != null ? "***" : null) + "], name=[" + nickName + "], gender=["
                            + gender + "]");
                }
            } else if (PlatformType.MobileCom.ordinal() == platform.ordinal()) { // 手机号登录
                account = name;
                accessToken = pwd;
            } else if (PlatformType.MI.ordinal() == platform.ordinal()) { // 小米登录
                account = id;
                accessToken = name;
                nickName = pwd;
            } else {
                // Only debug builds reject an unknown platform. Release builds go on and send the
                // request with null credentials.
                if (EngineConfig.DEBUG) {
                    throw new IllegalArgumentException("unsupport platform type: " + platform);
                }
            }

            // A fresh ID from nextID per attempt, handed to the callback and on to the failure and
            // success reporters.
            String requestId = nextID();

            authorizeRequestModel = new AuthorizeRequestModel(ApiConstants.REQUEST_BASE, ApiConstants.ACTION_LOGIN);
            authorizeRequestModel.setType(getRequestTypeByPlatform(platform));

            authorizeRequestModel.setUserid(account);
            authorizeRequestModel.setUnionid(unionId);
            authorizeRequestModel.setAccesstoken(accessToken);

            authorizeRequestModel.setName(nickName);
            authorizeRequestModel.setHeadUrl(headURl);
            // Birthday is always sent as null from this path.
            authorizeRequestModel.setBirthday(null);
            authorizeRequestModel.setSex(gender);

            RequestBuilder builder = new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get)
                    .setCacheable(false)
                    .setSaveCache(false)
                    .setShowLoading(false)
                    .setTimeout(120)
                    .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                    .setReturnModelClass(UserItem.class);

            RequestSender.send(true, authorizeRequestModel, builder,
                    new LoginCallback(account, accessToken, requestId, platform, listener), null);
        }
    }

    /**
     * Holds the account, token and platform from send time. On success it writes them into the
     * returned UserItem, which is how the cache later answers getCurrentPlatformAccount,
     * getCurrentPlatformAccessToken and getCurrentPlatformType.
     */
    class LoginCallback extends BaseTaskCallback {
        String account;
        String token;
        String requestId;
        PlatformType platform;
        LoginListener callback;

        public LoginCallback(String userAccount, String accessToken, String id, PlatformType type, LoginListener listener) {
            account = userAccount;
            token = accessToken;
            requestId = id;
            platform = type;
            callback = listener;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            super.resultCallBack(taskModel);

            String result = taskModel.getResult();
            String msg = taskModel.getMessage();
            UserItem item = null;
            boolean success = false;
            if (taskModel.getReturnModel() != null) {
                item = (UserItem) taskModel.getReturnModel();
                // Three result codes count as success: "200", the accepted code, and the
                // user-banned code. A banned user is therefore still cached and becomes logged in.
                success = (item != null && (String.valueOf(200).equalsIgnoreCase(result) || ApiConstants.RESULT_CODE_ACCEPTED.equalsIgnoreCase(result) || ApiConstants.RESULT_CODE_USER_BANNED
                        .equalsIgnoreCase(result)));
                if (success) {
                    item.setAccount(account);
                    item.setAccessToken(token);
                    item.setProtocol(platform.name());
                }
            }

            if (!success) {
                // success == false
                LogUtils.d("UI", "Loginfailure:url=[" + taskModel.getRequestUrl() + "]");
                // An empty failure message becomes "未知原因" before being reported.
                if (msg == null || msg.length() == 0) {
                    msg = "未知原因";
                }

                onReceiveUserItemFailure(account, requestId, platform, result, msg, callback);
            } else {
                // success == true
                if (userItem == null) {
                    userItem = new UserItem();
                }
                // The reply is merged into the existing cache object. The delete then write queued
                // next run in that order on the single worker, leaving only this user in the
                // store.
                userItem.objectUpdate(item);
                // 登陆时清空数据库
                requestToRemoveData();
                // 然后将新的数据写入Db
                requestToWriteData(userItem);

                // Account listeners run synchronously on the callback's thread, possibly before
                // the queued store write has finished.
                onUserAdded(userItem.getGuid(), platform, userItem);

                // 用户被封禁的情况下，要给 msg 赋值
                if (ApiConstants.RESULT_CODE_USER_BANNED.equals(taskModel.getResult())) {
                    // A banned result with no server message gets the formatted text from
                    // getUserBannedMessage.
                    if (TextUtils.isEmpty(msg)) {
                        msg = getInstance().getUserBannedMessage();
                    }
                }

                onReceiveUserItemSuccess(userItem.getGuid(), requestId, platform, userItem, result, msg, callback, taskModel);
            }
        }

    }

    /**
     * Fills the banned-user string resource with the service QQ and QQ group from
     * ConfigurationManager.
     */
    public String getUserBannedMessage() {
        return String.format(RunningEnvironment.getInstance().getString(
                        R.string.http_status_user_banned),
                ConfigurationManager.getInstance().getServiceQQ(),
                ConfigurationManager.getInstance().getServiceQQgroup());
    }

    public void setUserBanned(boolean banned) {
        userBanned = banned;
    }

    public boolean isUserBanned() {
        return userBanned;
    }

    public void manualPostUserBanned() {
        manualPostUserBanned(getCurrentGuid(), null);
    }

    /**
     * Posts only for a non-empty guid while the banned flag is set. An empty message is replaced
     * with the formatted banned text.
     */
    public void manualPostUserBanned(String guid, String message) {
        if (guid != null && guid.length() != 0) {
            if (isUserBanned()) {
                if (message == null || message.length() == 0) {
                    message = getUserBannedMessage();
                }

                onUserBanned(guid, message);
            }
        }
    }

    protected void runInBackground(final Runnable r) {
        // Each task is wrapped in BackgroundTaskRunnable and run on the single background thread
        // in the order submitted.
        backgroundExecutor.submit(new BackgroundTaskRunnable(this, r));
    }

    /**
     * Deletion is queued on the worker like the writes, so a write queued earlier can't store the
     * user again after it, and the write that login queues right after it still lands.
     */
    private void requestToRemoveData() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // A new handle on the store named by getDbName is created on the worker thread for
                // each delete.
                new GiftDetailDb(getDbName()).delete();
            }
        });
    }

    protected void requestToWriteData(final UserItem item) {
        runInBackground(new WriteUserDataRunnable(this, item));
    }

    protected void onReceiveUserItemFailure(final String userId, final String requestId, final PlatformType platform, final String result,
                                            final String msg, final LoginListener listener) {
        // Failure is reported on the UI thread with the account, platform, result code and
        // message.
        RunningEnvironment.getInstance()
                .runOnUiThread(new UserItemFailureRunnable(this, listener, userId, platform, result, msg));
    }

    protected void onUserAdded(final String guid, final PlatformType platform, final UserItem item) {
        // Managers registered as AccountListener are notified directly on the calling thread; the
        // UI-thread runnable is posted after them.
        for (AccountListener l : RunningEnvironment.getInstance().getManagers(AccountListener.class)) {
            l.onUserAdded(guid, platform, item);
        }
        RunningEnvironment.getInstance().runOnUiThread(new UserAddedRunnable(this, guid, platform, item));
    }

    protected void onUserRemoved(final UserItem item) {
        // The item must be non-null. Its account is removed from AccountManager unless the
        // protocol is SinaWeibo, compared without regard to case.
        String protocol = item.getProtocol();
        if (!PlatformType.SinaWeibo.name().equalsIgnoreCase(protocol)) {
            AccountManager.getInstance().removeAccount(item.getAccount());
        }

        for (UserChangeListener l : RunningEnvironment.getInstance().getManagers(UserChangeListener.class)) {
            l.onUserRemoved(item);
        }

        RunningEnvironment.getInstance().runOnUiThread(new UserRemovedRunnable(this, item));
    }

    protected void onReceiveUserItemSuccess(final String guid, final String requestId, final PlatformType platform, final UserItem item,
                                            final String result, final String msg, final LoginListener listener, final TaskModel taskModel) {
        RunningEnvironment.getInstance().runOnUiThread(
                new UserItemSuccessRunnable(this, listener, guid, platform, item, result, msg, taskModel));
    }

    public void requestToCheckUserTokenExpired() {
        // Checks the token only when someone is logged in, sending guid, gtoken and deadline with
        // a generic empty return model.
        if (isLogin()) {
            myRequestModel = new MyRequestModel(ApiConstants.REQUEST_BASE, ApiConstants.ACTION_CHECK_TOKEN);
            if (isLogin()) {
                myRequestModel.setGuid(getCurrentGuid());
                myRequestModel.setGtoken(getCurrentGtoken());
                myRequestModel.setDeadline(getCurrentDeadLine());
            }

            RequestBuilder builder = new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get)
                    .setCacheable(false)
                    .setSaveCache(false)
                    .setShowLoading(false)
                    .setTimeout(120)
                    .setReturnDataClassType(ReturnDataClassTypeEnum.generic)
                    .setReturnModelClass(EmptyReturnModel.class);

            RequestSender.send(true, myRequestModel, builder, new TokenExpiredCallback(getCurrentGuid()), null);
        }
    }

    public void manualPostUserTokenExpired(String guid) {
        if (guid != null && guid.length() == 0) {
        }
        // Posts the expired event for whatever guid is given, including null or empty.
        onUserTokenExpired(guid);
    }
    

    protected void onUserTokenExpired(final String guid) {
        RunningEnvironment.getInstance().runOnUiThread(new TokenExpiredRunnable(this, guid));
    }
    
    protected void onUserBanned(final String guid, final String message) {
        RunningEnvironment.getInstance().runOnUiThread(new UserBannedRunnable(this, guid, message));
    }

    /**
     * Its result handling is only BaseTaskCallback's.
     */
    class TokenExpiredCallback extends BaseTaskCallback {
        String guid;

        public TokenExpiredCallback(String guid) {
            this.guid = guid;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            super.resultCallBack(taskModel);
        }
    }

    /**
     * Static and synchronized, so concurrent callers each get a distinct counter value.
     */
    protected static synchronized String nextID() {
        return prefix + Long.toString(id++);
    }

	/***********************************退出登录注销****************************************************/

    public void logout() {
        // 缓存旧数据
        UserItem item = new UserItem();
        // The old user is copied before the cache is cleared. Removal listeners get its data while
        // isLogin already reports false.
        item.objectUpdate(userItem);

        userItem = null;
        // Queued on the worker after any earlier writes, so an earlier write cannot restore the
        // record after this delete.
        requestToRemoveData();
        onUserRemoved(item);
        // Both overloads reset the banned flag.
        userBanned = false;
    }

    public void logout(Activity activity, PlatformType platform, LogoutCallback callback) {
        // 缓存旧数据
        UserItem item = new UserItem();
        // Same teardown as the no-argument logout. The activity is not used, and the callback runs
        // synchronously on the calling thread after the UI runnable is posted.
        item.objectUpdate(userItem);

        userItem = null;
        requestToRemoveData();
        onUserRemoved(item);
        userBanned = false;
        
        RunningEnvironment.getInstance().runOnUiThread(new LogoutRunnable(this));

        if (callback != null) {
            callback.onLogout(platform);
        }

    }


    /* 用于添加账号信息 */
    public void addSocialAccount(String userName, String nickName, String avatar, String gender, String protocol, String unionName,
                                 String accessToken, String password, int priority, Date lastSync, Date expiresIn) {
        // Entries are keyed by userName, so adding the same userName again replaces the earlier
        // account.
        AccountItem account = new AccountItem(userName, nickName, avatar, gender, protocol, unionName, accessToken, password, priority, lastSync,
                expiresIn);
        socialAccounts.put(userName, account);
    }

    public AccountItem getSocialAccount(String userName) {
        return socialAccounts.get(userName);
    }

    /**
     * Re-adds the item with lastSync set to now, which makes it the newest for its protocol in
     * getPlatformAccountItem.
     */
    protected void updateSocialAccount(AccountItem item) {
        if (item != null) {
            addSocialAccount(item.getUserName(), item.getNickName(), item.getAvatar(), item.getGender(), item.getProtocol(), item.getUnionName(),
                    item.getResource(), item.getPassword(), item.getPriority(), new Date(), item.getExpiresin());
        }

    }

    
    /**
     * Returns the account whose protocol names this platform and whose lastSync is latest. Because
     * the starting bound is 0 and a null lastSync counts as -1, accounts with no sync date or a
     * sync time at the epoch are never chosen. A null platform returns null.
     */
    public AccountItem getPlatformAccountItem(PlatformType platform) {
        AccountItem item = null;
        long lastSync = 0;
        for (AccountItem account : socialAccounts.values()) {
            if (account != null && platform != null && platform.name().equalsIgnoreCase(account.getProtocol())) {
                long syncTime = account.getLastSync() == null ? -1L : account.getLastSync().getTime();
                if (syncTime > lastSync) {
                    item = account;
                    lastSync = syncTime;
                }
            }
        }
        return item;
    }

    public String getPlatformAccount(PlatformType platform) {
        AccountItem item = getPlatformAccountItem(platform);
        return (item != null ? item.getAccount() : null);
    }

    public String getPlatformNickName(PlatformType platform) {
        AccountItem item = getPlatformAccountItem(platform);
        return (item != null ? item.getNickName() : null);
    }

    public String getPlatformAccessToken(PlatformType platform) {
        AccountItem item = getPlatformAccountItem(platform);
        return (item != null ? item.getResource() : null);
    }

    public void doLogin(Activity activity) {
        // Starts LoginActivity from the given activity; this method does not send any request
        // itself.
        activity.startActivity(new Intent(activity,LoginActivity.class));
    }

	/*********************************第三方，获取用户信息，用户经验等******************************************************/

    @Override
    public void onUserInfoReceived(String guid, String name, String header, String bg) {

        // Updates are ignored until a user with a guid is cached. Only a change reported by
        // checkInfoChanged updates name, head URL and background, queues a write and posts the
        // change event.
        if (userItem != null && userItem.getGuid() != null) {
            // 未登录成功以前，屏蔽更新的触发
            if (userItem.checkInfoChanged(guid, name, header, bg)) {
                userItem.setName(name);
                userItem.setHeadUrl(header);
                userItem.setBgImg(bg);
                // 写入数据库
                requestToWriteData(userItem);

                onUserInfoChanged(guid);
            }
        }
    }

    protected void onUserInfoChanged(final String guid) {
        RunningEnvironment.getInstance().runOnUiThread(new UserInfoChangedRunnable(this, guid));
    }

    @Override
    public void OnUserExperienceReceived(String guid, int level, int currentLevelExp, int medal, int totalExp, int nextLevelExp) {
        if (userItem != null && userItem.getGuid() != null) {
            // Same gate as profile info: all five experience values are replaced together,
            // persisted, then announced on the UI thread.
            if (userItem.checkExperienceChanged(guid, level, currentLevelExp, medal, totalExp, nextLevelExp)) {
                userItem.setuLevel(level);
                userItem.setCurrentLevelExperience(currentLevelExp);
                userItem.setMedalLevel(medal);
                userItem.setTotalExperience(totalExp);
                userItem.setNextLevelExperience(nextLevelExp);

                // 写入数据库
                requestToWriteData(userItem);

                onUserExperienceChanged(guid);
            }
        }
    }

    protected void onUserExperienceChanged(final String guid) {
        RunningEnvironment.getInstance().runOnUiThread(new ExperienceChangedRunnable(this, guid));
    }

    @Override
    public void OnUserAttentionInfoReceived(String guid, int attentionCount) {
        if (userItem != null && userItem.getGuid() != null) {
            // The attention count is updated, persisted and announced only when
            // checkAttentionInfoChanged reports a change.
            if (userItem.checkAttentionInfoChanged(guid, attentionCount)) {
                userItem.setTotalAttenCount(attentionCount);
                requestToWriteData(userItem);

                onUserAttentionCountChanged(guid);
            }
        }

    }

    protected void onUserAttentionCountChanged(final String guid) {
        RunningEnvironment.getInstance().runOnUiThread(new AttentionCountChangedRunnable(this, guid));
    }

    @Override
    public void OnUserFansInfoReceived(String guid, int fansCount) {
        if (userItem != null && userItem.getGuid() != null) {
            // The fans count follows the same change-check, write, then notify order as attention.
            if (userItem.checkFansInfoChanged(guid, fansCount)) {
                userItem.setTotalFansCount(fansCount);
                requestToWriteData(userItem);

                onUserFansCountChanged(guid);
            }
        }
    }

    protected void onUserFansCountChanged(final String guid) {
        RunningEnvironment.getInstance().runOnUiThread(new FansCountChangedRunnable(this, guid));
    }

}
