package com.sina.sinaraider.requestmodel;

/**
 * A question's text for a game (gameName names a game the app doesn't list), or the images of a
 * question or answer absId; action says which.
 */
public class AskContentUploadRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Chooses between the question text (gameId or gameName with content) and the images of absId;
     * null until set.
     */
    private Integer action;
    private String absId;
    private String gameId;
    /**
     * Names a game the app doesn't list; otherwise gameId names it.
     */
    private String gameName;
    private String content;

    public AskContentUploadRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
