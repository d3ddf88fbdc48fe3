/*
 * Holds only what the app shows of a rewarding user, avatar and nickname, and both can only be
 * read from outside.
 */
package com.sina.sinaraider.returnmodel;

/**
 * A user who rewarded an answer.
 */
public class Donator extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String headImg;
    private String nickName;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }
}
