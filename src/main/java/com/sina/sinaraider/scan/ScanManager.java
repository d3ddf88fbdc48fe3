/*
 * Checks which of the user's followed games are installed by matching each game's package patterns
 * against the device's installed packages, and reports progress, found games and completion to
 * listeners on the UI thread. One eagerly created instance is registered with RunningEnvironment,
 * and initScanApp schedules AutoScanTask, which calls startScanApp only while the state is
 * DEFAULT. startScanApp sets START, prepareData snapshots the followed-game map and installed
 * packages and builds a pool, and start submits one ScanTask per game while the state stays START.
 * Pool threads run scanProcess, which updates the shared progress and scanList under the instance
 * lock and ends in taskfinish, where the last counted task saves results, sets the finish type and
 * may request recommended games. stopScanApp and destroyThread cancel the futures, and the STOP
 * state keeps taskfinish from reporting a finish.
 */
package com.sina.sinaraider.scan;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.PrefConstant;
import com.sina.sinaraider.newshtml.AppVersionUtils;
import com.sina.sinaraider.newshtml.PreferenceUtils;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListListener;
import com.sina.sinaraider.request.process.RecommendCallback;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.request.process.ScanResultStore;
import com.sina.sinaraider.requestmodel.GameIdHolder;
import com.sina.sinaraider.requestmodel.RecommendAppRequestModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.AccountListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * GameListListener and the user/account listener methods below reset or rebuild scan data when the
 * followed games or the signed-in user change.
 */
public class ScanManager implements GameListListener,
        UserChangeListener, AccountListener, Serializable {

    /**
     * 60000 * 2 = 120000, the delay handed to runOnUiThreadDelay before AutoScanTask runs.
     */
    private static final int AUTO_SCAN_DELAY_TIME = 60000 * 2;
    //scanFinishType定义
    //默认
    public static final int SCAN_FINISH_TYPE_NORMAL = 0;

    //无结果提醒框
    public static final int SCAN_FINISH_TYPE_NULL = 1;

    //扫描后，推荐攻略游戏Dialog
    public static final int SCAN_FINISH_TYPE_RECOMMEND = 2;

    //扫描后，推荐攻略游戏
    public static final int SCAN_FINISH_TYPE_RECOMMEND_LIST = 3;

    //一条数据都请求不到
    public static final int SCAN_FINISH_NO_GAME_LIST = 4;
    //ScanView类型定义
    //扫描中，提示进度圈
    //提示扫描
    public static final int SCAN_START_PROGRESS = 1;

    //默认
    public static final int SCAN_START_DEFAULT = 0;

    //红点
    public static final int SCAN_START_REDDOT = 2;

    /**
     * DEFAULT is the only state in which AutoScanTask starts a scan; START lets start() submit
     * tasks and blocks onGameListModified from rebuilding data.
     */
    public static final int SCAN_MANAGER_STATE_DEFAULT = 1;

    public static final int SCAN_MANAGER_STATE_START = 2;

    /**
     * STOP keeps taskfinish from reporting a finish, so a cancelled scan never reports a completed
     * one.
     */
    public static final int SCAN_MANAGER_STATE_STOP = 3;

    /**
     * FINISH is set by destroyThread and by start() when there are no followed games; it also
     * halts further submissions in start().
     */
    public static final int SCAN_MANAGER_STATE_FINISH = 4;
    //DotView类型定义
    public static int SCAN_START_SET_REDDOT_SHOWING = 3;
    /**
     * Used as the view type when a user is added or removed.
     */
    public static int REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR = 4;
    protected static ScanManager instance = new ScanManager();

    static {
        // Registration happens at class load, together with the eager creation of the instance
        // above.
        RunningEnvironment.getInstance().addManager(instance);
    }
    /**
     * Copy-on-write lists let stop/destroy iterate futures and readers iterate scanList while pool
     * threads append.
     */
    private List<Future<?>> futureList = new CopyOnWriteArrayList<Future<?>>();
    private ExecutorService threadExecutor = null;
    private CopyOnWriteArrayList<RaidersHomeGameModel> scanList = new CopyOnWriteArrayList<RaidersHomeGameModel>();
    /**
     * Keyed by game id, as isGameInstalled and getGamePackageName look games up with
     * normalList.get(gameId).
     */
    private Map<String, RaidersHomeGameModel> normalList = new HashMap<String, RaidersHomeGameModel>();
    private List<PackageInfo> pkgInfoList;
    /**
     * Number of installed packages in the last snapshot; scanProcess loops this many times per
     * game.
     */
    private int totalNum = 0;
    /**
     * Running total on a 0–100 scale, increased by weight for every game/package pair checked.
     */
    double progress = 0;
    /**
     * Progress share of one game/package pair, 100 / (games × packages), set in start().
     */
    private double weight = 0;
    /**
     * Count of tasks that reached taskfinish, compared with normalList.size() to detect the end of
     * the scan.
     */
    private int taskNum = 0;
    /**
     * Number of installed games not yet followed; passed to listeners as each one is found.
     */
    private int scanNotAttentionNum = 0;
    private int state = SCAN_MANAGER_STATE_DEFAULT;

    private AutoScanTask mAutoScanRunnable = new AutoScanTask();
    private int finishType = SCAN_FINISH_TYPE_NORMAL;
    private int viewType = SCAN_START_DEFAULT;

    public static ScanManager getInstance() {
        return instance;
    }

    /**
     * The scheduled task only scans if the state is still DEFAULT when it runs.
     */
    public void initScanApp() {
        LogUtils.d("SCAN", "=======initScanApp=========");
        RunningEnvironment.getInstance().runOnUiThreadDelay(mAutoScanRunnable, AUTO_SCAN_DELAY_TIME);
    }

    public void setScanManagerState(int state) {
        this.state = state;
    }

    public int getScanManagerState() {
        return state;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns true at most once per preference store, because the flag is written true on the
     * first call; a failure reading or writing preferences counts as not first.
     */
    private boolean isFirst() {
        try {
            boolean shown = PreferenceUtils.getBoolean(
                    RunningEnvironment.getInstance().getApplicationContext(),
                    PrefConstant.scanShowDialogFile,
                    PrefConstant.scanShowDialogValue, false);

            if (!shown) {
                PreferenceUtils.putBoolean(
                        RunningEnvironment.getInstance().getApplicationContext(),
                        PrefConstant.scanShowDialogFile,
                        PrefConstant.scanShowDialogValue, true);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Counters, the result list and the futures are cleared before each scan. The installed-package
     * snapshot and the thread pool are rebuilt from the current followed-game map.
     */
    private void prepareData() {
        // Counters and progress start from zero, so this must not run while tasks are still adding
        // to them.
        taskNum = 0;
        scanNotAttentionNum = 0;
        progress = 0;
        scanList.clear();
        futureList.clear();
        //get attention game list
        normalList = GameAttentionManager.getInstance().getGameCollections();
        // With no followed games, pkgInfoList, totalNum and the old pool are left as they were;
        // start() then takes its no-game branch.
        if (normalList != null && normalList.size() > 0) {
            pkgInfoList = RunningEnvironment.getInstance().getApplicationContext()
                    .getPackageManager().getInstalledPackages(0);
            if (pkgInfoList != null && pkgInfoList.size() > 0) {
                //totalnum--packageinfolist length
                totalNum = pkgInfoList.size();
                if (threadExecutor != null) {
                    // shutdown stops the old pool from taking new tasks but lets its running tasks
                    // finish.
                    threadExecutor.shutdown();
                }
                // One thread per thousand game/package pairs plus one, with integer division: 300
                // packages × 5 games = 1500 / 1000 = 1, so 2 threads.
                threadExecutor = Executors.newFixedThreadPool(
                        (totalNum * normalList.size() / 1000 + 1), new ScanThreadFactory(this));
            }
        }
    }

    private void start() {
        //checkscangamelist
        int scanInterval = 1;
        if (normalList != null && normalList.size() > 0) {
            // Example: 4 games and 250 packages give 100 / 1000 = 0.1 per pair, so a full scan
            // adds up to 100.
            weight = 100.0 / (normalList.size() * totalNum);
            for (RaidersHomeGameModel model : normalList.values()) {
                // Checked before each submission, so a stop or destroy during this loop halts
                // further submissions.
                if (getScanManagerState() == SCAN_MANAGER_STATE_START) {
                    futureList.add(threadExecutor.submit(new ScanTask(model, scanInterval)));
                }
            }
        } else {
            // With no followed games there is nothing to scan: the finish is reported at once with
            // NO_GAME_LIST and stored progress is set to 100.
            setScanManagerState(SCAN_MANAGER_STATE_FINISH);
            setFinishType(SCAN_FINISH_NO_GAME_LIST);
            notifyScanCallbackFinish(null);
            ScanResultStore
                    .saveScanProgress(RunningEnvironment.getInstance().getApplicationContext(), 100);
            ScanResultStore.saveScanList(scanList);
        }
    }

    public void startScanApp() {
        LogUtils.d("SCAN", "=======startScanApp [ viewType: " + getViewType() + " ]");
        // START must be set before start(), whose loop only submits tasks in that state.
        setScanManagerState(SCAN_MANAGER_STATE_START);
        ScanResultStore.saveScanTime(RunningEnvironment.getInstance()
                .getApplicationContext());

        ScanResultStore.resetScanState();
        prepareData();
        start();
    }

    public void stopScanApp() {
        LogUtils.d("SCAN", "=======stopScanApp");
        setScanManagerState(SCAN_MANAGER_STATE_STOP);
        // Running tasks are cancelled with interruption. A task interrupted during its sleep logs
        // the interruption and ends.
        for (Future<?> f : futureList) {
            if (f != null && f.isCancelled() == false) {
                f.cancel(true);
            }
        }
        // The partial scanList is saved; because the state is STOP, tasks still running won't
        // trigger the finish path in taskfinish.
        notifyScanCallbackInterrupt();
        ScanResultStore.saveScanList(scanList);
    }

    public void destroyThread() {
        LogUtils.d("SCAN", "=======destroyThread");
        // Called from taskfinish after the last task, where cancel has no effect on futures that
        // already completed.
        setScanManagerState(SCAN_MANAGER_STATE_FINISH);
        for (Future<?> f : futureList) {
            if (f != null && f.isCancelled() == false) {
                f.cancel(true);
            }
        }
    }

    public void destroy() {
        destroyThread();
        //clear some of member values which is associated with UI for task recycle
        setViewType(SCAN_START_DEFAULT);
    }

    /**
     * get non-attentioned list from the scan result
     */
    public List<RaidersHomeGameModel> getNoAttentionList() {
        // Builds a new list on each call and returns it empty, never null, when nothing matches.
        List<RaidersHomeGameModel> list = new ArrayList<>();
        if (scanList != null) {
            for (RaidersHomeGameModel game : scanList) {
                if (game.getAttentioned() == false) {
                    list.add(game);
                }
            }
        }
        return list;
    }

    /**
     * Called from pool threads; each notify method wraps its data in a notifier runnable posted to
     * the UI thread.
     */
    public void notifyScanCallbacksScanNum(int num, Object object) {
        RunningEnvironment.getInstance()
                .runOnUiThread(new ScanNumNotifier(this, num, object));
    }

    public void notifyScanCallbacksProgress(double progress) {
        LogUtils.d("SM", "notifyScanCallbacksProgress" + progress + "");
        RunningEnvironment.getInstance().runOnUiThread(new ProgressNotifier(this, progress));
    }

    public void notifyScanCallbackInterrupt() {
        RunningEnvironment.getInstance().runOnUiThread(new InterruptNotifier(this));
    }

    public void notifyScanCallbackStart(int type) {
        RunningEnvironment.getInstance().runOnUiThread(new StartNotifier(this, type));
    }

    public void notifyScanCallbackFinish(List<RaidersHomeGameModel> finishlist) {
        RunningEnvironment.getInstance().runOnUiThread(new FinishNotifier(this, finishlist));
    }

    private String getRealPackageName(String purl) {
        // Removes every ".*": "com.foo.*" becomes "com.foo" and "com.*.game" becomes "com.game".
        return purl.replaceAll("\\.\\*", "");
    }

    private String getRealPackageSuffix(String purl) {
        // Removes every "*.": "*.foo.game" becomes "foo.game".
        return purl.replaceAll("\\*\\.", "");
    }

    /**
     * Pattern rules: "*.foo.game" matches "com.foo.game" by comparing the text after the first
     * dot; "com.foo.*" matches "com.foo.game" by comparing the text before the last dot.
     */
    private boolean isMatch(String packageName, String purl) {
        boolean result = false;
        try {
            if (!packageName.contains(".")) {
                result = packageName.equals(purl);
            } else if (purl.contains("*")) {
                if (purl.startsWith("*.")) {
                    String packageNamePart = packageName.substring(packageName.indexOf(".") + 1);
                    String purlPart = getRealPackageSuffix(purl);

                    result = packageNamePart.equals(purlPart);
                } else if (purl.endsWith(".*")) {
                    String packageNamePart = packageName.substring(0,
                            packageName.lastIndexOf("."));
                    String purlPart = getRealPackageName(purl);

                    result = packageNamePart.equals(purlPart);
                } else {
                    // For "com.*.game", index is 3; for "com.abc.game" the parts are "com" and
                    // "abc.game", which joins to "com" + ".game" = "com.game", equal to the
                    // stripped pattern.
                    int index = purl.indexOf(".*.");
                    if (index >= 0) {
                        String packageNameFirstPart = packageName.substring(0, index);
                        String packageNameSecondPart = packageName.substring(index + 1);

                        String concatedPackageName = packageNameFirstPart
                                + packageNameSecondPart.substring(packageNameSecondPart
                                .indexOf("."));
                        String purlPart = getRealPackageName(purl);
                        result = concatedPackageName.equals(purlPart);
                    } else {
                        // Other wildcard shapes are compared literally and so only match an
                        // identical string.
                        result = packageName.equals(purl);
                    }
                }
            } else {
                result = packageName.equals(purl);
            }
        } catch (Exception e) {
            // Index errors, e.g. a package name shorter than the pattern's wildcard position, end
            // here and leave the result false.
            LogUtils.d("SCAN", "isMatch()-->pUrl:" + purl);
        }
        return result;
    }

    private void scanProcess(RaidersHomeGameModel model, int scanInterval) {
        boolean iscontain = false;
        List<String> matchedPackageNameList = new ArrayList<>();
        // Each game walks the whole snapshot; pkgInfoList and totalNum are shared by all tasks of
        // the scan.
        for (int i = 0; i < totalNum; i++) {
            List<String> parray = model.getPackageURL();
            double increment = weight;
            if (parray != null && parray.size() > 0)
            //单词权值
            {
                // Each pattern gets an equal share so one package still adds weight in total:
                // weight 0.1 with 2 patterns gives 0.05 per check.
                double sIncreament = weight / parray.size();
                if (parray != null && parray.size() > 0) {
                    String packageOnDevice = pkgInfoList.get(i).packageName;
                    for (int j = 0; j < parray.size(); j++) {
                        String currentUrl = parray.get(j);
                        if (isMatch(packageOnDevice, currentUrl)) {
                            iscontain = true;
                            //多个匹配去重
                            if (!matchedPackageNameList.contains(packageOnDevice)) {
                                matchedPackageNameList.add(packageOnDevice);
                            }

                        }
                        increment = sIncreament;
                        LogUtils.d("SCAN", "[ i: " + i + ",   j: " + j + ",   packageOnDevice: "
                                + packageOnDevice + ",   currentUrl:" + currentUrl + " ]");
                        calculateProgress(model, increment);
                    }
                }
            } else {
                // A game without patterns still adds the full weight per package, so overall
                // progress still reaches its total.
                calculateProgress(model, increment);
                try {
                    // scanInterval is 1 from start(); an interrupt from cancel during this sleep
                    // returns before taskfinish, so the game is not counted.
                    Thread.sleep(scanInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        // Only installed games the user doesn't follow yet are reported.
        if (iscontain && model.getAttentioned() == false) {
            // Count and list are updated under the same monitor as calculateProgress and
            // taskfinish, so the number sent matches the list size.
            synchronized (this) {
                this.scanNotAttentionNum++;
                scanList.add(model);

                notifyScanCallbacksScanNum(scanNotAttentionNum, model);
            }
        }
        // This runs for every game that wasn't cancelled, matched or not, so that the finish check
        // can count completed tasks.
        taskfinish(model);
    }

    private synchronized void calculateProgress(RaidersHomeGameModel model, double increment) {
        // Stores this step's increment on the model, not a running sum.
        model.setScanprogress(increment);
        double previousProgress = progress;
        progress += increment;
        // Listeners are notified only when the whole-number part changes: 12.95 + 0.1 = 13.05
        // notifies, 13.05 + 0.1 = 13.15 doesn't.
        if ((int) progress != (int) previousProgress) {
            notifyScanCallbacksProgress(progress);
        }
        LogUtils.d("SCAN", "[ progress: " + progress
                + ",  model:" + model.getAbstitle() + " ]");
    }

    //if scan list is empty, recommended games are requested
    private synchronized void taskfinish(RaidersHomeGameModel model) {
        // Synchronized so concurrent tasks can't lose a count and two of them can't both run the
        // finish path.
        taskNum++;
        LogUtils.d("SCAN", "=======taskfinish [ totalNum:" + normalList.size()
                + ",  taskNum: " + taskNum + ",  model:" + model.getAbstitle() + " ]");

        // normalList can't be replaced mid-scan, since onGameListModified skips prepareData while
        // START, so the target count stays fixed.
        if (taskNum >= normalList.size() && getScanManagerState() != SCAN_MANAGER_STATE_STOP) {
            // Sets FINISH before the results are published.
            destroyThread();
            if (scanList.size() > 0) {
                setFinishType(SCAN_FINISH_TYPE_NORMAL);
            } else {
                setFinishType(SCAN_FINISH_TYPE_RECOMMEND);
                requestRecommendGames();
            }
            notifyScanCallbackFinish(null);

            ScanResultStore.saveScanList(scanList);
        }
    }

    /**
     * Compares ids ignoring case and returns the found game's own pattern list; a null id or no
     * match gives an empty list.
     */
    public List<String> getPackageUrlById(String id) {
        List<String> urlList = new ArrayList<String>();

        if (id == null) {
            return urlList;
        }

        if (scanList != null) {
            for (RaidersHomeGameModel game : scanList) {
                if (game.getAbsId().equalsIgnoreCase(id)) {
                    return game.getPackageURL();
                }
            }
        }
        return urlList;
    }

    /**
     * only return the current scan progress
     */
    public double getCurrentProgress() {
        return progress;
    }

    private void requestRecommendGames() {
        // Recommendation state is reset before the request so stale results aren't mixed in.
        ScanResultStore.resetRecommendState();
        List<RaidersHomeGameModel> list = GameAttentionManager.getInstance()
                .getSortedAttentionList();
        List<String> gameIdList = new ArrayList<String>();
        if (null != list && list.size() > 0) {
            for (RaidersHomeGameModel item : list) {
                // Null entries are skipped, so the mark only carries ids of real games.
                if (null != item) {
                    gameIdList.add(item.getGameId());
                }
            }
        }
        final String mark = AppVersionUtils.join(gameIdList);
        requestRecommendData(mark, new RecommendDataHandler(this));
    }

    public void requestRecommendData(String mark, RecommendCallback pCallback) {
        String url = ApiConstants.requestUrl;
        String uri = ApiConstants.recommendAppUri;
        String cacheKey = ApiConstants.requestCacheKey;

        // A GET that neither reads nor writes cache and parses the response as a list of
        // RaidersHomeGameModel.
        final RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false)
                .setSaveCache(false).setNeedResult(true).setCacheKey(cacheKey)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(RaidersHomeGameModel.class);

        final RecommendAppRequestModel requestModel = new RecommendAppRequestModel(url, uri);
        requestModel.setMark(mark);

        // The caller's callback goes only to the success handler; the error handler receives just
        // this manager.
        RequestSender.sendPageRequest(true, 1, requestModel, builder, new RecommendSuccessHandler(this, pCallback),
                new RecommendErrorHandler(this));
    }


    protected void notifyDataChange(final boolean isSuccess,
                                    final List<RaidersHomeGameModel> dataList, final RecommendCallback callback) {

        // Without a callback nothing is posted to the UI thread.
        if (callback != null) {
            RunningEnvironment.getInstance().runOnUiThread(new RecommendDataNotifier(
                    this, isSuccess, dataList, callback));
        }
    }

    public boolean isGameInstalled(String gameId) {
        if (gameId == null) {
            return false;
        }
        // Only followed games held in normalList are checked; any other id returns false.
        if (normalList == null) {
            return false;
        }

        RaidersHomeGameModel item = normalList.get(gameId);
        if (item == null) {
            return false;
        }

        // Installed means at least one of the game's patterns matches a package on the device
        // right now.
        return !TextUtils.isEmpty(getGamePackageName(item));
    }

    public String getGamePackageName(String gameId) {
        if (gameId == null) {
            return null;
        }
        if (normalList == null) {
            return null;
        }

        RaidersHomeGameModel item = normalList.get(gameId);
        if (item == null) {
            return null;
        }

        return getGamePackageName(item);
    }

    protected String getGamePackageName(GameIdHolder gameIdHolder) {
        // Queries the package manager on every call instead of using the scan snapshot, so it
        // reflects installs made since.
        List<PackageInfo> packageList = RunningEnvironment.getInstance()
                .getApplicationContext().getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packageList.size(); i++) {
            List<String> parray = gameIdHolder.getPackageURL();
            if (parray != null && parray.size() > 0) {
                String packageOnDevice = packageList.get(i).packageName;
                for (int j = 0; j < parray.size(); j++) {
                    String currentUrl = parray.get(j);
                    // The first match wins, in package-list order and then pattern order.
                    if (isMatch(packageOnDevice, currentUrl)) {
                        return packageOnDevice;
                    }
                }
            }
        }

        return null;
    }


    @Override
    public void onGameListModified() {
        // Skipped while START, because prepareData would reset the counters, progress and scanList
        // that running tasks are updating.
        if (SCAN_MANAGER_STATE_START != getScanManagerState()) {
            prepareData();
        }
    }


    @Override
    public void onUserRemoved(UserItem removedUser) {
        // DEFAULT lets the next AutoScanTask run start a scan; stored scan and recommendation
        // results are cleared for the new user.
        setScanManagerState(SCAN_MANAGER_STATE_DEFAULT);
        setViewType(REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR);
        clearData();

    }


    @Override
    public void onUserAdded(String userId, PlatformType platformType, UserItem user) {
        setScanManagerState(SCAN_MANAGER_STATE_DEFAULT);
        setViewType(REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR);
        clearData();
    }

    private void clearData() {
        if (scanList != null) {
            scanList.clear();
        }
        // Both stored states are reset along with the in-memory list.
        ScanResultStore.resetRecommendState();
        ScanResultStore.resetScanState();
    }

    /**
     * One task per followed game; it holds only the game and the sleep interval, and all shared
     * state lives in the outer instance.
     */
    private class ScanTask implements Runnable {

        private RaidersHomeGameModel model;
        private int scanInterval;

        public ScanTask(RaidersHomeGameModel model, int scanInterval) {
            this.model = model;
            this.scanInterval = scanInterval;
        }

        @Override
        public void run() {
            LogUtils.d("SCAN", "[gametitle: " + model.getAbstitle()
                    + "]");
            scanProcess(this.model, scanInterval);
        }
    }

    /**
     * Posted to the UI thread after the delay, so startScanApp and prepareData's package query run
     * there.
     */
    class AutoScanTask implements Runnable {
        int viewTypeToSet = SCAN_START_DEFAULT;

        @Override
        public void run() {
            // Any other state means a scan ran, is running or was reset elsewhere, and nothing
            // happens.
            if (getScanManagerState() == SCAN_MANAGER_STATE_DEFAULT) {
                // first time
                if (isFirst()) {
                    viewTypeToSet = SCAN_START_PROGRESS;
                } else {
                    // later times, scan at background
                    viewTypeToSet = SCAN_START_REDDOT;
                }
                // The view type is set and listeners get the start notice before the scan begins,
                // so they know which indicator to show.
                setViewType(viewTypeToSet);
                LogUtils.d("SCAN", "[ viewType: " + getViewType() + " ]");
                notifyScanCallbackStart(viewTypeToSet);
                startScanApp();
            }
        }
    }
}
