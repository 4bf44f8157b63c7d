package com.zalrelio.xiaozhi.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of Utils the money and form screens rest on: the amount fields' formatting (their text
 * watchers write the result back until priceFormatIsEdit is false), the filled-in check and the
 * double-tap guard.
 */
public class UtilsRulesTest {

    @Test
    public void typedAmountsAreNormalisedAndAFormattedOneIsLeftAlone() {
        String[][] typed = {{"12.345", "12.34"}, {".", "0."}, {"007", "7"}, {"00.5", "0.5"}, {"1.2.3", "1.23"}, {"5a", "5"}};
        for (String[] t : typed) {
            assertEquals(t[1], Utils.priceFormat(t[0]));
            assertTrue(Utils.priceFormatIsEdit);
            assertEquals(t[1], Utils.priceFormat(t[1]));
            assertFalse(Utils.priceFormatIsEdit);
        }
    }

    @Test
    public void onlyRealTextCountsAsFilledIn() {
        assertTrue(Utils.noNull("100"));
        assertFalse(Utils.noNull(""));
        assertFalse(Utils.noNull(null));
        assertFalse(Utils.noNull("null"));
    }

    @Test
    public void aSecondTapWithinASecondIsRefused() throws InterruptedException {
        Utils.isClickAllowed();
        assertFalse(Utils.isClickAllowed());
        Thread.sleep(1100);
        assertTrue(Utils.isClickAllowed());
    }
}
