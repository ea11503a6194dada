/*
 * Keeps an unmodifiable table from numeric result codes to their names. getMessage turns any code
 * into readable text.
 */
package io.obdavia;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps result codes to their names.
 */
public final class ErrorCodes {

    public static final Map<Integer,String> MESSAGES;
    static {
        Map<Integer,String> m = new HashMap<>();

        m.put( 0, "SUCCESS" );
        m.put( 10000, "INTERNAL_ERROR" );
        m.put( 10100, "ARGUMENTS_EMPTY" );
        m.put( 10806, "NOT_YET_SUPPORTED" );
        m.put( 10808, "AGC_CHECK_FAIL" );

        // Wrapping the map makes MESSAGES read-only, so callers cannot add or change codes.
        MESSAGES = Collections.unmodifiableMap( m );
    }


    public static String getMessage( int code ) {
        String s = MESSAGES.get( code );
        // Codes outside the table never give null: 42 yields "unknown error code:42".
        return s == null ? "unknown error code:"+ code : s;
    }
}
