/*
 * Passes an integer error code to the FixedTypeCommand constructor.
 */
package io.obdavia;

public class ErrorCodeException  extends FixedTypeCommand {
    public ErrorCodeException(int errorCode) {
        super(errorCode);
    }
}
