package com.sina.sinaraider.requestmodel;

/**
 * A page of a game's gifts for the user: after the gift max_id when given, else by page.
 */
public class GiftListRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String gameId;
    /**
     * page and count are boxed and stay null until set.
     */
    private Integer page;
    private Integer count;
    /**
     * Leave null to page by number; set it to the last gift held to continue after it.
     */
    private String max_id;

    public GiftListRequestModel(String host, String path) {
        super(host, path);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }
}
