package com.syrolix.fsa_api.security;

import com.syrolix.fsa_api.config.APIConfig;
import com.syrolix.simpleAPI.core.API;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.web.filter.authc.BasicHttpAuthenticationFilter;
import org.apache.shiro.web.util.WebUtils;

/**
 * Wrapper around the standard basic http authentication filter which
 * checks the APIConfig for whether the system is configured for auth or not.
 */
public class ConfigurableBasicAuth extends BasicHttpAuthenticationFilter {

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
        HttpServletRequest httpRequest = WebUtils.toHttp(request);
        APIConfig config = (APIConfig) API.get().getApp().getA(APIConfig.class);
        return !config.isAccessControlled() || super.isAccessAllowed(httpRequest, response, mappedValue);
    }

}
