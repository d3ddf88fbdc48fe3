/*
 * Manages locally cached gift cards per account and asks the server to delete cards. A single
 * instance registers with RunningEnvironment. Saves and clears are handed to background tasks, and
 * an account-removed event clears that account's cards. A delete request joins the selected cards'
 * ids into comma lists, sends them, and reports the outcome to a GiftCardDeleteListener on the UI
 * thread.
 */
package com.sina.sinaraider.usergift;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.account.AccountRemovedListener;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.UserGiftListRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GiftCardManager implements AccountRemovedListener, Serializable {
    /**
     * Singleton
     */
    static private GiftCardManager instance = new GiftCardManager();

    /**
     * User gift list
     */
    protected UserGiftListRequestModel userGiftListRequestModel;

    public static GiftCardManager getInstance() {
        return instance;
    }

    static {
        // Static initializers run in order, so instance is set before it is registered.
        RunningEnvironment.getInstance().addManager(instance);
    }

    /**
     * Private, so the object from getInstance is the only one.
     */
    private GiftCardManager() {
    }

    protected String getDbName() {
        return DBConstant.USER_GIFT_CARD_DB_NAME.getPath();
    }

    /**
     * Clears the removed account's cards on a background thread.
     */
    @Override
    public void onAccountRemoved(AccountItem removedUser) {
        requestToClearData(removedUser.getAccount());
    }

    /**
     * Reads absId on the calling thread, so item must be non-null; the save itself runs in the
     * background, and the task receives account and absId.
     */
    public void requestToWriteData(String account, Date expireDate, GiftCardModel item) {
        String absId = item.getAbsId();
        RunningEnvironment.getInstance().runInBackground(new GiftCardSaveTask(this, item, account, absId));
    }

    /**
     * Clear data for account
     * 
     * @param account
     */
    protected void requestToClearData(String account) {
        RunningEnvironment.getInstance().runInBackground(new GiftCardClearAccountTask(this, account));
    }

    public void requestToClearData() {
        RunningEnvironment.getInstance().runInBackground(new GiftCardClearTask(this));
    }

    /**
     * Send delete request to backend
     * 
     * @param deleteType
     * @param selectedModelList
     */
    protected void requestToRemoveGiftCards(DeleteType deleteType, List<GiftCardModel> selectedModelList, GiftCardDeleteListener giftCardDeleteListener) {
        if (deleteType == null || selectedModelList == null || selectedModelList.size() == 0) {
            return;
        }

        List<String> giftIds = new ArrayList<String>();
        List<String> cardIds = new ArrayList<String>();
        for (GiftCardModel model : selectedModelList) {
            if (model == null)
                continue;

            // Cards without a non-empty card id are skipped entirely, so giftIds and cardIds stay
            // the same length and pair up by position.
            RedeemCodeInfo info = model.getRedeemCodeInfo();
            if (info == null || info.getCardId() == null || info.getCardId().length() <= 0)
                continue;

            // A null absId is added as it is and later appended as the text "null".
            giftIds.add(model.getAbsId());
            cardIds.add(info.getCardId());
        }

        // Joins with commas and no spaces: gift ids "11" and "12" give "11,12". If every card was
        // skipped, both strings are empty and the request still goes out.
        final StringBuilder giftIdsBuilder = new StringBuilder();
        for (String item : giftIds) {
            if (giftIdsBuilder.length() > 0) {
                giftIdsBuilder.append(",");
            }

            giftIdsBuilder.append(item);
        }

        final StringBuilder cardIdsBuilder = new StringBuilder();
        for (String item : cardIds) {
            if (cardIdsBuilder.length() > 0) {
                cardIdsBuilder.append(",");
            }

            cardIdsBuilder.append(item);
        }

        requestToRemoveGiftCards(deleteType, giftIdsBuilder.toString(), cardIdsBuilder.toString(), giftCardDeleteListener);
    }

    /**
     * Does nothing for a logged-out user, and the listener is then never called.
     */
    protected void requestToRemoveGiftCards(DeleteType deleteType, String giftIds, String cardIds, GiftCardDeleteListener giftCardDeleteListener) {
        if (!UserManager.getInstance().isLogin())
            return;

        LogUtils.d("GIFT", "requestToRemoveGiftCards[" + giftIds + "][" + cardIds + "]]");

        String bath_url = ApiConstants.BASE_URL;
        String api_type = ApiConstants.GIFT_USER_PATH;
        String action = ApiConstants.ACTION_DELETE_GIFT_CARDS;
        // A fresh request model for each delete, so no field carries over from an earlier call.
        userGiftListRequestModel = new UserGiftListRequestModel(bath_url, api_type);
        userGiftListRequestModel.setAction(action);
        if (UserManager.getInstance().isLogin()) {
            userGiftListRequestModel.setUid(UserManager.getInstance().getPlatformAccount(PlatformType.SinaWeibo));
            userGiftListRequestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            userGiftListRequestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            userGiftListRequestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }

        userGiftListRequestModel.setGiftIds(giftIds);
        userGiftListRequestModel.setCardIds(cardIds);
        // The type is the enum ordinal as text, "0" for SELECTED and "1" for ALL, so reordering
        // DeleteType changes what the server receives.
        userGiftListRequestModel.setType(String.valueOf(deleteType.ordinal()));
        // A GET with a timeout value of 120 and no caching; the reply body is taken as a plain
        // Object, and only the result code and message are used.
        RequestBuilder require = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false).setSaveCache(false).setShowLoading(false).setTimeout(120).setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(Object.class);

        RequestSender.send(true, userGiftListRequestModel, require, new DeleteResultCallback(giftIds, cardIds, deleteType, giftCardDeleteListener), null);
    }

    /**
     * Keeps the delete's arguments so the outcome can be reported with the same type and listener.
     */
    class DeleteResultCallback implements RequestResultListener {
        String giftIds;
        String cardIds;
        DeleteType deleteType;
        GiftCardDeleteListener giftCardDeleteListener;

        public DeleteResultCallback(String giftIds, String cardIds, DeleteType deleteType, GiftCardDeleteListener giftCardDeleteListener) {
            this.giftIds = giftIds;
            this.cardIds = cardIds;
            this.deleteType = deleteType;
            this.giftCardDeleteListener = giftCardDeleteListener;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            LogUtils.d("GIFT", "resultCallBack:result=" + taskModel.getResult() + ", message=" + taskModel.getMessage());

            // Only a result of exactly "200" counts as success; any other result reports failure
            // with isNetwork false, and success passes on the server's message.
            boolean result = String.valueOf(200).equalsIgnoreCase(taskModel.getResult());
            if (!result) {
                onDeleteFailure(deleteType, giftCardDeleteListener, false);
            } else {
                onDeleteSuccess(deleteType, giftCardDeleteListener, taskModel.getMessage());
            }
        }
    }

    /**
     * Both outcomes reach the listener through tasks run on the UI thread.
     */
    protected void onDeleteSuccess(final DeleteType deleteType, final GiftCardDeleteListener giftCardDeleteListener, final String message) {
        RunningEnvironment.getInstance().runOnUiThread(new GiftCardDeleteSuccessTask(this, giftCardDeleteListener, deleteType, message));
    }

    protected void onDeleteFailure(final DeleteType deleteType, final GiftCardDeleteListener giftCardDeleteListener, final boolean isNetwork) {
        RunningEnvironment.getInstance().runOnUiThread(new GiftCardDeleteFailureTask(this, giftCardDeleteListener, deleteType, isNetwork));
    }
}
