/*
 * Process-wide singleton facade over GiftStatistics and GiftCardManager for reading, refreshing,
 * marking, fetching and finding gifts. It also posts change, clear and mark notifications to the
 * UI thread as runnables. The single instance is created eagerly and registered with
 * RunningEnvironment when the class loads. Most methods forward directly, reordering or dropping
 * arguments for the singleton they call. Null or empty guid and gameId are screened only in
 * getUserGift and dispatchUserGiftChanged.
 */
package com.sina.sinaraider.usergift;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserGiftManager implements Serializable {

    static final String ACTION_ATTENTION_GIFT = "attentionGift";
    static final String ACTION_CANCEL_ATTENTION = "cancelAttention";

    /**
     * Created eagerly at class load, so getInstance returns it without any locking.
     */
    protected static UserGiftManager instance = new UserGiftManager();

    public static UserGiftManager getInstance() {
        return instance;
    }

    static {
        // Static initialisers run in textual order, so the instance field is already set when it
        // is registered here.
        RunningEnvironment.getInstance().addManager(instance);
    }

    public GiftStatisticsItem getCurrentUserGift() {
        String guid = UserManager.getInstance().getCurrentGuid();
        return getUserGift(guid);
    }

    /**
     * A null or empty guid returns null without consulting GiftStatistics, and getCurrentUserGift
     * inherits that rule.
     */
    public GiftStatisticsItem getUserGift(String guid) {
        if (guid == null || guid.length() == 0) {
            return null;
        }

        return GiftStatistics.getInstance().getUserGift(guid);
    }

    /**
     * Unlike getUserGift, there is no guid check; whatever the current guid is gets passed on.
     */
    public void refreshCurrentUserGift() {
        String guid = UserManager.getInstance().getCurrentGuid();
        GiftStatistics.getInstance().requestUserGift(guid);
    }

    public void refreshUserGift(String guid) {
        GiftStatistics.getInstance().requestUserGift(guid);
    }

    public void dispatchUserGiftChanged(String guid, final String gameId, Date time) {
        // An empty gameId is dropped silently; dispatchUserGiftCleared has no such check.
        if (gameId == null || gameId.length() == 0) {
            return;
        }

        LogUtils.d("GIFT", "dispatchUserGiftChanged:" + guid + ", " + gameId);
        // Posting through runOnUiThread means the runnable's work happens on the UI thread,
        // whichever thread calls this.
        RunningEnvironment.getInstance().runOnUiThread(
                new UserGiftChangedRunnable(this, guid, gameId, time));
    }

    public void dispatchUserGiftCleared(String guid, String gameId, Date time) {
        LogUtils.d("GIFT", "dispatchUserGiftCleared:" + guid + ", " + gameId);
        RunningEnvironment.getInstance().runOnUiThread(
                new UserGiftClearedRunnable(this, guid, gameId, time));
    }

    /**
     * Reorders the arguments for GiftStatistics, moving guid first.
     */
    public void markGiftOfGame(String giftId, String gameId, String guid, GiftStatusListener listener) {
        GiftStatistics.getInstance().markGiftOfGame(guid, giftId, gameId, listener);
    }

    /**
     * Success and failure differ only in the runnable class posted; both carry the action, ids and
     * account to the UI thread.
     */
    protected void dispatchGiftMarkChangedFormAttacher(String action, String giftId, String gameId, String account) {
        RunningEnvironment.getInstance().runOnUiThread(
                new GiftAttentionDispatchRunnable(this, action, giftId, gameId, account)
        );
    }

    protected void dispatchGiftMarkFailureFormAttacher(String action, String giftId, String gameId, String account) {
        RunningEnvironment.getInstance().runOnUiThread(
                new GiftAttentionFailureRunnable(this, action, giftId, gameId, account)
        );
    }

    public void markGiftOfGame(String giftId, String gameId, GiftStatusListener listener) {
        GiftStatistics.getInstance().markGiftOfGame(giftId, gameId, listener);
    }

    public void unMarkGiftOfGame(String guid, String giftId, String gameId, GiftStatusListener listener) {
        GiftStatistics.getInstance().unMarkGiftOfGame(guid, gameId, listener);
    }

    public void unMarkGiftOfGame(String giftId, String gameId, GiftStatusListener listener) {
        GiftStatistics.getInstance().unMarkGiftOfGame(gameId, listener);
    }

    /**
     * The code overload passes the caller's code through; the three-argument overload below passes
     * null.
     */
    public void fetchGift(String giftId, int type, String code, GiftFetchResultListener listener) {
        GiftStatistics.getInstance().fetchGiftById(giftId, type, code, listener);
    }

    /**
     * Passes a null code; GiftStatistics takes the current user.
     */
    public void fetchGift(String giftId, int type, GiftFetchResultListener listener) {
        GiftStatistics.getInstance().fetchGiftById(giftId, type, null, listener);
    }

    /**
     * Tao requests map to GiftStatistics.findGiftById, and results arrive through the find
     * listener.
     */
    public void taoGift(String giftId, int type, GiftFindResultListener listener) {
        GiftStatistics.getInstance().findGiftById(giftId, type, listener);
    }

    public void taoGift(String giftId, String gameId, int type, GiftFindResultListener listener) {
        GiftStatistics.getInstance().findGiftById(giftId, gameId, type, listener);
    }

    /**
     * Delegates card removal to GiftCardManager instead of GiftStatistics.
     */
    public void requestToRemoveGiftCards(DeleteType deleteType, List<GiftCardModel> list, GiftCardDeleteListener listener) {
        GiftCardManager.getInstance().requestToRemoveGiftCards(deleteType, list, listener);
    }
}
