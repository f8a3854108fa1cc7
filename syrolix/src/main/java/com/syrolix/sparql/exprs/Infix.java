/*
 * Holds a binary expression and prints it parenthesised as SPARQL text, such as "(?modified >
 * ...)", with each operand printed by its own toString.
 */
package com.syrolix.sparql.exprs;

/**
 * A binary expression: left op right.
 */
public class Infix {

    protected final Object left;
    protected final Op op;
    protected final Object right;

    public Infix(Object left, Op op, Object right) {
        this.left = left;
        this.op = op;
        this.right = right;
    }

    @Override
    public String toString() {
        return "(" + left + " " + op + " " + right + ")";
    }
}
