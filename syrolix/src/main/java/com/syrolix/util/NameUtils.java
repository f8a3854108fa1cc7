package com.syrolix.util;

import java.util.regex.Pattern;

/**
 * Utilities for working with names and URIs.
 */
public class NameUtils {

    protected static final Pattern URI_PATTERN = Pattern.compile("(urn:|[a-zA-Z][a-zA-Z0-9+.-]*://)[^\\s<>\"{}|^`\\\\]+");

    /** True if the string is an absolute URI, such as http://example.com/x or urn:x */
    public static boolean isURI(String s) {
        return s != null && URI_PATTERN.matcher(s).matches();
    }
}
