package io.obdavia;

import io.obdavia.core.communication.ble.CommandCreationException;
import io.obdavia.core.communication.ble.CommandPayloadUnknownException;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * Decodes a device log entry (command 0x32): the head every entry shares (its index, its time, the
 * authorization that caused it and that authorization's 32-byte name), then the entry's type byte,
 * which picks the entry class from the given types; that class reads the rest of the message.
 */
public class LogEntryTransformer implements ResponseTransformer {

    private final ResponseTypeDefinition[] types;

    public LogEntryTransformer(ResponseTypeDefinition[] types) {
        this.types = types;
    }

    @Override
    public BleResponse transform(CommandDefinition command, byte[] message, int authId) {
        ByteBuffer buffer = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
        int index = buffer.getInt();
        DateTimeValue timestamp = BleResponse.readDateTime(buffer);
        int entryAuthId = buffer.getInt();
        String name = BleResponse.readString(buffer, 32);
        byte type = buffer.get();
        Session session = new Session(index, timestamp, entryAuthId, name);

        for (ResponseTypeDefinition candidate : types) {
            if (candidate.getTypeId() == type) {
                return create(candidate.getTypeClass(), session, buffer);
            }
        }
        throw new CommandPayloadUnknownException(String.format(Locale.ENGLISH, "received unknown log entry type 0x%02X", type));
    }

    private static BleResponse create(Class<? extends BleResponse> type, Session session, ByteBuffer rest) {
        try {
            BleResponse entry = type.getConstructor(Session.class).newInstance(session);
            entry.readPayload(rest);
            return entry;
        } catch (InvocationTargetException e) {
            throw new CommandCreationException(e.getCause());
        } catch (NoSuchMethodException e) {
            throw new CommandCreationException("class " + type.getName() + " is missing a (session) constructor!");
        } catch (ReflectiveOperationException e) {
            throw new CommandCreationException(e);
        }
    }
}
