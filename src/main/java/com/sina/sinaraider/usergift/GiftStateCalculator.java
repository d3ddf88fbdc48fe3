package com.sina.sinaraider.usergift;

/**
 * Maps gift flags to a status code. A flag counts as true only when it equals 1.
 */
public class GiftStateCalculator {
    public static int computeStatus(int attentioned, int fetched, int prohibitTao, int pauseLing, int totalCardNum, int remainCardNum) {
        // A fetched gift returns 1 before any other flag is checked.
        if (1 == fetched) {
            return 1;
        }
        if (totalCardNum == 0) {
            // With no cards, a gift that may be taoed returns 4. Otherwise it returns 5 if the
            // game is followed and 0 if not.
            return 1 == prohibitTao ? 1 == attentioned ? 5 : 0 : 4;
        } else {
            // Cards left return 3 when handing out is paused and 2 otherwise. With none left, the
            // rule for no cards applies.
            if (remainCardNum != 0) {
                return 1 == pauseLing ? 3 : 2;
            } else {
                return 1 == prohibitTao ? 1 == attentioned ? 5 : 0 : 4;
            }
        }
    }
}
