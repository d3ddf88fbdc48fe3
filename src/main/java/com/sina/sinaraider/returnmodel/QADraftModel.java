/*
 * Holds a draft answer as HTML text keyed by absId; both fields have setters, so a draft can be
 * built and rewritten on the device.
 */
package com.sina.sinaraider.returnmodel;

/**
 * An unfinished answer, kept under its question's id.
 */
public class QADraftModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String htmlText;

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }
}
