/*
 * Describes an author by guid, avatar, nickname and two levels. guid has no setter, so code
 * outside this class cannot change it, while the display fields and levels can be overwritten on
 * the device.
 */
package com.sina.sinaraider.returnmodel;

/**
 * The author of an answer or a comment.
 */
public class CommentAuthorModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String headImg;
    private String nickName;
    private int uLevel;
    private int medalLevel;

    public String getGuid() {
        return guid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getULevel() {
        return uLevel;
    }

    public void setULevel(int uLevel) {
        this.uLevel = uLevel;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }
}
