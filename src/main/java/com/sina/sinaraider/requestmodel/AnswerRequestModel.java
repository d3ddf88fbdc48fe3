package com.sina.sinaraider.requestmodel;

/**
 * Posts an answer to a question (action 0) or the new content of the answer absId (action 1); the
 * content marks each image with [!--IMG_0--].
 */
public class AnswerRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * 0 posts a new answer to questionId, 1 replaces the content of answer absId.
     */
    private Integer action;
    /**
     * Only used with action 1; questionId only with action 0.
     */
    private String absId;
    private String questionId;
    private String content;

    public AnswerRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
