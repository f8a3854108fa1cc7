package com.syrolix.appbase.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Limits login attempts per user id and judges password complexity.
 * Configured in shiro.ini; the last one created is the one in use.
 */
public class LoginValidator {

    protected static LoginValidator theValidator;

    protected int maxAttempts = 5;

    protected int lockoutSeconds = 300;

    /** Per user id: attempts since the last successful login, and the end of any lockout */
    protected final Map<String, long[]> attempts = new HashMap<>();

    public LoginValidator() {
        theValidator = this;
    }

    public static LoginValidator getValidator() {
        return theValidator;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public void setLockoutSeconds(int lockoutSeconds) {
        this.lockoutSeconds = lockoutSeconds;
    }

    /** Count an attempt for the user; false while the user is locked out */
    public synchronized boolean tryAllowed(String userid) {
        long now = System.currentTimeMillis();
        long[] a = attempts.computeIfAbsent(userid, k -> new long[2]);
        if (a[1] > now) {
            return false;
        }
        if (a[1] != 0) {
            a[0] = 0;
            a[1] = 0;
        }
        if (++a[0] > maxAttempts) {
            a[1] = now + lockoutSeconds * 1000L;
            return false;
        }
        return true;
    }

    public synchronized void successfulLogin(String userid) {
        attempts.remove(userid);
    }

    /** At least 8 characters from at least 3 of: lower case, upper case, digit, other */
    public boolean isAcceptablePassword(String password) {
        int groups = 0;
        for (String group : new String[] {".*\\p{Lower}.*", ".*\\p{Upper}.*", ".*\\d.*", ".*[^\\p{Lower}\\p{Upper}\\d].*"}) {
            if (password.matches(group)) groups++;
        }
        return password.length() >= 8 && groups >= 3;
    }
}
