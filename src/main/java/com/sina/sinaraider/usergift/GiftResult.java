package com.sina.sinaraider.usergift;

import com.sina.sinaraider.returnmodel.RedeemCodeInfoModel;

/**
 * 领号或淘号的结果: the code handed out (the redeem code info), or the image of the code to type
 * first; the outcome is set by GiftStatistics from the server's answer.
 */
public class GiftResult extends RedeemCodeInfoModel implements GiftCodeResult {
    private static final long serialVersionUID = 1L;

    private String codeImg;
    private String message;
    private String resultCode;
    private int ug_type;
    private boolean success;

    @Override
    public String getCodeImg() {
        return codeImg;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public int getUg_type() {
        return ug_type;
    }

    public void setUg_type(int ug_type) {
        this.ug_type = ug_type;
    }

    /**
     * A new instance reads false until setSuccess is called, so an unset result counts as failed.
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Only the result code, card id and redeem code go into the text; the password, message
        // and image are left out, and a missing value prints as null.
        return "GiftResult[" + resultCode + ", " + getCardId() + ", " + getRedeemCode() + "]";
    }
}
