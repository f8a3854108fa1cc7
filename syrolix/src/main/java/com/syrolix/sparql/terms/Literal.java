/*
 * Prints a typed literal as its escaped lexical form in quotes, then ^^ and the datatype in angle
 * brackets, as in "2023-01-01T00:00:00"^^<...#dateTime>.
 */
package com.syrolix.sparql.terms;

import org.apache.jena.sparql.util.FmtUtils;

/**
 * A typed literal term.
 */
public class Literal {

    protected final String lexical;
    protected final URI datatype;

    public Literal(String lexical, URI datatype) {
        this.lexical = lexical;
        this.datatype = datatype;
    }

    @Override
    public String toString() {
        return "\"" + FmtUtils.stringEsc(lexical, true) + "\"^^" + datatype;
    }
}
