package com.sina.sinaraider.requestmodel;

/**
 * Asks for the phone number bound to the user.
 */
public class GetBoundPhoneRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * No fields of its own; the user is named by the credentials alone.
     */
    public GetBoundPhoneRequestModel(String host, String path) {
        super(host, path);
    }
}
