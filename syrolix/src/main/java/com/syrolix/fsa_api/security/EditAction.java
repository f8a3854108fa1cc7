package com.syrolix.fsa_api.security;

/**
 * Enumerated list of edit accesses possible to the system
 */
public enum EditAction {
    Admin, Read, Edit
}
