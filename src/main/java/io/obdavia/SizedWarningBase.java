/*
 * Subclass of SecureCommand that only forwards a size to its constructor.
 */
package io.obdavia;

public class SizedWarningBase extends SecureCommand {

    public SizedWarningBase(int size) {
        super(size);
    }
}
