package com.sina.sinaraider.returnmodel;

/**
 * One answer in a question's list: its text in short, its author and its agree count.
 */
public class AnswerModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String absId;
    /**
     * A short form of the answer's text, as the list shows it; the full text is in
     * AnswerDetailModel.content.
     */
    private String abstitle;
    private int agreeCount;
    private CommentAuthorModel author;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public CommentAuthorModel getAuthor() {
        return author;
    }
}
