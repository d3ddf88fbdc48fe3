package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * One page of comments and the count of all.
 */
public class CommentListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<CommentListItemtModel> normal_list;
    /**
     * The count of all comments, not the size of this page's list.
     */
    private int count;

    public List<CommentListItemtModel> getNormal_list() {
        return normal_list;
    }

    public int getCount() {
        return count;
    }
}
