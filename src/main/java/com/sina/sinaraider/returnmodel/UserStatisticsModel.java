package com.sina.sinaraider.returnmodel;

/**
 * The user's wallet: the cash balance and the account cash is paid to (number, holder's real name
 * and pay QR code).
 */
public class UserStatisticsModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Amounts are kept as strings; parse them before any arithmetic.
     */
    private String cash;
    private String payAccount;
    private String payRealName;
    private String payQrcode;

    public String getCash() {
        return cash;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public String getPayRealName() {
        return payRealName;
    }

    public String getPayQrcode() {
        return payQrcode;
    }
}
