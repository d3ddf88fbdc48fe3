package com.sina.sinaraider.returnmodel;

/**
 * An image of an activation text: its address, caption and size in pixels.
 */
public class Image extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String url;
    private String desc;
    /**
     * Width and height in pixels give the aspect ratio before the image loads, e.g. 640 by 360
     * gives 16:9.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
