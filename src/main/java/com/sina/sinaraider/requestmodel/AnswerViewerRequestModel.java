package com.sina.sinaraider.requestmodel;

/**
 * Names one answer (or question) by its id; the user's credentials are sent when logged in.
 */
public class AnswerViewerRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * The id of an answer or question; credentials come from MyRequestModel's setters.
     */
    private String absId;

    public AnswerViewerRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }
}
