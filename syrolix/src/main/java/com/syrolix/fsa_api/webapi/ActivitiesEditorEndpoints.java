/*
 * Serves editor reads of activities: each handler runs the editor read check, then the list uses
 * activities-list and an item passes a null endpoint name.
 */
package com.syrolix.fsa_api.webapi;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("editor/activities")
public class ActivitiesEditorEndpoints extends EnhEndpointBase {


    @GET
    public Response listActivities() {
        checkReadEditor();
        return getEditorResponse("activities-list");
    }

    @GET
    @Path("{__activity}")
    public Response handleDefault1() { checkReadEditor(); return getEditorResponse(null); }
}
