/*
 * Mutable BaseState holding a code, timestamp, flags and label, each with a getter and a setter.
 * The command number goes to the parent.
 */
package io.obdavia;

public class ExtendedPayload extends BaseState {

    /**
     * Code and flags are boxed and start as null, meaning not set, whereas timestamp starts at 0.
     */
    public Integer code = null;
    public long timestamp;
    public Byte flags = null;
    public String label;

    public ExtendedPayload(int command) {
        super(command);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Byte getFlags() {
        return flags;
    }

    public String getLabel() {
        return label;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFlags(Byte flags) {
        this.flags = flags;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getCode() {
        return code;
    }
}
