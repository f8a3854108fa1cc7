package com.syrolix.simpleAPI.requests;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A request to the API: the requested URI and the query parameters, which can be consumed
 * by the code that handles them.
 */
public class Request {

    protected String requestedURI;

    protected final Map<String, List<String>> parameters;

    protected final Set<String> consumed = new HashSet<>();

    public Request(String requestedURI, Map<String, List<String>> parameters) {
        this.requestedURI = requestedURI;
        this.parameters = parameters;
    }

    public String getRequestedURI() {
        return requestedURI;
    }

    public void setRequestedURI(String requestedURI) {
        this.requestedURI = requestedURI;
    }

    /** The values of the parameter, or null */
    public List<String> get(String name) {
        return parameters.get(name);
    }

    public void consume(String name) {
        consumed.add(name);
    }

    public boolean hasAvailableParameter(String name) {
        return parameters.containsKey(name) && !consumed.contains(name);
    }
}
