/*
 * Base class for JAX-RS resources that answer requests by running an endpoint spec and writing the
 * result model as RDF. defaultResponse scans the app's EndpointSpec components for one matching
 * the request path and falls back to a SparqlEndpointSpec. It builds a Request from the API base
 * URI plus the path, runs it through a Call, and passes the model to respondWith. respondWith
 * picks the output type from the Accept header and sets a Cache-Control max-age. JAX-RS injects
 * the uriInfo and httpHeaders fields per request, so these methods only work inside a request.
 */
package com.syrolix.simpleAPI.webapi;

import com.syrolix.simpleAPI.core.API;
import com.syrolix.simpleAPI.endpoints.EndpointSpec;
import com.syrolix.simpleAPI.endpoints.impl.SparqlEndpointSpec;
import com.syrolix.simpleAPI.requests.Call;
import com.syrolix.simpleAPI.requests.Request;

import java.io.ByteArrayOutputStream;

import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.riot.RDFLanguages;

/**
 * Base of the JAX-RS endpoint classes: answers requests from the API's endpoint specs,
 * writing results as Turtle, RDF/XML or JSON-LD by the Accept header.
 */
public class EndpointsBase {

    public static final String[] RESULT_TYPES = {"text/turtle", "application/rdf+xml", "application/ld+json"};

    public static final int DEFAULT_MAX_AGE = 60;

    @Context
    protected UriInfo uriInfo;

    @Context
    protected HttpHeaders httpHeaders;

    public API getAPI() {
        return API.get();
    }

    public Request getRequest() {
        // getPath(false) keeps the path percent-encoded, so the request URI is the API base URI
        // joined with the path as sent.
        return new Request(getAPI().getBaseURI() + uriInfo.getPath(false), uriInfo.getQueryParameters());
    }

    /** Answer from the spec whose URL template matches the request path, else from the default spec */
    public Response defaultResponse() {
        // Made before the scan so that a request matching no component still gets an answer.
        EndpointSpec spec = new SparqlEndpointSpec(getAPI());
        for (EndpointSpec s : getAPI().getApp().listComponentsAs(EndpointSpec.class)) {
            // Matches against the decoded path, while getRequest uses the encoded form.
            if (s.matches(uriInfo.getPath())) {
                spec = s;
                // The first match wins, so the order of listComponentsAs decides between
                // overlapping templates.
                break;
            }
        }
        return respondWith(new Call(spec, getRequest()).getResults(), DEFAULT_MAX_AGE);
    }

    public Response respondWith(Model results, int maxAgeSeconds) {
        String type = RESULT_TYPES[0];
        // The label lets the inner loop leave both loops at the first compatible pair; accepted
        // types are walked in the order JAX-RS returns them, so with "application/ld+json,
        // text/turtle;q=0.5" the answer is JSON-LD.
        accepted:
        for (MediaType accepted : httpHeaders.getAcceptableMediaTypes()) {
            for (String t : RESULT_TYPES) {
                if (accepted.isCompatible(MediaType.valueOf(t))) {
                    type = t;
                    break accepted;
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole model is serialised into memory before the response is built.
        RDFDataMgr.write(out, results, RDFLanguages.contentTypeToLang(type));
        CacheControl cacheControl = new CacheControl();
        cacheControl.setMaxAge(maxAgeSeconds);
        return Response.ok(out.toByteArray(), type).cacheControl(cacheControl).build();
    }
}
