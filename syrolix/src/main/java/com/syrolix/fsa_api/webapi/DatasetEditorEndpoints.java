/*
 * Editor routes for datasets and their elements: GET handlers need editor read access and answer
 * through the matching list or item endpoint, while PUT, POST and DELETE need editor write access
 * and hand off to the shared update, add and delete helpers. Dataset writes go to the
 * datasetContainer component and element writes to elementContainer. The container always gets the
 * data/ form of the request path, not the editor/ one.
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

@Path("editor/dataset")
public class DatasetEditorEndpoints extends EnhEndpointBase {
    /**
     * Component name the write helpers look up; if no component has this name, every write answers
     * 501.
     */
    public static final String DATASET_CONTAINER = "datasetContainer";
    public static final String ELEMENT_CONTAINER = "elementContainer";

    @GET
    public Response datasetsList() {
        checkReadEditor();
        return getEditorResponse("datasets-list");
    }

    @GET
    @Path("{__dataset}")
    public Response datasetItem() {
        checkReadEditor();
        return getEditorResponse("dataset-item");
    }

    @GET
    @Path("{dataset}/element")
    public Response elementsList() {
        checkReadEditor();
        return getEditorResponse("elements-list");
    }

    @GET
    @Path("{__dataset}/element/{__element}")
    public Response elementItem(){
        checkReadEditor();
        return getEditorResponse("element-item");
    }

    /**
     * The headers are passed with the body so the container can read the data; only the three RDF
     * media types listed are accepted for this route.
     */
    @PUT @Path("{dataset}") @Consumes({"text/turtle", "application/rdf+xml", "application/ld+json"})
    public Response updateDataset(@Context HttpHeaders hh, InputStream body) {
        checkWriteEditor();
        return this.update(DATASET_CONTAINER, hh, body);
    }

    /**
     * Answers 201 with a Location holding only the path of the URI the container assigns.
     */
    @POST @Consumes({"text/turtle", "application/rdf+xml", "application/ld+json"})
    public Response addDataset(@Context HttpHeaders hh, InputStream body) {
        checkWriteEditor();
        return add(DATASET_CONTAINER, hh, body);
    }

    @DELETE @Path("{dataset}")
    public Response deleteDataset() {
        checkWriteEditor();
        return delete(DATASET_CONTAINER);
    }

    @PUT @Path("{dataset}/element/{element}") @Consumes({"text/turtle", "application/rdf+xml", "application/ld+json"})
    public Response updateElement(@Context HttpHeaders hh, InputStream body) {
        checkWriteEditor();
        return this.update(ELEMENT_CONTAINER, hh, body);
    }

    @POST @Path("{dataset}/element") @Consumes({"text/turtle", "application/rdf+xml", "application/ld+json"})
    public Response addElement(@Context HttpHeaders hh, InputStream body) {
        checkWriteEditor();
        return add(ELEMENT_CONTAINER, hh, body);
    }

    @DELETE @Path("{dataset}/element/{element}")
    public Response deleteElement() {
        checkWriteEditor();
        return delete(ELEMENT_CONTAINER);
    }
}
