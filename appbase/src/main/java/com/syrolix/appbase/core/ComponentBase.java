package com.syrolix.appbase.core;

import com.syrolix.appbase.monitor.ConfigInstance;

/**
 * Base class for components configured by an App: each has a name and knows its App.
 */
public class ComponentBase implements ConfigInstance {

    protected String name;

    protected App app;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }
}
