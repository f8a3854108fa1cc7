/*
 * Gives each comparison its SPARQL symbol, which toString returns, so an Op prints straight into
 * query text.
 */
package com.syrolix.sparql.exprs;

/**
 * SPARQL comparison operators.
 */
public enum Op {
    EQ("="), NE("!="), LT("<"), LE("<="), GT(">"), GE(">=");

    protected final String symbol;

    Op(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
