/*
 * Editor routes for keywords: GETs need editor read access and use the keywords-list endpoint, or
 * a null endpoint name for an item, while PUT, POST and DELETE need editor write access and pass
 * the keywordContainer component to the shared update, add and delete helpers.
 */
package com.syrolix.fsa_api.webapi;

import java.io.InputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

@Path("editor/keyword")
public class KeywordEditorEndpoints extends EnhEndpointBase {
    public static final String KEYWORD_CONTAINER = "keywordContainer";

    @GET
    public Response listKeywords() {
        checkReadEditor();
        return getEditorResponse("keywords-list");
    }

    @GET
    @Path("{__keyword}")
    public Response handleDefault1() { checkReadEditor(); return getEditorResponse(null); }

    @PUT @Path("{keyword}") @Consumes({"text/turtle", "application/rdf+xml", "application/ld+json"})
    public Response updateKeyword(@Context HttpHeaders hh, InputStream body) {
        checkWriteEditor();
        return this.update(KEYWORD_CONTAINER, hh, body);
    }

    @POST @Consumes({"text/turtle", "application/rdf+xml", "application/ld+json"})
    public Response addKeyword(@Context HttpHeaders hh, InputStream body) {
        checkWriteEditor();
        // Answers 201 with a Location holding only the path of the URI the container assigns.
        return add(KEYWORD_CONTAINER, hh, body);
    }

    @DELETE @Path("{keyword}")
    public Response deleteKeyword() {
        checkWriteEditor();
        return delete(KEYWORD_CONTAINER);
    }

}
