/*
 * Checks LoginValidator's lockout counter and its password complexity rule.
 */
package com.syrolix.appbase.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginValidatorTest {

    @Test
    public void lockoutEndsAfterItsPeriod() {
        LoginValidator validator = new LoginValidator();
        validator.setMaxAttempts(1);
        validator.setLockoutSeconds(0);
        assertTrue(validator.tryAllowed("u"));
        // With a maximum of 1, the second attempt goes over the limit and sets a lockout ending at
        // that same moment, because the period is zero.
        assertFalse(validator.tryAllowed("u"));
        // That end is no later than the new clock reading, so the count resets and this attempt is
        // allowed.
        assertTrue(validator.tryAllowed("u"));
    }

    @Test
    public void passwordNeedsThreeGroups() {
        LoginValidator validator = new LoginValidator();
        assertTrue(validator.isAcceptablePassword("abcdef1!") && validator.isAcceptablePassword("ABCDEf12"));
        assertFalse(validator.isAcceptablePassword("abcdefg1") || validator.isAcceptablePassword("ABCDEFG!"));
    }
}
