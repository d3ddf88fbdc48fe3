package com.sina.sinaraider.requestmodel;

/**
 * Withdraws an amount of the user's cash to the user's withdrawal account.
 */
public class WithdrawRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * The amount is kept as the text given; nothing here checks that it is a number.
     */
    private String money;

    public WithdrawRequestModel(String host, String path) {
        super(host, path);
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
