/*
 * Keeps users in a map keyed by id, each with a UserInfo, a password and an ordered set of
 * permissions. AppRealm reads it to authenticate and authorize, and Login writes to it. Each
 * public method except setInitfile is synchronized on the store, and setInitfile changes it only
 * through register and addPermision.
 */
package com.syrolix.appbase.security;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.shiro.io.ResourceUtils;

/**
 * In-memory store of users with their passwords and permissions, seeded from an init file
 * whose lines are <code>userid|password|name|permission|...</code>.
 */
public class UserStore {

    /**
     * Mutable per-user record held in the map.
     */
    protected static class User {
        UserInfo info;
        String password;
        Set<String> permissions = new LinkedHashSet<>();
    }

    protected final Map<String, User> users = new LinkedHashMap<>();

    /** Seed the store from a file given as a Shiro resource path, e.g. classpath:users.txt */
    public void setInitfile(String path) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(ResourceUtils.getInputStreamForPath(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                // For the line "u1|pw|Name|Edit:x" this gives id u1, password pw, name Name and
                // one permission Edit:x. Name and password change places between the file and
                // register's arguments.
                String[] fields = line.trim().split("\\|");
                // Blank lines split to one field, so they are skipped along with any line of fewer
                // than three fields and any line starting with #.
                if (fields.length < 3 || line.trim().startsWith("#")) continue;
                register(fields[0], fields[2], fields[1]);
                for (String permission : Arrays.copyOfRange(fields, 3, fields.length)) {
                    addPermision(fields[0], permission);
                }
            }
        }
    }

    public synchronized void register(String id, String name, String password) {
        User user = new User();
        user.info = new UserInfo(id, name);
        user.password = password;
        // Putting an existing id replaces its record, so its permissions start empty again, while
        // its place in listing order stays the same.
        users.put(id, user);
    }

    public synchronized void unregister(String id) {
        users.remove(id);
    }

    public synchronized UserInfo getUser(String id) {
        User user = users.get(id);
        return user == null ? null : user.info;
    }

    public synchronized String getPassword(String id) {
        User user = users.get(id);
        return user == null ? null : user.password;
    }

    public synchronized void setPassword(String id, String password) {
        users.get(id).password = password;
    }

    public synchronized Set<String> getPermissions(String id) {
        User user = users.get(id);
        // Returns a copy, so callers cannot change the stored set; an unknown id gives an empty
        // set.
        return user == null ? new LinkedHashSet<>() : new LinkedHashSet<>(user.permissions);
    }

    public synchronized void addPermision(String id, String permission) {
        User user = users.get(id);
        // An unknown id is ignored, and adding a permission twice keeps only one copy.
        if (user != null) user.permissions.add(permission);
    }

    public synchronized void removePermission(String id, String permission) {
        User user = users.get(id);
        if (user != null) user.permissions.remove(permission);
    }

    /** Users whose id starts with the given prefix ("" for all) */
    public synchronized List<UserInfo> listUsers(String prefix) {
        List<UserInfo> result = new ArrayList<>();
        for (User user : users.values()) {
            // Users come back in registration order, and an empty prefix matches every id.
            if (user.info.getId().startsWith(prefix)) result.add(user.info);
        }
        return result;
    }
}
