package com.sina.sinaraider.returnmodel;

import com.sina.sinaraider.requestmodel.GameIdHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A game in the app's game lists, with its follow state: attentioned by the user whose guid is its
 * account (none for a follow made logged out), waitUpload while that follow still has to reach the
 * server. Two models of one game (the same absId) are equal. They sort by first letter, "#" last.
 */
public class RaidersHomeGameModel extends BaseModel implements GameIdHolder, Comparable<RaidersHomeGameModel> {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;
    private String initialsEng;
    private String firstLetter;
    private List<String> packageURL;
    private int attentionCount;
    private int articleCount;
    private int no;
    private int showType;
    /** The user's own place in the followed list, -1 while unset. */
    private int sortedPosition = -1;
    private boolean attentioned;
    private String account;
    private boolean waitUpload;
    private double scanprogress;

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    /**
     * The game id is the absId, so GameIdHolder users and equals agree on which game this is.
     */
    @Override
    public String getGameId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public void setAbstitle(String abstitle) {
        this.abstitle = abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    public void setAbsImage(String absImage) {
        this.absImage = absImage;
    }

    public String getInitialsEng() {
        return initialsEng;
    }

    public void setInitialsEng(String initialsEng) {
        this.initialsEng = initialsEng;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * Returns the live list itself; only objectUpdate copies it.
     */
    @Override
    public List<String> getPackageURL() {
        return packageURL;
    }

    public void setPackageURL(List<String> packageURL) {
        this.packageURL = packageURL;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    /**
     * 1 for the last game of its letter group, 0 otherwise.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getSortedPosition() {
        return sortedPosition;
    }

    public void setSortedPosition(int sortedPosition) {
        this.sortedPosition = sortedPosition;
    }

    public boolean getAttentioned() {
        return attentioned;
    }

    public void setAttentioned(boolean attentioned) {
        this.attentioned = attentioned;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isWaitUpload() {
        return waitUpload;
    }

    public void setWaitUpload(boolean waitUpload) {
        this.waitUpload = waitUpload;
    }

    /**
     * The share of the scan's progress the last package check of this game added.
     */
    public void setScanprogress(double scanprogress) {
        this.scanprogress = scanprogress;
    }

    /**
     * Takes every field of the model; the package list is copied.
     */
    public void objectUpdate(RaidersHomeGameModel model) {
        absId = model.absId;
        abstitle = model.abstitle;
        absImage = model.absImage;
        initialsEng = model.initialsEng;
        firstLetter = model.firstLetter;
        // A null list stays null. The strings are shared, since they cannot change.
        packageURL = model.packageURL == null ? null : new ArrayList<String>(model.packageURL);
        attentionCount = model.attentionCount;
        articleCount = model.articleCount;
        no = model.no;
        showType = model.showType;
        sortedPosition = model.sortedPosition;
        attentioned = model.attentioned;
        account = model.account;
        waitUpload = model.waitUpload;
        scanprogress = model.scanprogress;
    }

    @Override
    public int compareTo(RaidersHomeGameModel another) {
        // A null or "#" letter sorts as "~", which comes after ASCII letters and digits. For
        // example, "B" against "#" compares "B" with "~", which is negative, so "#" goes last.
        // Letters compare case-sensitively here.
        int byLetter = letterKey(firstLetter).compareTo(letterKey(another.firstLetter));
        if (byLetter != 0) {
            return byLetter;
        }
        // Ties go by initialsEng, ignoring case; a null one sorts as the text "null". Two games
        // with the same letter and initials compare as 0 even when equals is false.
        return String.valueOf(initialsEng).compareToIgnoreCase(String.valueOf(another.initialsEng));
    }

    private static String letterKey(String letter) {
        return letter == null || "#".equals(letter) ? "~" : letter;
    }

    @Override
    public boolean equals(Object o) {
        // A model with a null absId equals nothing, not even itself.
        return o instanceof RaidersHomeGameModel && absId != null && absId.equals(((RaidersHomeGameModel) o).absId);
    }

    @Override
    public int hashCode() {
        // A null absId hashes to 0. Equal models share a non-null absId, so their hashes match.
        return absId == null ? 0 : absId.hashCode();
    }
}
