/*
 * Command whose fixed type is the int passed through to FixedTypeCommand.
 */
package io.obdavia;

public class IntBasedRequest extends FixedTypeCommand {
    public IntBasedRequest(int type) {
        super(type);
    }
}
