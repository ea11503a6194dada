/*
 * Singleton MessageInfoSource for protobuf-lite messages. Any GeneratedMessageLite subclass is
 * supported, and its info is built from that class's default instance.
 */
package io.obdavia;

import androidx.datastore.preferences.protobuf.GeneratedMessageLite;

public class ProtobufMessageInfoFactory implements MessageInfoSource {
    public static final ProtobufMessageInfoFactory instance = new ProtobufMessageInfoFactory();

    public static ProtobufMessageInfoFactory getInstance() {
        return instance;
    }

    @Override
    public boolean isSupported(Class<?> messageType) {
        return GeneratedMessageLite.class.isAssignableFrom(messageType);
    }

    @Override
    public LiteMessageInfo messageInfoFor(Class<?> messageType) {
        if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
            try {
                // Any failure in fetching the default instance, building its info or casting the
                // result is rethrown as a RuntimeException naming the class.
                return (LiteMessageInfo) GeneratedMessageLite.getDefaultInstance(messageType.asSubclass(GeneratedMessageLite.class)).buildMessageInfo();
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
            }
        } else {
            // Non-lite classes are rejected here; isSupported gives the same answer without
            // throwing.
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }
    }
}
