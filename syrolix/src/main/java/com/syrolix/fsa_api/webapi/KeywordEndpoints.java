/*
 * Public read routes for keywords under data/keyword that return the base class default response
 * without any access check.
 */
package com.syrolix.fsa_api.webapi;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("data/keyword")
public class KeywordEndpoints extends EnhEndpointBase {
    public static final String KEYWORD_CONTAINER = "keywordContainer";


    @GET
    public Response handleDefault() { return defaultResponse(); }

    @GET
    @Path("{__keyword}")
    public Response handleDefault1() { return defaultResponse(); }
}
