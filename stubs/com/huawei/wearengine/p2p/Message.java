// Stand-in for Huawei Wear Engine (com.huawei.wearengine.p2p.Message; not served).
package com.huawei.wearengine.p2p;

/**
 * A message to or from the watch app: type 1 carries bytes.
 */
public class Message {

    public static final int MESSAGE_TYPE_DATA = 1;

    private final int type;
    private final byte[] data;

    private Message(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public static class Builder {

        private byte[] payload;

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Message build() {
            return payload == null ? null : new Message(MESSAGE_TYPE_DATA, payload);
        }
    }
}
