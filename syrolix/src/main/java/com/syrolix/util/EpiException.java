/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.syrolix.util;

/**
 * General purpose runtime exception.
 */
public class EpiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public EpiException(String message) {
        super(message);
    }
}
