package org.apache.log4j;

/**
 * A tagged log4j logger whose tag is the Nuki id of the device it logs for (in hex, as the ids are shown elsewhere).
 */
public class NukiIdLogger extends TaggedLogger {

    public NukiIdLogger(Class<?> clazz, int nukiId) {
        super(clazz, "nukiId " + Integer.toHexString(nukiId).toUpperCase());
    }
}
