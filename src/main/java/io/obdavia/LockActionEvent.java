/*
 * Holds one log entry's four single-byte fields, read from the payload after the shared entry
 * head, and prints them with the inherited name and timestamp.
 */
package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Log entry (type 2): a lock action with its trigger, flags and completion status, one byte each.
 */
public class LockActionEvent extends AbstractNamedEntry {

    public byte action;
    public byte trigger;
    public byte flags;
    public byte completionStatus;

    public LockActionEvent(Session session) {
        super(session);
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        // Reads the four bytes in wire order from the buffer's current position, advancing it by
        // four; with fewer than four bytes left, ByteBuffer throws BufferUnderflowException.
        action = buffer.get();
        trigger = buffer.get();
        flags = buffer.get();
        completionStatus = buffer.get();
    }

    public byte getAction() {
        return action;
    }

    public byte getTrigger() {
        return trigger;
    }

    public byte getFlags() {
        return flags;
    }

    public byte getCompletionStatus() {
        return completionStatus;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + ", trigger=" + trigger + ", flags=" + flags
                + ", completionStatus=" + completionStatus + ", name='" + getName() + "', timestamp=" + getTypedValue() + "}";
    }
}
