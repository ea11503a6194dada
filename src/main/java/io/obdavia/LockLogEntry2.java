/*
 * Decodes a lock log entry from the payload in a fixed order: action byte, source byte, the
 * inherited completion status, then a 16-bit auth id read as unsigned.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class LockLogEntry2 extends AuthLogEntry {

    public byte lockAction;
    public byte source;
    public int authId;

    public LockLogEntry2(Session session) {
        super(session);
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        lockAction = payload.get();
        source = payload.get();

        // checkLockAction runs before the source check. A source byte that fails isKnownSource is
        // stored as 0 instead of its raw value.
        LockConfigValidator.checkLockAction(lockAction);
        if (!LockConfigValidator.isKnownSource(source)) {
            source = 0;
        }

        readCompletionStatus(payload);
        // getShort is signed, so the value is masked to keep 0xFFFF as 65535.
        authId = payload.getShort() & 0xFFFF;
    }

    public byte getLockAction() {
        return lockAction;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "lockAction=" + lockAction +
                ", source=" + source +
                ", name='" + getName() + '\'' +
                ", timestamp=" + getTypedValue() +
                ", message=0x" + completionStatus +
                ", errorCode=" + statusToString(completionStatus) +
                "}";
    }

    public byte getSource() {
        return source;
    }
}
