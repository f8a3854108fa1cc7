/*
 * Serves editor reads of directorates: each handler runs the editor read check, then the list uses
 * directorates-list and an item passes a null endpoint name.
 */
package com.syrolix.fsa_api.webapi;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("editor/directorates")
public class DirectoratesEditorEndpoints extends EnhEndpointBase {


    @GET
    public Response listDirectorates() {
        checkReadEditor();
        return getEditorResponse("directorates-list");
    }

    @GET
    @Path("{__directorate}")
    public Response handleDefault1() { checkReadEditor(); return getEditorResponse(null); }
}
