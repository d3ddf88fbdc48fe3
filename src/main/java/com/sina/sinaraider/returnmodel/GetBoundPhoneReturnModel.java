package com.sina.sinaraider.returnmodel;

/**
 * The phone number bound to the user.
 */
public class GetBoundPhoneReturnModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String phone;

    public String getPhone() {
        return phone;
    }
}
