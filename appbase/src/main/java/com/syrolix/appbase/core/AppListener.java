package com.syrolix.appbase.core;

import java.io.InputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Loads the App from the config file named by the context parameter "appConfig"
 * when the web application starts, before anything is served.
 */
public class AppListener implements ServletContextListener {

    public static final String CONFIG_PARAM = "appConfig";

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        ServletContext context = sce.getServletContext();
        String config = context.getInitParameter(CONFIG_PARAM);
        App app = new App();
        try (InputStream in = context.getResourceAsStream(config)) {
            if (in == null) {
                throw new IllegalStateException("App config not found: " + config);
            }
            app.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to load app config " + config, e);
        }
    }
}
