package org.apache.log4j;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.spi.LoggingEvent;

/**
 * A log4j logger that prefixes each message with a tag ("ui", "fencing", a system id, ...). It takes its
 * level and appenders from the class's own logger in the repository, so configuration applies as usual.
 */
public class TaggedLogger extends Logger {

    private static final ConcurrentHashMap<String, TaggedLogger> LOGGERS = new ConcurrentHashMap<>();

    private final String tag;

    public TaggedLogger(Class<?> clazz, String tag) {
        super(clazz.getName());
        this.tag = tag;
        this.repository = LogManager.getLoggerRepository();
        this.parent = Logger.getLogger(clazz);
    }

    public static Logger getLogger(Class<?> clazz, String tag) {
        String key = clazz.getName() + '\u0000' + tag;
        TaggedLogger logger = LOGGERS.get(key);
        if (logger == null) {
            LOGGERS.putIfAbsent(key, new TaggedLogger(clazz, tag));
            logger = LOGGERS.get(key);
        }
        return logger;
    }

    public String getTag() {
        return tag;
    }

    @Override
    protected void forcedLog(String fqcn, Priority level, Object message, Throwable t) {
        callAppenders(new LoggingEvent(fqcn, this, level, "[" + tag + "] " + message, t));
    }
}
