/*
 * Holds one answer as the server returns it: the question and game it belongs to, its author and
 * media, and the reader's own agree, combat and collect state. Setters let that state and its
 * counts change on the device after an action. objectUpdate copies a newer copy's values onto this
 * object field by field, so code that already holds this instance sees the new data without
 * swapping references.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

import java.util.List;

/**
 * An answer with its question, game, author, votes, favourite state and rewards.
 */
public class AnswerDetailModel extends BaseModel implements ObjectUpdatable<AnswerDetailModel> {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String content;
    private String updateTime;
    private CommentAuthorModel author;
    private QAModel questionInfo;
    private QAGameModel gameInfo;
    private AttributeModel attribute;
    private boolean hasAgree;
    private boolean hasCombat;
    private int agreeCount;
    private int combatCount;
    private int commentCount;
    private boolean hasCollect;
    private int donateCount;
    private List<Donator> donateUsers;
    private String shareContent;
    private String shareUrl;

    /**
     * Takes every field of the newer copy but its donators, which the page keeps unless the newer
     * copy has some.
     */
    @Override
    public void objectUpdate(AnswerDetailModel newer) {
        // These are plain assignments: author, questionInfo, gameInfo and attribute become the
        // same objects the newer copy holds, not copies, so a later change made through either
        // model shows in both.
        absId = newer.absId;
        content = newer.content;
        updateTime = newer.updateTime;
        author = newer.author;
        questionInfo = newer.questionInfo;
        gameInfo = newer.gameInfo;
        attribute = newer.attribute;
        // The reader's flags and the counts are taken as the newer copy has them, so a setHasAgree
        // or setAgreeCount made before this call is overwritten.
        hasAgree = newer.hasAgree;
        hasCombat = newer.hasCombat;
        agreeCount = newer.agreeCount;
        combatCount = newer.combatCount;
        commentCount = newer.commentCount;
        hasCollect = newer.hasCollect;
        donateCount = newer.donateCount;
        shareContent = newer.shareContent;
        shareUrl = newer.shareUrl;
    }

    public String getAbsId() {
        return absId;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public CommentAuthorModel getAuthor() {
        return author;
    }

    public QAModel getQuestionInfo() {
        return questionInfo;
    }

    public QAGameModel getGameInfo() {
        return gameInfo;
    }

    public AttributeModel getAttribute() {
        return attribute;
    }

    public boolean getHasAgree() {
        return hasAgree;
    }

    /**
     * Changes only the flag; agreeCount is a separate field, and the caller has to set it too to
     * keep the two in step.
     */
    public void setHasAgree(boolean hasAgree) {
        this.hasAgree = hasAgree;
    }

    public boolean getHasCombat() {
        return hasCombat;
    }

    public void setHasCombat(boolean hasCombat) {
        this.hasCombat = hasCombat;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public void setCombatCount(int combatCount) {
        this.combatCount = combatCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public int getDonateCount() {
        return donateCount;
    }

    /**
     * Like the other setters, there is no check: any int, negative included, is stored as given.
     */
    public void setDonateCount(int donateCount) {
        this.donateCount = donateCount;
    }

    public List<Donator> getDonateUsers() {
        return donateUsers;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setDonateUsers(List<Donator> donateUsers) {
        this.donateUsers = donateUsers;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
