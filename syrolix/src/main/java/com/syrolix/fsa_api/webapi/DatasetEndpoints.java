/*
 * Public read routes for datasets and elements under data/dataset: every handler runs the
 * non-editor read check, which needs a Read permission only when access control is on, then
 * returns the base class default response.
 */
package com.syrolix.fsa_api.webapi;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("data/dataset")
public class DatasetEndpoints extends EnhEndpointBase {
    public static final String DATASET_CONTAINER = "datasetContainer";
    public static final String ELEMENT_CONTAINER = "elementContainer";

    @GET
    public Response handleTopDefault() {
        checkRead();
        return defaultResponse();
    }

    @GET
    @Path("{__dataset}")
    public Response handleDefault1() { checkRead(); return defaultResponse(); }

    @GET
    @Path("{__dataset}/element")
    public Response handleDefault2() { checkRead(); return defaultResponse(); }

    @GET
    @Path("{__dataset}/element/{__element}")
    public Response handleDefault3() { checkRead(); return defaultResponse(); }
}
