package com.sina.sinaraider.requestmodel;

/**
 * Sets the account the user's cash is paid to: its number and the holder's real name.
 */
public class WithdrawAccountSetRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it stays null until setAction is called; the setter takes an int, so once set it
     * can't go back to null.
     */
    private Integer action;
    private String payRealName;
    private String payAccount;

    public WithdrawAccountSetRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setPayRealName(String payRealName) {
        this.payRealName = payRealName;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }
}
