package com.sina.sinaraider.returnmodel;

/**
 * The answer to a vote: "200" when it was counted, and the answer's counts after it.
 */
public class VoteReturnModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The result is a string, so compare it with "200" by equals. Counts absent from the answer
     * read as 0.
     */
    private String result;
    private int agreeCount;
    private int combatCount;

    public String getResult() {
        return result;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public int getCombatCount() {
        return combatCount;
    }
}
