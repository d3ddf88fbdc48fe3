/*
 * Keeps the user's counters, cash and payout details in one process-wide instance.
 * requestUserStatistics sends a GET request carrying the current guid, gtoken and deadline from
 * UserManager. On success, its callback copies cash and the payout account fields out of the
 * answer, then passes the task on. The getters read whatever the last good answer left. The
 * counters are only zeroed here, by the manual clear methods.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.UserStatisticsModel;
import com.sina.sinaraider.usercredit.Money;

/**
 * The logged-in user's counters and wallet: new messages, new rewards, cash, income,
 * expenditure and the account cash is paid to.
 */
public class UserStatisticsManager {
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final UserStatisticsManager instance = new UserStatisticsManager();

    private int newMsgCount;
    private int newRewardCount;
    /**
     * The Money objects are final and the getters return these same objects. A caller holding one
     * sees later answers change its value in place.
     */
    private final Money cash = new Money();
    private final Money income = new Money();
    private final Money expenditure = new Money();
    private String payAccount;
    private String payRealName;
    private String payQrcode;

    public static UserStatisticsManager getInstance() {
        return instance;
    }

    /**
     * Asks the server for the user's wallet; an answer with result "200" takes the place of the one
     * held here, then the listener hears it (on the main thread).
     */
    public void requestUserStatistics(final RequestResultListener listener) {
        UserManager manager = UserManager.getInstance();
        MyRequestModel model = new MyRequestModel(ApiConstants.API_HOST, ApiConstants.USER_STATISTICS_PATH);
        model.setGuid(manager.getCurrentGuid());
        model.setGtoken(manager.getCurrentGtoken());
        model.setDeadline(manager.getCurrentDeadLine());
        // Caching is off both ways, so each call goes to the server. The body is parsed as a
        // single UserStatisticsModel object.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(false)
                .setSaveCache(false).setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(UserStatisticsModel.class);
        RequestSender.send(true, model, builder, new RequestResultListener() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // The cast is made only when the result is "200" and a model came back. On any
                // other answer the cash and payout fields keep their earlier values.
                if ("200".equals(taskModel.getResult()) && taskModel.getReturnModel() != null) {
                    UserStatisticsModel statistics = (UserStatisticsModel) taskModel.getReturnModel();
                    cash.setValue(statistics.getCash());
                    payAccount = statistics.getPayAccount();
                    payRealName = statistics.getPayRealName();
                    payQrcode = statistics.getPayQrcode();
                }
                // Reached on every outcome, success or not, so the caller must check the result
                // itself. The listener must not be null.
                listener.resultCallBack(taskModel);
            }
        }, null);
    }

    public int getCurrentNewMsgCount() {
        return newMsgCount;
    }

    public Money getCurrentCash() {
        return cash;
    }

    public Money getCurrentIncome() {
        return income;
    }

    public Money getCurrentExpenditure() {
        return expenditure;
    }

    public String getCurrentPayAccount() {
        return payAccount;
    }

    public String getCurrentPayRealName() {
        return payRealName;
    }

    public String getCurrentPayQrcode() {
        return payQrcode;
    }

    /**
     * Only the local counter is reset; nothing is sent to the server.
     */
    public void manualClearMsgCount() {
        newMsgCount = 0;
    }

    /**
     * Any positive count is true; zero or below is false.
     */
    public boolean hasNewRewards() {
        return newRewardCount > 0;
    }

    public void manualClearNewRewardCount() {
        newRewardCount = 0;
    }
}
