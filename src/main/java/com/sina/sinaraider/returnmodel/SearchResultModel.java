package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * One page of a search's results: the users found.
 */
public class SearchResultModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Null until filled; the getter returns the list itself.
     */
    private List<InviteAnswerListModel> userList;

    public List<InviteAnswerListModel> getUserList() {
        return userList;
    }
}
