/*
 * Wraps an expression and prints it as FILTER(...) using the expression's own toString.
 */
package com.syrolix.sparql.terms;

/**
 * A FILTER on an expression.
 */
public class Filter implements TripleOrFilter {

    protected final Object expr;

    public Filter(Object expr) {
        this.expr = expr;
    }

    @Override
    public String toString() {
        return "FILTER(" + expr + ")";
    }
}
