package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * The media of an answer's content.
 */
public class AttributeModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Each image's img_id marks where it goes in the answer's content.
     */
    private List<ImageModel> images;

    public List<ImageModel> getImages() {
        return images;
    }
}
