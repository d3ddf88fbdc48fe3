package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * What the image browser shows: the images, the one to start at, and each image's title and text
 * where it has them.
 */
public class ImagesBrowseModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Index into imageUrlArray of the image shown first; 0 is the first image.
     */
    private int curPos;
    private List<String> imageUrlArray;
    /**
     * titleList and contentList have no setters here, so they may be null; where set, the i-th
     * entry goes with the i-th image.
     */
    private List<String> titleList;
    private List<String> contentList;

    public int getCurPos() {
        return curPos;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public List<String> getImageUrlArray() {
        return imageUrlArray;
    }

    public void setImageUrlArray(List<String> imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public List<String> getContentList() {
        return contentList;
    }
}
