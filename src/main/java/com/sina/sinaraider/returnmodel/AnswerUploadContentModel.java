package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * The server's reply to an answer posted: its id, the credit it earned and the keys under which
 * its images are to be uploaded, in order.
 */
public class AnswerUploadContentModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int score;
    private String absId;
    /**
     * Upload keys in the order of the answer's images; the n-th key goes with the n-th image.
     */
    private List<String> image;

    public int getScore() {
        return score;
    }

    public String getAbsId() {
        return absId;
    }

    public List<String> getImage() {
        return image;
    }
}
