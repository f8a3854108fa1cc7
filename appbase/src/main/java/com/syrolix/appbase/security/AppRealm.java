package com.syrolix.appbase.security;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

/**
 * Shiro realm over a UserStore: authenticates by user id and password with a UserInfo
 * principal, and authorizes with the user's permission strings as wildcard permissions.
 */
public class AppRealm extends AuthorizingRealm {

    protected static AppRealm theRealm;

    protected UserStore userStore;

    public AppRealm() {
        // Permissions are read afresh on each check so that grants and removals count at once
        setAuthorizationCachingEnabled(false);
        theRealm = this;
    }

    public static AppRealm getRealm() {
        return theRealm;
    }

    /** Split a permission such as "Edit:x" into its action and target parts */
    public static String[] splitPermission(String permission) {
        return permission.split(":", 2);
    }

    public UserStore getUserStore() {
        return userStore;
    }

    public void setUserStore(UserStore userStore) {
        this.userStore = userStore;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        String id = ((UsernamePasswordToken) token).getUsername();
        UserInfo user = userStore.getUser(id);
        if (user == null) {
            return null;
        }
        return new SimpleAuthenticationInfo(user, userStore.getPassword(id), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        info.setStringPermissions(userStore.getPermissions(((UserInfo) principals.getPrimaryPrincipal()).getId()));
        return info;
    }
}
