package com.sina.sinaraider.returnmodel;

/**
 * The newest version the server offers: its number, name, notes and the address of its package.
 */
public class VersionUpdateModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Being an int, an absent version number reads as 0.
     */
    private int version_id;
    private String version;
    private String version_info;
    private String url;

    public int getVersion_id() {
        return version_id;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_info() {
        return version_info;
    }

    public String getUrl() {
        return url;
    }
}
