/*
 * Holds one comment row for a list: text, time, area, type, author and a sham flag. Every field
 * but absId has a setter, so a row can be built or edited on the device before the server sends
 * its own copy.
 */
package com.sina.sinaraider.returnmodel;

/**
 * A comment. commentType 1 is one just sent and still in review; sham marks the row that stands
 * for no comments.
 */
public class CommentListItemtModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String updateTime;
    private String area;
    /**
     * Read as a plain int; a row built on the device without a call to setCommentType has 0.
     */
    private int commentType;
    private CommentAuthorModel author;
    /**
     * False unless set, so rows taken from the server count as real comments.
     */
    private boolean sham;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public void setAbstitle(String abstitle) {
        this.abstitle = abstitle;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public CommentAuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(CommentAuthorModel author) {
        this.author = author;
    }

    public boolean isSham() {
        return sham;
    }

    public void setSham(boolean sham) {
        this.sham = sham;
    }
}
