package com.syrolix.simpleAPI.containers;

import com.syrolix.appbase.core.ComponentBase;
import com.syrolix.appbase.webapi.WebApiException;
import com.syrolix.simpleAPI.core.API;

import java.io.InputStream;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFLanguages;
import org.apache.jena.riot.RDFParser;
import org.apache.jena.riot.RiotException;
import org.apache.jena.sparql.util.Closure;

/**
 * A container of items stored in the API's store, each under a path relative to the API's
 * base URI. Payloads are read in their content type and passed through the transform.
 */
public class Container extends ComponentBase {

    protected ModelTransform transform;

    public void setTransform(ModelTransform transform) {
        this.transform = transform;
    }

    /** Add the payload's item directly under the path; returns its URI */
    public String add(String path, HttpHeaders hh, InputStream body) {
        String base = API.get().getBaseURI() + path + "/";
        Model payload = read(base, hh, body);
        for (Resource r : payload.listSubjects().toList()) {
            if (r.isURIResource() && r.getURI().startsWith(base) && r.getURI().length() > base.length()
                    && !r.getURI().substring(base.length()).contains("/") && !payload.contains(null, null, r)) {
                store(r, null);
                return r.getURI();
            }
        }
        throw new WebApiException(Response.Status.BAD_REQUEST, "No item directly under " + base + " in payload");
    }

    /** Replace the description of the item at the path */
    public void replace(String path, HttpHeaders hh, InputStream body) {
        String uri = API.get().getBaseURI() + path;
        Model payload = read(uri, hh, body);
        Resource root = payload.createResource(uri);
        if (!payload.contains(root, null)) {
            throw new WebApiException(Response.Status.BAD_REQUEST, "No description of " + uri + " in payload");
        }
        store(root, uri);
    }

    /** Remove the item at the path */
    public void delete(String path) {
        store(null, API.get().getBaseURI() + path);
    }

    /** Remove the old description of a URI, if given, then transform and store the new root, if given */
    protected void store(Resource root, String oldURI) {
        if (root != null && transform != null) {
            transform.transform(root);
        }
        Model store = API.get().getStore();
        synchronized (store) {
            if (oldURI != null) {
                store.remove(Closure.closure(store.createResource(oldURI), false));
            }
            if (root != null) {
                store.add(root.getModel());
            }
        }
    }

    protected Model read(String base, HttpHeaders hh, InputStream body) {
        MediaType type = hh.getMediaType();
        Model payload = ModelFactory.createDefaultModel();
        try {
            RDFParser.source(body).base(base).lang(RDFLanguages.contentTypeToLang(type.getType() + "/" + type.getSubtype())).parse(payload);
        } catch (RiotException e) {
            throw new WebApiException(Response.Status.BAD_REQUEST, "Could not read payload: " + e.getMessage());
        }
        return payload;
    }
}
