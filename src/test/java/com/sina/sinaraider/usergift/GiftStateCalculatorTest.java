/*
 * Pins what GiftStateCalculator.computeStatus returns for chosen sets of its six arguments,
 * showing which arguments decide the state in each case.
 */
package com.sina.sinaraider.usergift;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftStateCalculatorTest {

    @Test
    public void fetchedGiftWinsOverEveryOtherFlag() {
        assertEquals(1, GiftStateCalculator.computeStatus(1, 1, 1, 1, 1, 1));
    }

    @Test
    public void withNoCardsTaoBanAndFollowDecide() {
        assertEquals(0, GiftStateCalculator.computeStatus(0, 0, 1, 0, 0, 0));
        assertEquals(5, GiftStateCalculator.computeStatus(1, 0, 1, 0, 0, 0));
        assertEquals(4, GiftStateCalculator.computeStatus(1, 0, 0, 1, 0, 1));
    }

    @Test
    public void withCardsPauseDecidesUntilNoneRemain() {
        // With the fifth argument at 1, a sixth argument of 2 or 1 gives 3 or 2; at 0 the result
        // is 5, as in the matching call with the fifth at 0.
        assertEquals(3, GiftStateCalculator.computeStatus(0, 0, 0, 1, 1, 2));
        assertEquals(2, GiftStateCalculator.computeStatus(0, 0, 1, 0, 1, 1));
        assertEquals(5, GiftStateCalculator.computeStatus(1, 0, 1, 0, 1, 0));
    }
}
