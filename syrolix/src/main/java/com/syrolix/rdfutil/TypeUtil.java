package com.syrolix.rdfutil;

import java.util.regex.Pattern;

/**
 * Lexical patterns of RDF datatypes.
 */
public class TypeUtil {

    /** xsd:date without timezone, yyyy-mm-dd */
    public static final Pattern DATE_PATTERN = Pattern.compile("-?\\d{4,}-\\d{2}-\\d{2}");

    /** xsd:dateTime, yyyy-mm-ddThh:mm:ss with optional fraction and timezone */
    public static final Pattern DATETIME_PATTERN = Pattern.compile("-?\\d{4,}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(\\.\\d+)?(Z|[+-]\\d{2}:\\d{2})?");
}
