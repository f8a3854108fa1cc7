/*
 * Holds a variable name and prints it with a leading "?".
 */
package com.syrolix.sparql.terms;

/**
 * A SPARQL variable.
 */
public class Var {

    protected final String name;

    public Var(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "?" + name;
    }
}
