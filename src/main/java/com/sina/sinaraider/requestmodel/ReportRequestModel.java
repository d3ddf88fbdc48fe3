package com.sina.sinaraider.requestmodel;

/**
 * Reports the item mark: target and type are the ordinals of RequestAnswerOperator's ReportTarget
 * and ReportType.
 */
public class ReportRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * target and type hold enum ordinals, so reordering ReportTarget or ReportType changes what is
     * sent.
     */
    private Integer target;
    private Integer type;
    private String mark;

    public ReportRequestModel(String host, String path) {
        super(host, path);
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
