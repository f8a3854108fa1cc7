package com.syrolix.simpleAPI.query.impl;

import com.syrolix.sparql.graphpatterns.Basic;

import java.util.Map;

import org.apache.jena.shared.PrefixMapping;

/**
 * Builds a DESCRIBE ?id query from an endpoint's pattern, with injected pattern text at the
 * start of its WHERE clause and added filter patterns after it. toString() gives the query.
 */
public class SparqlQueryBuilder {

    protected final PrefixMapping prefixes;

    protected final String pattern;

    protected final StringBuilder injected = new StringBuilder();

    protected final StringBuilder filters = new StringBuilder();

    public SparqlQueryBuilder(PrefixMapping prefixes, String pattern) {
        this.prefixes = prefixes;
        this.pattern = pattern;
    }

    public SparqlQueryBuilder inject(String text) {
        injected.insert(0, text + " ");
        return this;
    }

    public SparqlQueryBuilder filter(Basic pattern) {
        filters.append(pattern);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : prefixes.getNsPrefixMap().entrySet()) {
            query.append(String.format("PREFIX %s: <%s>%n", e.getKey(), e.getValue()));
        }
        return query.append("DESCRIBE ?id WHERE { ").append(injected).append(pattern).append(" ").append(filters).append("}").toString();
    }
}
