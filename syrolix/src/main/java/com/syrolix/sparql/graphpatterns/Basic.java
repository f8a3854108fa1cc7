/*
 * Prints a basic graph pattern by joining the SPARQL text of its triples and filters in array
 * order.
 */
package com.syrolix.sparql.graphpatterns;

import com.syrolix.sparql.terms.TripleOrFilter;

/**
 * A basic graph pattern: triples and filters.
 */
public class Basic {

    protected final TripleOrFilter[] elements;

    public Basic(TripleOrFilter[] elements) {
        this.elements = elements;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (TripleOrFilter e : elements) {
            // Every element, the last one too, is followed by one space; an empty array prints as
            // an empty string.
            sb.append(e).append(" ");
        }
        return sb.toString();
    }
}
