/*
 * A ChallengeCommand2 that reports its mode as "secure" and carries a settable int level next to
 * its command type.
 */
package io.obdavia;

public class SecureChannel extends ChallengeCommand2 {
    public int level;

    public SecureChannel(int commandType) {
        super(commandType);
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public String getMode() {
        return "secure";
    }

    public void setLevel(int i) {
        this.level = i;
    }
}
