package com.syrolix.simpleAPI.endpoints;

import com.syrolix.appbase.core.ComponentBase;
import com.syrolix.simpleAPI.query.impl.SparqlQueryBuilder;
import com.syrolix.simpleAPI.requests.Request;

/**
 * Specification of an endpoint: a URL template such as data/dataset/{dataset}/element,
 * answering either a list of items or a single item.
 */
public abstract class EndpointSpec extends ComponentBase {

    protected String url;

    protected boolean list;

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }

    /** True if the request path matches the URL template */
    public boolean matches(String path) {
        return url != null && path.matches(url.replaceAll("\\{[^}]*\\}", "[^/]+"));
    }

    public abstract SparqlQueryBuilder getQueryBuilder(Request request);
}
