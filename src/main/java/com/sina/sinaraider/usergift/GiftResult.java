package com.sina.sinaraider.usergift;

import com.sina.sinaraider.returnmodel.BaseModel;

/**
 * 领号或淘号的结果: the code handed out (card id, code, password, area, hours it stays valid,
 * activation address), or the image of the code to type first; the outcome is set by
 * GiftStatistics from the server's answer.
 */
public class GiftResult extends BaseModel implements GiftResult2 {
    private static final long serialVersionUID = 1L;

    private String cardId;
    private String redeemCode;
    private String password;
    private String area;
    private String invalidtime;
    private String activateUrl;
    private String codeImg;
    private String message;
    private String resultCode;
    private int ug_type;
    private boolean success;

    @Override
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public String getRedeemCode() {
        return redeemCode;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getArea() {
        return area;
    }

    @Override
    public String getInvalidtime() {
        return invalidtime;
    }

    public String getActivateUrl() {
        return activateUrl;
    }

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

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "GiftResult[" + resultCode + ", " + cardId + ", " + redeemCode + "]";
    }
}
