package com.sina.sinaraider.returnmodel;

/**
 * The answer to a right SMS code; it carries no data.
 */
public class VerifyPhoneCodeReturnModel extends BaseModel {
    /**
     * The type alone is the answer; there is no field to read.
     */
    private static final long serialVersionUID = 1L;
}
