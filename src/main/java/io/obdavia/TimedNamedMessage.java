/*
 * Status message carrying a long timestamp and a name, both public and settable, alongside the
 * status code passed to BaseStatus.
 */
package io.obdavia;

public class TimedNamedMessage extends BaseStatus {
    public long timestamp;
    public String name;
    public TimedNamedMessage(int status) {
        super(status);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getName() {
        return this.name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }
}
