package com.syrolix.sparql.terms;

/**
 * An element of a basic graph pattern: a triple or a filter. Its toString() is its SPARQL text.
 */
public interface TripleOrFilter {
}
