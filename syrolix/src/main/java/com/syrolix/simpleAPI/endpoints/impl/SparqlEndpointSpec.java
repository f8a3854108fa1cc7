package com.syrolix.simpleAPI.endpoints.impl;

import com.syrolix.simpleAPI.core.API;
import com.syrolix.simpleAPI.endpoints.EndpointSpec;
import com.syrolix.simpleAPI.query.impl.SparqlQueryBuilder;
import com.syrolix.simpleAPI.requests.Request;

import org.apache.jena.sparql.util.FmtUtils;

/**
 * Endpoint answered by a SPARQL query on the API's store. An item describes the requested
 * URI; a list describes the items directly under the requested path, each bound to ?id.
 * Created without a URL it is the default: an item for whatever URI is requested.
 */
public class SparqlEndpointSpec extends EndpointSpec {

    protected final API api;

    public SparqlEndpointSpec() {
        this(API.get());
    }

    public SparqlEndpointSpec(API api) {
        this.api = api;
    }

    @Override
    public SparqlQueryBuilder getQueryBuilder(Request request) {
        String uri = request.getRequestedURI();
        String pattern;
        if (isList()) {
            String prefix = FmtUtils.stringForString(uri + "/");
            pattern = String.format("?id ?p ?o . FILTER(STRSTARTS(STR(?id), %s) && !CONTAINS(STRAFTER(STR(?id), %s), \"/\"))", prefix, prefix);
        } else {
            pattern = String.format("VALUES ?id { <%s> } ?id ?p ?o .", uri);
        }
        return new SparqlQueryBuilder(api.getStore(), pattern);
    }
}
