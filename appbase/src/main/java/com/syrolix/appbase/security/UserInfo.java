/*
 * Holds a user's id and display name, both fixed at construction, and is what AppRealm returns as
 * the principal; toString gives the id alone.
 */
package com.syrolix.appbase.security;

import java.io.Serializable;

/**
 * A user's identity, used as the security principal.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String id;
    protected String name;

    public UserInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return id;
    }
}
