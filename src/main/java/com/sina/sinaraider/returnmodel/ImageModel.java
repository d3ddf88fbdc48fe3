package com.sina.sinaraider.returnmodel;

/**
 * An image of an answer: img_id is its placeholder in the content.
 */
public class ImageModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String url;
    /**
     * Matches the placeholder in the answer's content that this image replaces.
     */
    private String img_id;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_id() {
        return img_id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
