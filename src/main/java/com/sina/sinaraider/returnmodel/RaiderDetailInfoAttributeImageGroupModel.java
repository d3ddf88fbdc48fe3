/*
 * Groups several article images into one list, kept in the order received and returned as held.
 */
package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * An image group of an article.
 */
public class RaiderDetailInfoAttributeImageGroupModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<RaiderDetailInfoAttributeImageModel> list;

    public List<RaiderDetailInfoAttributeImageModel> getList() {
        return list;
    }
}
