package com.syrolix.appbase.security;

/**
 * Raised when a user attempts an action without the permission it requires.
 */
public class SecurityViolationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    protected String permission;
    protected UserInfo user;

    public SecurityViolationException(String permission, UserInfo user) {
        super("Permission required: " + permission);
        this.permission = permission;
        this.user = user;
    }

    public String getPermission() {
        return permission;
    }

    public UserInfo getUser() {
        return user;
    }
}
