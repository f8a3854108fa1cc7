package com.syrolix.fsa_api.security;

import com.syrolix.fsa_api.config.APIConfig;
import com.syrolix.simpleAPI.core.API;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.web.filter.authc.BasicHttpAuthenticationFilter;

/**
 * Wrapper around the standard basic http authentication filter which
 * checks the APIConfig for whether the system is configured for auth or not.
 */
public class ConfigurableBasicAuth extends BasicHttpAuthenticationFilter {

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
        APIConfig config = (APIConfig) API.get().getApp().getA(APIConfig.class);
        return !config.isAccessControlled() || super.isAccessAllowed(request, response, mappedValue);
    }

}
