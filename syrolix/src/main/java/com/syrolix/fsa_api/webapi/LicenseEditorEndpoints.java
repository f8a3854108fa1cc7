/*
 * Serves editor reads of licenses: each handler runs the editor read check, then the list uses
 * licenses-list and an item passes a null endpoint name.
 */
package com.syrolix.fsa_api.webapi;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("editor/license")
public class LicenseEditorEndpoints extends EnhEndpointBase {
    public static final String KEYWORD_CONTAINER = "keywordContainer";


    @GET
    public Response listLicenses() {
        checkReadEditor();
        return getEditorResponse("licenses-list");
    }

    @GET
    @Path("{__license}")
    public Response handleDefault1() { checkReadEditor(); return getEditorResponse(null); }
}
