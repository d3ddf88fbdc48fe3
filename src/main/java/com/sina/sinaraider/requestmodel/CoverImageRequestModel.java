package com.sina.sinaraider.requestmodel;

/**
 * Asks for the covers a user may choose.
 */
public class CoverImageRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Carries only the user's credentials from MyRequestModel.
     */
    public CoverImageRequestModel(String host, String path) {
        super(host, path);
    }
}
