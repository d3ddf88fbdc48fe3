/*
 * Holds one platform sign-in as a serializable value that has getters only. AccountManager builds
 * one after each sign-in and stores it.
 */
package com.sina.sinagame.usercredit;

import java.io.Serializable;
import java.util.Date;

/**
 * An account signed in with a platform: its name there, profile, protocol (the platform's name)
 * and the access token (resource) the platform issued.
 */
public class AccountItem implements Serializable {
    /**
     * Keeping this at 1 lets items serialized earlier read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String userName;
    private String nickName;
    private String avatar;
    private String gender;
    private String protocol;
    private String unionName;
    /**
     * Holds the constructor's accessToken argument, which getResource returns.
     */
    private String resource;
    private String password;
    private int priority;
    private Date lastSync;
    private Date expiresIn;

    /**
     * Every field is set exactly as given, with no checks. On sign-in, AccountManager passes null
     * for avatar, gender, union name, password and expiry.
     */
    public AccountItem(String userName, String nickName, String avatar, String gender, String protocol, String unionName,
                       String accessToken, String password, int priority, Date lastSync, Date expiresIn) {
        this.userName = userName;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.protocol = protocol;
        this.unionName = unionName;
        this.resource = accessToken;
        this.password = password;
        this.priority = priority;
        this.lastSync = lastSync;
        this.expiresIn = expiresIn;
    }

    /**
     * Returns the same value as getUserName.
     */
    public String getAccount() {
        return userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getUnionName() {
        return unionName;
    }

    public String getResource() {
        return resource;
    }

    public String getPassword() {
        return password;
    }

    /**
     * AccountManager's sign-in always sets this to 0.
     */
    public int getPriority() {
        return priority;
    }

    public Date getLastSync() {
        return lastSync;
    }

    public Date getExpiresin() {
        return expiresIn;
    }
}
