/*
 * Base for operations sent in secure mode, carrying a session id, payload, tag, version and
 * command id. The two setters keep commandId and nukiId equal, and size() reports that shared id
 * rather than a byte length.
 */
package io.obdavia;

public abstract class SecureCommand extends OperationData implements Sizable, NukiOperationData {

    public String sessionId;
    public int commandId;
    public byte[] payload;
    public String tag;
    public int version;
    /** The device the secured command is for. */
    public int nukiId;

    public SecureCommand(int operationType) {
        super(operationType);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Setting either id sets both: setCommandId(7) also makes getNukiId() return 7. Assigning the
     * public fields directly bypasses this.
     */
    public void setCommandId(int commandId) {
        this.commandId = commandId;
        this.nukiId = commandId;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public final int size() {
        // size() returns the id, not the payload length.
        return this.commandId;
    }

    @Override
    public String getMode() {
        return "secure";
    }

    @Override
    public String toString() {
        // The id is appended straight after the class name with no separator, giving text like
        // "Name7, operationType=1, priority=6}".
        return this.getClass().getSimpleName() + this.commandId + ", operationType=" + this.operationType + ", priority=" + this.priority + "}";
    }

    public String getTag() {
        return tag;
    }

    public int getVersion() {
        return version;
    }

    public String getSessionId() {
        return sessionId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getNukiId() {
        return nukiId;
    }

    /** The device id is what size() reports too (the operation's device key and MQTT target). */
    public void setNukiId(int nukiId) {
        this.nukiId = nukiId;
        this.commandId = nukiId;
    }

}
