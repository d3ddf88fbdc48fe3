package com.sina.sinaraider.requestmodel;

/**
 * Checks the SMS code sent to the phone, with the seed its request gave.
 */
public class VerifyPhoneCodeRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String phone;
    private String code;
    /**
     * Pass the seed from the same request that sent this code; any field left unset stays null.
     */
    private String seed;

    public VerifyPhoneCodeRequestModel(String host, String path) {
        super(host, path);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
