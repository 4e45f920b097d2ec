/*
 * Identifier arguments pass only as hyphenated UUIDs, and null arguments are refused; both
 * failures throw TelvarixIllegalArgumentException.
 */
package com.telvarix.android.coineykit.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.telvarix.android.core.exception.TelvarixIllegalArgumentException;

import org.junit.Test;

/** The argument checks of TelvarixKit's public calls. */
public class ArgumentValidatorTest {

    @Test
    public void identifiersMustBeUuids() {
        String id = "3f2b8c1e-4d5a-4b6c-8d7e-9f0a1b2c3d4e";
        // A valid identifier returns without throwing, and any exception here fails the test.
        ArgumentValidator.checkValidIdentifier(id, "transactionIdentifier");
        // Upper-case hex is accepted, while the same 32 digits without hyphens are not, so the
        // check needs the hyphenated layout and not just hex digits.
        assertTrue(ArgumentValidator.isValidUuid(id.toUpperCase()));
        assertFalse(ArgumentValidator.isValidUuid("3f2b8c1e4d5a4b6c8d7e9f0a1b2c3d4e"));
        assertThrows(TelvarixIllegalArgumentException.class,
                () -> ArgumentValidator.checkValidIdentifier("tx-1", "transactionIdentifier"));
        // A null identifier throws instead of passing the check.
        assertThrows(TelvarixIllegalArgumentException.class,
                () -> ArgumentValidator.checkValidIdentifier(null, "transactionIdentifier"));
    }

    @Test
    public void nullArgumentsAreRefused() {
        ArgumentValidator.checkNotNull(new Object(), "activity");
        assertThrows(TelvarixIllegalArgumentException.class,
                () -> ArgumentValidator.checkNotNull(null, "activity"));
    }
}
