/*
 * Abstract holder of a name and a timestamp fixed at construction; each instance also creates its
 * own logger and lock object.
 */
package io.obdavia;

public abstract class NamedTimestamp {
    public final Logger3 logger;
    public final Object lock;
    public final String name;
    public final long timestamp;

    public NamedTimestamp(String name, long timestamp) {
        this.logger = new Logger3("IntegrityDialogWrapper");
        this.lock = new Object();
        this.name = name;
        this.timestamp = timestamp;
    }
}
