/*
 * Keeps a local store of attention rows (GiftAttentionedModel) per account and keeps it in step
 * with the server. A single instance registers with RunningEnvironment in a static block. onLoad
 * reads the database and swaps the result into an in-memory map on the UI thread. onInitialized
 * and onUserAdded fetch the list over the network and hand successful replies to a background
 * write task, and onUserRemoved clears that guid's rows. Mark and unmark callbacks set the
 * attentioned flag of matching rows in the background. Rows are matched by account and game id,
 * both compared ignoring case.
 */
package com.sina.sinaraider.usergift;

import com.android.overlay.OnInitializedListener;
import com.android.overlay.OnLoadListener;
import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the listener interfaces so RunningEnvironment and the user and gift events can call
 * it directly; every database access opens GiftDetailDb on getDbName() and closes it in a finally
 * block.
 */
public class GiftAttentionedManager implements OnInitializedListener, OnLoadListener,
        UserChangeListener, AccountListener, GiftStatusListener, Serializable {
    /**
     * Singleton
     */
    static private GiftAttentionedManager instance = new GiftAttentionedManager();

    /**
     * User gift(attentioned) list
     */
    private UserGiftListRequestModel userGiftListRequestModel;

    /**
     * Latest row per account from the last onLoad; replaced wholesale on the UI thread by
     * onLoaded.
     */
    private Map<String, GiftAttentionedModel> saved = new HashMap<String, GiftAttentionedModel>();

    public static GiftAttentionedManager getInstance() {
        return instance;
    }

    static {
        // Static initializers run in textual order, so instance is already assigned when it is
        // registered here.
        RunningEnvironment.getInstance().addManager(instance);
    }

    /**
     * Name of the database every method here opens; a subclass can override it to use another
     * store.
     */
    protected String getDbName() {
        return DBConstant.USER_GIFT_ATTE_DB_NAME.getPath();
    }

    @Override
    public void onLoad() {
        // Built separately and handed over later, so saved is only ever changed on the UI thread,
        // in one step.
        Map<String, GiftAttentionedModel> map = new HashMap<String, GiftAttentionedModel>();

        GiftDetailDb db = new GiftDetailDb(getDbName()).open();
        try {
            List<GiftAttentionedModel> list = db.queryAll(GiftAttentionedModel.class);
            if (list != null) {
                for (GiftAttentionedModel item : list) {
                    // Keyed by account, so with several rows for one account only the later one in
                    // the list is kept; e.g. rows for games A then B under "u1" leave just B.
                    if (item != null && item.getAccount() != null) {
                        map.put(item.getAccount(), item);
                    }
                }
            }
        } finally {
            db.close();
        }

        // Hands the map to the UI thread, where onLoaded replaces saved.
        RunningEnvironment.getInstance().runOnUiThread(new LoadedMapTask(this, map));
    }

    /**
     * Carries the loaded map to the UI thread; it holds nothing beyond the two references.
     */
    final class LoadedMapTask implements Runnable {
        final GiftAttentionedManager manager;
        final Map<String, GiftAttentionedModel> map;
        
        public LoadedMapTask(GiftAttentionedManager manager, Map<String, GiftAttentionedModel> map) {
            this.manager = manager;
            this.map = map;
        }

        @Override
        public void run() {
            manager.onLoaded(map);
        }
        
    }
        
    /**
     * Clear and then putAll, so accounts missing from the new load are dropped.
     */
    protected void onLoaded(Map<String, GiftAttentionedModel> map) {
        this.saved.clear();
        this.saved.putAll(map);
    }

    /**
     * Fetches the list for the current guid; requestData returns at once if that guid is null or
     * empty.
     */
    @Override
    public void onInitialized() {
        requestData(UserManager.getInstance().getCurrentGuid());
    }

    /**
     * The guid gates the call and tags the callback; the request's credentials come from whichever
     * user UserManager reports as logged in, not from the guid.
     */
    public void requestData(String guid) {
        if (guid == null || guid.length() == 0) {
            return;
        }

        String bath_url = ApiConstants.BASE_URL;
        String api_type = ApiConstants.GIFT_USER_PATH;
        String action = ApiConstants.ACTION_GIFT_ATTENTIONED_LIST;
        // The request model is created once and reused, so fields that are set only when logged in
        // keep their values from an earlier call.
        if (userGiftListRequestModel == null) {
            userGiftListRequestModel = new UserGiftListRequestModel(bath_url, api_type);
        }
        userGiftListRequestModel.setAction(action);
        userGiftListRequestModel.setCount(ApiConstants.PAGE_SIZE);
        // Always asks for the first page of PAGE_SIZE items; no later page is requested here.
        userGiftListRequestModel.setPage(1);
        if (UserManager.getInstance().isLogin()) {
            userGiftListRequestModel.setUid(UserManager
                    .getInstance().getPlatformAccount(PlatformType.SinaWeibo));
            userGiftListRequestModel.setGuid(UserManager
                    .getInstance().getCurrentGuid());
            userGiftListRequestModel.setGtoken(UserManager
                    .getInstance().getCurrentGtoken());
            userGiftListRequestModel.setDeadline(UserManager.getInstance()
                    .getCurrentDeadLine());
        }
        // A plain GET with no cache read or write and no loading view; the reply is parsed as a
        // generic GiftAttentionedModelContainer.
        RequestBuilder require = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(
                false).setSaveCache(false).setShowLoading(false)
                .setTimeout(ApiConstants.REQUEST_TIMEOUT)
                .setReturnDataClassType(ReturnDataClassTypeEnum.generic)
                .setReturnModelClass(GiftAttentionedModelContainer.class);

        RequestSender.send(true, userGiftListRequestModel,
                require, new GiftListCallback(guid), null);
    }

    @Override
    public void onUserAdded(String guid, PlatformType type,
            UserItem newUser) {
        requestData(guid);
    }

    /**
     * Passes the guid as the account, which is how rows are tagged here; the clear runs on a
     * background thread.
     */
    @Override
    public void onUserRemoved(UserItem removedUser) {
        requestToClearData(removedUser.getGuid());
    }

    /**
     * Stores the list reply for one guid.
     */
    class GiftListCallback implements RequestResultListener {
        final GiftAttentionedManager manager = GiftAttentionedManager.this;
        String guid;

        public GiftListCallback(String guid) {
            this.guid = guid;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            List<GiftAttentionedModel> giftList = new ArrayList<GiftAttentionedModel>();
            // Only a result of exactly "200" with a return model leads to a write; any other
            // result leaves the local store untouched.
            if (String.valueOf(200).equalsIgnoreCase(
                    taskModel.getResult())
                    && taskModel.getReturnModel() != null) {
                GiftAttentionedModelContainer container = (GiftAttentionedModelContainer) taskModel
                        .getReturnModel();
                
                // Null entries are dropped; an empty or missing data list still schedules the
                // write task, with an empty list.
                if (container != null && container.getData() != null) {
                    for (GiftAttentionedModel item : container.getData()) {
                        if (item != null) {
                            giftList.add(item);
                        }
                    }
                }
                // The database write is moved off the calling thread; the task gets this callback,
                // which carries the guid, and the filtered list.
                RunningEnvironment.getInstance().runInBackground(new GiftAttentionedWriteTask(this, giftList));
            }
        }
    }

    /**
     * Saves each item under account, first setting the item's own account field; the predicate
     * given to saveOrUpdate identifies an already stored row for the same account and game. Runs
     * on the calling thread.
     */
    public void requestToWriteData(final String account,
            final Date expireDate, List<GiftAttentionedModel> list) {
        if (account == null || account.length() == 0 || list == null
                || list.size() == 0) {
            return;
        }

        GiftDetailDb db = new GiftDetailDb(getDbName()).open();
        try {
            for (GiftAttentionedModel item : list) {
                if (item == null) {
                    continue;
                }

                item.setAccount(account);

                // Captured as a final local for the predicate; a stored row with a null game id
                // does not match.
                final String gameId = item.getGameId();
                // If the incoming item's gameId is null, equalsIgnoreCase(null) returns false, so
                // no stored row matches it.
                db.saveOrUpdate(item, new Predicate<GiftAttentionedModel>() {
                    @Override
                    public boolean match(GiftAttentionedModel candidate) {
                        boolean result = false;
                        if (candidate != null && candidate.getAccount() != null) {
                            String account_ = candidate.getAccount();
                            String gameId_ = candidate.getGameId();
                            // Accounts compare ignoring case: "User1" matches a stored "user1".
                            if (account_.equalsIgnoreCase(account) && gameId_ != null && gameId_.equalsIgnoreCase(gameId)) {
                                result = true;
                            }
                        }

                        return result;
                    }
                }, GiftAttentionedModel.class.getName());
            }
        } finally {
            db.close();
        }
    }

    /**
     * Single-item write on the calling thread; unlike the list version it does not check its
     * inputs or set the item's account, so item must be non-null and the account stored is
     * whatever the item already holds.
     */
    public void requestToWriteData(final String account, Date date,
            GiftAttentionedModel item) {
        GiftDetailDb db = new GiftDetailDb(getDbName()).open();
        try {
            final String gameId = item.getGameId();
            db.saveOrUpdate(item, new Predicate<GiftAttentionedModel>() {
                @Override
                public boolean match(GiftAttentionedModel candidate) {
                    boolean result = false;
                    if (candidate != null && candidate.getAccount() != null) {
                        String account_ = candidate.getAccount();
                        String gameId_ = candidate.getGameId();
                        if (account_.equalsIgnoreCase(account) && gameId_ != null && gameId_.equalsIgnoreCase(gameId)) {
                            result = true;
                        }
                    }

                    return result;
                }
            }, GiftAttentionedModel.class.getName());
        } finally {
            db.close();
        }
    }

    /**
     * Clears one account's rows on a background thread.
     */
    public void requestToClearData(final String account) {
        RunningEnvironment.getInstance().runInBackground(new GiftAttentionedClearAccountTask(this, account));
    }


    public void requestToClearData() {
        RunningEnvironment.getInstance().runInBackground(new GiftAttentionedClearTask(this));
    }

    /**
     * Empties the whole attention database at once, for every account, on the calling thread.
     */
    public void clearData() {
        GiftDetailDb db = new GiftDetailDb(getDbName()).open();
        try {
            db.clear();
        } finally {
            db.close();
        }
    }

    /**
     * Reads every row and filters in memory, so the cost grows with the whole store, not with one
     * account's rows.
     */
    public List<GiftAttentionedModel> list(String account) {
        List<GiftAttentionedModel> list = null;
        // Returns null for a null or empty account and an empty list when no row matches; callers
        // must handle both.
        if (account != null && account.length() != 0) {
            list = new ArrayList<GiftAttentionedModel>(); 
            GiftDetailDb db = new GiftDetailDb(getDbName()).open();
            try {
                // Get items
                List<GiftAttentionedModel> result = db.queryAll(GiftAttentionedModel.class);
                for (GiftAttentionedModel item : result) {
                    // Calling equalsIgnoreCase on the argument means rows with a null account
                    // simply fail to match instead of throwing.
                    if (item != null && account.equalsIgnoreCase(item.getAccount())) {
                        list.add(item);
                    }
                }
            } finally {
                db.close();
            }
        }
        
        return list;
    }

    /**
     * 用户网络请求成功标记礼包已关注
     * 
     * @param account 用户Guid。
     * @param giftId 礼包Id
     * @param gameId 游戏Id
     */
    @Override
    public void onGiftMarkSuccess(String account, String giftId, final String gameId) {
        if (account == null || account.length() == 0) {
            return;
        }

        // The flag update runs on a background thread; the rows it touches are chosen by account
        // and game id only.
        RunningEnvironment.getInstance().runInBackground(new MarkSuccessTask(this, account, gameId));
    }

    /**
     * 用户网络请求成功标记礼包取消关注。
     * 
     * @param account 用户Guid
     * @param giftId 礼包Id
     * @param gameId 游戏Id
     */
    @Override
    public void onGiftUnMarkSuccess(String account, String giftId, final String gameId) {
        if (account == null || account.length() == 0) {
            return;
        }

        RunningEnvironment.getInstance().runInBackground(new UnmarkSuccessTask(this, account, gameId));
    }

    /**
     * Sets attentioned to 1 on every stored row for the account and game, ignoring case; does
     * nothing when none match.
     */
    final class MarkSuccessTask implements Runnable {
        final GiftAttentionedManager manager;
        final String account;
        final String gameId;

        public MarkSuccessTask(GiftAttentionedManager manager, String account, String gameId) {
            this.manager = manager;
            this.account = account;
            this.gameId = gameId;
        }

        @Override
        public void run() {
            GiftDetailDb db = new GiftDetailDb(manager.getDbName()).open();
            try {
                // Used twice: to find the rows, then to tell save which stored row each changed
                // item replaces.
                Predicate<GiftAttentionedModel> match = new Predicate<GiftAttentionedModel>() {
                            @Override
                            public boolean match(
                                    GiftAttentionedModel candidate) {
                                boolean result = false;
                                if (candidate != null && candidate.getAccount() != null && candidate.getAccount() != null) {
                                    String account_ = candidate.getAccount();
                                    String gameId_ = candidate
                                            .getGameId();
                                    result = account_
                                            .equalsIgnoreCase(account)
                                            && gameId_ != null && gameId_.equalsIgnoreCase(gameId);
                                }

                                return result;
                            }
                        };
                List<GiftAttentionedModel> list = db.query(GiftAttentionedModel.class, match);

                if (list != null) {
                    for (GiftAttentionedModel item : list) {
                        item.setAttentioned(1);
                        // Saved in place of the row it was read from.
                        db.save(item, match,
                                GiftAttentionedModel.class.getName());
                    }
                }
            } finally {
                db.close();
            }
        }
    }

    /**
     * Mirror of MarkSuccessTask that writes 0 instead of 1.
     */
    final class UnmarkSuccessTask implements Runnable {
        final GiftAttentionedManager manager;
        final String account;
        final String gameId;

        public UnmarkSuccessTask(GiftAttentionedManager manager, String account, String gameId) {
            this.manager = manager;
            this.account = account;
            this.gameId = gameId;
        }

        @Override
        public void run() {
            GiftDetailDb db = new GiftDetailDb(manager.getDbName()).open();
            try {
                Predicate<GiftAttentionedModel> match = new Predicate<GiftAttentionedModel>() {
                            @Override
                            public boolean match(
                                    GiftAttentionedModel candidate) {
                                boolean result = false;
                                if (candidate != null && candidate.getAccount() != null && candidate.getAccount() != null) {
                                    String account_ = candidate.getAccount();
                                    String gameId_ = candidate
                                            .getGameId();
                                    result = account_
                                            .equalsIgnoreCase(account)
                                            && gameId_ != null && gameId_.equalsIgnoreCase(gameId);
                                }

                                return result;
                            }
                        };
                List<GiftAttentionedModel> list = db.query(GiftAttentionedModel.class, match);

                if (list != null) {
                    for (GiftAttentionedModel item : list) {
                        item.setAttentioned(0);
                        // Saved in place of the row it was read from.
                        db.save(item, match,
                                GiftAttentionedModel.class.getName());
                    }
                }
            } finally {
                db.close();
            }
        }
    }

    /**
     * A failed mark or unmark leaves the stored rows as they are.
     */
    @Override
    public void onGiftMarkFailure(String account, String giftId, String gameId) {
    }

    @Override
    public void onGiftUnMarkFailure(String account, String giftId, String gameId) {
    }
}
