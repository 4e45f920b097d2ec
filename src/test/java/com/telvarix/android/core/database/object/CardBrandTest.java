/*
 * fromValue maps lower-case API tags to CardBrand constants, matching case exactly, and gives null
 * for unknown, differently cased or null tags; the two Diners constants share a name and logo.
 */
package com.telvarix.android.core.database.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CardBrandTest {

    @Test
    public void lookupByApiTag() {
        assertEquals(CardBrand.VISA, CardBrand.fromValue("visa"));
        assertEquals(CardBrand.DINERS_CLUB, CardBrand.fromValue("diners_club"));
        // Both Diners tags show the same name and logo.
        assertEquals(CardBrand.DINERS.getBrandName(), CardBrand.DINERS_CLUB.getBrandName());
        assertEquals(CardBrand.DINERS.getImageResId(), CardBrand.DINERS_CLUB.getImageResId());
    }

    @Test
    public void unknownOrMissingTagsGiveNull() {
        assertNull(CardBrand.fromValue("unionpay"));
        // The constant's name in upper case is not a tag.
        assertNull(CardBrand.fromValue("VISA"));
        assertNull(CardBrand.fromValue(null));
    }
}
