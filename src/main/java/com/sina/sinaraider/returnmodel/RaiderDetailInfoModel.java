package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * A guide article: its title, time ("yyyy-MM-dd HH:mm:ss"), source, HTML body with the
 * placeholders of its media, the media and its related articles.
 */
public class RaiderDetailInfoModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    /**
     * Text in "yyyy-MM-dd HH:mm:ss"; fixed-width strings in this form sort in time order, so they
     * compare without parsing.
     */
    private String updateTime;
    private String source;
    /**
     * HTML whose placeholders are filled from attribute's lists, by position.
     */
    private String content;
    private RaiderDetailInfoAttributeModel attribute;
    private List<RaiderDetailInfoAttributeNewsModel> relateNews;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }

    public RaiderDetailInfoAttributeModel getAttribute() {
        return attribute;
    }

    public List<RaiderDetailInfoAttributeNewsModel> getRelateNews() {
        return relateNews;
    }
}
