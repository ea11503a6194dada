/*
 * Holds one device state snapshot as a protobuf message with seven scalar fields: four state
 * values kept as raw enum numbers, an enabled flag, a count and a byte payload. Values are set on
 * DeviceStateBuilder, which marks each assigned field in bitField0_ and copies only marked fields
 * into a new message in buildPartial. PARSER sends wire bytes through the builder's mergeFrom
 * loop. writeTo and getSerializedSize walk the fields in the same order and skip default values.
 * DEFAULT_INSTANCE serves as the empty message and the source of fresh builders.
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

public final class DeviceState2 extends GeneratedMessage implements MessageOrBuilder {
    /**
     * Shared empty message with every field at zero, false or empty; toBuilder on it yields a
     * blank builder, and mergeDeviceState returns at once when given it.
     */
    public static final DeviceState2 DEFAULT_INSTANCE;
    /**
     * Parser whose parsePartialFrom runs the builder's mergeFrom and, on any failure, attaches
     * what had been read so far to the thrown exception, so callers can inspect the partial
     * message.
     */
    public static final Parser<DeviceState2> PARSER;

    public int count_;
    public int doorSensorState_;
    public boolean enabled_;
    public int lockState_;
    /**
     * Caches isInitialized: -1 means not yet checked, 1 means true and 0 means false.
     */
    public byte memoizedIsInitialized;
    public int nukiState_;
    /**
     * Both constructors set this to ByteString.EMPTY, and the builder's setPayload rejects null.
     */
    public ByteString payload_;
    public int triggerState_;

    static {
        // Checks the protobuf runtime against the version given by these arguments before
        // DEFAULT_INSTANCE or PARSER is created.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "DeviceState");
        DEFAULT_INSTANCE = new DeviceState2();
        PARSER = new AbstractParser<DeviceState2>() {
            @Override
            public DeviceState2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                DeviceStateBuilder builder = DeviceState2.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    // The partial message holds each field read before the error, because
                    // mergeFrom assigns each field as soon as it is decoded.
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    // Plain I/O failures are wrapped, so callers of the parser see only
                    // InvalidProtocolBufferException.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };
    }

    /**
     * Used by buildPartial; the numeric and boolean fields keep Java's zero defaults until
     * copyFieldsTo overwrites the ones the builder marked as set.
     */
    public DeviceState2(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.payload_ = ByteString.EMPTY;
        this.memoizedIsInitialized = -1;
    }

    /**
     * Builds the empty message used for DEFAULT_INSTANCE; every field stays at zero, false or
     * empty.
     */
    public DeviceState2() {
        this.payload_ = ByteString.EMPTY;
        this.memoizedIsInitialized = -1;
        this.lockState_ = 0;
        this.doorSensorState_ = 0;
        this.nukiState_ = 0;
        this.triggerState_ = 0;
        this.payload_ = ByteString.EMPTY;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceState_descriptor;
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceState_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceState2.class, DeviceStateBuilder.class);
    }

    public int getLockStateValue() {
        return this.lockState_;
    }

    /**
     * When forNumber yields null for a number LockState does not define, this returns
     * UNRECOGNIZED, while getLockStateValue still gives the raw number, so unknown values survive
     * a parse and re-serialize.
     */
    public LockState getLockState() {
        LockState result = LockState.forNumber(this.lockState_);
        return result == null ? LockState.UNRECOGNIZED : result;
    }

    public int getDoorSensorStateValue() {
        return this.doorSensorState_;
    }

    /**
     * Same mapping as getLockState: a number with no matching constant comes back as UNRECOGNIZED.
     */
    public DoorSensorState getDoorSensorState() {
        DoorSensorState result = DoorSensorState.forNumber(this.doorSensorState_);
        return result == null ? DoorSensorState.UNRECOGNIZED : result;
    }

    public int getNukiStateValue() {
        return this.nukiState_;
    }

    public NukiState getNukiState() {
        NukiState result = NukiState.forNumber(this.nukiState_);
        return result == null ? NukiState.UNRECOGNIZED : result;
    }

    public boolean isEnabled() {
        return this.enabled_;
    }

    public int getTriggerStateValue() {
        return this.triggerState_;
    }

    public TriggerState getTriggerState() {
        TriggerState result = TriggerState.forNumber(this.triggerState_);
        return result == null ? TriggerState.UNRECOGNIZED : result;
    }

    public int getCount() {
        return this.count_;
    }

    public ByteString getPayload() {
        return this.payload_;
    }

    @Override
    public final boolean isInitialized() {
        // The first call finds -1, stores 1 and returns true; later calls read the cached byte.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Each field is written only when it differs from its default, here the named default
        // constant's number. A message whose fields are all at their defaults therefore writes
        // nothing but its unknown fields. Fields go out in field-number order, 1 to 7.
        if (this.lockState_ != LockState.LOCK_STATE_UNCALIBRATED.getNumber()) {
            output.writeEnum(1, this.lockState_);
        }
        if (this.doorSensorState_ != DoorSensorState.DOOR_SENSOR_STATE_UNAVAILABLE.getNumber()) {
            output.writeEnum(2, this.doorSensorState_);
        }
        if (this.nukiState_ != NukiState.NUKI_STATE_UNINITIALIZED.getNumber()) {
            output.writeEnum(3, this.nukiState_);
        }
        boolean enabled = this.enabled_;
        if (enabled) {
            output.writeBool(4, enabled);
        }
        if (this.triggerState_ != TriggerState.STATE_TRIGGER_SYSTEM.getNumber()) {
            output.writeEnum(5, this.triggerState_);
        }
        int count = this.count_;
        if (count != 0) {
            // Written as an unsigned varint: a count of 300 becomes tag byte 48 followed by the
            // varint bytes 0xAC 0x02.
            output.writeUInt32(6, count);
        }
        if (!this.payload_.isEmpty()) {
            output.writeBytes(7, this.payload_);
        }
        // Unknown fields kept from parsing are written last, so data this class does not model is
        // passed along unchanged.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A memoizedSize of -1 means not yet computed; after the first call the stored size is
        // returned directly.
        int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int size = 0;
        // Each check mirrors writeTo exactly; if the two drift apart, the cached size no longer
        // matches the bytes written. A non-default lockState_ of 2 alone adds two bytes: tag byte
        // 8 and one varint byte.
        if (this.lockState_ != LockState.LOCK_STATE_UNCALIBRATED.getNumber()) {
            size = 0 + CodedOutputStream.computeEnumSize(1, this.lockState_);
        }
        if (this.doorSensorState_ != DoorSensorState.DOOR_SENSOR_STATE_UNAVAILABLE.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, this.doorSensorState_);
        }
        if (this.nukiState_ != NukiState.NUKI_STATE_UNINITIALIZED.getNumber()) {
            size += CodedOutputStream.computeEnumSize(3, this.nukiState_);
        }
        boolean enabled = this.enabled_;
        if (enabled) {
            size += CodedOutputStream.computeBoolSize(4, enabled);
        }
        if (this.triggerState_ != TriggerState.STATE_TRIGGER_SYSTEM.getNumber()) {
            size += CodedOutputStream.computeEnumSize(5, this.triggerState_);
        }
        int count = this.count_;
        if (count != 0) {
            size += CodedOutputStream.computeUInt32Size(6, count);
        }
        if (!this.payload_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(7, this.payload_);
        }
        // Unknown fields count too, matching the last step of writeTo.
        int serializedSize = size + getUnknownFields().getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of any other class go to the base class comparison.
        if (!(obj instanceof DeviceState2)) {
            return super.equals(obj);
        }
        DeviceState2 other = (DeviceState2) obj;
        // Enum fields compare by raw number, so two messages holding the same unrecognized value
        // are equal.
        return this.lockState_ == other.lockState_ && this.doorSensorState_ == other.doorSensorState_ && this.nukiState_ == other.nukiState_ && isEnabled() == other.isEnabled() && this.triggerState_ == other.triggerState_ && getCount() == other.getCount() && getPayload().equals(other.getPayload()) && getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public int hashCode() {
        // Zero doubles as "not yet computed", so a hash that comes out as 0 is recomputed on every
        // call.
        int memoizedHash = this.memoizedHashCode;
        if (memoizedHash != 0) {
            return memoizedHash;
        }
        // Starts from the descriptor hash. For each field in number order it multiplies by 37,
        // adds the field number, multiplies by 53 and adds the field's value or hash. Unknown
        // fields are folded in last with a factor of 29. It uses the same fields as equals, so
        // equal messages hash alike.
        int hash = (((((((((((((Internal.hashBoolean(isEnabled()) + (((((((((((((((((getDescriptor().hashCode() + 779) * 37) + 1) * 53) + this.lockState_) * 37) + 2) * 53) + this.doorSensorState_) * 37) + 3) * 53) + this.nukiState_) * 37) + 4) * 53)) * 37) + 5) * 53) + this.triggerState_) * 37) + 6) * 53) + getCount()) * 37) + 7) * 53) + getPayload().hashCode()) * 29) + getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    public static DeviceStateBuilder newBuilder() {
        // Each new builder comes from the default instance, which toBuilder turns into a blank
        // DeviceStateBuilder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static DeviceStateBuilder newBuilder(DeviceState2 prototype) {
        // Copies in only the prototype's non-default fields, as mergeDeviceState does.
        return DEFAULT_INSTANCE.toBuilder().mergeDeviceState(prototype);
    }

    @Override
    public DeviceStateBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public DeviceStateBuilder toBuilder() {
        // For any other message, the new builder is filled by merging this message in, so setters
        // on the builder change the builder's own fields and not this message.
        return this == DEFAULT_INSTANCE ? new DeviceStateBuilder() : new DeviceStateBuilder().mergeDeviceState(this);
    }

    @Override
    public DeviceStateBuilder newBuilderForType(AbstractMessage.BuilderParent parent) {
        return new DeviceStateBuilder(parent);
    }

    /**
     * Mutable side of DeviceState2: setters and parsing write the builder's own fields and record
     * each in bitField0_, which buildPartial reads to decide what to copy.
     */
    public static final class DeviceStateBuilder extends GeneratedMessage.Builder<DeviceStateBuilder> implements MessageOrBuilder {
        /**
         * One bit per field in field-number order: 1 lockState_, 2 doorSensorState_, 4 nukiState_,
         * 8 enabled_, 16 triggerState_, 32 count_, 64 payload_. A set bit means the field was
         * assigned since the last clear.
         */
        public int bitField0_;
        public int count_;
        public int doorSensorState_;
        public boolean enabled_;
        public int lockState_;
        public int nukiState_;
        public ByteString payload_;
        public int triggerState_;

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceState_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceState2.class, DeviceStateBuilder.class);
        }

        public DeviceStateBuilder() {
            this.lockState_ = 0;
            this.doorSensorState_ = 0;
            this.nukiState_ = 0;
            this.triggerState_ = 0;
            this.payload_ = ByteString.EMPTY;
        }

        public DeviceStateBuilder(AbstractMessage.BuilderParent parent) {
            super(parent);
            this.lockState_ = 0;
            this.doorSensorState_ = 0;
            this.nukiState_ = 0;
            this.triggerState_ = 0;
            this.payload_ = ByteString.EMPTY;
        }

        @Override
        public DeviceStateBuilder clear() {
            // Resets bitField0_ along with the values, so a following buildPartial copies nothing
            // and the result keeps its zero defaults.
            super.clear();
            this.bitField0_ = 0;
            this.lockState_ = 0;
            this.doorSensorState_ = 0;
            this.nukiState_ = 0;
            this.enabled_ = false;
            this.triggerState_ = 0;
            this.count_ = 0;
            this.payload_ = ByteString.EMPTY;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceState_descriptor;
        }

        @Override
        public DeviceState2 getDefaultInstanceForType() {
            return DeviceState2.getDefaultInstance();
        }

        @Override
        public DeviceState2 build() {
            DeviceState2 result = buildPartial();
            // Throws UninitializedMessageException if isInitialized reports false.
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        @Override
        public DeviceState2 buildPartial() {
            DeviceState2 result = new DeviceState2(this);
            // Skips the copy pass when nothing was set; the result then keeps its constructor
            // defaults.
            if (this.bitField0_ != 0) {
                copyFieldsTo(result);
            }
            onBuilt();
            return result;
        }

        /**
         * Copies a field only when its bit is set. For example, a bitField0_ of 33 (1 + 32) copies
         * lockState_ and count_ and leaves the other five at their defaults.
         */
        public final void copyFieldsTo(DeviceState2 result) {
            int from_bitField0_ = this.bitField0_;
            if ((from_bitField0_ & 1) != 0) {
                result.lockState_ = this.lockState_;
            }
            if ((from_bitField0_ & 2) != 0) {
                result.doorSensorState_ = this.doorSensorState_;
            }
            if ((from_bitField0_ & 4) != 0) {
                result.nukiState_ = this.nukiState_;
            }
            if ((from_bitField0_ & 8) != 0) {
                result.enabled_ = this.enabled_;
            }
            if ((from_bitField0_ & 16) != 0) {
                result.triggerState_ = this.triggerState_;
            }
            if ((from_bitField0_ & 32) != 0) {
                result.count_ = this.count_;
            }
            if ((from_bitField0_ & 64) != 0) {
                result.payload_ = this.payload_;
            }
        }

        @Override
        public DeviceStateBuilder mergeFrom(Message other) {
            // Other message types fall back to the base builder's merge.
            if (other instanceof DeviceState2) {
                return mergeDeviceState((DeviceState2) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public DeviceStateBuilder mergeDeviceState(DeviceState2 other) {
            // Merging the empty default changes nothing, so the method returns before onChanged
            // runs.
            if (other == DeviceState2.getDefaultInstance()) {
                return this;
            }
            // Only non-zero, true or non-empty values overwrite, so a merge can't reset a field to
            // its default; that takes clear or a setter. Unknown fields from both sides are
            // combined.
            if (other.getLockStateValue() != 0) {
                setLockStateValue(other.getLockStateValue());
            }
            if (other.getDoorSensorStateValue() != 0) {
                setDoorSensorStateValue(other.getDoorSensorStateValue());
            }
            if (other.getNukiStateValue() != 0) {
                setNukiStateValue(other.getNukiStateValue());
            }
            if (other.isEnabled()) {
                setEnabled(other.isEnabled());
            }
            if (other.getTriggerStateValue() != 0) {
                setTriggerStateValue(other.getTriggerStateValue());
            }
            if (other.getCount() != 0) {
                setCount(other.getCount());
            }
            if (!other.getPayload().isEmpty()) {
                setPayload(other.getPayload());
            }
            mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // The message has no required fields, so a builder can always be built.
            return true;
        }

        @Override
        public DeviceStateBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Throws NullPointerException at once if extensionRegistry is null.
            extensionRegistry.getClass();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // readTag returns (field number << 3) | wire type, and 0 at end of input.
                        // Tag 8 is field 1 as a varint; tag 58 is 7 << 3 | 2, field 7 as a
                        // length-prefixed byte string.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // Enum numbers are stored raw, unknown ones included; the enum getters
                            // map them later.
                            this.lockState_ = input.readEnum();
                            this.bitField0_ |= 1;
                        } else if (tag == 16) {
                            this.doorSensorState_ = input.readEnum();
                            this.bitField0_ |= 2;
                        } else if (tag == 24) {
                            this.nukiState_ = input.readEnum();
                            this.bitField0_ |= 4;
                        } else if (tag == 32) {
                            this.enabled_ = input.readBool();
                            this.bitField0_ |= 8;
                        } else if (tag == 40) {
                            this.triggerState_ = input.readEnum();
                            this.bitField0_ |= 16;
                        } else if (tag == 48) {
                            this.count_ = input.readUInt32();
                            this.bitField0_ |= 32;
                        } else if (tag == 58) {
                            this.payload_ = input.readBytes();
                            this.bitField0_ |= 64;
                        } else if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrows the underlying IOException where the protobuf exception wraps
                        // one, so the parser can rewrap it with the partial message.
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // Fields already read stay in the builder, and onChanged still runs before the
                    // error propagates.
                    onChanged();
                    throw th;
                }
            }
            onChanged();
            return this;
        }

        /**
         * Accepts any int, including numbers the enum does not define.
         */
        public DeviceStateBuilder setLockStateValue(int value) {
            this.lockState_ = value;
            this.bitField0_ |= 1;
            onChanged();
            return this;
        }

        public DeviceStateBuilder setDoorSensorStateValue(int value) {
            this.doorSensorState_ = value;
            this.bitField0_ |= 2;
            onChanged();
            return this;
        }

        public DeviceStateBuilder setNukiStateValue(int value) {
            this.nukiState_ = value;
            this.bitField0_ |= 4;
            onChanged();
            return this;
        }

        /**
         * Setting false still sets bit 8, so buildPartial copies the false value over.
         */
        public DeviceStateBuilder setEnabled(boolean value) {
            this.enabled_ = value;
            this.bitField0_ |= 8;
            onChanged();
            return this;
        }

        public DeviceStateBuilder setTriggerStateValue(int value) {
            this.triggerState_ = value;
            this.bitField0_ |= 16;
            onChanged();
            return this;
        }

        public DeviceStateBuilder setCount(int value) {
            this.count_ = value;
            this.bitField0_ |= 32;
            onChanged();
            return this;
        }

        public DeviceStateBuilder setPayload(ByteString value) {
            // Rejects null with NullPointerException before any state changes.
            value.getClass();
            this.payload_ = value;
            this.bitField0_ |= 64;
            onChanged();
            return this;
        }
    }

    public static DeviceState2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<DeviceState2> getParserForType() {
        return PARSER;
    }

    @Override
    public DeviceState2 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
