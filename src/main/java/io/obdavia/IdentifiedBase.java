/*
 * Subclass of SecureCommand that only forwards nukiId to its constructor.
 */
package io.obdavia;

public class IdentifiedBase extends SecureCommand {
    public IdentifiedBase(int nukiId) {
        super(nukiId);
    }
}
