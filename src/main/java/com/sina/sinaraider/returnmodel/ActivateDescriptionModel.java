package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * 激活说明: its text, where the markers <!--URL_i--> and <!--IMG_i--> stand for the i-th link and
 * image.
 */
public class ActivateDescriptionModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String content;
    /**
     * Links and images are matched to markers by position, so their order must follow the marker
     * numbers.
     */
    private List<ActivateDescriptionListModel> links;
    private List<Image> images;

    public String getContent() {
        return content;
    }

    public List<ActivateDescriptionListModel> getLinks() {
        return links;
    }

    public List<Image> getImages() {
        return images;
    }
}
