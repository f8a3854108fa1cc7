/*
 * Holds a URI string and prints it inside angle brackets, unchanged.
 */
package com.syrolix.sparql.terms;

/**
 * A URI term.
 */
public class URI {

    protected final String uri;

    public URI(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "<" + uri + ">";
    }
}
