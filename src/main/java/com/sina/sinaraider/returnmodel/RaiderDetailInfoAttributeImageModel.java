/*
 * Describes one article image by address, title, caption and size in pixels; only the caption can
 * be changed, through setDesc.
 */
package com.sina.sinaraider.returnmodel;

/**
 * An image of an article.
 */
public class RaiderDetailInfoAttributeImageModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    private String desc;
    /**
     * Width and height stay 0 when the model is filled without them.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
