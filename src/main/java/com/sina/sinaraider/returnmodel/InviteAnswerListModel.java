/*
 * Holds a user who can be invited to answer, with an invited flag that can be changed through
 * setIsInvited. objectUpdate copies all five fields from the newer copy, isInvited included, so
 * refreshing a stored model with a fresh copy replaces the invited flag with whatever that copy
 * carries.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

/**
 * A user who may be invited to answer; isInvited is kept on this device only.
 */
public class InviteAnswerListModel extends BaseModel implements ObjectUpdatable<InviteAnswerListModel> {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String headImg;
    private String nickName;
    private int medalLevel;
    private boolean isInvited;

    public String getGuid() {
        return guid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setIsInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }

    @Override
    public void objectUpdate(InviteAnswerListModel newer) {
        guid = newer.guid;
        headImg = newer.headImg;
        nickName = newer.nickName;
        medalLevel = newer.medalLevel;
        isInvited = newer.isInvited;
    }
}
