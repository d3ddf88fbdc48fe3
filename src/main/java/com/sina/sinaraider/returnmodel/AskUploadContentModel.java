package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * The server's reply to a question asked: its id and the keys under which its images are to be
 * uploaded, in order.
 */
public class AskUploadContentModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String absId;
    /**
     * Upload keys in the order of the question's images, one for each.
     */
    private List<String> image;

    public String getAbsId() {
        return absId;
    }

    public List<String> getImage() {
        return image;
    }
}
