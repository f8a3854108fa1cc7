/*
 * Covers the system/security forms and access checks: login and logout, the current-user JSON,
 * registering, listing and removing users, password rules, changes and resets, permissions, basic
 * auth, the editor and access-control switches, and lockout. The deployment is shared within the
 * JVM and users persist in it. For that reason each test registers its own userid, since
 * registering one twice is refused. Responses are checked for exact status and body text.
 */
package com.syrolix.fsa_api.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrolix.fsa_api.config.APIConfig;
import com.syrolix.simpleAPI.core.API;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

public class SecurityTest extends WebappTestBase {

    /**
     * Ten characters using upper case, lower case, a digit and a symbol, so it passes the
     * complexity rule.
     */
    static final String PASSWORD = "Good-Pass1";

    static HttpClient admin() throws Exception {
        return login("admin", "Catalog-Admin-1");
    }

    /** Register a new user as the administrator and log it in */
    static HttpClient register(String userid) throws Exception {
        // Registration is posted from an admin session, and both password copies must be the same.
        assertEquals(200, form(admin(), "registerUser", "userid", userid, "name", "N " + userid, "password", PASSWORD, "password2", PASSWORD).statusCode());
        return login(userid, PASSWORD);
    }

    static void assertRefused(int status, String message, HttpResponse<String> r) {
        assertEquals(status, r.statusCode());
        assertEquals(message, r.body());
    }

    @Test
    public void loginUserLogout() throws Exception {
        HttpClient c = admin();
        // The session cookie from login authenticates the request; no basic credentials are sent.
        HttpResponse<String> user = send(c, "GET", "system/security/user", null);
        assertEquals("application/json", user.headers().firstValue("Content-Type").get());
        // Whitespace is removed so the JSON layout does not matter.
        assertTrue(user.body().replaceAll("\\s", "").equals("{\"userid\":\"admin\",\"name\":\"Administrator\"}"));
        assertEquals(200, send(c, "GET", "data/dataset", null).statusCode());
        assertEquals(200, form(c, "logout").statusCode());
        // After logout the same client, and so the same cookie jar, is refused.
        assertRefused(403, "Not logged in", send(c, "GET", "system/security/user", null));
        assertRefused(403, "Login failed", form(c, "login", "userid", "admin", "password", "wrong"));
    }

    @Test
    public void setPassword() throws Exception {
        HttpClient c = register("sp-user");
        assertRefused(403, "The two copies of the new password did not match",
                form(c, "setpassword", "currentPassword", PASSWORD, "newPassword", "New-Pass2", "newPassword2", "New-Pass3"));
        // "lowercase1" has ten characters but only two groups, lower case and digits, so it is
        // refused.
        assertRefused(403, "Password not sufficiently complex, should be at least 8 characters and use 3 character groups.",
                form(c, "setpassword", "currentPassword", PASSWORD, "newPassword", "lowercase1", "newPassword2", "lowercase1"));
        assertRefused(403, "Password change failed, check the current password",
                form(c, "setpassword", "currentPassword", "wrong", "newPassword", "New-Pass2", "newPassword2", "New-Pass2"));
        assertEquals(200, form(c, "setpassword", "currentPassword", PASSWORD, "newPassword", "New-Pass2", "newPassword2", "New-Pass2").statusCode());
        // login asserts 200, so this checks that the new password works.
        login("sp-user", "New-Pass2");
    }

    @Test
    public void registerListRemoveUser() throws Exception {
        HttpClient admin = admin();
        // "Ab1" uses three groups but is only three characters long.
        assertRefused(403, "Password not sufficiently complex, should be at least 8 characters and use 3 character groups",
                form(admin, "registerUser", "userid", "rl-user", "name", "N", "password", "Ab1", "password2", "Ab1"));
        register("rl-user");
        assertRefused(403, "User rl-user is already registered",
                form(admin, "registerUser", "userid", "rl-user", "name", "N", "password", PASSWORD, "password2", PASSWORD));
        String users = send(admin, "GET", "system/security/listusers", null).body().replaceAll("\\s", "");
        // Whitespace is stripped before comparing, so the name "N rl-user" appears as "Nrl-user".
        assertTrue(users.startsWith("[") && users.contains("{\"userid\":\"rl-user\",\"name\":\"Nrl-user\"}"));
        assertEquals(200, form(admin, "removeUser", "userid", "rl-user").statusCode());
        assertFalse(send(admin, "GET", "system/security/listusers", null).body().contains("rl-user"));
        // A fresh client is used, so the admin session plays no part in the refused login.
        assertRefused(403, "Login failed", form(client(), "login", "userid", "rl-user", "password", PASSWORD));
    }

    @Test
    public void grantAndRemovePermission() throws Exception {
        HttpClient admin = admin(), user = register("gp-user");
        assertRefused(403, "You do not have permission to Admin", send(user, "GET", "system/security/listusers", null));
        // An empty target grants Admin with no target.
        assertEquals(200, form(admin, "grantPermission", "userid", "gp-user", "action", "Admin", "target", "").statusCode());
        assertEquals(200, send(user, "GET", "system/security/listusers", null).statusCode());
        // A permission is removed by its text, here "Admin".
        assertEquals(200, form(admin, "removePermission", "userid", "gp-user", "permission", "Admin").statusCode());
        assertEquals(403, send(user, "GET", "system/security/listusers", null).statusCode());
        // Read only: the editor may be read but not written
        form(admin, "removePermission", "userid", "gp-user", "permission", "Read,Edit:*");
        form(admin, "grantPermission", "userid", "gp-user", "action", "Read", "target", "*");
        assertEquals(200, send(user, "GET", "editor/keyword", null).statusCode());
        assertRefused(403, "You do not have permission to Edit", send(user, "POST", "editor/keyword", "<k> a <http://x/K> .", "Content-Type", "text/turtle"));
        // Action names are matched by case: "Read" is accepted, but "edit" makes the whole grant
        // fail with 400.
        assertRefused(400, "edit is not a valid action", form(admin, "grantPermission", "userid", "gp-user", "action", "Read,edit", "target", ""));
    }

    @Test
    public void resetPassword() throws Exception {
        register("rp-user");
        // The admin sets a password with no current password, and the login below checks it.
        assertEquals(200, form(admin(), "resetPassword", "userid", "rp-user", "password", "Reset-Pass1").statusCode());
        login("rp-user", "Reset-Pass1");
        // An unknown userid gives 400, not 403.
        assertRefused(400, "No such user: no-user", form(admin(), "resetPassword", "userid", "no-user", "password", "Reset-Pass1"));
    }

    @Test
    public void basicAuth() throws Exception {
        // Data reads without credentials or with a wrong password get 401, while the keyword
        // listing stays open.
        assertEquals(401, get("data/dataset").statusCode());
        assertEquals(401, get("data/dataset", "auth", "admin:wrong").statusCode());
        assertEquals(200, get("data/dataset", "auth", ADMIN).statusCode());
        assertEquals(200, get("data/keyword").statusCode());
    }

    @Test
    public void editorOffAndAccessControlOff() throws Exception {
        // These flags are global state of the shared app, so finally sets both back for the other
        // tests.
        APIConfig config = (APIConfig) API.get().getApp().getA(APIConfig.class);
        try {
            config.setEditorEnabled(false);
            // With editing off even the admin gets 405.
            assertRefused(405, "Editing not allowed on this installation", get("editor/keyword", "auth", ADMIN));
            config.setAccessControlled(false);
            // With access control off, an anonymous data read succeeds.
            assertEquals(200, get("data/dataset").statusCode());
        } finally {
            config.setEditorEnabled(true);
            config.setAccessControlled(true);
        }
    }

    @Test
    public void lockout() throws Exception {
        register("lo-user");
        for (int i = 0; i < 9; i++) {
            // A correct login after four failures must still succeed, so those failures have not
            // locked the account yet.
            if (i == 4) login("lo-user", PASSWORD);
            assertRefused(403, "Login failed", form(client(), "login", "userid", "lo-user", "password", "wrong"));
        }
        // After nine failures the right password is refused with the lockout message.
        assertRefused(403, "Login locked, please retry later", form(client(), "login", "userid", "lo-user", "password", PASSWORD));
    }
}
