/*
 * Holds an enabled flag and an integer level as mutable fields with plain accessors; the channel
 * goes to the superclass.
 */
package io.obdavia;

public class LevelState extends FixedTypeCommand {

    public boolean enabled;
    public int level;

    public LevelState(int channel) {
        super(channel);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLevel() {
        return level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
