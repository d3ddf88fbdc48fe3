/*
 * Carries one video's address, read through getVideo_url, the only member besides the serial id.
 */
package com.sina.sinaraider.returnmodel;

/**
 * A video of an article.
 */
public class RaiderDetailInfoAttributeVedioModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String video_url;

    public String getVideo_url() {
        return video_url;
    }
}
