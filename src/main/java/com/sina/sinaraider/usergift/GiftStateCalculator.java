package com.sina.sinaraider.usergift;

/**
 * Maps gift flags to a status code. A flag counts as true only when it equals 1.
 */
public class GiftStateCalculator {
    public static int computeStatus(int received, int ended, int inStock, int taoInStock, int taoMode, int taoOpen) {
        // An ended gift returns 1 before any other flag is checked.
        if (1 == ended) {
            return 1;
        }
        if (taoMode == 0) {
            // When not in tao mode, a gift with no stock returns 4. With stock, it returns 5 if
            // already received and 0 otherwise.
            return 1 == inStock ? 1 == received ? 5 : 0 : 4;
        } else {
            // Any nonzero taoOpen uses the tao stock and returns 3 or 2. When taoOpen is 0, the
            // normal stock rule applies.
            if (taoOpen != 0) {
                return 1 == taoInStock ? 3 : 2;
            } else {
                return 1 == inStock ? 1 == received ? 5 : 0 : 4;
            }
        }
    }
}
