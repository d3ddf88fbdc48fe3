/*
 * Adds the fields of the separate authorization calls to the credential-carrying base. Each caller
 * sets only the fields its own call needs, so any field it leaves unset stays null.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Login, SMS code and gesture state requests: the user's credentials and the account signed in
 * with (type 1 phone, 2 Weibo, 3 WeChat, 4 QQ, 5 Xiaomi).
 */
public class AuthorizeRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so an action that was never set is null. An int would default to 0 and could
     * be mistaken for a real action.
     */
    private Integer action;
    private String phone;
    private String seed;
    /**
     * Kept as a String although its values are numbers, so setType takes the account kind as text.
     * For example, "2" stands for Weibo.
     */
    private String type;
    private String userid;
    private String unionid;
    private String accesstoken;
    private String name;
    private String headUrl;
    private String birthday;
    private String sex;

    public AuthorizeRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
