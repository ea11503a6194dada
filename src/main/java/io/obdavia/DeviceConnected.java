/*
 * Protocol buffers message with five fields: a connection flag, a byte payload, a hardware type
 * enum number, an unsigned count and a name. Builder collects field values and marks each set
 * field in a bit mask. buildPartial copies only the marked fields into a new message, writing them
 * through the static assign accessors. Serialization skips any field still at its default and
 * writes the rest in field-number order, and both the serialized size and the hash code are
 * memoized on first use. PARSER drives Builder.mergeFrom over a CodedInputStream and attaches the
 * partly built message to any parse error.
 */
package io.obdavia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeviceConnected extends GeneratedMessage implements MessageOrBuilder {
    /**
     * Shared empty message; toBuilder and mergeDeviceConnected compare against it by identity to
     * skip work.
     */
    public static final DeviceConnected DEFAULT_INSTANCE;
    public static final Parser<DeviceConnected> PARSER;
    public boolean connected;
    public int count;
    public int hardwareType;
    /**
     * Holds either a String or the raw ByteString read from the wire. getName converts on first
     * access and caches the String, and volatile makes that replacement visible to other threads.
     */
    public volatile Object name;
    public ByteString payload;
    /**
     * Memo for isInitialized: -1 not yet checked, 0 false, 1 true.
     */
    public byte initialized;

    public DeviceConnected(GeneratedMessage.Builder builder, DefaultConstructorMarker none) {
        this(builder);
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnected_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceConnected.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so a first check from -1 succeeds and stores 1 for
        // later calls.
        byte state = this.initialized;
        if (state == 1) {
            return true;
        }
        if (state == 0) {
            return false;
        }
        this.initialized = (byte) 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        boolean connected = this.connected;
        // Proto3 omits default values: false, empty bytes, the UNSPECIFIED hardware type, count 0
        // and an empty name are not written, so a default message serializes to just its unknown
        // fields.
        if (connected) {
            codedOutputStream.writeBool(1, connected);
        }
        if (!this.payload.isEmpty()) {
            codedOutputStream.writeBytes(2, this.payload);
        }
        if (this.hardwareType != HardwareType.HARDWARE_TYPE_UNSPECIFIED.getNumber()) {
            codedOutputStream.writeEnum(3, this.hardwareType);
        }
        int count = this.count;
        if (count != 0) {
            // Written as an unsigned varint, so a negative int takes a 5-byte varint rather than
            // the 10 bytes writeInt32 would use.
            codedOutputStream.writeUInt32(4, count);
        }
        if (!GeneratedMessage.isStringEmpty(this.name)) {
            GeneratedMessage.writeString(codedOutputStream, 5, this.name);
        }
        // Unknown fields kept from parsing are written back last, so fields this code does not
        // define survive a round trip.
        getUnknownFields().writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        int memoized = this.memoizedSize;
        // -1 marks a size not yet computed. After the first call the cached value is returned
        // without rechecking the fields.
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        boolean connected = this.connected;
        if (connected) {
            // Example: connected=true and count=1 with all else default gives 2 bytes for field 1
            // (tag and value) plus 2 for field 4, so 4 bytes before unknown fields.
            size = 0 + CodedOutputStream.computeBoolSize(1, connected);
        }
        if (!this.payload.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(2, this.payload);
        }
        if (this.hardwareType != HardwareType.HARDWARE_TYPE_UNSPECIFIED.getNumber()) {
            size += CodedOutputStream.computeEnumSize(3, this.hardwareType);
        }
        int count = this.count;
        if (count != 0) {
            size += CodedOutputStream.computeUInt32Size(4, count);
        }
        if (!GeneratedMessage.isStringEmpty(this.name)) {
            size += GeneratedMessage.computeStringSize(5, this.name);
        }
        int serializedSize = size + getUnknownFields().getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceConnected)) {
            // A different message type is handed to the superclass comparison rather than answered
            // false here.
            return super.equals(obj);
        }
        DeviceConnected deviceConnected = (DeviceConnected) obj;
        // hardwareType is compared as a raw number, so two unrecognized enum values are equal only
        // when their numbers match.
        return isConnected() == deviceConnected.isConnected() && getPayload().equals(deviceConnected.getPayload()) && hardwareTypeOf(this) == hardwareTypeOf(deviceConnected) && getCount() == deviceConnected.getCount() && getName().equals(deviceConnected.getName()) && getUnknownFields().equals(deviceConnected.getUnknownFields());
    }

    @Override
    public int hashCode() {
        int hash = this.memoizedHashCode;
        // 0 means not yet computed, so a hash that really is 0 is recomputed on each call.
        if (hash != 0) {
            return hash;
        }
        // Seeded with the descriptor hash, each field then contributes 37 times the running hash
        // plus its field number, then 53 times that plus the field's own hash. Unknown fields are
        // mixed in last with factor 29.
        int hashCode = ((((((((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + Internal.hashBoolean(isConnected())) * 37) + 2) * 53) + getPayload().hashCode()) * 37) + 3) * 53) + hardwareTypeOf(this)) * 37) + 4) * 53) + getCount()) * 37) + 5) * 53) + getName().hashCode()) * 29) + getUnknownFields().hashCode();
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    @Override
    public Builder newBuilderForType(AbstractMessage.BuilderParent builderParent) {
        return new Builder(builderParent, null);
    }

    @Override
    public Parser<DeviceConnected> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Building from the default instance gives a Builder with every field at its default and
        // no bits set.
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder((DefaultConstructorMarker) null) : new Builder((DefaultConstructorMarker) null).mergeDeviceConnected(this);
    }

    public static Builder newBuilderFrom(DeviceConnected deviceConnected) {
        // Merging into an empty Builder copies every non-default field and all unknown fields, so
        // build() on the result equals the given message.
        return DEFAULT_INSTANCE.toBuilder().mergeDeviceConnected(deviceConnected);
    }

    public static DeviceConnected getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnected_descriptor;
    }

    public DeviceConnected(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.payload = ByteString.EMPTY;
        this.hardwareType = 0;
        this.count = 0;
        this.name = "";
        this.initialized = (byte) -1;
    }

    public DeviceConnected() {
        this.payload = ByteString.EMPTY;
        this.hardwareType = 0;
        this.count = 0;
        this.name = "";
        this.initialized = (byte) -1;
        this.payload = ByteString.EMPTY;
        this.hardwareType = 0;
        this.name = "";
    }

    @Override
    public DeviceConnected getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public ByteString getPayload() {
        return this.payload;
    }

    public int getHardwareType() {
        return this.hardwareType;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        Object name = this.name;
        if (name instanceof String) {
            return (String) name;
        }
        // Any non-String value is cast to ByteString, decoded as UTF-8 and cached in its place, so
        // later calls skip decoding.
        String stringUtf8 = ((ByteString) name).toStringUtf8();
        this.name = stringUtf8;
        return stringUtf8;
    }

    public static final class Builder extends GeneratedMessage.Builder<Builder> implements MessageOrBuilder {
        /**
         * Bit mask of fields set on this Builder: 1 connected, 2 payload, 4 hardwareType, 8 count,
         * 16 name. Only marked fields reach the built message.
         */
        public int bitField;
        public boolean connected;
        public int count;
        public int hardwareType;
        /**
         * Keeps whichever form, String or ByteString, it was given or merged, and hands it to the
         * message unconverted.
         */
        public Object name;
        public ByteString payload;

        public Builder(AbstractMessage.BuilderParent builderParent, DefaultConstructorMarker none) {
            this(builderParent);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnected_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceConnected.class, Builder.class);
        }

        public Builder(DefaultConstructorMarker none) {
            this();
        }

        public Builder() {
            this.payload = ByteString.EMPTY;
            this.hardwareType = 0;
            this.name = "";
        }

        public Builder(AbstractMessage.BuilderParent builderParent) {
            super(builderParent);
            this.payload = ByteString.EMPTY;
            this.hardwareType = 0;
            this.name = "";
        }

        @Override
        public Builder clear() {
            super.clear();
            // Each mask clears one bit: -2 clears 1, -3 clears 2, -5 clears 4, -9 clears 8 and -17
            // clears 16, leaving bitField 0 after all five.
            int bits = this.bitField & -2;
            this.bitField = bits;
            this.connected = false;
            this.bitField = bits & -3;
            this.payload = ByteString.EMPTY;
            this.bitField &= -5;
            this.hardwareType = 0;
            this.bitField &= -9;
            this.count = 0;
            this.bitField &= -17;
            this.name = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnected_descriptor;
        }

        @Override
        public DeviceConnected getDefaultInstanceForType() {
            return DeviceConnected.getDefaultInstance();
        }

        @Override
        public DeviceConnected build() {
            DeviceConnected result = buildPartial();
            // With no required fields, this check passes for a freshly built message.
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        @Override
        public DeviceConnected buildPartial() {
            DeviceConnected deviceConnected = new DeviceConnected(this, (DefaultConstructorMarker) null);
            // With no bits set, the new message keeps its constructor defaults, so copying is
            // skipped.
            if (this.bitField != 0) {
                buildFields(deviceConnected);
            }
            onBuilt();
            return deviceConnected;
        }

        public final void buildFields(DeviceConnected deviceConnected) {
            int bits = this.bitField;
            if ((bits & 1) != 0) {
                DeviceConnected.assignConnected(deviceConnected, this.connected);
            }
            if ((bits & 2) != 0) {
                DeviceConnected.assignPayload(deviceConnected, this.payload);
            }
            if ((bits & 4) != 0) {
                DeviceConnected.assignHardwareType(deviceConnected, this.hardwareType);
            }
            if ((bits & 8) != 0) {
                DeviceConnected.assignCount(deviceConnected, this.count);
            }
            if ((bits & 16) != 0) {
                DeviceConnected.assignName(deviceConnected, this.name);
            }
        }

        @Override
        public Builder mergeFrom(Message message) {
            // Other message types go through the descriptor-based merge of the superclass.
            if (message instanceof DeviceConnected) {
                return mergeDeviceConnected((DeviceConnected) message);
            }
            super.mergeFrom(message);
            return this;
        }

        public Builder mergeDeviceConnected(DeviceConnected deviceConnected) {
            // The default instance carries no values, so merging it changes nothing.
            if (deviceConnected == DeviceConnected.getDefaultInstance()) {
                return this;
            }
            // Proto3 merge rules: only non-default source fields overwrite. Merging a message with
            // connected=false therefore leaves a true already in the Builder.
            if (deviceConnected.isConnected()) {
                setConnected(deviceConnected.isConnected());
            }
            if (!deviceConnected.getPayload().isEmpty()) {
                setPayload(deviceConnected.getPayload());
            }
            if (DeviceConnected.hardwareTypeOf(deviceConnected) != 0) {
                setHardwareType(deviceConnected.getHardwareType());
            }
            if (deviceConnected.getCount() != 0) {
                setCount(deviceConnected.getCount());
            }
            if (!deviceConnected.getName().isEmpty()) {
                // The name is copied in its stored form, String or ByteString, without decoding.
                // There is no setter for it, so the bit and the change notice are set inline.
                this.name = DeviceConnected.nameOf(deviceConnected);
                this.bitField |= 16;
                onChanged();
            }
            // Unknown fields are combined with those already in the Builder rather than replacing
            // them.
            mergeUnknownFields(deviceConnected.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            // getClass() on the registry throws NullPointerException for a null registry before
            // any input is read.
            extensionRegistryLite.getClass();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // Each tag is the field number shifted left by 3 plus the wire type: 8 is
                        // field 1 varint, 18 field 2 length-delimited, 24 field 3 varint, 32 field
                        // 4 varint, 42 field 5 length-delimited.
                        int readTag = codedInputStream.readTag();
                        // Tag 0 means end of input, which falls through to done.
                        if (readTag != 0) {
                            if (readTag == 8) {
                                this.connected = codedInputStream.readBool();
                                this.bitField |= 1;
                                continue;
                            }
                            if (readTag == 18) {
                                this.payload = codedInputStream.readBytes();
                                this.bitField |= 2;
                                continue;
                            }
                            if (readTag == 24) {
                                // Enum numbers are stored raw, so a number unknown to HardwareType
                                // is kept rather than dropped.
                                this.hardwareType = codedInputStream.readEnum();
                                this.bitField |= 4;
                                continue;
                            }
                            if (readTag == 32) {
                                this.count = codedInputStream.readUInt32();
                                this.bitField |= 8;
                                continue;
                            }
                            if (readTag == 42) {
                                // Malformed UTF-8 is rejected with an
                                // InvalidProtocolBufferException.
                                this.name = codedInputStream.readStringRequireUtf8();
                                this.bitField |= 16;
                                continue;
                            }
                            // Fields with other numbers are kept as unknown fields. A false
                            // result, as for an end-group tag, stops parsing.
                            if (super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrows the wrapped IOException if there is one, otherwise the parse
                        // exception itself.
                        throw e.unwrapIOException();
                    }
                } catch (Throwable e) {
                    // On any failure, listeners are still told the Builder changed, since fields
                    // read before the error stay set.
                    onChanged();
                    throw e;
                }
            }
            onChanged();
            return this;
        }

        public Builder setConnected(boolean connected) {
            this.connected = connected;
            this.bitField |= 1;
            onChanged();
            return this;
        }

        public Builder setPayload(ByteString byteString) {
            // getClass() rejects a null payload with NullPointerException before any state
            // changes.
            byteString.getClass();
            this.payload = byteString;
            this.bitField |= 2;
            onChanged();
            return this;
        }

        public Builder setHardwareType(int hardwareType) {
            // Any int is accepted, including numbers HardwareType does not define.
            this.hardwareType = hardwareType;
            this.bitField |= 4;
            onChanged();
            return this;
        }

        public Builder setCount(int count) {
            // Stored as a signed int but carried as uint32, so wire values above Integer.MAX_VALUE
            // appear here as negative ints.
            this.count = count;
            this.bitField |= 8;
            onChanged();
            return this;
        }
    }

    static {
        // Checks that the protobuf runtime on the classpath accepts this generated code before the
        // default instance is created.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "DeviceConnected");
        DeviceConnected deviceConnected = new DeviceConnected();
        DEFAULT_INSTANCE = deviceConnected;
        PARSER = new AbstractParser<DeviceConnected>() {
            @Override
            public DeviceConnected parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = DeviceConnected.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    // buildPartial skips the initialization check, which is why each catch block
                    // can attach whatever was parsed to its exception.
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e) {
                    // Converted so callers see only InvalidProtocolBufferException, still carrying
                    // the partial message.
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };
    }

    /**
     * Static writers used by Builder.buildFields to set fields on the new message.
     */
    public static void assignConnected(DeviceConnected deviceConnected, boolean connected) {
        deviceConnected.connected = connected;
    }

    public static void assignPayload(DeviceConnected deviceConnected, ByteString byteString) {
        deviceConnected.payload = byteString;
    }

    public static void assignHardwareType(DeviceConnected deviceConnected, int hardwareType) {
        deviceConnected.hardwareType = hardwareType;
    }

    /**
     * Returns the raw stored name, String or ByteString, without decoding it.
     */
    public static Object nameOf(DeviceConnected deviceConnected) {
        return deviceConnected.name;
    }

    public static void assignCount(DeviceConnected deviceConnected, int count) {
        deviceConnected.count = count;
    }

    public static void assignName(DeviceConnected deviceConnected, Object name) {
        deviceConnected.name = name;
    }

    /**
     * Returns the raw enum number, which equals and hashCode use directly.
     */
    public static int hardwareTypeOf(DeviceConnected deviceConnected) {
        return deviceConnected.hardwareType;
    }
}
