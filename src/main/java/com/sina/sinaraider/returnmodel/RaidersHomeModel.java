package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole game list as served: the games recommended on the home page, the user's followed games
 * and all games.
 */
public class RaidersHomeModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Each list starts empty. The getters hand out these lists themselves, so a caller that
     * changes one changes the model.
     */
    private List<RaidersHomeGameModel> recommendList = new ArrayList<RaidersHomeGameModel>();
    private List<RaidersHomeGameModel> attentionedList = new ArrayList<RaidersHomeGameModel>();
    private List<RaidersHomeGameModel> normalList = new ArrayList<RaidersHomeGameModel>();

    public List<RaidersHomeGameModel> getRecommendList() {
        return recommendList;
    }

    public List<RaidersHomeGameModel> getAttentionedList() {
        return attentionedList;
    }

    public List<RaidersHomeGameModel> getNormalList() {
        return normalList;
    }
}
