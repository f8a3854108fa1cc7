package com.syrolix.simpleAPI.core;

import com.syrolix.appbase.core.ComponentBase;
import com.syrolix.simpleAPI.endpoints.EndpointSpec;
import com.syrolix.simpleAPI.requests.Call;
import com.syrolix.simpleAPI.requests.Request;

import javax.ws.rs.NotFoundException;

import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.riot.RDFDataMgr;

/**
 * The API component: its base URI, the RDF store that it serves, and access to the
 * endpoint specs configured in its App.
 */
public class API extends ComponentBase {

    protected static API theAPI;

    protected String baseURI;

    protected final Model store = ModelFactory.createDefaultModel();

    public API() {
        theAPI = this;
    }

    public static API get() {
        return theAPI;
    }

    public String getBaseURI() {
        return baseURI;
    }

    public void setBaseURI(String baseURI) {
        this.baseURI = baseURI;
    }

    /** Load seed data from a file or class path resource, resolving relative URIs against the base URI */
    public void setDataFile(String dataFile) {
        RDFDataMgr.read(store, dataFile, baseURI, null);
    }

    /** The store; synchronize on it while using it */
    public Model getStore() {
        return store;
    }

    /** Run a DESCRIBE query on the store */
    public Model describe(String query) {
        synchronized (store) {
            try (QueryExecution qe = QueryExecutionFactory.create(query, store)) {
                return qe.execDescribe().setNsPrefixes(store);
            }
        }
    }

    /** A call of the named endpoint spec; NotFoundException for an unknown or null name */
    public Call getCall(String name, Request request) {
        EndpointSpec spec = name == null ? null : getApp().getComponentAs(name, EndpointSpec.class);
        if (spec == null) {
            throw new NotFoundException("No endpoint " + name);
        }
        return new Call(spec, request);
    }
}
