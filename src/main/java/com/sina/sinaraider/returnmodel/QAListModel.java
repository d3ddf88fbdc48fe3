package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * A game's questions: the hot ones and the rest.
 */
public class QAListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Hot questions come in their own list, apart from list.
     */
    private List<QAModel> hotList;
    private List<QAModel> list;

    public List<QAModel> getHotList() {
        return hotList;
    }

    public List<QAModel> getList() {
        return list;
    }
}
