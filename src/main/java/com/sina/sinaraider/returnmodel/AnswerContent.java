package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * What the answer editor holds: its HTML, its text with image marks (compact and as committed) and
 * the local files of its images.
 */
public class AnswerContent extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String htmlText;
    private String compactText;
    /**
     * Paths of local image files, in the order their marks appear in the text.
     */
    private List<String> images;
    /**
     * The text as it is sent; compactText holds the same text with image marks in compact form.
     */
    private String commitText;

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public String getCompactText() {
        return compactText;
    }

    public void setCompactText(String compactText) {
        this.compactText = compactText;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getCommitText() {
        return commitText;
    }

    public void setCommitText(String commitText) {
        this.commitText = commitText;
    }
}
