/*
 * Holds lock configuration values for a command whose id is passed to FixedTypeCommand. Each value
 * has a plain getter and setter with no checks. The constructor sets delay, timeout and retries to
 * -1 and the four flags to false, while mode keeps the byte default of 0 until setMode is called.
 */
package io.obdavia;

public class LockConfigCommand extends FixedTypeCommand {

    public byte mode;
    public int delay, retries, timeout;
    public boolean autoUnlock, confirmed, locked, enabled;

    public LockConfigCommand(int cmd) {
        super(cmd);
        // The integer values start at -1 rather than 0, so a value never set differs from an
        // explicit 0.
        delay = -1;
        // These false assignments repeat the field defaults and change nothing.
        autoUnlock = false;
        confirmed = false;
        locked = false;
        timeout = -1;
        retries = -1;
        enabled = false;
    }

    public byte getLockMode() {
        return mode;
    }

    public int getDelay() {
        return delay;
    }

    public int getRetries() {
        return retries;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isAutoUnlock() {
        return autoUnlock;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isConfirmed() {
        return confirmed;
    }


    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setAutoUnlock(boolean autoUnlock) {
        this.autoUnlock = autoUnlock;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
