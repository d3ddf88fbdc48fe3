package com.sina.sinaraider.returnmodel;

/**
 * One withdrawal of the user's: the amount, when it was asked for and how far it has gone.
 */
public class WithdrawRecordModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * All three are strings as received; status is not interpreted here.
     */
    private String money;
    private String time;
    private String status;

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
