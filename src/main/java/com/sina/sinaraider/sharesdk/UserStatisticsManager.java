package com.sina.sinaraider.sharesdk;

import com.sina.sinaraider.usercredit.Money;

/**
 * The logged-in user's counters and wallet: new messages, new rewards, cash, income,
 * expenditure and the account cash is paid to.
 */
public class UserStatisticsManager {
    private static final UserStatisticsManager instance = new UserStatisticsManager();

    private int newMsgCount;
    private int newRewardCount;
    private final Money cash = new Money();
    private final Money income = new Money();
    private final Money expenditure = new Money();
    private String payAccount;
    private String payRealName;
    private String payQrcode;

    public static UserStatisticsManager getInstance() {
        return instance;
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

    public void manualClearMsgCount() {
        newMsgCount = 0;
    }

    public boolean hasNewRewards() {
        return newRewardCount > 0;
    }

    public void manualClearNewRewardCount() {
        newRewardCount = 0;
    }
}
