package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaiderArticleModel;

import java.util.List;

/**
 * Told how many guide articles some games have.
 */
public interface GameArticleListener {
    /**
     * One call can carry the models of several games.
     */
    void onGameArticleReceived(List<RaiderArticleModel> models);
}
