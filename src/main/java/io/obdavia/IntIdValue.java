/*
 * ChallengeCommand2 subclass that only adds a constructor forwarding an int id.
 */
package io.obdavia;

public class IntIdValue extends ChallengeCommand2 {

    public IntIdValue(int id) {
        super(id);
    }

}
