/*
 * Holds one user's login session and profile as plain fields, read through getters. The check
 * methods compare a guid and incoming values with the stored ones and report a change only when
 * the guid is this user's. objectUpdate overwrites every field from another instance so a stored
 * copy can be refreshed in place.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.db4o.ObjectUpdatable;

import java.io.Serializable;

/**
 * The logged-in user: the server's guid, gtoken and deadline and profile, the platform account
 * it was logged in with, and the counts shown on the user's page. Kept in users.db4o.
 */
public class UserItem implements ObjectUpdatable<UserItem>, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The key every check method compares against; while it is null, each check returns false.
     */
    private String guid;
    /**
     * gtoken, deadline, birthday and sex have no setters, so within this class only objectUpdate
     * writes them.
     */
    private String gtoken;
    private String deadline;
    private String name;
    private String headUrl;
    private String bgImg;
    private String birthday;
    private String sex;
    private String account;
    private String accessToken;
    private String protocol;
    /**
     * The level, medal and experience ints start at 0, and checkExperienceChanged compares them
     * exactly.
     */
    private int uLevel;
    private int medalLevel;
    private int currentLevelExperience;
    private int totalExperience;
    private int nextLevelExperience;
    /**
     * Both counts start at 0; checkAttentionInfoChanged and checkFansInfoChanged compare them.
     */
    private int totalAttenCount;
    private int totalFansCount;
    /**
     * False until set; no check method looks at it, and only the setter or objectUpdate changes it
     * here.
     */
    private boolean gestureAlreadySet;

    public String getGuid() {
        return guid;
    }

    public String getGtoken() {
        return gtoken;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getuLevel() {
        return uLevel;
    }

    public void setuLevel(int uLevel) {
        this.uLevel = uLevel;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }

    public int getCurrentLevelExperience() {
        return currentLevelExperience;
    }

    public void setCurrentLevelExperience(int currentLevelExperience) {
        this.currentLevelExperience = currentLevelExperience;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public void setTotalExperience(int totalExperience) {
        this.totalExperience = totalExperience;
    }

    public int getNextLevelExperience() {
        return nextLevelExperience;
    }

    public void setNextLevelExperience(int nextLevelExperience) {
        this.nextLevelExperience = nextLevelExperience;
    }

    public int getTotalAttenCount() {
        return totalAttenCount;
    }

    public void setTotalAttenCount(int totalAttenCount) {
        this.totalAttenCount = totalAttenCount;
    }

    public int getTotalFansCount() {
        return totalFansCount;
    }

    public void setTotalFansCount(int totalFansCount) {
        this.totalFansCount = totalFansCount;
    }

    public boolean getGestureAlreadySet() {
        return gestureAlreadySet;
    }

    public void setGestureAlreadySet(boolean gestureAlreadySet) {
        this.gestureAlreadySet = gestureAlreadySet;
    }

    /**
     * Null-safe inequality. differs(null, null) is false, differs(null, "a") and differs("a",
     * null) are true, and differs("a", "a") is false.
     */
    private static boolean differs(String a, String b) {
        return a == null ? b != null : !a.equals(b);
    }

    /**
     * A null argument gives false because String.equals rejects null, and two null guids do not
     * match either.
     */
    private boolean isUser(String guid) {
        return this.guid != null && this.guid.equals(guid);
    }

    /**
     * True when the news is about this user and changes the name, head or cover.
     */
    public boolean checkInfoChanged(String guid, String name, String header, String bg) {
        // Example: with the same guid, name "A" against "A", header null against null and cover
        // "x" against "y", the third differs makes the result true. Any other guid gives false
        // without comparing anything.
        return isUser(guid) && (differs(this.name, name) || differs(headUrl, header) || differs(bgImg, bg));
    }

    public boolean checkExperienceChanged(String guid, int level, int currentLevelExp, int medal, int totalExp, int nextLevelExp) {
        // One differing value is enough. Stored level 3 against 3 sent, with total 120 against
        // 125, gives true.
        return isUser(guid) && (uLevel != level || currentLevelExperience != currentLevelExp || medalLevel != medal
                || totalExperience != totalExp || nextLevelExperience != nextLevelExp);
    }

    public boolean checkAttentionInfoChanged(String guid, int attentionCount) {
        // Exact comparison: a stored 10 against 10 gives false and against 11 gives true. A
        // different guid gives false whatever the count.
        return isUser(guid) && totalAttenCount != attentionCount;
    }

    public boolean checkFansInfoChanged(String guid, int fansCount) {
        // The same rule as the attention check, applied to the fans count.
        return isUser(guid) && totalFansCount != fansCount;
    }

    @Override
    public void objectUpdate(UserItem newObject) {
        // A null newObject leaves this item as it was.
        if (newObject != null) {
            // All nineteen fields are copied, guid included, so this item can become another user.
            // Null strings in newObject replace stored values rather than being skipped.
            guid = newObject.guid;
            gtoken = newObject.gtoken;
            deadline = newObject.deadline;
            setName(newObject.getName());
            setHeadUrl(newObject.getHeadUrl());
            setBgImg(newObject.getBgImg());
            birthday = newObject.birthday;
            sex = newObject.sex;
            setAccount(newObject.getAccount());
            setAccessToken(newObject.getAccessToken());
            setProtocol(newObject.getProtocol());
            setuLevel(newObject.getuLevel());
            setMedalLevel(newObject.getMedalLevel());
            setCurrentLevelExperience(newObject.getCurrentLevelExperience());
            setTotalExperience(newObject.getTotalExperience());
            setNextLevelExperience(newObject.getNextLevelExperience());
            setTotalAttenCount(newObject.getTotalAttenCount());
            setTotalFansCount(newObject.getTotalFansCount());
            setGestureAlreadySet(newObject.getGestureAlreadySet());
        }
    }
}
