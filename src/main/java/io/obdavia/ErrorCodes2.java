/*
 * Maps numeric error codes to fixed names in a read-only table, and describes any code, falling
 * back to a message carrying the number.
 */
package io.obdavia;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ErrorCodes2 {
    public final static Map<Integer, String> errorMessages;

    static {
        Map<Integer, String> map = new HashMap<>();

        map.put(0, "SUCCESS");
        map.put(10000, "INTERNAL_ERROR");
        map.put(10100, "SCAN_RESULT_ERROR");
        map.put(11000, "LOCATION_CLOUD_ERROR");
        errorMessages = Collections.unmodifiableMap(map);
    }

    public static String describe(int cloudErrorCode) {
        final String description = errorMessages.get(cloudErrorCode);

        // Codes absent from the table, e.g. 42, yield "unknown error code:42".
        return description == null ? "unknown error code:" + cloudErrorCode : description;
    }
}
