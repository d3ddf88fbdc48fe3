package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * One page of a search for the keyword (type 3 mixed, 4 games, 5 topics, 6 simple), optionally
 * within a game; max_id is the last result held.
 */
public class SearchRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;

    private Integer page;
    private Integer count;
    private String keyword;
    /**
     * Null for the first page; the last result held for later pages.
     */
    private String max_id;
    /**
     * Null searches all games; when set, results are limited to that game.
     */
    private String relatedGame;
    private Integer type;

    public SearchRequestModel(String host, String path) {
        super(host, path);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public void setRelatedGame(String relatedGame) {
        this.relatedGame = relatedGame;
    }

    public void setType(int type) {
        this.type = type;
    }
}
