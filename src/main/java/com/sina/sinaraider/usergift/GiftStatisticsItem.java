/*
 * Record that pairs an account with its gift code count and the time that count was taken. The
 * constructor sets all three fields and each can later be replaced by its setter.
 */
package com.sina.sinaraider.usergift;

import com.sina.sinaraider.returnmodel.BaseModel;

import java.util.Date;

/**
 * The number of gift codes an account holds, and when it was read.
 */
public class GiftStatisticsItem extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String account;
    /**
     * The count is held as a String, so any numeric use must parse it first.
     */
    private String count;
    /**
     * The Date is stored and returned by reference, so a caller changing it changes this item.
     */
    private Date timestamp;

    public GiftStatisticsItem(String account, String count, Date timestamp) {
        this.account = account;
        this.count = count;
        this.timestamp = timestamp;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
