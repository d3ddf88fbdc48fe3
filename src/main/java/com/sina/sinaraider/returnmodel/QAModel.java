/*
 * Holds one item of a question-and-answer list: the title, game info, image and answer counts, a
 * user avatar URL and a list of AnswerModel replies. objectUpdate refreshes the item in place from
 * a newer copy. The hot flag is set separately, and it decides which label toString returns.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

import java.util.ArrayList;

/**
 * 问答列表子项
 *
 *
 */
public class QAModel extends BaseModel implements ObjectUpdatable<QAModel> {
    private static final long serialVersionUID = 1L;
    private String headUrl;//用户头像
    private String absId;//问答id
    private String abstitle;//问答标题
    private QAGameModel gameInfo;//问题所属游戏信息
    private String adjtitle;
    private int imageCount;//图片数
    private int answerCount;//回复数
    /**
     * Created once; setAnswerList refills this list rather than replacing it.
     */
    private ArrayList<AnswerModel> answerList = new ArrayList<AnswerModel>();

    private boolean mIsHot;//是否属于热点
    private boolean isOther;


    /**
     * Copies nine fields but not mIsHot, so a hot flag already set on this object survives an
     * update. answerList is copied element by element through setAnswerList.
     */
    @Override
    public void objectUpdate(QAModel newObject) {
        if (newObject != null) {
            setAbsId(newObject.getAbsId());
            setAbstitle(newObject.getAbstitle());
            setGameInfo(newObject.getGameInfo());
            setImageCount(newObject.getImageCount());
            setAnswerCount(newObject.getAnswerCount());
            setAnswerList(newObject.getAnswerList());
            setAdjtitle(newObject.getAdjtitle());
            setIsOther(newObject.getIsOther());
            setHeadUrl(newObject.getHeadUrl());
        }
    }

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public void setAbstitle(String abstitle) {
        this.abstitle = abstitle;
    }

    public QAGameModel getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(QAGameModel gameInfo) {
        this.gameInfo = gameInfo;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public ArrayList<AnswerModel> getAnswerList() {
        return answerList;
    }

    /**
     * Clears the list, then adds all elements, so the argument list itself is not kept. A null
     * argument throws from addAll after the list has been emptied.
     */
    public void setAnswerList(ArrayList<AnswerModel> list) {
        this.answerList.clear();
        this.answerList.addAll(list);
    }

    public boolean ismIsHot() {
        return mIsHot;
    }

    public void setmIsHot(boolean mIsHot) {
        this.mIsHot = mIsHot;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Returns the hot-question label when mIsHot is true and the latest-question label otherwise,
     * whatever the question's own title is.
     */
    @Override
    public String toString() {
        return mIsHot?"热门问题":"最新问题";
    }

    public String getAdjtitle() {
        return adjtitle;
    }

    public void setAdjtitle(String adjtitle) {
        this.adjtitle = adjtitle;
    }

    public boolean getIsOther() {
        return isOther;
    }

    public void setIsOther(boolean isOther) {
        this.isOther = isOther;
    }
}
