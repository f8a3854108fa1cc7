/*
 * Exposes login, logout, password changes and user administration over HTTP under system/security,
 * working against the application realm's user store and the Shiro subject of the current request.
 * Each handler builds its response with one of the three private helpers below, and all of them
 * mark the response as not cacheable. Administrative handlers call checkAllowed(EditAction.Admin)
 * before touching the store. grantPermission validates each comma-separated action before joining
 * the actions to an optional target. When LoginValidator.getValidator() returns null, the lockout
 * and password-complexity checks are skipped.
 */
package com.syrolix.fsa_api.webapi;

import com.syrolix.appbase.security.AppRealm;
import com.syrolix.appbase.security.Login;
import com.syrolix.appbase.security.LoginValidator;
import com.syrolix.appbase.security.UserInfo;
import com.syrolix.appbase.webapi.WebApiException;
import com.syrolix.fsa_api.config.APIConfig;
import com.syrolix.fsa_api.security.EditAction;
import com.syrolix.json.JsonUtil;
import com.syrolix.util.EpiException;

import java.util.List;

import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.apache.jena.atlas.json.JsonArray;
import org.apache.jena.atlas.json.JsonObject;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Endpoint definitions for security and security management
 */
@Path("system/security")
public class SecurityEndpoints extends EnhEndpointBase {

    /*===================================*
     *            Public API             *
     *===================================*/

    static final Logger log = LoggerFactory.getLogger( SecurityEndpoints.class );

    /**
     * Shared by the login, password-change and registration rejections and by currentUser, so
     * changing it changes all of those responses at once.
     */
    static final Status FAIL_STATUS = Status.FORBIDDEN;

    /**
     * Perform login
     */
    @Path("login")
    @POST
    public Response login(@FormParam("userid") String userid, @FormParam("password") String password, @FormParam("rememberMe") boolean rememberMe) {
        LoginValidator validator = LoginValidator.getValidator();
        // The attempt check runs before the password is tested, so a locked userid is refused
        // without its credentials being consulted.
        if (validator != null && ! validator.tryAllowed(userid)) {
            log.warn("Too many login attempts for " + userid + ", locking account");
            return respond(FAIL_STATUS, "Login locked, please retry later");
        }
        // Login.passwordLogin reports the outcome as a boolean; a failure gets a generic message
        // and is not passed to the validator here.
        if (Login.passwordLogin(userid, password, rememberMe)) {
            log.info("User " + userid + " logged in");
            // Only a successful login is reported back to the validator.
            if (validator != null) {
                validator.successfulLogin(userid);
            }
            return respondOK();
        } else {
            return respond(FAIL_STATUS, "Login failed");
        }
    }

    /**
     * Perform logout
     */
    @Path("logout")
    @POST
    public Response logout() {
        Subject subject = SecurityUtils.getSubject();
        // The principal is read and logged before logout because Shiro clears the subject's
        // principal on logout.
        log.info("User " + subject.getPrincipal() + " logged out");
        subject.logout();
        return respondOK();
    }

    /**
     * Perform password change
     */
    @Path("setpassword")
    @POST
    public Response setPassword(@FormParam("currentPassword") String currentPassword,
                                @FormParam("newPassword") String newPassword,
                                @FormParam("newPassword2") String newPassword2)
    {
        // The match check comes first, so mismatched copies are rejected before complexity or the
        // current password are examined.
        if (! newPassword.equals(newPassword2)) {
            return respond(FAIL_STATUS, "The two copies of the new password did not match");
        }
        LoginValidator validator = LoginValidator.getValidator();
        if (validator != null &&  ! validator.isAcceptablePassword(newPassword)) {
            return respond(FAIL_STATUS, "Password not sufficiently complex, should be at least 8 characters and use 3 character groups.");
        }
        try {
            Login.setPassword(AppRealm.getRealm(), currentPassword, newPassword);
            return respondOK();
        } catch (Exception e) {
            // Any exception from the change becomes a 403 with this fixed text rather than the
            // exception's own message.
            return respond(FAIL_STATUS, "Password change failed, check the current password");
        }
    }

    /**
     * Perform explicit user registration from an administrator
     */
    @Path("registerUser")
    @POST
    public Response registerUser(@FormParam("userid") String userid, 
                                @FormParam("name") String name, 
                                @FormParam("password") String password,
                                @FormParam("password2") String password2)
    {
        // The admin check runs before any input check, so a non-admin caller is stopped before the
        // password fields are looked at.
        checkAllowed(EditAction.Admin);
        if (! password.equals(password2)) {
            return respond(FAIL_STATUS, "The two copies of the password did not match");
        }
        LoginValidator validator = LoginValidator.getValidator();
        if (validator != null &&  ! validator.isAcceptablePassword(password)) {
            return respond(FAIL_STATUS, "Password not sufficiently complex, should be at least 8 characters and use 3 character groups");
        }
        try {
            AppRealm realm = AppRealm.getRealm();
            Login.registerUser(realm, userid, password, name);
            // Every newly registered user is granted Read and Edit on all targets ("*"); this runs
            // only if registerUser did not throw.
            realm.getUserStore().addPermision(userid, "Read,Edit:*");
            return respondOK();
        } catch (Exception e) {
            // Registration failures return the exception's own message with 403, unlike
            // setPassword, which uses a fixed text.
            return respond(FAIL_STATUS, e.getMessage());
        }
    }

    /**
     * Reset a user's password
     */
    @Path("resetPassword")
    @POST
    public Response resetPassword(@FormParam("userid") String userid, 
                                @FormParam("password") String password)
    {
        checkAllowed(EditAction.Admin);
        try {
            Login.resetPassword(AppRealm.getRealm(), userid, password);
            return respondOK();
        } catch (Exception e) {
            // A failed reset answers 400 with the exception message instead of FAIL_STATUS.
            return respond(Status.BAD_REQUEST, e.getMessage());
        }
    }

    /**
     * Remove a permission
     */
    @Path("removePermission")
    @POST
    public Response removePermission(@FormParam("userid") String userid, 
                                     @FormParam("permission") String permission)
    {
        checkAllowed(EditAction.Admin);
        // No exception is caught here, so the handler answers 200 whenever the store call returns.
        AppRealm.getRealm().getUserStore().removePermission(userid, permission);
        return respondOK();
    }
    
    /**
     * Remove a user
     */
    @Path("removeUser")
    @POST
    public Response removeUser(@FormParam("userid") String userid) {
        checkAllowed(EditAction.Admin);
        AppRealm.getRealm().getUserStore().unregister(userid);
        return respondOK();
    }

    /**
     * Grant a permission for the given actions, optionally restricted to a target
     */
    @Path("grantPermission")
    @POST
    public Response grantPermission(@FormParam("userid") String userid, 
                                    @FormParam("action") String action,
                                    @FormParam("target") String target) 
    {
        checkAllowed(EditAction.Admin);

        try {
            // checkActions throws EpiException at the first unknown action, and the catch below
            // turns it into a 400 whose body reads like "Foo is not a valid action".
            checkActions(action);
            // The target is appended after a colon only when it is non-empty: action "Read,Edit"
            // with target "doc1" gives "Read,Edit:doc1", while an empty target gives just
            // "Read,Edit".
            String permission = action + (target.isEmpty() ? "" : (":" + target));
            AppRealm.getRealm().getUserStore().addPermision(userid, permission);
            return respondOK();
        } catch (Exception e) {
            return respond(Response.Status.BAD_REQUEST, e.getMessage());
        }
    }

    /**
     * List the current set of users
     */
    @Path("listusers")
    @GET
    public Response listUsers() {
        checkAllowed(EditAction.Admin);
        // An empty string is passed as the listing argument; each returned UserInfo becomes an
        // object with only userid and name.
        List<UserInfo> users = AppRealm.getRealm().getUserStore().listUsers("");
        JsonArray jusers = new JsonArray();
        for (UserInfo user : users) {
            JsonObject juser = JsonUtil.makeJson("userid", user.getId(), "name", user.getName());
            jusers.add(juser);
        }
        return respondNoCache(jusers);
    }

     /**
     * Report details of a current session's logged in user
     */
    @Path("user")
    @GET
    public Response currentUser() {
        APIConfig config = getConfig();
        // Details are returned only when access control is configured and the subject is
        // authenticated; every other path falls through to the exception below.
        if (config.isAccessControlled()) {
            Subject subject = SecurityUtils.getSubject();
            if (subject.isAuthenticated()) {
                // The cast requires the realm to hold UserInfo instances as principals.
                UserInfo user = (UserInfo) subject.getPrincipal();
                Object response = JsonUtil.makeJson("userid", user.getId(), "name", user.getName());
                return respondNoCache(response);
            }
        }
        throw new WebApiException(FAIL_STATUS, "Not logged in");
    }

    /*===================================*
     *              Internals            *
     *===================================*/
    
    private Response respondNoCache( Object entity ) {
        // Builds a 200 response carrying the entity, marked no-cache so user lists and session
        // details are not reused from a cache.
        CacheControl control = new CacheControl();
        control.setNoCache( true );
        return Response.ok(entity).cacheControl( control ).build();
    }
    
    /**
     * Carries the status with a plain-text message body, also marked no-cache.
     */
    private Response respond( Status status, String message ) {
        CacheControl control = new CacheControl();
        control.setNoCache( true );
        return Response.status( status ).entity(message).cacheControl( control ).build();
    }
    
    private Response respondOK() {
        CacheControl control = new CacheControl();
        control.setNoCache( true );
        return Response.ok().cacheControl( control ).build();
    }

    /**
     * Splits on commas and checks each part in order, so "Admin,*" checks Admin and then "*"; the
     * first invalid part ends the loop by throwing.
     */
    private void checkActions(String action) {
        for (String part : action.split(","))
            checkAction(part);
    }
    
    private void checkAction(String part) {
        // "*" is accepted as is, without an enum lookup.
        if (part.equals("*"))
            return;
        try {
            // Enum.valueOf matches constant names exactly and case-sensitively, so "Admin" passes
            // and "admin" fails; its exception is replaced by an EpiException with a readable
            // message.
            EditAction.valueOf( part );
        } catch (Exception e) {
            throw new EpiException( part + " is not a valid action");
        }
    }
}
