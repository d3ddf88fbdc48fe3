package com.sina.sinaraider.returnmodel;

/**
 * A link of an activation text: its address and its words.
 */
public class ActivateDescriptionListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The i-th link of the list fills the <!--URL_i--> marker in the parent's content.
     */
    private String url;
    private String desc;

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
