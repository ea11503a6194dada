/*
 * Holds a protobuf-style message either as unparsed bytes or as a parsed value, and parses on
 * first request; ensureParsed fills value once under a lock, while replaceValue installs a value
 * directly and drops the bytes.
 */
package io.obdavia;

import java.io.IOException;

public class LazyMessageHolder {
    public ProtoBytes unparsedData;
    public ProtoExtensionRegistry extensionRegistry;
    public volatile boolean hasValue;
    public volatile ProtoMessage value;

    /**
     * Double-checked locking: the volatile value is read without the lock first, then checked
     * again under it, so only one thread parses; with no bytes the given message becomes the
     * value.
     */
    public void ensureParsed(ProtoMessage message) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        if (this.unparsedData != null) {
                            this.value = (ProtoMessage) message.getParserForType().parse(this.unparsedData, this.extensionRegistry);
                        } else {
                            this.value = message;
                        }
                    } catch (IOException e) {
                        // a failed parse falls back to the passed message, as with no bytes
                        this.value = message;
                    }
                }
            }
        }
    }

    public int getSerializedSize() {
        // After replaceValue the value's size counts; otherwise the stored bytes' size, then any
        // parsed value's size, and 0 for an empty holder.
        return this.hasValue ? this.value.getSerializedSize()
                : this.unparsedData != null ? this.unparsedData.size()
                : this.value != null ? this.value.getSerializedSize() : 0;
    }

    public ProtoMessage getValue(ProtoMessage message) {
        ensureParsed(message);
        return this.value;
    }

    public ProtoMessage replaceValue(ProtoMessage message) {
        ProtoMessage previous = this.value;
        this.value = message;
        this.unparsedData = null;
        this.hasValue = true;
        return previous;
    }
}
