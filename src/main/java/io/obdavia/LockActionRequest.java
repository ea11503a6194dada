/*
 * Builds the lock action command, ID 13. The constructor rejects any action LockConfigValidator
 * refuses. serialize writes the action, the optional 4-byte nukiId, the flags byte and 32 nonce
 * bytes, in that order.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class LockActionRequest extends BaseCommand {
    /**
     * -1 means no ID; serialize then leaves out the four ID bytes, giving 34 payload bytes instead
     * of 38.
     */
    public int nukiId = -1;
    public byte[] nonce;
    public byte action;
    public boolean autoUnlock;
    public boolean forceUnlock;
    public boolean nfc;

    public LockActionRequest(byte[] nonce, int nukiId, byte action, boolean autoUnlock, boolean forceUnlock, boolean nfc) {
        // Checked before any field is assigned, so no object exists for an invalid action.
        if (!LockConfigValidator.isValidLockAction(action)) {
            throw new IllegalArgumentException("lock action is invalid: " + action);
        }
        this.nonce = nonce;
        this.nukiId = nukiId;
        this.action = action;
        this.autoUnlock = autoUnlock;
        this.forceUnlock = forceUnlock;
        this.nfc = nfc;
    }

    @Override
    public void serialize(ByteBuffer out) {
        // Bit 0 is autoUnlock, bit 1 forceUnlock, bit 2 nfc; all three set gives 7.
        byte flags = 0;
        if (autoUnlock) {
            flags = 1;
        }
        if (forceUnlock) {
            flags = (byte) (flags | 2);
        }
        if (nfc) {
            flags = (byte) (flags | 4);
        }

        out.put(action);

        if (nukiId != -1) {
            // Written in out's current byte order.
            out.putInt(nukiId);
        }

        out.put(flags);
        // Copies exactly 32 bytes; a shorter nonce throws IndexOutOfBoundsException.
        out.put(nonce, 0, 32);
    }

    @Override
    public short getCommandId() {
        return 13;
    }

    /**
     * nfc and the nonce are not included.
     */
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "cmd=" + this.getCommandId() + ", " +
                "action=0x" + Integer.toHexString(action) + ", " +
                "autoUnlock=" + autoUnlock + ", " +
                "forceUnlock=" + forceUnlock +
                "}";
    }
}
