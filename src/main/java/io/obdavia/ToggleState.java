/*
 * Holds one public enabled flag, read through a static accessor, plus a class logger tagged "ui".
 */
package io.obdavia;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ToggleState {
    public static final Logger logger;
    public boolean enabled;

    public static boolean isEnabled(ToggleState toggleState) {
        return toggleState.enabled;
    }

    static {
        logger = TaggedLogger.getLogger(ToggleState.class, "ui");
    }
}
