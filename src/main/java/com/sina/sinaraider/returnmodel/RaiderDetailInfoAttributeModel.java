/*
 * Collects the media an article's body refers to: single images, image groups and three lists of
 * videos, all of the same video model. Each list is returned as held, not copied.
 */
package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * The media of an article, each list in the order of its placeholders in the body.
 */
public class RaiderDetailInfoAttributeModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<RaiderDetailInfoAttributeImageModel> images;
    private List<RaiderDetailInfoAttributeImageGroupModel> imgGroup;
    private List<RaiderDetailInfoAttributeVedioModel> videos;
    /**
     * errorVideos and youkuVideos use the same model as videos, so only the list a video sits in
     * tells them apart.
     */
    private List<RaiderDetailInfoAttributeVedioModel> errorVideos;
    private List<RaiderDetailInfoAttributeVedioModel> youkuVideos;

    public List<RaiderDetailInfoAttributeImageModel> getImages() {
        return images;
    }

    public List<RaiderDetailInfoAttributeImageGroupModel> getImgGroup() {
        return imgGroup;
    }

    public List<RaiderDetailInfoAttributeVedioModel> getVideos() {
        return videos;
    }

    public List<RaiderDetailInfoAttributeVedioModel> getErrorVideos() {
        return errorVideos;
    }

    public List<RaiderDetailInfoAttributeVedioModel> getYoukuVideos() {
        return youkuVideos;
    }
}
