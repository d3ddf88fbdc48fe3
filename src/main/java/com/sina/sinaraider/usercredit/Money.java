package com.sina.sinaraider.usercredit;

import java.io.Serializable;

/**
 * An amount of money as the decimal text the server and the screens use.
 */
public class Money implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Zero when the text is null or not a number. For example, "12.50" gives 12.5 and "abc" gives
     * 0.
     */
    public double getDouble() {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
