/*
 * Plain mutable holder of a frame's type, position, counts and state flags, built on SecureCommand
 * with the id passed through to it. Each field has a getter and setter with no checks, so any
 * value, negatives included, is accepted.
 */
package io.obdavia;

public class StatusFrame extends SecureCommand {

    public byte type;
    public int index;
    public boolean enabled;
    public boolean active;
    public boolean paused;
    public int count;
    public int offset;
    public boolean visible;

    public StatusFrame(int id) {
        super(id);
        // index, count and offset start at -1 rather than 0, so an unset value differs from a real
        // zero; type is left at Java's default 0.
        this.index = -1;
        this.enabled = false;
        this.active = false;
        this.paused = false;
        this.count = -1;
        this.offset = -1;
        this.visible = false;
    }

    public byte getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() { return visible; }

    public boolean isPaused() { return paused; }

    public boolean isActive() { return active; }

    public void setType(byte type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
