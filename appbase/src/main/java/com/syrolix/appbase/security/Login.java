/*
 * Static helpers that act on the current Shiro subject or on a realm's UserStore. Logging in goes
 * through Shiro and so through the configured realm; the other methods read and write the store
 * directly.
 */
package com.syrolix.appbase.security;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;

/**
 * Login, registration and password management over the realm's user store.
 */
public class Login {

    /** Log the current subject in; false when the user id or password is wrong */
    public static boolean passwordLogin(String userid, String password, boolean rememberMe) {
        try {
            // Shiro checks the password against the info the realm returns. An unknown id gives
            // null info, which Shiro reports as an AuthenticationException, so it also ends as
            // false.
            SecurityUtils.getSubject().login(new UsernamePasswordToken(userid, password, rememberMe));
            return true;
        } catch (AuthenticationException e) {
            return false;
        }
    }

    /** Change the logged in user's password, given the current one */
    public static void setPassword(AppRealm realm, String currentPassword, String newPassword) {
        Subject subject = SecurityUtils.getSubject();
        if (!subject.isAuthenticated()) {
            throw new IllegalStateException("Not logged in");
        }
        // The principal is the UserInfo that AppRealm placed in the authentication info.
        String id = ((UserInfo) subject.getPrincipal()).getId();
        UserStore store = realm.getUserStore();
        // A plain string comparison with the stored password.
        if (!store.getPassword(id).equals(currentPassword)) {
            throw new IllegalArgumentException("Current password is wrong");
        }
        store.setPassword(id, newPassword);
    }

    public static void registerUser(AppRealm realm, String userid, String password, String name) {
        UserStore store = realm.getUserStore();
        // Refuses a taken id, because register would replace the existing record and drop its
        // permissions.
        if (store.getUser(userid) != null) {
            throw new IllegalArgumentException("User " + userid + " is already registered");
        }
        store.register(userid, name, password);
    }

    public static void resetPassword(AppRealm realm, String userid, String password) {
        UserStore store = realm.getUserStore();
        if (store.getUser(userid) == null) {
            throw new IllegalArgumentException("No such user: " + userid);
        }
        // The current password is not asked for here; any registered user's password is
        // overwritten.
        store.setPassword(userid, password);
    }
}
