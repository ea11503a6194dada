/*
 * Mutable response object created from an opcode that holds timeout, offset, mode, count and an
 * enabled flag.
 */
package io.obdavia;

public class ConfigurableSettings
extends TypedResponseBase {
    /**
     * Defaults: timeout starts at 25 and enabled starts at true, while offset, mode and count
     * start at zero. Enabled has a getter but no setter in this class.
     */
    public short timeout = 25;
    public int offset;
    public byte mode;
    public int count;
    public boolean enabled = true;

    public ConfigurableSettings(int opcode) {
        super(opcode);
    }

    public short getTimeout() {
        return this.timeout;
    }

    public int getOffset() {
        return this.offset;
    }

    public byte getModeValue() {
        return this.mode;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTimeout(short timeout) {
        this.timeout = timeout;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
