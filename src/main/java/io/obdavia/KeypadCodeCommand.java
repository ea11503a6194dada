package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Updates a smart lock's keypad code (command 70): the entry as KeypadCodeSchedule writes it, then the
 * device's 32-byte challenge and the security PIN in the width its digits take (SessionKey), as the
 * smart lock's add (AuthorizationCommand, 65) ends.
 */
public class KeypadCodeCommand extends KeypadCodeSchedule {

    public final SessionKey securityPin;

    public KeypadCodeCommand(byte[] nonce, SessionKey securityPin) {
        super(nonce, 0);
        this.securityPin = securityPin;
    }

    /** The id of the code entry to update. */
    public void setAuthorizationId(int authorizationId) {
        setCodeId(authorizationId);
    }

    public void setCode(int code) {
        setCodeValue(code);
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putChar((char) codeId);
        buffer.putInt(codeValue);
        putFixedString(buffer, name, 20);
        buffer.put((byte) (enabled ? 1 : 0));
        buffer.put((byte) (timeLimited ? 1 : 0));
        putLocalTimestamp(buffer, fromTimestamp);
        putLocalTimestamp(buffer, untilTimestamp);
        buffer.put(allowedWeekdays);
        buffer.put(fromHour);
        buffer.put(fromMinute);
        buffer.put(untilHour);
        buffer.put(untilMinute);
        buffer.put(data, 0, 32);
        securityPin.writeTo(buffer);
    }
}
