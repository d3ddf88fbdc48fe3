/*
 * Keeps an in-memory cache of games keyed by game id, each carrying a followed flag and the
 * account that followed it, plus a separate recommended list, and mirrors both into two local
 * databases. At start the databases are read straight into the cache; later server replies (either
 * the full game list or one configured game) are merged by adjustGameList, which removes, updates
 * and adds entries and queues database writes on one background thread. Follow and unfollow calls
 * go to the server when a user guid is present and touch the cache only on a "200" result; with no
 * guid the cache and database are changed at once. Read methods hand out new model instances
 * filtered by follow state and account, sorted by initial letter or by a user-set position. Every
 * change is pushed to listeners found through RunningEnvironment, both directly and through
 * notifiers run on the UI thread.
 */
package com.sina.sinaraider.request.process;

import com.android.overlay.OnInitializedListener;
import com.android.overlay.OnLoadListener;
import com.android.overlay.OnStartListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.android.overlay.connection.OnConnectedListener;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.requestmodel.GameIdHolder;
import com.sina.sinaraider.requestmodel.MarkRequestModel;
import com.sina.sinaraider.requestmodel.RaiderMashUpRequestModel;
import com.sina.sinaraider.requestmodel.RaidersHomeRequestModel;
import com.sina.sinaraider.returnmodel.RaiderArticleModel;
import com.sina.sinaraider.returnmodel.RaiderBriefModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.returnmodel.RaidersHomeModel;
import com.sina.sinaraider.sharesdk.AccountListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.newshtml.AppVersionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives several kinds of events through its interfaces: onStart loads the databases,
 * onConnected refreshes the game list once initialize has run, the user callbacks react to login
 * and logout, and onGameArticleReceived updates article counts. onInitialized and onLoad() have
 * empty bodies.
 */
public class GameAttentionManager implements OnInitializedListener, OnLoadListener, OnStartListener, OnConnectedListener,
        GameArticleListener, UserChangeListener, AccountListener, Serializable {

    /**
     * Shared single instance, built once when the class is loaded; getInstance returns it without
     * any lazy creation.
     */
    static protected GameAttentionManager instance;

    static {
        instance = new GameAttentionManager();
        // Registers the instance with RunningEnvironment.addManager, the same registry whose
        // getManagers lookups the notify methods below use to find listeners.
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static GameAttentionManager getInstance() {
        return instance;
    }

    /**
     * Set to the size of the normal list processed by the last onFullModelReceived call.
     */
    int savedSize;

    /**
     * Becomes true through initialize or onFullModelReceivedFromOutside; onConnected refreshes the
     * list from the server only after that.
     */
    boolean initialized = false;

    /**
     * Recommended games, replaced wholesale on each full model and only replaced on database load
     * when the loaded list is non-empty.
     */
    protected List<RaidersHomeGameModel> recommendList = new ArrayList<RaidersHomeGameModel>();

    /**
     * Single cache of every known game keyed by absId; the follow state, account, sort position
     * and counts live on these models. Being a ConcurrentHashMap, its values can be iterated by
     * the getters while entries are put or removed elsewhere without a
     * ConcurrentModificationException.
     */
    protected ConcurrentHashMap<String, RaidersHomeGameModel> gameList = new ConcurrentHashMap<String, RaidersHomeGameModel>();

    /**
     * One worker thread, so every queued database task (writes, recommend writes, batch writes and
     * removals) runs one at a time in the order it was submitted.
     */
    protected final ExecutorService backgroundExecutor = Executors
            .newSingleThreadExecutor(new GameAttentionThreadFactory(this));

    /**
     * Wraps each task in a BackgroundRunnable bound to this manager before queueing it on the
     * single background thread.
     */
    protected void runInBackground(Runnable runnable) {
        backgroundExecutor.submit(new BackgroundRunnable(this, runnable));
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onStart() {
        // Database loading runs directly on the thread that calls onStart, not through the
        // background executor.
        onLoadDB();
    }

    @Override
    public void onLoad() {

    }

    /**
     * Reads the recommend database and then the game list database, each opened and closed in its
     * own try/finally, and only after both reads hands the results to onLoadRecommends and onLoad.
     */
    public void onLoadDB() {
        LogUtils.d("ENV", "GameAttentionManager onLoad() start");
        List<RaidersHomeGameModel> inRecommendList = new ArrayList<RaidersHomeGameModel>();
        GiftDetailDb dbRecommends = new GiftDetailDb(
                DBConstant.GAME_RECOMMEND_DB_NAME.getPath());
        try {
            dbRecommends.open();
            LogUtils.d("GAM", "load game_recommends");
            // queryAll returns every stored RaidersHomeGameModel in the recommend database.
            inRecommendList.addAll(dbRecommends.queryAll(RaidersHomeGameModel.class));
        } finally {
            LogUtils.d("GAM", "load game_recommends complete");
            if (dbRecommends != null) {
                dbRecommends.close();
            }
        }

        // Keyed by absId; if two stored rows share an id, the later one read replaces the earlier.
        Map<String, RaidersHomeGameModel> inGameList = new HashMap<String, RaidersHomeGameModel>();
        GiftDetailDb dbGameList = new GiftDetailDb(DBConstant.GAME_LIST_DB_NAME.getPath());
        try {
            dbGameList.open();
            LogUtils.d("GAM", "load game_list");
            List<RaidersHomeGameModel> game_list = dbGameList.queryAll(RaidersHomeGameModel.class);
            for (RaidersHomeGameModel item : game_list) {
                inGameList.put(item.getAbsId(), item);
            }
        } finally {
            LogUtils.d("GAM", "load game_list complete");
            if (dbGameList != null) {
                dbGameList.close();
            }
        }

        // Recommends are applied before the game list; onLoad then replaces the whole game cache.
        onLoadRecommends(inRecommendList);
        onLoad(inGameList);
    }

    /**
     * An empty or null list leaves the current recommended games unchanged, so an empty database
     * does not wipe recommendations already in memory.
     */
    protected void onLoadRecommends(List<RaidersHomeGameModel> recommends) {

        if (recommends != null && recommends.size() > 0) {
            recommendList.clear();
            recommendList.addAll(recommends);
        }

    }

    /**
     * Unlike onLoadRecommends, this clears the cache first, so an empty map leaves the game cache
     * empty.
     */
    protected void onLoad(Map<String, RaidersHomeGameModel> games) {
        gameList.clear();
        gameList.putAll(games);

        LogUtils.d("ENV", "GameAttentionManager onLoad() finished");
    }

    /**
     * True when the cache holds no games; isEmpty applies the same test.
     */
    public boolean isUnLoad() {
        return gameList == null || gameList.size() == 0;
    }

    /**
     * A null list is ignored; otherwise removal from the database is queued behind any earlier
     * background tasks.
     */
    protected void requestToRemoveData(final List<RaidersHomeGameModel> items) {
        if (items != null) {
            runInBackground(new RemoveDataTask(this, items));
        }
    }

    /**
     * Saves one game model into a database; getDbPath picks the file, which subclasses change to
     * reuse the same save logic.
     */
    class WriteDataRunnable implements Runnable {

        RaidersHomeGameModel model;
        String absId;

        public WriteDataRunnable(final RaidersHomeGameModel model) {
            this.model = model;
            // The id is read once here, when the task is created, so the constructor needs a
            // non-null model; the requestToWrite methods filter null models before building this
            // task.
            absId = model.getAbsId();
        }

        protected String getDbPath() {
            return DBConstant.GAME_LIST_DB_NAME.getPath();
        }

        @Override
        public void run() {
            // Models without an id are not written at all.
            if (absId != null) {
                GiftDetailDb db = new GiftDetailDb(getDbPath());
                final GiftDetailDb openedDb = db.open();
                try {
                    LogUtils.d("GAM", "write game_item(" + absId + ")");
                    // The listener only logs; a null TaskModel in the callback is logged as a
                    // failed write.
                    openedDb.save(model, new WriteRequestListener() {

                        @Override
                        public void resultCallBack(
                                final TaskModel task) {
                            if (task != null) {
                                LogUtils.d("GAM", "write meta(" + absId
                                        + ") complete, used time: "
                                        + task.useTime());
                            } else {
                                LogUtils.d("GAM", "write meta(" + absId
                                        + ") failed");
                            }
                        }
                    }, RaidersHomeGameModel.class.getName());
                } finally {
                    LogUtils.d("GAM", "write game_item(" + absId + ") complete");
                    // Closing in finally releases the database even when save throws.
                    openedDb.close();
                }
            }
        }
    }

    /**
     * Same single-model write, aimed at the recommend database instead of the game list database.
     */
    class WriteRecommendTask extends WriteDataRunnable {
        public WriteRecommendTask(RaidersHomeGameModel game) {
            super(game);
        }

        @Override
        protected String getDbPath() {
            return DBConstant.GAME_RECOMMEND_DB_NAME.getPath();
        }
    }

    /**
     * Writes a whole list through one opened database, rather than one open and close per model as
     * WriteDataRunnable does.
     */
    class WriteBatchDataRunnable implements Runnable {

        List<RaidersHomeGameModel> modelList;

        protected String getDbPath() {
            return DBConstant.GAME_LIST_DB_NAME.getPath();
        }

        public WriteBatchDataRunnable(final List<RaidersHomeGameModel> modelList) {
            this.modelList = modelList;
        }

        @Override
        public void run() {

            // Null or empty lists return before any database is opened.
            if (modelList == null || modelList.size() == 0) {

                return;

            }

            GiftDetailDb db = new GiftDetailDb(getDbPath());
            final GiftDetailDb openedDb = db.open();
            try {
                LogUtils.d("GAM", "write_mess start");

                for (RaidersHomeGameModel modelTemp : modelList) {

                    // A null entry ends the loop and returns; entries after it are not written,
                    // and the finally block still closes the database.
                    if (modelTemp == null) {
                        return;
                    }

                    final String absId = modelTemp.getAbsId();

                    openedDb.save(modelTemp, new WriteRequestListener() {

                        @Override
                        public void resultCallBack(final TaskModel task) {
                            if (task != null) {
                                LogUtils.d("GAM", "write meta(" + absId
                                        + ") complete, used time: "
                                        + task.useTime());
                            } else {
                                LogUtils.d("GAM", "write meta(" + absId + ") failed");
                            }
                        }
                    }, RaidersHomeGameModel.class.getName());
                }
            } finally {
                LogUtils.d("GAM", "write_mess complete");
                openedDb.close();
            }

        }
    }

    /**
     * Games without an id are dropped here so WriteRecommendTask never sees a null model.
     */
    protected void requestToWriteRecommends(final RaidersHomeGameModel game) {
        if (game == null || game.getAbsId() == null) {
            return;
        }
        runInBackground(new WriteRecommendTask(game));
    }

    /**
     * Queues one recommend write task per game, each running in list order on the background
     * thread.
     */
    protected void requestToWriteRecommends(List<RaidersHomeGameModel> games) {
        if (games == null || games.size() == 0) {
            return;
        }
        for (RaidersHomeGameModel game : games) {
            requestToWriteRecommends(game);
        }
    }

    /**
     * Queues one batch task for the whole list; null or empty lists queue nothing.
     */
    protected void requestToWriteBatchData(List<RaidersHomeGameModel> games) {
        if (games == null || games.size() == 0) {
            return;
        }
        runInBackground(new WriteBatchDataRunnable(games));
    }

    /**
     * Games that are null or have no id are skipped before a task is created.
     */
    protected void requestToWriteData(final RaidersHomeGameModel game) {
        if (game == null || game.getAbsId() == null) {
            return;
        }
        runInBackground(new WriteDataRunnable(game));
    }

    /**
     * Queues a separate WriteDataRunnable for each game, so a list of three games makes three
     * database open and close cycles.
     */
    protected void requestToWriteData(List<RaidersHomeGameModel> games) {
        if (games == null || games.size() == 0) {
            return;
        }

        for (RaidersHomeGameModel game : games) {
            requestToWriteData(game);
        }
    }

    /**
     * Wraps a single id into a one-item list; a null holder or a null game id returns without
     * calling the callback.
     */
    public void requestToUnAttentionGame(final GameIdHolder idHolder, UnAttentionResultCallback callback) {
        if (idHolder == null || idHolder.getGameId() == null) {
            return;
        }

        List<GameIdHolder> gameIdHolders = new ArrayList<GameIdHolder>();
        gameIdHolders.add(idHolder);
        requestToUnAttentionGame(gameIdHolders, callback);
    }

    /**
     * Passes a null id list with the all flag set; the protected overload gathers the ids itself.
     */
    public void requestToUnAttentionAllGame(UnAttentionResultCallback callback){
        requestToUnAttentionGame(null, true, callback);
    }

    public void requestToUnAttentionGame(final List<? extends GameIdHolder> gameIdHolders, UnAttentionResultCallback callback) {
        requestToUnAttentionGame(gameIdHolders, false, callback);
    }

    /**
     * When unAttentionAll is true, the id list may be null. Logged-in users then cancel every game
     * they follow, and the result is handled by UnAttentionRequestCallback. Logged-out users
     * update the local cache right away and always report success.
     */
    protected void requestToUnAttentionGame(final List<? extends GameIdHolder> gameIdHolders, boolean unAttentionAll, UnAttentionResultCallback callback) {
        // Without the all flag, a null or empty list returns early and the callback is not
        // invoked.
        if (!unAttentionAll && (gameIdHolders == null || gameIdHolders.size() == 0)) {
            return;
        }

        // Holders that are null or have a null id are skipped, so the id list sent to the server
        // may be shorter than the holder list.
        List<String> gameIds = new ArrayList<String>();
        if(gameIdHolders != null){
            for (GameIdHolder holder : gameIdHolders) {
                if (holder == null || holder.getGameId() == null) {
                    continue;
                }
                gameIds.add(holder.getGameId());
            }
        }

        // A non-empty guid is what this class treats as logged in; null or empty takes the
        // local-only path.
        final String guid = UserManager.getInstance().getCurrentGuid();

        // logined
        if (guid != null && guid.length() > 0) {
            if(unAttentionAll){
                // For unfollow-all, the current user's followed games are appended to any ids
                // already gathered.
                for (RaidersHomeGameModel model : getAttentionList()) {
                    gameIds.add(model.getAbsId());
                }
            }
            // The callback keeps the original holders and the all flag so it can rebuild the cache
            // changes once the server replies.
            AttendGameOperator.cancelAttendGame(gameIds, new UnAttentionRequestCallback(guid, gameIdHolders, unAttentionAll, callback));

        }
        // unlogin
        else {

            // Logged-out path: the follow flag and account are cleared in the cache right away,
            // and no server call is made.
            List<RaidersHomeGameModel> attentionList = new ArrayList<RaidersHomeGameModel>();
            if(unAttentionAll){
                // getAttentionList returns new instances, so the flag and account are changed on
                // those instances and copied into the cache by saveAttentionList.
                attentionList.addAll(getAttentionList());
                for(RaidersHomeGameModel model: attentionList){
                    model.setAttentioned(false);
                    model.setAccount(null);
                }
            }else {
                for (GameIdHolder holder : gameIdHolders) {
                    // Only the id, flag and account are set; saveAttentionList fills the remaining
                    // fields from the cached entry of the same id.
                    RaidersHomeGameModel gameModel = new RaidersHomeGameModel();
                    gameModel.setAbsId(holder.getGameId());
                    gameModel.setAttentioned(false);
                    gameModel.setAccount(null);
                    attentionList.add(gameModel);
                }
            }
            // The cache is updated first so the write task, the callback and the change notice all
            // see the unfollowed state.
            saveAttentionList(attentionList);
            LogUtils.d("GAM", "requestToUnAttentionGame");
            requestToWriteData(attentionList);
            postUnAttentionRequestResult(true, attentionList, callback);
            notifyAttentionListChanged(getAttentionList());
        }
    }

    /**
     * Handles the server reply to an unfollow request; the cache changes only when the reply
     * reports success.
     */
    class UnAttentionRequestCallback implements RequestResultListener {
        String guid;
        UnAttentionResultCallback callback;
        boolean unattentionAll;
        List<? extends GameIdHolder> gameIds;
        public UnAttentionRequestCallback(String guid, List<? extends GameIdHolder> gameIds, boolean unattentionAll, UnAttentionResultCallback callback) {
            this.guid = guid;
            this.gameIds = gameIds;
            this.callback = callback;
            this.unattentionAll = unattentionAll;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            boolean isSucess = false;
            // Success means the result string equals "200", ignoring case; a null result counts as
            // failure.
            isSucess = String.valueOf(200).equalsIgnoreCase(taskModel.getResult());
            List<RaidersHomeGameModel> attentionList = new ArrayList<RaidersHomeGameModel>();
            if (isSucess) {
                // On an "unattention all" reply, the current user's cached attention list is
                // cleared.
                if(unattentionAll){
                    attentionList.addAll(getAttentionList());
                    for (RaidersHomeGameModel model: attentionList) {
                        model.setAttentioned(false);
                        model.setAccount(null);
                    }
                }else if(gameIds != null){
                    //更新关注列表
                    for (GameIdHolder holder : gameIds) {
                        RaidersHomeGameModel gameModel = new RaidersHomeGameModel();
                        gameModel.setAbsId(holder.getGameId());
                        gameModel.setAttentioned(false);
                        gameModel.setAccount(null);
                        attentionList.add(gameModel);
                    }
                }
                // Only games already in the cache are updated; ids unknown to the cache are
                // skipped inside saveAttentionList.
                saveAttentionList(attentionList);
                LogUtils.d("GAM", "UnAttentionGameRequestListener");
                requestToWriteData(attentionList);
            }
            // On failure the callback gets false with an empty list, and listeners are still
            // notified with the unchanged attention list.
            postUnAttentionRequestResult(isSucess, attentionList, callback);
            notifyAttentionListChanged(getAttentionList());
        }
    }

    /**
     * With a null callback nothing is posted; otherwise the result is delivered on the UI thread
     * through UnAttentionResultNotifier.
     */
    protected void postUnAttentionRequestResult(boolean isSucess, List<RaidersHomeGameModel> attentionList, UnAttentionResultCallback callback) {
        if (callback != null) {
            RunningEnvironment.getInstance().runOnUiThread(new UnAttentionResultNotifier(this, isSucess, callback, attentionList));
        }
    }

    /**
     * guid存在时，通过请求服务器的方式提交批量关注 guid不存在时，直接把数据保存到本地
     *
     * @param idHolder 参数实体
     * @param callback 回调
     */
    public void requestToAttentionGame(final GameIdHolder idHolder, AttentionResultCallback callback) {
        // A null holder or null game id returns without calling the callback.
        if (idHolder == null || idHolder.getGameId() == null) {
            return;
        }

        // Delegates to the list version with a one-item list.
        List<GameIdHolder> gameIdHolders = new ArrayList<GameIdHolder>();
        gameIdHolders.add(idHolder);
        requestToAttentionGame(gameIdHolders, callback);
    }

    /**
     * guid存在时，通过请求服务器的方式提交关注 guid不存在时，直接把数据保存到本地
     *
     * @param gameIdHolders 参数实体列表
     * @param callback      回调
     */
    public void requestToAttentionGame(final List<? extends GameIdHolder> gameIdHolders, AttentionResultCallback callback) {
        // An empty or null list returns early and the callback is never invoked.
        if (gameIdHolders == null || gameIdHolders.size() == 0) {
            return;
        }

        // Null holders and null ids are skipped here, but only for the id list sent to the server.
        List<String> gameIds = new ArrayList<String>();
        for (GameIdHolder holder : gameIdHolders) {
            if (holder == null || holder.getGameId() == null) {
                continue;
            }
            gameIds.add(holder.getGameId());
        }

        final String guid = UserManager.getInstance().getCurrentGuid();

        // logined
        if (guid != null && guid.length() > 0) {
            // The callback keeps the guid so followed games can be stamped with this account once
            // the server confirms.
            AttendGameOperator.addAttendGame(gameIds, new AttentionRequestCallback(guid, gameIdHolders, callback));
        }
        // unlogin
        else {

            // Logged-out follows are stored with a null account, which is what
            // isAnonymousAttentioned and the sync on login look for.
            List<RaidersHomeGameModel> attentionList = new ArrayList<RaidersHomeGameModel>();
            for (GameIdHolder holder : gameIdHolders) {
                RaidersHomeGameModel gameModel = new RaidersHomeGameModel();
                gameModel.setAbsId(holder.getGameId());
                gameModel.setAttentioned(true);
                gameModel.setAccount(null);
                attentionList.add(gameModel);
            }
            saveAttentionList(attentionList);
            LogUtils.d("GAM", "requestToAttentionGame");
            requestToWriteData(attentionList);
            // The local path reports success to the callback unconditionally.
            postAttentionRequestResult(true, attentionList, callback);
            notifyAttentionListChanged(getAttentionList());
        }
    }

    /**
     * Handles the server reply to a follow request, marking the requested games as followed by the
     * given account only when the reply reports success.
     */
    class AttentionRequestCallback implements RequestResultListener {
        String guid;
        List<? extends GameIdHolder> gameIdHolders;
        AttentionResultCallback callback;

        public AttentionRequestCallback(String guid, List<? extends GameIdHolder> gameIdHolders, AttentionResultCallback callback) {
            this.guid = guid;
            this.gameIdHolders = gameIdHolders;
            this.callback = callback;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            boolean isSucess = false;
            // Same success test as the unfollow reply: the result must equal "200", ignoring case.
            isSucess = String.valueOf(200).equalsIgnoreCase(taskModel.getResult());
            List<RaidersHomeGameModel> attentionList = new ArrayList<RaidersHomeGameModel>();
            if (isSucess) {
                //更新关注列表
                for (GameIdHolder holder : gameIdHolders) {
                    RaidersHomeGameModel gameModel = new RaidersHomeGameModel();
                    gameModel.setAbsId(holder.getGameId());
                    gameModel.setAttentioned(true);
                    // The guid captured when the request was sent is stored, not the guid current
                    // when the reply arrives.
                    gameModel.setAccount(guid);
                    attentionList.add(gameModel);
                }
                saveAttentionList(attentionList);
                LogUtils.d("GAM", "AttentionGameRequestListener");
                requestToWriteData(attentionList);
            }
            postAttentionRequestResult(isSucess, attentionList, callback);
            notifyAttentionListChanged(getAttentionList());
        }
    }

    /**
     * Copies the follow flag and account from each model into the cached entry of the same id.
     * Models with a null or empty id, or with no cached entry, are ignored, so following an id the
     * cache does not know changes nothing.
     */
    protected void saveAttentionList(List<RaidersHomeGameModel> attentionList) {
        if (attentionList != null && attentionList.size() != 0) {
            for (RaidersHomeGameModel model : attentionList) {
                String gameId = model.getAbsId();
                if (gameId == null || gameId.length() == 0) {
                    continue;
                }
                // Flag and account are read before objectUpdate so the requested values can be put
                // back on the model after it is filled from the cached entry.
                boolean attentioned = model.getAttentioned();
                String account = model.getAccount();

                // Attentioned & Cache
                RaidersHomeGameModel cached = gameList.get(gameId);
                if (cached != null) {
                    // Fills the caller's model from the cache, so the lists handed to the write
                    // task and to the callback carry full game data, not only the id.
                    model.objectUpdate(cached);
                    model.setAttentioned(attentioned);
                    model.setAccount(account);
                    cached.setAttentioned(attentioned);
                    cached.setAccount(account);
                    // Re-puts the same cached object under its key.
                    gameList.put(gameId, cached);
                }
            }
        }
    }

    /**
     * Skipped when callback is null; otherwise AttentionResultNotifier runs on the UI thread with
     * the success flag and list.
     */
    protected void postAttentionRequestResult(boolean isSucess, List<RaidersHomeGameModel> attentionList, AttentionResultCallback callback) {
        if (callback != null) {
            RunningEnvironment.getInstance().runOnUiThread(new AttentionResultNotifier(this, isSucess, callback, attentionList));
        }
    }

    /**
     * Compares ids ignoring case against the current user's attention list, so a logged-out caller
     * matches any followed game.
     */
    public boolean hasAttentionGameById(String gameId){
        if(gameId == null || gameId.length() == 0){
            return false;
        }

        final List<RaidersHomeGameModel> attentionGames = getAttentionList();
        for (RaidersHomeGameModel model : attentionGames) {
            if (gameId.equalsIgnoreCase(model.getAbsId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the cache by exact key, unlike hasAttentionGameById, and returns null for an
     * unknown id.
     */
    public String getGameNameById(String gameId){
        if(gameId == null || gameId.length() == 0){
            return null;
        }

        String gameName = null;
        final RaidersHomeGameModel gameItem = gameList.get(gameId);
        if(gameItem != null){
            gameName = gameItem.getAbstitle();
        }
        return gameName;
    }

    /**
     * Negative positions and empty ids are rejected, so -1, which the custom sort treats as unset,
     * cannot be stored through this method; an accepted change is queued for a database write.
     */
    public void setGameSortPositionById(String gameId, int position) {
        if(position < 0 || gameId == null || gameId.length() == 0){
            return;
        }

        final RaidersHomeGameModel gameItem = gameList.get(gameId);
        if(gameItem != null){
            gameItem.setSortedPosition(position);
            requestToWriteData(gameItem);
        }
    }

    /**
     * 按英文首字母排序，含不去重的#号为起始字母的元素
     */
    public List<RaidersHomeGameModel> getSortedGameList() {
        // Sorts new instances of every cached game, so the first letter and show type set by
        // sortByAlphabet land on those instances and not on the cache.
        return sortByAlphabet(getGameList());
    }

    /**
     * A read-only view over the live key set, so it reflects later additions and removals.
     */
    public Set<String> getGameIdSets() {
        return Collections.unmodifiableSet(gameList.keySet());
    }

    /**
     * Read-only view over the live cache; the models inside are the cached objects themselves.
     */
    public Map<String, RaidersHomeGameModel> getGameCollections() {
        return Collections.unmodifiableMap(gameList);
    }

    /**
     * Returns a new RaidersHomeGameModel per cached game, filled by objectUpdate, so the list
     * itself can be reordered without touching the cache.
     */
    public List<RaidersHomeGameModel> getGameList() {
        List<RaidersHomeGameModel> gameListClone = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> attentions = gameList.values();
        for (RaidersHomeGameModel attention : attentions) {
            final RaidersHomeGameModel attentionClone = new RaidersHomeGameModel();
            attentionClone.objectUpdate(attention);
            gameListClone.add(attentionClone);
        }
        return gameListClone;
    }

    /**
     * 获取关注游戏ID集合
     */
    public Set<String> getSortedAttentionIds() {
        // The ids come from the alphabetically ordered map but are copied into a HashSet, so
        // callers get membership without that order.
        final Set<String> gameIdSets = new HashSet<String>();
        final Map<String, RaidersHomeGameModel> gameCollections = getSortedAttentionCollections();
        if (gameCollections != null && gameCollections.size() != 0) {
            gameIdSets.addAll(gameCollections.keySet());
        }
        return gameIdSets;
    }

    /**
     * 获取用户所定义的选项卡顺序排好序的关注游戏ID
     */
    public List<String> getSortedAttentionIdsByMyself() {
        // Keys of a LinkedHashMap come out in insertion order, so this list keeps the user-defined
        // order.
        final List<String> gameIdSets = new ArrayList<String>();
        final Map<String, RaidersHomeGameModel> gameCollections = getSortedAttentionCollectionsByMyself();
        if (gameCollections != null && gameCollections.size() != 0) {
            gameIdSets.addAll(gameCollections.keySet());
        }
        return gameIdSets;
    }

    /**
     * LinkedHashMap preserves the alphabetical order of the sorted list; a later model with a
     * duplicate id would overwrite an earlier one in place.
     */
    public Map<String, RaidersHomeGameModel> getSortedAttentionCollections() {
        Map<String, RaidersHomeGameModel> attentionCollections = new LinkedHashMap<>();
        //By Alphabet
        List<RaidersHomeGameModel> attentionList = getSortedAttentionList();
        for (RaidersHomeGameModel attentionModel : attentionList) {
            attentionCollections.put(attentionModel.getAbsId(), attentionModel);
        }
        return attentionCollections;
    }

    /**
     * Same construction as getSortedAttentionCollections, fed by the user-position ordering.
     */
    public Map<String, RaidersHomeGameModel> getSortedAttentionCollectionsByMyself() {
        Map<String, RaidersHomeGameModel> attentionCollections = new LinkedHashMap<>();
        //By SortedPosition
        List<RaidersHomeGameModel> attentionList = getSortedAttentionListByMyself();
        for (RaidersHomeGameModel attentionModel : attentionList) {
            attentionCollections.put(attentionModel.getAbsId(), attentionModel);
        }
        return attentionCollections;
    }

    /**
     * Alphabetical ordering of the current user's followed games.
     */
    public List<RaidersHomeGameModel> getSortedAttentionList() {
        List<RaidersHomeGameModel> attentionList = getAttentionList();
        return sortByAlphabet(attentionList);
    }

    /**
     * 获取按用户自定义排序的关注列表
     */
    public List<RaidersHomeGameModel> getSortedAttentionListByMyself() {
        // Followed games ordered by sortedPosition, with games lacking a position appended
        // alphabetically.
        List<RaidersHomeGameModel> attentionList = getAttentionList();
        return sortBySortedPosition(attentionList);
    }

    /**
     * Splits the list into games with a set position and games whose position is -1. The first
     * group is ordered by ascending position with adjacent swaps; the second group is sorted
     * alphabetically and appended after it.
     */
    private List<RaidersHomeGameModel> sortBySortedPosition(List<RaidersHomeGameModel> oldAttentionList) {
        List<RaidersHomeGameModel> newAttentionList = new ArrayList<>();
        List<RaidersHomeGameModel> invalidAttentionList = new ArrayList<>();

        for (RaidersHomeGameModel model : oldAttentionList) {
            if (model.getSortedPosition() == -1) {
                //无效的值，按照字母来排序
                invalidAttentionList.add(model);
            } else {
                newAttentionList.add(model);
            }
        }

        // 冒泡, sort using Bubble Sort
        for (int i = 0; i < newAttentionList.size() - 1; i++) {
            // Each inner pass moves the largest remaining position to the end. For positions
            // [3,1,2]: j=0 swaps 3 and 1 giving [1,3,2]; j=1 swaps 3 and 2 giving [1,2,3]. Because
            // the test is strict, games with equal positions keep their relative order.
            for (int j = 0; j < newAttentionList.size() - 1 - i; j++) {
                // Compare the Two Object
                RaidersHomeGameModel current = newAttentionList.get(j);
                RaidersHomeGameModel next = newAttentionList.get(j + 1);
                if (current.getSortedPosition() > next.getSortedPosition()) {
                    // Swap by remove and add
                    newAttentionList.remove(j);
                    newAttentionList.add(j + 1, current);
                }
            }
        }

        // Games without a custom position always follow every positioned game.
        newAttentionList.addAll(sortByAlphabet(invalidAttentionList));
        return newAttentionList;
    }

    /**
     * Builds new instances of followed games. For example, with guid "g1", a followed game whose
     * account is "G1" is included and one with account null is not; with no guid, every followed
     * game is included whatever its account.
     */
    public List<RaidersHomeGameModel> getAttentionList() {
        List<RaidersHomeGameModel> attentionList = new ArrayList<RaidersHomeGameModel>();
        final String guid = UserManager.getInstance().getCurrentGuid();
        Collection<RaidersHomeGameModel> attentions = gameList.values();
        for (RaidersHomeGameModel attention : attentions) {
            if (attention.getAttentioned()) {
                String account = attention.getAccount();
                if (guid != null && guid.length() > 0) {
                    if (guid.equalsIgnoreCase(account)) {
                        final RaidersHomeGameModel attentionClone = new RaidersHomeGameModel();
                        attentionClone.objectUpdate(attention);
                        attentionList.add(attentionClone);
                    }
                } else {
                    final RaidersHomeGameModel attentionClone = new RaidersHomeGameModel();
                    attentionClone.objectUpdate(attention);
                    attentionList.add(attentionClone);
                }
            }
        }
        return attentionList;
    }

    public List<RaidersHomeGameModel> getSortedUnAttentionList() {
        List<RaidersHomeGameModel> unAttentionList = getUnAttentionList();
        return sortByAlphabet(unAttentionList);
    }

    /**
     * Games not followed, regardless of which account they belong to.
     */
    public List<RaidersHomeGameModel> getUnAttentionList() {
        List<RaidersHomeGameModel> unAttentionList = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> attentions = gameList.values();
        for (RaidersHomeGameModel attention : attentions) {
            if (!attention.getAttentioned()) {
                final RaidersHomeGameModel attentionClone = new RaidersHomeGameModel();
                attentionClone.objectUpdate(attention);
                unAttentionList.add(attentionClone);
            }
        }
        return unAttentionList;
    }

    public List<RaidersHomeGameModel> getSortedLoginAttentionList() {
        List<RaidersHomeGameModel> loginAttentionList = getLoginAttentionList();
        return sortByAlphabet(loginAttentionList);
    }

    /**
     * Followed games whose account equals the current guid, ignoring case; with no current guid
     * nothing matches.
     */
    public List<RaidersHomeGameModel> getLoginAttentionList() {
        List<RaidersHomeGameModel> loginAttentionList = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> attentions = gameList.values();
        for (RaidersHomeGameModel attention : attentions) {
            boolean attentioned = attention.getAttentioned();
            String account = attention.getAccount();
            if (isUserAttentioned(attentioned, account)) {
                final RaidersHomeGameModel attentionClone = new RaidersHomeGameModel();
                attentionClone.objectUpdate(attention);
                loginAttentionList.add(attentionClone);
            }
        }
        return loginAttentionList;
    }

    /**
     * 按英文首字母排序
     */
    public List<RaidersHomeGameModel> getSortedUnLoginAttentionList() {
        List<RaidersHomeGameModel> unLoginAttentionList = getUnLoginAttentionList();
        return sortByAlphabet(unLoginAttentionList);
    }

    /**
     * Only followed games whose account is exactly null; an empty account string does not count
     * here.
     */
    public List<RaidersHomeGameModel> getUnLoginAttentionList() {
        List<RaidersHomeGameModel> unLoginAttentionList = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> attentions = gameList.values();
        for (RaidersHomeGameModel attention : attentions) {
            boolean attentioned = attention.getAttentioned();
            String account = attention.getAccount();
            if (isAnonymousAttentioned(attentioned, account)) {
                final RaidersHomeGameModel attentionClone = new RaidersHomeGameModel();
                attentionClone.objectUpdate(attention);
                unLoginAttentionList.add(attentionClone);
            }
        }
        return unLoginAttentionList;
    }

    public List<RaidersHomeGameModel> getSortedWaitUploadAttentionList() {
        List<RaidersHomeGameModel> waitUploadAttentionList = getWaitUploadAttentionList();
        return sortByAlphabet(waitUploadAttentionList);
    }

    /**
     * Games flagged as waiting to be uploaded, which SyncAttentionCallback sets when a sync fails.
     */
    public List<RaidersHomeGameModel> getWaitUploadAttentionList() {
        List<RaidersHomeGameModel> waitUploadAttentionList = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> attentions = gameList.values();
        for (RaidersHomeGameModel attention : attentions) {
            if (attention.isWaitUpload()) {
                final RaidersHomeGameModel attentionClone = new RaidersHomeGameModel();
                attentionClone.objectUpdate(attention);
                waitUploadAttentionList.add(attentionClone);
            }
        }
        return waitUploadAttentionList;
    }

    /**
     * Union used when a user logs in: games still waiting for upload, plus followed games whose
     * account is null or empty.
     */
    public List<RaidersHomeGameModel> getUnLoginAndWaitUploadAttentionList() {
        List<RaidersHomeGameModel> unLoginAndWaitUploadAttentionList = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> attentions = gameList.values();
        for (RaidersHomeGameModel attention : attentions) {
            if (attention.isWaitUpload()) {
                final RaidersHomeGameModel attentionClone = new RaidersHomeGameModel();
                attentionClone.objectUpdate(attention);
                unLoginAndWaitUploadAttentionList.add(attentionClone);
            } else {
                if (attention.getAttentioned()) {
                    String account = attention.getAccount();
                    if (account == null || account.length() == 0) {
                        final RaidersHomeGameModel attentionClone = new RaidersHomeGameModel();
                        attentionClone.objectUpdate(attention);
                        unLoginAndWaitUploadAttentionList.add(attentionClone);
                    }
                }
            }
        }
        return unLoginAndWaitUploadAttentionList;
    }

    /**
     * Returns the field itself, not a copy; since onFullModelReceived replaces the list object, a
     * reference held from here stops reflecting later updates.
     */
    public List<RaidersHomeGameModel> getRecommendList() {
        return recommendList;
    }

    /**
     * Same test as isUnLoad.
     */
    public boolean isEmpty() {
        return gameList == null || gameList.size() == 0;
    }

    /**
     * 1、更新关注列表 2、更新保存在数据库的关注列表
     */
    @Override
    public void onUserRemoved(UserItem userItem) {
        // userItem must not be null here; its guid may be null.
        String userGuid = userItem.getGuid();
        //Attentioned
        Collection<RaidersHomeGameModel> gameArray = gameList.values();
        // The follow flag is cleared on every cached game, but the account is cleared only where
        // it matches the removed user's guid.
        for (RaidersHomeGameModel gameModel : gameArray) {
            gameModel.setAttentioned(false);
            String account = gameModel.getAccount();
            if (userGuid != null && userGuid.equalsIgnoreCase(account)) {
                gameModel.setAccount(null);
            }
        }
        //Database
        List<RaidersHomeGameModel> waitUploadList = new ArrayList<RaidersHomeGameModel>();
        // All cached games are written back, not only the changed ones.
        waitUploadList.addAll(gameList.values());
        LogUtils.d("GAM", "onUserRemoved");
        requestToWriteData(waitUploadList);
        notifyAttentionListChanged(getAttentionList());
    }

    @Override
    public void onUserAdded(String action, PlatformType platform, UserItem userItem) {
        // On login, games followed anonymously or left waiting for upload are sent to the server
        // under the new user's guid.
        requestToSyncAttentionGame(userItem.getGuid(), getUnLoginAndWaitUploadAttentionList());
    }

    /**
     * 同步没有登陆时关注的游戏
     */
    protected void requestToSyncAttentionGame(final String guid, final List<RaidersHomeGameModel> models) {
        // Sends the given games' ids to the sync path as one GET request that is not cached.
        String url = ApiConstants.SERVER_URL;
        String syncPath = ApiConstants.ATTENTION_SYNC_PATH;

        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);
        MarkRequestModel requestModel = new MarkRequestModel(url, syncPath);
        List<String> gameIds = new ArrayList<String>();
        for (RaidersHomeGameModel item : models) {
            if (item == null || item.getAbsId() == null) {
                continue;
            }
            gameIds.add(item.getAbsId());
        }
        // All valid ids are joined into the single mark parameter by AppVersionUtils.join; models
        // that are null or lack an id are skipped.
        requestModel.setMark(AppVersionUtils.join(gameIds));
        // Credentials are attached only when a guid is given; otherwise the request goes out with
        // the ids alone.
        if (guid != null && guid.length() > 0) {
            requestModel.setGuid(guid);
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        RequestSender.sendRequest(true, requestModel, builder, new SyncAttentionCallback(guid, models), null);
    }

    /**
     * Applies the sync result to each cached game from the synced list, then writes them and, on
     * success, refetches the game list.
     */
    class SyncAttentionCallback implements RequestResultListener {
        String guid;
        List<RaidersHomeGameModel> models;

        public SyncAttentionCallback(String guid, List<RaidersHomeGameModel> models) {
            this.guid = guid;
            this.models = models;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            boolean success = false;
            // Same success test as the other callbacks: the result must equal "200", ignoring
            // case.
            success = String.valueOf(200).equalsIgnoreCase(taskModel.getResult());
            List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
            for (RaidersHomeGameModel model : models) {
                String gameId = model.getAbsId();
                // Attentioned & Cache
                RaidersHomeGameModel m = gameList.get(gameId);
                // Models whose id is no longer cached are skipped, so they are neither updated nor
                // written.
                if (m != null) {
                    if (success) {
                        m.setWaitUpload(false);
                        m.setAttentioned(true);
                        m.setAccount(guid);
                    } else {
                        // A failed sync only marks the game as waiting for upload, keeping its
                        // follow flag and account, so getUnLoginAndWaitUploadAttentionList picks
                        // it up on the next login.
                        m.setWaitUpload(true);
                    }
                    gameList.put(gameId, m);

                    final RaidersHomeGameModel modelClone = new RaidersHomeGameModel();
                    modelClone.objectUpdate(m);
                    list.add(modelClone);
                }
            }

            LogUtils.d("GAM", "RaidersHomeListRequestMarkListener");
            // Only new instances of the updated cached games are written, even when the sync
            // failed.
            requestToWriteData(list);

            if (success) {
                // After a successful sync the full list is fetched again so follow states match
                // the server.
                requestGameList();
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The flag is set before the request so later onConnected events also trigger refreshes.
     */
    public void initialize() {
        initialized = true;
        requestGameList();
    }

    @Override
    public void onConnected(ConnectionType networkType) {
        // Connection changes before initialize do not fetch anything.
        if (initialized) {
            requestGameList();
        }
    }

    public void requestGameList() {
        // ConfigurationManager decides between fetching one configured game and fetching the full
        // list.
        boolean isSingleGame = ConfigurationManager.getInstance().isSingleGame();
        if(isSingleGame){
            requestSingleGameList();
        }else {
            requestTotalGameList();
        }
    }

    /**
     * Requests the data of the single game id from ConfigurationManager, without caching or a
     * loading indicator, and parses the reply as RaiderBriefModel.
     */
    protected void requestSingleGameList() {
        String url = ApiConstants.SERVER_URL;
        String path = ApiConstants.SINGLE_GAME_PATH;

        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false).setSaveCache(false).setShowLoading(false)
                .setCacheKey(ApiConstants.SINGLE_GAME_REQUEST_KEY).setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(RaiderBriefModel.class);

        RaiderMashUpRequestModel requestModel = new RaiderMashUpRequestModel(url, path);

        requestModel.setFrom("manager");
        String gameId = ConfigurationManager.getInstance().getSingleGameId();
        requestModel.setGameId(gameId);

        // Login credentials are sent only when UserManager reports a login.
        if (UserManager.getInstance().isLogin()) {
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }

        // The callback captures the current guid and game id at send time.
        RequestSender.sendRequest(true, requestModel, builder, new SingleGameListCallback(
                UserManager.getInstance().getCurrentGuid(), gameId), null);

    }

    /**
     * Turns a single-game reply into a RaidersHomeModel holding that one game so it goes through
     * the same merge as a full-list reply.
     */
    class SingleGameListCallback implements RequestResultListener {
        String guid;
        String gameId;

        public SingleGameListCallback(String guid, String gameId) {
            this.guid = guid;
            this.gameId = gameId;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            RaidersHomeModel homeModel = null;
            RaiderBriefModel singleGameModel = null;
            boolean success = false;
            if (taskModel.getReturnModel() != null) {
                singleGameModel = (RaiderBriefModel) taskModel.getReturnModel();
                // Success requires a non-null reply model and a "200" result, ignoring case.
                if (singleGameModel != null && String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    // The game id captured at request time overrides whatever id the reply
                    // carried.
                    singleGameModel.setGameId(gameId);
                    success = true;
                }
            }
            if (success) {
                // Only the listed fields are copied into the new game model; the others keep the
                // defaults of a new RaidersHomeGameModel.
                homeModel = new RaidersHomeModel();
                List<RaidersHomeGameModel> normalList = homeModel.getNormalList();
                List<RaidersHomeGameModel> attentionedList = homeModel.getAttentionedList();
                RaidersHomeGameModel gameModel = new RaidersHomeGameModel();
                gameModel.setAbsId(singleGameModel.getGameId());
                gameModel.setAbstitle(singleGameModel.getAbstitle());
                gameModel.setAbsImage(singleGameModel.getAbsImage());
                gameModel.setAttentionCount(singleGameModel.getAttentionCount());
                gameModel.setPackageURL(singleGameModel.getPackageURL());
                gameModel.setInitialsEng(singleGameModel.getInitialsEng());
                gameModel.setAttentioned(singleGameModel.getAttentioned());
                normalList.add(gameModel);
                // A followed game goes into both lists, matching how onFullModelReceived marks
                // games found in the attention list.
                if(gameModel.getAttentioned()){
                    attentionedList.add(gameModel);
                }
                // Passing false means the outside-fetch listeners are not notified.
                onFullModelReceived(guid, homeModel, false);
            }

        }
    }

    /**
     * Requests the full game list, parsed as RaidersHomeModel, with caching and loading indicator
     * turned off.
     */
    protected void requestTotalGameList() {
        String url = ApiConstants.SERVER_URL;
        String path = ApiConstants.GAME_LIST_PATH;

        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false).setSaveCache(false).setShowLoading(false)
                .setCacheKey(ApiConstants.TOTAL_GAME_LIST_REQUEST_KEY).setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(RaidersHomeModel.class);

        RaidersHomeRequestModel requestModel = new RaidersHomeRequestModel(url, path);

        requestModel.setFrom("manager");

        if (UserManager.getInstance().isLogin()) {
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }

        // The guid read here is the one stamped on every game when the reply is merged.
        RequestSender.sendRequest(true, requestModel, builder, new TotalGameListCallback(
                UserManager.getInstance().getCurrentGuid()), null);

    }

    /**
     * Passes a full-list reply to onFullModelReceived when it succeeds; failures are dropped
     * without notice.
     */
    class TotalGameListCallback implements RequestResultListener {
        String guid;

        public TotalGameListCallback(String guid) {
            this.guid = guid;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            RaidersHomeModel homeModel = null;
            boolean success = false;
            if (taskModel.getReturnModel() != null) {
                homeModel = (RaidersHomeModel) taskModel.getReturnModel();
                // Success requires both a non-null reply model and a "200" result, ignoring case.
                if (homeModel != null && String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    success = true;
                }
            }
            if (success) {
                onFullModelReceived(guid, homeModel, false);
            }

        }
    }

    /**
     * Accepts a model fetched elsewhere, marks the manager initialized, merges it under the
     * current guid and notifies the outside-fetch listeners.
     */
    public synchronized void onFullModelReceivedFromOutside(RaidersHomeModel model) {
        LogUtils.d("GAM", "onFullModelReceivedFromOutside");
        initialized = true;
        onFullModelReceived(UserManager.getInstance().getCurrentGuid(), model, true);
    }

    /**
     * Merges a server model into the cache. Recommends are replaced and written; each game in the
     * normal list with a non-empty id is numbered by its list index, stamped with guid and marked
     * followed if its id is in the attention list; the result replaces the cache through
     * adjustGameList. A null model returns without any change.
     */
    public synchronized void onFullModelReceived(String guid, RaidersHomeModel model, boolean fromOutside) {
        if (model == null) {
            return;
        }

        // 首页推荐
        recommendList = model.getRecommendList();
        // Each recommended game is queued as its own write to the recommend database.
        this.requestToWriteRecommends(recommendList);

        // Attentioned List
        Map<String, RaidersHomeGameModel> inGameList = new HashMap<String, RaidersHomeGameModel>();
        Map<String, RaidersHomeGameModel> inAttentionList = new HashMap<String, RaidersHomeGameModel>();

        List<RaidersHomeGameModel> attentionedList = model.getAttentionedList();
        List<RaidersHomeGameModel> normalList = model.getNormalList();
        // Only ids are used from the attention list; a game listed there but missing from the
        // normal list is not added to the cache.
        for (RaidersHomeGameModel attention : attentionedList) {
            if (attention == null) {
                continue;
            }

            String gameId = attention.getAbsId();
            if (gameId != null && gameId.length() > 0) {
                inAttentionList.put(gameId, attention);
            }
        }

        // Games with null or empty ids in the normal list are dropped and so are treated as
        // removed by adjustGameList.
        savedSize = normalList.size();
        for (int i = 0; i < savedSize; i++) {
            RaidersHomeGameModel dealedModel = normalList.get(i);
            if (dealedModel == null) {
                continue;
            }

            String gameId = dealedModel.getAbsId();
            if (gameId != null && gameId.length() > 0) {
                RaidersHomeGameModel attention_temp = inAttentionList.get(gameId);
                // This only sets the flag to true; a game absent from the attention list keeps
                // whatever flag the server model carried.
                if (attention_temp != null) {
                    dealedModel.setAttentioned(true);
                }
                // The index in the server list is stored as the game's number; for a list [a,
                // null, c], a gets 0 and c gets 2.
                dealedModel.setNo(i);
                // Every game is stamped with the guid given for this reply, which is null or empty
                // when no user was logged in.
                dealedModel.setAccount(guid);
                inGameList.put(gameId, dealedModel);
            }
        }

        // The game list listeners hear about the merge only if the cache actually changed.
        if (adjustGameList(inGameList)) {
            notifyGameListModified();
        }

        // Attention listeners are notified on every merge, changed or not.
        notifyAttentionListChanged(getAttentionList());

        // Only merges started through onFullModelReceivedFromOutside reach the outside-fetch
        // listeners.
        if(fromOutside){
            notifyGameListFetchFromOutside();
        }
    }

    /**
     * The parameter named gameList is the incoming map and shadows the field; this.gameList is the
     * cache. Returns true when any game was removed, modified or added, and queues the matching
     * database removals and writes.
     */
    protected boolean adjustGameList(Map<String, RaidersHomeGameModel> gameList) {
        boolean changed = false;

        List<RaidersHomeGameModel> removed = new ArrayList<RaidersHomeGameModel>();
        List<RaidersHomeGameModel> modified = new ArrayList<RaidersHomeGameModel>();
        List<RaidersHomeGameModel> added = new ArrayList<RaidersHomeGameModel>();

        Set<String> removedIds = new HashSet<String>();
        // A live key view of the incoming map, used only for reading.
        Set<String> incomingIds = gameList.keySet();
        // removedIds ends up as stored ids minus incoming ids, e.g. stored {a,b,c} and incoming
        // {b,c,d} leave {a}, which is the set of games to drop from the cache and the database.
        removedIds.addAll(this.gameList.keySet());
        removedIds.addAll(incomingIds);
        removedIds.removeAll(incomingIds);

        // remove removed
        if (removedIds.size() > 0) {

            for (String removedId : removedIds) {
                // The removed cached model is collected so it can be deleted from the database as
                // well.
                RaidersHomeGameModel toRemove = this.gameList.remove(removedId);
                removed.add(toRemove);
            }
        }

        LogUtils.d("GAM", "requestToRemove removed");
        // Removal is queued on the background thread before the writes for modified and added
        // games.
        if (removed.size() > 0) {
            // remove from db
            requestToRemoveData(removed);
            changed = true;
        }

        // update modified and add new
        for (RaidersHomeGameModel incoming : gameList.values()) {
            // For a cached game, changes are applied in place on the stored object by
            // checkExistItemChanged and marked modified only if some field differed.
            String gameId = incoming.getAbsId();
            RaidersHomeGameModel stored = this.gameList.get(gameId);
            if (stored != null) {
                if (checkExistItemChanged(stored, incoming)) {
                    // Re-puts the same stored object, already changed in place.
                    this.gameList.put(gameId, stored);
                    modified.add(stored);
                }
            } else {
                // New games are cached as a fresh instance filled from the incoming model rather
                // than the incoming object itself.
                final RaidersHomeGameModel gameModelClone = new RaidersHomeGameModel();
                gameModelClone.objectUpdate(incoming);
                this.gameList.put(gameModelClone.getAbsId(), gameModelClone);
                added.add(gameModelClone);
            }
        }

        LogUtils.d("GAM", "requestToWrite modified");
        // Modified and added games are written one task per game; the changed flag turns true when
        // any group is non-empty.
        if (modified.size() > 0) {
            LogUtils.d("GAM", "adjustGameList");
            // write to db
            requestToWriteData(modified);
            changed = true;
        }

        LogUtils.d("GAM", "requestToWrite added");
        if (added.size() > 0) {
            LogUtils.d("GAM", "adjustGameList");
            // write to db
            requestToWriteData(added);
            changed = true;
        }

        return changed;
    }

    /**
     * Calls every GameListListener found in RunningEnvironment on the current thread, then posts
     * GameListModifiedNotifier to the UI thread.
     */
    protected void notifyGameListModified() {

        Iterable<GameListListener> listeners = RunningEnvironment.getInstance().getManagers(
                GameListListener.class);
        for (GameListListener listener : listeners) {
            listener.onGameListModified();
        }

        // The UI-thread notice is posted after all direct listeners have returned.
        RunningEnvironment.getInstance().runOnUiThread(new GameListModifiedNotifier(this));
    }

    /**
     * Only direct listeners are called; nothing is posted to the UI thread here.
     */
    protected void notifyGameListFetchFromOutside() {

        Iterable<GameListFetchListener> listeners = RunningEnvironment.getInstance().getManagers(
                GameListFetchListener.class);
        for (GameListFetchListener listener : listeners) {
            listener.onGameListFetchFromOutside();
        }
    }

    /**
     * The same list object goes both to the direct listeners and to the notifier run on the UI
     * thread.
     */
    protected void notifyAttentionListChanged(List<RaidersHomeGameModel> attentionList) {
        Iterable<AttentionListListener> listeners = RunningEnvironment.getInstance().getManagers(
                AttentionListListener.class);
        for (AttentionListListener listener : listeners) {
            listener.onAttentionListChanged(attentionList);
        }
        RunningEnvironment.getInstance().runOnUiThread(new AttentionListNotifier(this, attentionList));
    }

    /**
     * Lets callers push the current user's attention list to listeners without any data change.
     */
    public void manualNotifyAttentionListChanged() {
        notifyAttentionListChanged(getAttentionList());
    }

    /**
     * 按英文首字母排序，并设置每个元素的首字母及显示类型
     */
    protected synchronized List<RaidersHomeGameModel> sortByAlphabet(List<RaidersHomeGameModel> inArray) {
        // Works on the given list in place and returns it; null or empty lists come back
        // untouched. The method is synchronized on the manager, as is onFullModelReceived.
        if (inArray != null && inArray.size() > 0) {
            int inArraySize = inArray.size();
            Locale locale = Locale.getDefault();
            for (int i = 0; i < inArraySize; i++) {
                // The first letter comes from initialsEng, upper-cased with the device's default
                // locale.
                String initials = inArray.get(i).getInitialsEng();
                // take the upper-case first letter of the initials
                if (initials != null && initials.length() > 0) {
                    String pinyin_alphabet = initials.substring(0, 1).toUpperCase(locale);
                    char chars = pinyin_alphabet.toCharArray()[0];
                    // the pinyin was not one of alphabet
                    if (chars < 'A' || 'Z' < chars) {
                        // Anything outside A to Z after upper-casing, such as a digit, is grouped
                        // under "#".
                        inArray.get(i).setFirstLetter("#");
                    } else {
                        inArray.get(i).setFirstLetter(pinyin_alphabet);
                    }
                } else {
                    // have no initEng
                    inArray.get(i).setFirstLetter("#");
                }
            }
            // Ordering uses the natural ordering of RaidersHomeGameModel.
            Collections.sort(inArray);
            // the sort end

            if (inArray.size() > 1) {

                // Each item is compared with the one after it; for letters [A, A, B] the first A
                // gets show type 0 and the second A gets 1, and B is set to 1 below.
                for (int i = 1; i < inArray.size(); i++) {
                    RaidersHomeGameModel before = inArray.get(i - 1);
                    if (before.getFirstLetter() != null && inArray.get(i).getFirstLetter() != null) {
                        if (before.getFirstLetter().equals(inArray.get(i).getFirstLetter())) {
                            // not the last item of this letter group
                            before.setShowType(0);
                        } else {
                            // the last item of this letter group
                            before.setShowType(1);
                        }
                    }
                }
                // The last item always closes its group.
                inArray.get(inArray.size() - 1).setShowType(1);
            } else if (inArray.size() == 1) {
                // A single item is both first and last of its group.
                inArray.get(0).setShowType(1);
            }
        }
        return inArray;
    }

    /**
     * Anonymous means followed with an account that is exactly null; an empty string account does
     * not qualify.
     */
    protected boolean isAnonymousAttentioned(boolean attentioned, String account) {
        return attentioned && account == null;
    }

    /**
     * Compares with the current guid ignoring case; with no guid the result is false.
     */
    protected boolean isUserAttentioned(boolean attentioned, String account) {
        String guid = UserManager.getInstance().getCurrentGuid();
        return attentioned && account != null && account.equalsIgnoreCase(guid);
    }

    /**
     * Copies differing fields from incoming onto stored and reports whether anything changed.
     * String fields are taken only when incoming is non-null and differs ignoring case, so a null
     * incoming value never clears stored data.
     */
    protected boolean checkExistItemChanged(RaidersHomeGameModel stored, RaidersHomeGameModel incoming) {
        boolean changed = false;

        String incomingField = incoming.getAbstitle();
        String storedField = stored.getAbstitle();
        if (incomingField != null && !incomingField.equalsIgnoreCase(storedField)) {
            stored.setAbstitle(incomingField);
            changed = true;
        }

        incomingField = incoming.getAbsImage();
        storedField = stored.getAbsImage();
        if (incomingField != null && !incomingField.equalsIgnoreCase(storedField)) {
            stored.setAbsImage(incomingField);
            changed = true;
        }

        int incomingCount = incoming.getAttentionCount();
        int storedCount = stored.getAttentionCount();
        // Counts of zero or less are ignored, so a reply without a count keeps the stored one.
        if (incomingCount > 0 && incomingCount != storedCount) {
            stored.setAttentionCount(incomingCount);
            changed = true;
        }

        List<String> incomingList = incoming.getPackageURL();
        List<String> storedList = stored.getPackageURL();
        // Unlike the string fields, a differing incoming package list replaces the stored one even
        // when it is null.
        if (!AppVersionUtils.listEquals(incomingList, storedList, String.class)) {
            stored.setPackageURL(incomingList);
            changed = true;
        }

        incomingField = incoming.getAccount();
        storedField = stored.getAccount();
        // Account is compared like the other strings; storedField still holds the old account
        // afterwards.
        if (incomingField != null && !incomingField.equalsIgnoreCase(storedField)) {
            stored.setAccount(incomingField);
            changed = true;
        }

        boolean incomingBooleanField = incoming.getAttentioned();
        boolean storedBooleanField = stored.getAttentioned();
        // A game followed anonymously keeps its flag. Example: stored followed with account null,
        // incoming not followed with account "g1": the account becomes "g1" above, but because the
        // old account was null the flag stays true.
        if (!isAnonymousAttentioned(storedBooleanField, storedField)
                && incomingBooleanField != storedBooleanField) {
            stored.setAttentioned(incomingBooleanField);
            changed = true;
        }

        int incomingIntField = incoming.getNo();
        int storedIntField = stored.getNo();
        // The server list index is always compared, so a reordered server list marks games as
        // modified.
        if (incomingIntField != storedIntField) {
            stored.setNo(incomingIntField);
            changed = true;
        }

        incomingField = incoming.getInitialsEng();
        storedField = stored.getInitialsEng();
        // initialsEng follows the string rule, so a changed initial letter triggers a write and a
        // new first letter on the next sort.
        if (incomingField != null && !incomingField.equalsIgnoreCase(storedField)) {
            stored.setInitialsEng(incomingField);
            changed = true;
        }

        return changed;
    }

    @Override
    public void onGameArticleReceived(List<RaiderArticleModel> models) {
        // Null or empty input returns at once.
        if (models == null || models.size() == 0) {
            return;
        }

        LogUtils.d("ARTE", "onGameArticleReceived: " + models.size());

        List<RaidersHomeGameModel> articleCountModifiedRecords = new ArrayList<RaidersHomeGameModel>();

        // Articles with a null model or id are skipped, as are ids not in the cache.
        for (RaiderArticleModel model : models) {
            if (model != null && model.getAbsId() != null) {
                String gameId = model.getAbsId();
                RaidersHomeGameModel stored = gameList.get(gameId);
                if (stored != null) {
                    // The count is changed in place on the cached model when it differs.
                    if (checkArticleCountChanged(stored, model.getArticleCount())) {
                        gameList.put(gameId, stored);
                        articleCountModifiedRecords.add(stored);
                    }
                }
            }
        }

        // Changed games are written and game list listeners notified only if at least one count
        // changed; attention listeners are not notified here.
        if (articleCountModifiedRecords.size() > 0) {
            LogUtils.d("ARTE", "onGameArticleReceived: notify changes");
            // write to db
            requestToWriteData(articleCountModifiedRecords);

            notifyGameListModified();
        }
    }

    /**
     * Replaces the stored article count only when the incoming count is positive and different;
     * for stored 5, an incoming 0 keeps 5 and an incoming 7 stores 7.
     */
    protected boolean checkArticleCountChanged(RaidersHomeGameModel stored, int incomingCount) {
        boolean changed = false;

        int storedCount = stored.getArticleCount();
        if (incomingCount > 0 && incomingCount != storedCount) {
            stored.setArticleCount(incomingCount);
            changed = true;
        }

        return changed;
    }

}
