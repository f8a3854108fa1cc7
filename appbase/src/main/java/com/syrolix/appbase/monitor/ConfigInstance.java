package com.syrolix.appbase.monitor;

/**
 * Base interface for objects which are loaded and can
 * be presented on-line for configuration / monitoring.
 */
public interface ConfigInstance {
    public String getName();
    /**
     * The name is writable after creation, so it can be assigned once the object is loaded.
     */
    public void setName(String name);
}
