package com.syrolix.simpleAPI.requests;

import com.syrolix.simpleAPI.core.API;
import com.syrolix.simpleAPI.endpoints.EndpointSpec;
import com.syrolix.simpleAPI.query.impl.SparqlQueryBuilder;
import com.syrolix.util.NameUtils;

import javax.ws.rs.NotFoundException;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.riot.system.PrefixMapFactory;
import org.apache.jena.sparql.util.NodeFactoryExtra;

/**
 * A call of an endpoint spec for a request, with the query that answers it.
 */
public class Call {

    protected final EndpointSpec spec;

    protected final Request request;

    protected SparqlQueryBuilder queryBuilder;

    public Call(EndpointSpec spec, Request request) {
        this.spec = spec;
        this.request = request;
        this.queryBuilder = spec.getQueryBuilder(request);
    }

    public Request getRequest() {
        return request;
    }

    public SparqlQueryBuilder getQueryBuilder() {
        return queryBuilder;
    }

    public void setQueryBuilder(SparqlQueryBuilder queryBuilder) {
        this.queryBuilder = queryBuilder;
    }

    /** A parameter value as an RDF term: an absolute URI, or a term in SPARQL syntax using the store's prefixes; null if it can't be parsed */
    public RDFNode prepareParameterValue(String param, String value) {
        Model store = API.get().getStore();
        if (NameUtils.isURI(value)) {
            return store.createResource(value);
        }
        try {
            return store.asRDFNode(NodeFactoryExtra.parseNode(value, PrefixMapFactory.create(store)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Run the query; an item that is not found is a 404 */
    public Model getResults() {
        Model results = API.get().describe(queryBuilder.toString());
        if (!spec.isList() && results.isEmpty()) {
            throw new NotFoundException("Nothing known of " + request.getRequestedURI());
        }
        return results;
    }
}
