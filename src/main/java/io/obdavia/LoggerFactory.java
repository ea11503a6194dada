/*
 * Returns an SLF4J-backed logger when org.slf4j.Logger can be loaded, and otherwise a shared no-op
 * logger.
 */
package io.obdavia;

import com.hivemq.client.internal.logging.InternalLogger;
import com.hivemq.client.internal.util.ClassUtil;

public final class LoggerFactory {
    /**
     * Checked once when the class loads and reused by every getLogger call.
     */
    public static final boolean slf4jPresent = ClassUtil.isAvailable("org.slf4j.Logger");

    public static InternalLogger getLogger(Class<?> clazz) {
        if (slf4jPresent) {
            return new Slf4jLogger(clazz);
        }
        return NoOpLogger.INSTANCE;
    }
}
