/*
 * Passes the command code unchanged to SecureCommand and adds nothing else.
 */
package io.obdavia;

public class SizedRequest extends SecureCommand {
    public SizedRequest(int command) {
        super(command);
    }
}
