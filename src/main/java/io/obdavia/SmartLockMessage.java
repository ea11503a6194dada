/*
 * Represents one envelope message whose content is a single choice among sixteen nested message
 * types, tracked by the pair payloadCase_ (the chosen field number, 0 for none) and payload (the
 * object for that choice). Bytes become a message through PARSER, which runs Builder.mergeFrom
 * over the input tags, routes each known tag into a lazily created SingleFieldBuilder and records
 * its case, then calls buildPartial, which copies the case and value into a new instance. In the
 * other direction, writeTo and getSerializedSize emit just the chosen field followed by any
 * unknown fields. The case number and the payload's Java type must agree, because every accessor
 * casts payload according to the case.
 */
package io.obdavia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

/**
 * In this file, instances are made by the builder constructor, called from Builder.buildPartial,
 * and by the no-argument constructor, called once for DEFAULT_INSTANCE. The oneof is kept as a
 * plain number plus an untyped Object rather than one field per alternative, so one instance holds
 * at most one alternative at a time.
 */
public final class SmartLockMessage extends GeneratedMessage
    implements
    MessageOrBuilder {

static {
  // Runs when the class is loaded and checks that the protobuf runtime present is compatible with
  // 4.33.0. If it is not, the call throws and class initialization fails, so no message, builder
  // or parser of this type becomes usable.
  RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "Message");
}

/**
 * Called by Builder.buildPartial. The superclass takes what it needs from the builder;
 * payloadCase_ and payload are set afterwards by Builder.buildPartialOneofs, so a message made by
 * this constructor alone has case 0.
 */
public SmartLockMessage(GeneratedMessage.Builder<?> builder) {
  super(builder);
}

/**
 * Leaves payloadCase_ at 0 and payload null, which is the empty message. The static initializer
 * near the end uses it to create DEFAULT_INSTANCE.
 */
public SmartLockMessage() {
}

/**
 * Returns the descriptor kept in ProtoDescriptors. hashCode mixes its hash in first, and the
 * builder's getDescriptorForType returns the same object.
 */
public static final Descriptors.Descriptor getDescriptor() {
  return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_Message_descriptor;
}

/**
 * Used for reflection-based field access. ensureFieldAccessorsInitialized binds the table to this
 * class and its Builder on the first call and returns the already bound table on later calls, so
 * calling it on every access does not rebind.
 */
@Override
public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
  return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_Message_fieldAccessorTable
      .ensureFieldAccessorsInitialized(
          SmartLockMessage.class, Builder.class);
}

// Field number of the payload that is set, 0 when none is.
public int payloadCase_ = 0;

/**
 * Holds the object for the chosen alternative, typed by payloadCase_: a DeviceState2 for case 4, a
 * ChunkIndex for case 11, and so on. It is null in a freshly constructed instance with case 0. The
 * getters read it only when the case matches.
 */
@SuppressWarnings("serial")
public Object payload;

/**
 * Names each alternative of the oneof and carries its field number. getPayloadCase uses it to turn
 * the stored int into a constant, and Builder.mergeFrom switches over it by name.
 */
public enum PayloadCase
    implements Internal.EnumLite,
        AbstractMessageLite.InternalOneOfEnum {
  SMART_LOCK_REQUEST(1),
  SMART_LOCK_RESPONSE(2),
  DEVICE_CONNECTED(3),
  DEVICE_STATE(4),
  DEVICE_CONFIG(5),
  DEVICE_BATTERY(6),
  FIRMWARE_UPDATE_REQUEST(7),
  FIRMWARE_UPDATE_RESPONSE(8),
  CHUNK_REQUEST(9),
  CHUNK_RESPONSE(10),
  CHUNK_INDEX(11),
  CHUNK_DATA_RESPONSE(12),
  FIRMWARE_DOWNLOAD_FINISHED(13),
  DEVICE_CONNECTION_INFO(14),
  WELCOME(15),
  READ_KEY_ENCRYPTED_RESPONSE(16),
  /**
   * Stands for an empty oneof. Its number, 0, matches the initial value of payloadCase_ in both
   * the message and the builder.
   */
  CONTENT_NOT_SET(0);
  private final int value;
  private PayloadCase(int value) {
    this.value = value;
  }
  /**
   * @param value The number of the enum to look for.
   * @return The enum associated with the given number.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static PayloadCase valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Maps a field number back to its constant through a switch over every declared number. Any
   * other value, such as 17 or -1, reaches the default branch and gives null instead of an
   * exception.
   */
  public static PayloadCase forNumber(int value) {
    switch (value) {
      case 1: return SMART_LOCK_REQUEST;
      case 2: return SMART_LOCK_RESPONSE;
      case 3: return DEVICE_CONNECTED;
      case 4: return DEVICE_STATE;
      case 5: return DEVICE_CONFIG;
      case 6: return DEVICE_BATTERY;
      case 7: return FIRMWARE_UPDATE_REQUEST;
      case 8: return FIRMWARE_UPDATE_RESPONSE;
      case 9: return CHUNK_REQUEST;
      case 10: return CHUNK_RESPONSE;
      case 11: return CHUNK_INDEX;
      case 12: return CHUNK_DATA_RESPONSE;
      case 13: return FIRMWARE_DOWNLOAD_FINISHED;
      case 14: return DEVICE_CONNECTION_INFO;
      case 15: return WELCOME;
      case 16: return READ_KEY_ENCRYPTED_RESPONSE;
      case 0: return CONTENT_NOT_SET;
      default: return null;
    }
  }
  /**
   * Returns the number passed to the constructor. For every alternative this equals the field
   * number used on the wire and stored in payloadCase_.
   */
  @Override
  public int getNumber() {
    return this.value;
  }
};

/**
 * Converts the stored number through forNumber. For the values 0 to 16, which are the only ones
 * this file assigns, the result is non-null; any other number placed in the public field yields
 * null.
 */
public PayloadCase
getPayloadCase() {
  return PayloadCase.forNumber(
      payloadCase_);
}

/**
 * Each alternative has a field-number constant and a getter that casts payload when payloadCase_
 * equals that number and otherwise returns the type's default instance, so the getters never
 * return null. For example, with case 2 set, getSmartLockRequest returns SmartLockRequest's
 * default instance, not the stored response.
 */
public static final int SMART_LOCK_REQUEST_FIELD_NUMBER = 1;
public SmartLockRequest getSmartLockRequest() {
  if (payloadCase_ == 1) {
     return (SmartLockRequest) payload;
  }
  return SmartLockRequest.getDefaultInstance();
}

public static final int SMART_LOCK_RESPONSE_FIELD_NUMBER = 2;
/**
 * Presence depends only on the case number, so a response equal to the default instance still
 * counts as present while case 2 is set.
 */
public boolean hasSmartLockResponse() {
  return payloadCase_ == 2;
}
public SmartLockResponse getSmartLockResponse() {
  if (payloadCase_ == 2) {
     return (SmartLockResponse) payload;
  }
  return SmartLockResponse.getDefaultInstance();
}

public static final int DEVICE_CONNECTED_FIELD_NUMBER = 3;
/**
 * Use this to tell an unset payload from a set but empty DeviceConnected, because the getter
 * returns an equal default value in both situations.
 */
public boolean hasDeviceConnected() {
  return payloadCase_ == 3;
}
public DeviceConnected getDeviceConnected() {
  if (payloadCase_ == 3) {
     return (DeviceConnected) payload;
  }
  return DeviceConnected.getDefaultInstance();
}

public static final int DEVICE_STATE_FIELD_NUMBER = 4;
public boolean hasDeviceState() {
  return payloadCase_ == 4;
}
/**
 * The getter's type is DeviceState2 although the accessor name says DeviceState. writeTo,
 * getSerializedSize and the builder all use the same DeviceState2 cast for case 4.
 */
public DeviceState2 getDeviceState() {
  if (payloadCase_ == 4) {
     return (DeviceState2) payload;
  }
  return DeviceState2.getDefaultInstance();
}

public static final int DEVICE_CONFIG_FIELD_NUMBER = 5;
public boolean hasDeviceConfig() {
  return payloadCase_ == 5;
}
/**
 * Case 5 pairs with DeviceConfig2. While any other case is set, including 0, this returns
 * DeviceConfig2's default instance.
 */
public DeviceConfig2 getDeviceConfig() {
  if (payloadCase_ == 5) {
     return (DeviceConfig2) payload;
  }
  return DeviceConfig2.getDefaultInstance();
}

public static final int DEVICE_BATTERY_FIELD_NUMBER = 6;
public boolean hasDeviceBattery() {
  return payloadCase_ == 6;
}
/**
 * With case 6 set, the stored DeviceBattery is returned as it is. Otherwise the default instance
 * comes back, which has the same fields as an empty battery message.
 */
public DeviceBattery getDeviceBattery() {
  if (payloadCase_ == 6) {
     return (DeviceBattery) payload;
  }
  return DeviceBattery.getDefaultInstance();
}

public static final int FIRMWARE_UPDATE_REQUEST_FIELD_NUMBER = 7;
/**
 * To learn whether this alternative is set, compare getPayloadCase() with FIRMWARE_UPDATE_REQUEST.
 * The getter alone cannot tell an unset field from an empty one.
 */
public FirmwareUpdateRequest2 getFirmwareUpdateRequest() {
  if (payloadCase_ == 7) {
     return (FirmwareUpdateRequest2) payload;
  }
  return FirmwareUpdateRequest2.getDefaultInstance();
}

public static final int FIRMWARE_UPDATE_RESPONSE_FIELD_NUMBER = 8;
public boolean hasFirmwareUpdateResponse() {
  return payloadCase_ == 8;
}
/**
 * Case 8. hasFirmwareUpdateResponse and this getter read the same number, so a true has-check
 * means the cast below succeeds as long as payload and payloadCase_ were set together.
 */
public FirmwareUpdateResponse getFirmwareUpdateResponse() {
  if (payloadCase_ == 8) {
     return (FirmwareUpdateResponse) payload;
  }
  return FirmwareUpdateResponse.getDefaultInstance();
}

public static final int CHUNK_REQUEST_FIELD_NUMBER = 9;
/**
 * The cast depends on case 9 being paired with a ChunkRequest object. A ClassCastException here
 * would mean payloadCase_ and payload were written separately through the public fields.
 */
public ChunkRequest getChunkRequest() {
  if (payloadCase_ == 9) {
     return (ChunkRequest) payload;
  }
  return ChunkRequest.getDefaultInstance();
}

public static final int CHUNK_RESPONSE_FIELD_NUMBER = 10;
/**
 * Case 10. To test presence, compare getPayloadCase() with CHUNK_RESPONSE.
 */
public ChunkResponse getChunkResponse() {
  if (payloadCase_ == 10) {
     return (ChunkResponse) payload;
  }
  return ChunkResponse.getDefaultInstance();
}

public static final int CHUNK_INDEX_FIELD_NUMBER = 11;
/**
 * Falls back to ChunkIndex.getDefault() rather than a getDefaultInstance method. The builder's
 * merge and field-builder code compare against the same object.
 */
public ChunkIndex getChunkIndex() {
  if (payloadCase_ == 11) {
     return (ChunkIndex) payload;
  }
  return ChunkIndex.getDefault();
}

public static final int CHUNK_DATA_RESPONSE_FIELD_NUMBER = 12;
/**
 * Case 12. The default instance comes back whenever another alternative or none is set.
 */
public ChunkDataResponse getChunkDataResponse() {
  if (payloadCase_ == 12) {
     return (ChunkDataResponse) payload;
  }
  return ChunkDataResponse.getDefaultInstance();
}

public static final int FIRMWARE_DOWNLOAD_FINISHED_FIELD_NUMBER = 13;
/**
 * Reads FirmwareDownloadFinished.DEFAULT_INSTANCE directly for the fallback. The builder uses the
 * same field, so its identity checks agree with this getter.
 */
public FirmwareDownloadFinished getFirmwareDownloadFinished() {
  if (payloadCase_ == 13) {
     return (FirmwareDownloadFinished) payload;
  }
  return FirmwareDownloadFinished.DEFAULT_INSTANCE;
}

public static final int DEVICE_CONNECTION_INFO_FIELD_NUMBER = 14;
/**
 * True exactly when case 14 is stored, independent of the content of the DeviceConnectionInfo.
 */
public boolean hasDeviceConnectionInfo() {
  return payloadCase_ == 14;
}
public DeviceConnectionInfo getDeviceConnectionInfo() {
  if (payloadCase_ == 14) {
     return (DeviceConnectionInfo) payload;
  }
  return DeviceConnectionInfo.getDefaultInstance();
}

public static final int WELCOME_FIELD_NUMBER = 15;
/**
 * Case 15. Compare getPayloadCase() with WELCOME to test presence.
 */
public Welcome getWelcome() {
  if (payloadCase_ == 15) {
     return (Welcome) payload;
  }
  return Welcome.getDefaultInstance();
}

public static final int READ_KEY_ENCRYPTED_RESPONSE_FIELD_NUMBER = 16;
/**
 * Case 16, the highest field number. The same cast-or-default rule as the other getters applies.
 */
public ReadKeyEncryptedResponse getReadKeyEncryptedResponse() {
  if (payloadCase_ == 16) {
     return (ReadKeyEncryptedResponse) payload;
  }
  return ReadKeyEncryptedResponse.getDefaultInstance();
}

/**
 * Caches the result of isInitialized: -1 means not yet computed, 0 false, 1 true. No fields are
 * checked, so the first call stores 1 and later calls return the cached value.
 */
public byte memoizedIsInitialized = -1;
@Override
public final boolean isInitialized() {
  byte isInitialized = memoizedIsInitialized;
  if (isInitialized == 1) return true;
  if (isInitialized == 0) return false;

  memoizedIsInitialized = 1;
  return true;
}

/**
 * Writes the field as tag, length and the nested message's bytes. payloadCase_ holds one number,
 * so at most one of the sixteen branches runs. Unknown fields kept from parsing are written last,
 * so re-serializing a parsed message keeps data this type does not recognise.
 */
@Override
public void writeTo(CodedOutputStream output)
                    throws IOException {
  if (payloadCase_ == 1) {
    output.writeMessage(1, (SmartLockRequest) payload);
  }
  if (payloadCase_ == 2) {
    output.writeMessage(2, (SmartLockResponse) payload);
  }
  if (payloadCase_ == 3) {
    output.writeMessage(3, (DeviceConnected) payload);
  }
  if (payloadCase_ == 4) {
    output.writeMessage(4, (DeviceState2) payload);
  }
  if (payloadCase_ == 5) {
    output.writeMessage(5, (DeviceConfig2) payload);
  }
  if (payloadCase_ == 6) {
    output.writeMessage(6, (DeviceBattery) payload);
  }
  if (payloadCase_ == 7) {
    output.writeMessage(7, (FirmwareUpdateRequest2) payload);
  }
  if (payloadCase_ == 8) {
    output.writeMessage(8, (FirmwareUpdateResponse) payload);
  }
  if (payloadCase_ == 9) {
    output.writeMessage(9, (ChunkRequest) payload);
  }
  if (payloadCase_ == 10) {
    output.writeMessage(10, (ChunkResponse) payload);
  }
  if (payloadCase_ == 11) {
    output.writeMessage(11, (ChunkIndex) payload);
  }
  if (payloadCase_ == 12) {
    output.writeMessage(12, (ChunkDataResponse) payload);
  }
  if (payloadCase_ == 13) {
    output.writeMessage(13, (FirmwareDownloadFinished) payload);
  }
  if (payloadCase_ == 14) {
    output.writeMessage(14, (DeviceConnectionInfo) payload);
  }
  if (payloadCase_ == 15) {
    output.writeMessage(15, (Welcome) payload);
  }
  if (payloadCase_ == 16) {
    output.writeMessage(16, (ReadKeyEncryptedResponse) payload);
  }
  getUnknownFields().writeTo(output);
}

/**
 * Caches the size in memoizedSize, where -1 means not yet computed, so calls after the first do no
 * work. For the chosen alternative, computeMessageSize adds the tag, the length varint and the
 * nested size: a 5-byte DeviceConnected at field 3 costs 1 + 1 + 5 = 7 bytes, while a 5-byte
 * ReadKeyEncryptedResponse at field 16 costs 2 + 1 + 5 = 8, because tag 130 needs two varint
 * bytes.
 */
@Override
public int getSerializedSize() {
  int size = memoizedSize;
  if (size != -1) return size;

  size = 0;
  if (payloadCase_ == 1) {
    size += CodedOutputStream.computeMessageSize(1, (SmartLockRequest) payload);
  }
  if (payloadCase_ == 2) {
    size += CodedOutputStream.computeMessageSize(2, (SmartLockResponse) payload);
  }
  if (payloadCase_ == 3) {
    size += CodedOutputStream.computeMessageSize(3, (DeviceConnected) payload);
  }
  if (payloadCase_ == 4) {
    size += CodedOutputStream.computeMessageSize(4, (DeviceState2) payload);
  }
  if (payloadCase_ == 5) {
    size += CodedOutputStream.computeMessageSize(5, (DeviceConfig2) payload);
  }
  if (payloadCase_ == 6) {
    size += CodedOutputStream.computeMessageSize(6, (DeviceBattery) payload);
  }
  if (payloadCase_ == 7) {
    size += CodedOutputStream.computeMessageSize(7, (FirmwareUpdateRequest2) payload);
  }
  if (payloadCase_ == 8) {
    size += CodedOutputStream.computeMessageSize(8, (FirmwareUpdateResponse) payload);
  }
  if (payloadCase_ == 9) {
    size += CodedOutputStream.computeMessageSize(9, (ChunkRequest) payload);
  }
  if (payloadCase_ == 10) {
    size += CodedOutputStream.computeMessageSize(10, (ChunkResponse) payload);
  }
  if (payloadCase_ == 11) {
    size += CodedOutputStream.computeMessageSize(11, (ChunkIndex) payload);
  }
  if (payloadCase_ == 12) {
    size += CodedOutputStream.computeMessageSize(12, (ChunkDataResponse) payload);
  }
  if (payloadCase_ == 13) {
    size += CodedOutputStream.computeMessageSize(13, (FirmwareDownloadFinished) payload);
  }
  if (payloadCase_ == 14) {
    size += CodedOutputStream.computeMessageSize(14, (DeviceConnectionInfo) payload);
  }
  if (payloadCase_ == 15) {
    size += CodedOutputStream.computeMessageSize(15, (Welcome) payload);
  }
  if (payloadCase_ == 16) {
    size += CodedOutputStream.computeMessageSize(16, (ReadKeyEncryptedResponse) payload);
  }
  // Unknown fields count here just as writeTo emits them, so the size matches the number of bytes
  // written.
  size += getUnknownFields().getSerializedSize();
  memoizedSize = size;
  return size;
}

/**
 * Two messages are equal when they hold the same alternative, those alternatives' messages are
 * equal by their own equals, and their unknown fields are equal. An object of another class is
 * passed to the superclass's equals.
 */
@Override
public boolean equals(final Object obj) {
  if (obj == this) {
   return true;
  }
  if (!(obj instanceof SmartLockMessage)) {
    return super.equals(obj);
  }
  SmartLockMessage other = (SmartLockMessage) obj;

  // The cases must be compared first. The switch below looks only at this message's case, so
  // without this check a message with case 0 would equal one holding a SmartLockRequest, because
  // nothing else in the switch would compare them.
  if (!getPayloadCase().equals(other.getPayloadCase())) return false;
  switch (payloadCase_) {
    case 1:
      if (!getSmartLockRequest()
          .equals(other.getSmartLockRequest())) return false;
      break;
    case 2:
      if (!getSmartLockResponse()
          .equals(other.getSmartLockResponse())) return false;
      break;
    case 3:
      if (!getDeviceConnected()
          .equals(other.getDeviceConnected())) return false;
      break;
    case 4:
      if (!getDeviceState()
          .equals(other.getDeviceState())) return false;
      break;
    case 5:
      if (!getDeviceConfig()
          .equals(other.getDeviceConfig())) return false;
      break;
    case 6:
      if (!getDeviceBattery()
          .equals(other.getDeviceBattery())) return false;
      break;
    case 7:
      if (!getFirmwareUpdateRequest()
          .equals(other.getFirmwareUpdateRequest())) return false;
      break;
    case 8:
      if (!getFirmwareUpdateResponse()
          .equals(other.getFirmwareUpdateResponse())) return false;
      break;
    case 9:
      if (!getChunkRequest()
          .equals(other.getChunkRequest())) return false;
      break;
    case 10:
      if (!getChunkResponse()
          .equals(other.getChunkResponse())) return false;
      break;
    case 11:
      if (!getChunkIndex()
          .equals(other.getChunkIndex())) return false;
      break;
    case 12:
      if (!getChunkDataResponse()
          .equals(other.getChunkDataResponse())) return false;
      break;
    case 13:
      if (!getFirmwareDownloadFinished()
          .equals(other.getFirmwareDownloadFinished())) return false;
      break;
    case 14:
      if (!getDeviceConnectionInfo()
          .equals(other.getDeviceConnectionInfo())) return false;
      break;
    case 15:
      if (!getWelcome()
          .equals(other.getWelcome())) return false;
      break;
    case 16:
      if (!getReadKeyEncryptedResponse()
          .equals(other.getReadKeyEncryptedResponse())) return false;
      break;
    // Case 0 has no payload to compare, so only the unknown fields decide.
    case 0:
    default:
  }
  if (!getUnknownFields().equals(other.getUnknownFields())) return false;
  return true;
}

/**
 * Caches the hash in memoizedHashCode, where 0 means not yet computed. The hash starts at 41,
 * mixes in the descriptor, then the field number and payload hash of a set alternative, and
 * finally the unknown fields. With no payload the result is 29 * (779 + d) + u, where 779 is 19 *
 * 41, d is the descriptor hash and u is the unknown-field hash.
 */
@Override
public int hashCode() {
  if (memoizedHashCode != 0) {
    return memoizedHashCode;
  }
  int hash = 41;
  hash = (19 * hash) + getDescriptor().hashCode();
  switch (payloadCase_) {
    case 1:
      // Mixing in the field number ties the hash to which alternative is set, consistent with
      // equals, which treats different cases as unequal.
      hash = (37 * hash) + SMART_LOCK_REQUEST_FIELD_NUMBER;
      hash = (53 * hash) + getSmartLockRequest().hashCode();
      break;
    case 2:
      hash = (37 * hash) + SMART_LOCK_RESPONSE_FIELD_NUMBER;
      hash = (53 * hash) + getSmartLockResponse().hashCode();
      break;
    case 3:
      hash = (37 * hash) + DEVICE_CONNECTED_FIELD_NUMBER;
      hash = (53 * hash) + getDeviceConnected().hashCode();
      break;
    case 4:
      hash = (37 * hash) + DEVICE_STATE_FIELD_NUMBER;
      hash = (53 * hash) + getDeviceState().hashCode();
      break;
    case 5:
      hash = (37 * hash) + DEVICE_CONFIG_FIELD_NUMBER;
      hash = (53 * hash) + getDeviceConfig().hashCode();
      break;
    case 6:
      hash = (37 * hash) + DEVICE_BATTERY_FIELD_NUMBER;
      hash = (53 * hash) + getDeviceBattery().hashCode();
      break;
    case 7:
      hash = (37 * hash) + FIRMWARE_UPDATE_REQUEST_FIELD_NUMBER;
      hash = (53 * hash) + getFirmwareUpdateRequest().hashCode();
      break;
    case 8:
      hash = (37 * hash) + FIRMWARE_UPDATE_RESPONSE_FIELD_NUMBER;
      hash = (53 * hash) + getFirmwareUpdateResponse().hashCode();
      break;
    case 9:
      hash = (37 * hash) + CHUNK_REQUEST_FIELD_NUMBER;
      hash = (53 * hash) + getChunkRequest().hashCode();
      break;
    case 10:
      hash = (37 * hash) + CHUNK_RESPONSE_FIELD_NUMBER;
      hash = (53 * hash) + getChunkResponse().hashCode();
      break;
    case 11:
      hash = (37 * hash) + CHUNK_INDEX_FIELD_NUMBER;
      hash = (53 * hash) + getChunkIndex().hashCode();
      break;
    case 12:
      hash = (37 * hash) + CHUNK_DATA_RESPONSE_FIELD_NUMBER;
      hash = (53 * hash) + getChunkDataResponse().hashCode();
      break;
    case 13:
      hash = (37 * hash) + FIRMWARE_DOWNLOAD_FINISHED_FIELD_NUMBER;
      hash = (53 * hash) + getFirmwareDownloadFinished().hashCode();
      break;
    case 14:
      hash = (37 * hash) + DEVICE_CONNECTION_INFO_FIELD_NUMBER;
      hash = (53 * hash) + getDeviceConnectionInfo().hashCode();
      break;
    case 15:
      hash = (37 * hash) + WELCOME_FIELD_NUMBER;
      hash = (53 * hash) + getWelcome().hashCode();
      break;
    case 16:
      hash = (37 * hash) + READ_KEY_ENCRYPTED_RESPONSE_FIELD_NUMBER;
      hash = (53 * hash) + getReadKeyEncryptedResponse().hashCode();
      break;
    case 0:
    default:
  }
  // A computed hash that happens to be 0 is stored but reads as not yet computed, so it is
  // recalculated on each call; the value stays the same.
  hash = (29 * hash) + getUnknownFields().hashCode();
  memoizedHashCode = hash;
  return hash;
}

/**
 * Parses a complete encoded message through PARSER. On malformed input it throws
 * InvalidProtocolBufferException, which carries whatever was read before the error as the
 * unfinished message.
 */
public static SmartLockMessage parseFrom(byte[] data)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data);
}

/**
 * Each call returns a fresh builder. newBuilder gets it through DEFAULT_INSTANCE.toBuilder.
 */
@Override
public Builder newBuilderForType() { return newBuilder(); }
public static Builder newBuilder() {
  return DEFAULT_INSTANCE.toBuilder();
}
/**
 * The default instance has nothing to copy, so it yields a bare Builder. Any other message is
 * merged into a new Builder, which takes its chosen alternative and unknown fields.
 */
@Override
public Builder toBuilder() {
  return this == DEFAULT_INSTANCE
      ? new Builder() : new Builder().mergeFrom(this);
}

/**
 * Creates a builder attached to a parent, so its changes are reported to that parent through
 * onChanged.
 */
@Override
public Builder newBuilderForType(
    AbstractMessage.BuilderParent parent) {
  Builder builder = new Builder(parent);
  return builder;
}

/**
 * Mutable counterpart of the message. It keeps its own payloadCase_ and payload, plus one
 * SingleFieldBuilder per alternative that stays null until the matching getXFieldBuilder call
 * creates it. From then on that alternative's value lives in the field builder and payload is
 * null. buildPartialOneofs reconciles the two locations when a message is built.
 */
public static final class Builder extends
    GeneratedMessage.Builder<Builder> implements
    MessageOrBuilder {

  /**
   * Returns the same table as the message's internalGetFieldAccessorTable, bound to the same pair
   * of classes.
   */
  @Override
  public GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_Message_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            SmartLockMessage.class, Builder.class);
  }

  /**
   * A builder with no parent, as created by toBuilder and newBuilder.
   */
  public Builder() {

  }

  /**
   * Passes the parent to the superclass so that nested edits can be reported upward.
   */
  public Builder(
      AbstractMessage.BuilderParent parent) {
    super(parent);

  }
  /**
   * Resets the builder to the empty message. The superclass clears unknown fields, each field
   * builder that exists is cleared but kept, and the case returns to 0 with payload null. Because
   * the field builders are kept, a later getXFieldBuilder call reuses the existing, now empty,
   * builder instead of creating a new one.
   */
  @Override
  public Builder clear() {
    super.clear();
    bitField0_ = 0;
    if (smartLockRequestBuilder != null) {
      smartLockRequestBuilder.clear();
    }
    if (smartLockResponseBuilder != null) {
      smartLockResponseBuilder.clear();
    }
    if (deviceConnectedBuilder != null) {
      deviceConnectedBuilder.clear();
    }
    if (deviceStateBuilder != null) {
      deviceStateBuilder.clear();
    }
    if (deviceConfigBuilder != null) {
      deviceConfigBuilder.clear();
    }
    if (deviceBatteryBuilder != null) {
      deviceBatteryBuilder.clear();
    }
    if (firmwareUpdateRequestBuilder != null) {
      firmwareUpdateRequestBuilder.clear();
    }
    if (firmwareUpdateResponseBuilder != null) {
      firmwareUpdateResponseBuilder.clear();
    }
    if (chunkRequestBuilder != null) {
      chunkRequestBuilder.clear();
    }
    if (chunkResponseBuilder != null) {
      chunkResponseBuilder.clear();
    }
    if (chunkIndexBuilder != null) {
      chunkIndexBuilder.clear();
    }
    if (chunkDataResponseBuilder != null) {
      chunkDataResponseBuilder.clear();
    }
    if (firmwareDownloadFinishedBuilder != null) {
      firmwareDownloadFinishedBuilder.clear();
    }
    if (deviceConnectionInfoBuilder != null) {
      deviceConnectionInfoBuilder.clear();
    }
    if (welcomeBuilder != null) {
      welcomeBuilder.clear();
    }
    if (readKeyEncryptedResponseBuilder != null) {
      readKeyEncryptedResponseBuilder.clear();
    }
    // After this, no alternative is selected even though cleared field builders may still exist;
    // buildPartialOneofs ignores them while the case is 0.
    payloadCase_ = 0;
    payload = null;
    return this;
  }

  /**
   * Returns the same descriptor object as the message's static getDescriptor.
   */
  @Override
  public Descriptors.Descriptor
      getDescriptorForType() {
    return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_Message_descriptor;
  }

  /**
   * Returns the shared empty message, DEFAULT_INSTANCE.
   */
  @Override
  public SmartLockMessage getDefaultInstanceForType() {
    return SmartLockMessage.getDefaultInstance();
  }

  /**
   * Builds the message, then throws UninitializedMessageException if the result's isInitialized
   * reports false. PARSER calls buildPartial instead and skips this check.
   */
  @Override
  public SmartLockMessage build() {
    SmartLockMessage result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  /**
   * Creates the message without the initialization check. The constructor takes the builder,
   * buildPartial0 runs only when bitField0_ is nonzero, and the oneof is copied last. onBuilt
   * records that a message was built from this builder, which affects whether later changes notify
   * a parent.
   */
  @Override
  public SmartLockMessage buildPartial() {
    SmartLockMessage result = new SmartLockMessage(this);
    if (bitField0_ != 0) { buildPartial0(result); }
    buildPartialOneofs(result);
    onBuilt();
    return result;
  }

  public final void buildPartial0(SmartLockMessage result) {
  }

  /**
   * Copies the case and the raw payload. Then, if the field builder for the chosen case exists, it
   * replaces the payload with that builder's built message, because creating a field builder set
   * payload to null. After parsing tag 10, for example, payload is null and
   * smartLockRequestBuilder holds the data, so the message receives
   * smartLockRequestBuilder.build(). Field builders for cases that are not chosen are left unused.
   */
  public final void buildPartialOneofs(SmartLockMessage result) {
    result.payloadCase_ = payloadCase_;
    result.payload = this.payload;
    if (payloadCase_ == 1 &&
        smartLockRequestBuilder != null) {
      result.payload = smartLockRequestBuilder.build();
    }
    if (payloadCase_ == 2 &&
        smartLockResponseBuilder != null) {
      result.payload = smartLockResponseBuilder.build();
    }
    if (payloadCase_ == 3 &&
        deviceConnectedBuilder != null) {
      result.payload = deviceConnectedBuilder.build();
    }
    if (payloadCase_ == 4 &&
        deviceStateBuilder != null) {
      result.payload = deviceStateBuilder.build();
    }
    if (payloadCase_ == 5 &&
        deviceConfigBuilder != null) {
      result.payload = deviceConfigBuilder.build();
    }
    if (payloadCase_ == 6 &&
        deviceBatteryBuilder != null) {
      result.payload = deviceBatteryBuilder.build();
    }
    if (payloadCase_ == 7 &&
        firmwareUpdateRequestBuilder != null) {
      result.payload = firmwareUpdateRequestBuilder.build();
    }
    if (payloadCase_ == 8 &&
        firmwareUpdateResponseBuilder != null) {
      result.payload = firmwareUpdateResponseBuilder.build();
    }
    if (payloadCase_ == 9 &&
        chunkRequestBuilder != null) {
      result.payload = chunkRequestBuilder.build();
    }
    if (payloadCase_ == 10 &&
        chunkResponseBuilder != null) {
      result.payload = chunkResponseBuilder.build();
    }
    if (payloadCase_ == 11 &&
        chunkIndexBuilder != null) {
      result.payload = chunkIndexBuilder.build();
    }
    if (payloadCase_ == 12 &&
        chunkDataResponseBuilder != null) {
      result.payload = chunkDataResponseBuilder.build();
    }
    if (payloadCase_ == 13 &&
        firmwareDownloadFinishedBuilder != null) {
      result.payload = firmwareDownloadFinishedBuilder.build();
    }
    if (payloadCase_ == 14 &&
        deviceConnectionInfoBuilder != null) {
      result.payload = deviceConnectionInfoBuilder.build();
    }
    if (payloadCase_ == 15 &&
        welcomeBuilder != null) {
      result.payload = welcomeBuilder.build();
    }
    if (payloadCase_ == 16 &&
        readKeyEncryptedResponseBuilder != null) {
      result.payload = readKeyEncryptedResponseBuilder.build();
    }
  }

  /**
   * A message of this type goes to the typed overload. Any other Message type is merged field by
   * field by the superclass, using descriptors.
   */
  @Override
  public Builder mergeFrom(Message other) {
    if (other instanceof SmartLockMessage) {
      return mergeFrom((SmartLockMessage)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  /**
   * Merging the default instance changes nothing and returns at once, without calling onChanged.
   * Otherwise the other message's alternative is merged in: into the current value when the same
   * alternative is already set, or in place of it when a different one, or none, is set. Unknown
   * fields are then combined.
   */
  public Builder mergeFrom(SmartLockMessage other) {
    if (other == SmartLockMessage.getDefaultInstance()) return this;
    switch (other.getPayloadCase()) {
      case SMART_LOCK_REQUEST: {
        mergeSmartLockRequest(other.getSmartLockRequest());
        break;
      }
      case SMART_LOCK_RESPONSE: {
        mergeSmartLockResponse(other.getSmartLockResponse());
        break;
      }
      case DEVICE_CONNECTED: {
        mergeDeviceConnected(other.getDeviceConnected());
        break;
      }
      case DEVICE_STATE: {
        mergeDeviceState(other.getDeviceState());
        break;
      }
      case DEVICE_CONFIG: {
        mergeDeviceConfig(other.getDeviceConfig());
        break;
      }
      case DEVICE_BATTERY: {
        mergeDeviceBattery(other.getDeviceBattery());
        break;
      }
      case FIRMWARE_UPDATE_REQUEST: {
        mergeFirmwareUpdateRequest(other.getFirmwareUpdateRequest());
        break;
      }
      case FIRMWARE_UPDATE_RESPONSE: {
        mergeFirmwareUpdateResponse(other.getFirmwareUpdateResponse());
        break;
      }
      case CHUNK_REQUEST: {
        mergeChunkRequest(other.getChunkRequest());
        break;
      }
      case CHUNK_RESPONSE: {
        mergeChunkResponse(other.getChunkResponse());
        break;
      }
      case CHUNK_INDEX: {
        mergeChunkIndex(other.getChunkIndex());
        break;
      }
      case CHUNK_DATA_RESPONSE: {
        mergeChunkDataResponse(other.getChunkDataResponse());
        break;
      }
      case FIRMWARE_DOWNLOAD_FINISHED: {
        mergeFirmwareDownloadFinished(other.getFirmwareDownloadFinished());
        break;
      }
      case DEVICE_CONNECTION_INFO: {
        mergeDeviceConnectionInfo(other.getDeviceConnectionInfo());
        break;
      }
      case WELCOME: {
        mergeWelcome(other.getWelcome());
        break;
      }
      case READ_KEY_ENCRYPTED_RESPONSE: {
        mergeReadKeyEncryptedResponse(other.getReadKeyEncryptedResponse());
        break;
      }
      // If the other message's oneof is empty, this builder's payload stays as it was and only
      // unknown fields are merged.
      case CONTENT_NOT_SET: {
        break;
      }
    }
    this.mergeUnknownFields(other.getUnknownFields());
    onChanged();
    return this;
  }

  /**
   * Returns true without any checks, consistent with the message's isInitialized, which also has
   * no fields to check.
   */
  @Override
  public final boolean isInitialized() {
    return true;
  }

  /**
   * Reads fields until the end of input or an end-group tag. Each tag is the field number shifted
   * left three bits, combined with wire type 2 for length-delimited data, so 10 is field 1 and 130
   * is field 16. Known fields are read straight into the matching field builder and the case is
   * set. When several alternatives appear, the last one read becomes the case, and a field that
   * appears again is merged into what its builder already holds.
   */
  @Override
  public Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    // A null registry is rejected before any input is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of input, which ends the loop normally.
          case 0:
            done = true;
            break;
          // getSmartLockRequestFieldBuilder switches the case to 1 and moves any current value
          // into the field builder before readMessage runs, so the incoming bytes are merged onto
          // that value.
          case 10: {
            input.readMessage(
                getSmartLockRequestFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 1;
            break;
          } // case 10
          case 18: {
            input.readMessage(
                getSmartLockResponseFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 2;
            break;
          } // case 18
          case 26: {
            input.readMessage(
                getDeviceConnectedFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 3;
            break;
          } // case 26
          case 34: {
            input.readMessage(
                getDeviceStateFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 4;
            break;
          } // case 34
          case 42: {
            input.readMessage(
                getDeviceConfigFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 5;
            break;
          } // case 42
          case 50: {
            input.readMessage(
                getDeviceBatteryFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 6;
            break;
          } // case 50
          case 58: {
            input.readMessage(
                getFirmwareUpdateRequestFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 7;
            break;
          } // case 58
          case 66: {
            input.readMessage(
                getFirmwareUpdateResponseFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 8;
            break;
          } // case 66
          case 74: {
            input.readMessage(
                getChunkRequestFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 9;
            break;
          } // case 74
          case 82: {
            input.readMessage(
                getChunkResponseFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 10;
            break;
          } // case 82
          case 90: {
            input.readMessage(
                getChunkIndexFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 11;
            break;
          } // case 90
          case 98: {
            input.readMessage(
                getChunkDataResponseFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 12;
            break;
          } // case 98
          case 106: {
            input.readMessage(
                getFirmwareDownloadFinishedFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 13;
            break;
          } // case 106
          case 114: {
            input.readMessage(
                getDeviceConnectionInfoFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 14;
            break;
          } // case 114
          case 122: {
            input.readMessage(
                getWelcomeFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 15;
            break;
          } // case 122
          // Field 16 gives tag 16 * 8 + 2 = 130, the first tag in this switch that needs two
          // varint bytes.
          case 130: {
            input.readMessage(
                getReadKeyEncryptedResponseFieldBuilder().getBuilder(),
                extensionRegistry);
            payloadCase_ = 16;
            break;
          } // case 130
          // Unrecognised tags are stored as unknown fields so that writeTo can emit them again.
          // parseUnknownField returns false only for an end-group tag, which stops the loop.
          default: {
            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
              done = true; // was an endgroup tag
            }
            break;
          } // default:
        } // switch (tag)
      } // while (!done)
    } catch (InvalidProtocolBufferException e) {
      // An IOException wrapped in the protobuf exception is rethrown as the underlying
      // IOException; otherwise the exception itself is rethrown.
      throw e.unwrapIOException();
    } finally {
      // Runs whether or not parsing fails, so a parent builder learns of fields merged before an
      // error.
      onChanged();
    } // finally
    return this;
  }
  // Field number of the payload that is set, 0 when none is.
  public int payloadCase_ = 0;
  /**
   * In the builder, this holds the chosen alternative's value only while no field builder exists
   * for that alternative. It is null after the field builder for the current case has been
   * created.
   */
  public Object payload;

  /**
   * Set to 0 by clear. buildPartial calls buildPartial0 only when it is nonzero.
   */
  public int bitField0_;

  /**
   * Stays null until getSmartLockRequestFieldBuilder runs. After that, this builder holds the
   * SmartLockRequest instead of payload, and the setter and merge method act on it.
   */
  public SingleFieldBuilder<
      SmartLockRequest, SmartLockRequest.Builder, MessageOrBuilder> smartLockRequestBuilder;
  /**
   * While no field builder exists, stores value directly and throws NullPointerException for null;
   * otherwise passes value to the field builder. In both cases the case becomes 1, replacing any
   * other alternative.
   */
  public Builder setSmartLockRequest(SmartLockRequest value) {
    if (smartLockRequestBuilder == null) {
      if (value == null) {
        throw new NullPointerException();
      }
      payload = value;
      onChanged();
    } else {
      smartLockRequestBuilder.setMessage(value);
    }
    payloadCase_ = 1;
    return this;
  }
  /**
   * Merges value into the current SmartLockRequest when case 1 is already set, and otherwise
   * replaces whatever is set. For example, with case 2 holding a SmartLockResponse, this stores
   * value and sets case 1, which drops the response.
   */
  public Builder mergeSmartLockRequest(SmartLockRequest value) {
    if (smartLockRequestBuilder == null) {
      // When the current value is the default instance itself there is nothing to combine, so
      // value is stored as it is instead of building a merged copy.
      if (payloadCase_ == 1
          && payload != SmartLockRequest.getDefaultInstance()) {
        payload = SmartLockRequest.newBuilder((SmartLockRequest) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 1) {
        smartLockRequestBuilder.mergeFrom(value);
      } else {
        smartLockRequestBuilder.setMessage(value);
      }
    }
    payloadCase_ = 1;
    return this;
  }
  /**
   * Creates the field builder on first use, seeding it with the current SmartLockRequest when case
   * 1 is set and with the default instance otherwise, which discards any other alternative held in
   * payload. Every call selects case 1 and reports a change, so just requesting the field builder
   * sets this alternative.
   */
  public final SingleFieldBuilder<
      SmartLockRequest, SmartLockRequest.Builder, MessageOrBuilder>
      getSmartLockRequestFieldBuilder() {
    if (smartLockRequestBuilder == null) {
      if (!(payloadCase_ == 1)) {
        payload = SmartLockRequest.getDefaultInstance();
      }
      smartLockRequestBuilder = new SingleFieldBuilder<
          SmartLockRequest, SmartLockRequest.Builder, MessageOrBuilder>(
              (SmartLockRequest) payload,
              getParentForChildren(),
              isClean());
      // The value now lives in the field builder, so payload is cleared; for case 1,
      // buildPartialOneofs reads from the field builder.
      payload = null;
    }
    payloadCase_ = 1;
    onChanged();
    return smartLockRequestBuilder;
  }

  /**
   * Same arrangement as the request alternative, for case 2: null until
   * getSmartLockResponseFieldBuilder creates it, after which payload is not used for this case.
   */
  public SingleFieldBuilder<
      SmartLockResponse, SmartLockResponse.Builder, MessageOrBuilder> smartLockResponseBuilder;
  /**
   * With no field builder, a set non-default response is combined through a temporary builder and
   * buildPartial, so payload becomes a new message object. A default or absent response is simply
   * replaced by value.
   */
  public Builder mergeSmartLockResponse(SmartLockResponse value) {
    if (smartLockResponseBuilder == null) {
      if (payloadCase_ == 2
          && payload != SmartLockResponse.getDefaultInstance()) {
        payload = SmartLockResponse.newBuilder((SmartLockResponse) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 2) {
        smartLockResponseBuilder.mergeFrom(value);
      } else {
        smartLockResponseBuilder.setMessage(value);
      }
    }
    payloadCase_ = 2;
    return this;
  }
  /**
   * Requesting this builder while payload holds a DeviceConfig2 under case 5 replaces it with an
   * empty SmartLockResponse under case 2.
   */
  public final SingleFieldBuilder<
      SmartLockResponse, SmartLockResponse.Builder, MessageOrBuilder>
      getSmartLockResponseFieldBuilder() {
    if (smartLockResponseBuilder == null) {
      if (!(payloadCase_ == 2)) {
        payload = SmartLockResponse.getDefaultInstance();
      }
      smartLockResponseBuilder = new SingleFieldBuilder<
          SmartLockResponse, SmartLockResponse.Builder, MessageOrBuilder>(
              (SmartLockResponse) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 2;
    onChanged();
    return smartLockResponseBuilder;
  }

  /**
   * Field builder for case 3, created by getDeviceConnectedFieldBuilder and used by the merge
   * method once it exists.
   */
  public SingleFieldBuilder<
      DeviceConnected, DeviceConnected.Builder, MessageOrBuilder> deviceConnectedBuilder;
  public Builder mergeDeviceConnected(DeviceConnected value) {
    if (deviceConnectedBuilder == null) {
      if (payloadCase_ == 3
          && payload != DeviceConnected.getDefaultInstance()) {
        // DeviceConnected provides newBuilderFrom for copying a message into a builder; the merged
        // result is produced with buildPartial.
        payload = DeviceConnected.newBuilderFrom((DeviceConnected) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 3) {
        deviceConnectedBuilder.mergeFrom(value);
      } else {
        deviceConnectedBuilder.setMessage(value);
      }
    }
    payloadCase_ = 3;
    return this;
  }
  /**
   * Seeds from payload only when case 3 is already selected. For example, after a WELCOME was
   * stored, this starts from DeviceConnected's default instance.
   */
  public final SingleFieldBuilder<
      DeviceConnected, DeviceConnected.Builder, MessageOrBuilder>
      getDeviceConnectedFieldBuilder() {
    if (deviceConnectedBuilder == null) {
      if (!(payloadCase_ == 3)) {
        payload = DeviceConnected.getDefaultInstance();
      }
      deviceConnectedBuilder = new SingleFieldBuilder<
          DeviceConnected, DeviceConnected.Builder, MessageOrBuilder>(
              (DeviceConnected) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 3;
    onChanged();
    return deviceConnectedBuilder;
  }

  /**
   * Uses DeviceState2.DeviceStateBuilder as the builder type for the case 4 alternative.
   */
  public SingleFieldBuilder<
      DeviceState2, DeviceState2.DeviceStateBuilder, MessageOrBuilder> deviceStateBuilder;
  /**
   * When deviceStateBuilder exists and case 4 is set, the builder merges value into its content;
   * when the case differs, setMessage replaces the builder's content and case 4 is selected.
   */
  public Builder mergeDeviceState(DeviceState2 value) {
    if (deviceStateBuilder == null) {
      if (payloadCase_ == 4
          && payload != DeviceState2.getDefaultInstance()) {
        payload = DeviceState2.newBuilder((DeviceState2) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 4) {
        deviceStateBuilder.mergeFrom(value);
      } else {
        deviceStateBuilder.setMessage(value);
      }
    }
    payloadCase_ = 4;
    return this;
  }
  /**
   * Once created, this builder stays non-null for the builder's lifetime; clear only empties it,
   * so later merges for case 4 always go through it.
   */
  public final SingleFieldBuilder<
      DeviceState2, DeviceState2.DeviceStateBuilder, MessageOrBuilder>
      getDeviceStateFieldBuilder() {
    if (deviceStateBuilder == null) {
      if (!(payloadCase_ == 4)) {
        payload = DeviceState2.getDefaultInstance();
      }
      deviceStateBuilder = new SingleFieldBuilder<
          DeviceState2, DeviceState2.DeviceStateBuilder, MessageOrBuilder>(
              (DeviceState2) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 4;
    onChanged();
    return deviceStateBuilder;
  }

  public SingleFieldBuilder<
      DeviceConfig2, DeviceConfig2.Builder, MessageOrBuilder> deviceConfigBuilder;
  /**
   * For case 5, DeviceConfig2 values are combined field by field when the case is already 5,
   * whether the current value is in payload or in deviceConfigBuilder.
   */
  public Builder mergeDeviceConfig(DeviceConfig2 value) {
    if (deviceConfigBuilder == null) {
      if (payloadCase_ == 5
          && payload != DeviceConfig2.getDefaultInstance()) {
        payload = DeviceConfig2.newBuilder((DeviceConfig2) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 5) {
        deviceConfigBuilder.mergeFrom(value);
      } else {
        deviceConfigBuilder.setMessage(value);
      }
    }
    payloadCase_ = 5;
    return this;
  }
  /**
   * Reports onChanged even when the builder already existed and case 5 was already set, so callers
   * should expect a change notification from this accessor alone.
   */
  public final SingleFieldBuilder<
      DeviceConfig2, DeviceConfig2.Builder, MessageOrBuilder>
      getDeviceConfigFieldBuilder() {
    if (deviceConfigBuilder == null) {
      if (!(payloadCase_ == 5)) {
        payload = DeviceConfig2.getDefaultInstance();
      }
      deviceConfigBuilder = new SingleFieldBuilder<
          DeviceConfig2, DeviceConfig2.Builder, MessageOrBuilder>(
              (DeviceConfig2) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 5;
    onChanged();
    return deviceConfigBuilder;
  }

  public SingleFieldBuilder<
      DeviceBattery, DeviceBattery.Builder, MessageOrBuilder> deviceBatteryBuilder;
  /**
   * Case 6. When payload is DeviceBattery's default instance, value is stored directly, with no
   * temporary builder.
   */
  public Builder mergeDeviceBattery(DeviceBattery value) {
    if (deviceBatteryBuilder == null) {
      if (payloadCase_ == 6
          && payload != DeviceBattery.getDefaultInstance()) {
        payload = DeviceBattery.newBuilder((DeviceBattery) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 6) {
        deviceBatteryBuilder.mergeFrom(value);
      } else {
        deviceBatteryBuilder.setMessage(value);
      }
    }
    payloadCase_ = 6;
    return this;
  }
  /**
   * Passes getParentForChildren and isClean to the new SingleFieldBuilder so that edits made
   * through it notify this builder.
   */
  public final SingleFieldBuilder<
      DeviceBattery, DeviceBattery.Builder, MessageOrBuilder>
      getDeviceBatteryFieldBuilder() {
    if (deviceBatteryBuilder == null) {
      if (!(payloadCase_ == 6)) {
        payload = DeviceBattery.getDefaultInstance();
      }
      deviceBatteryBuilder = new SingleFieldBuilder<
          DeviceBattery, DeviceBattery.Builder, MessageOrBuilder>(
              (DeviceBattery) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 6;
    onChanged();
    return deviceBatteryBuilder;
  }

  public SingleFieldBuilder<
      FirmwareUpdateRequest2, FirmwareUpdateRequest2.Builder, MessageOrBuilder> firmwareUpdateRequestBuilder;
  /**
   * Like setSmartLockRequest: stores value under case 7, rejecting null itself only when no field
   * builder exists.
   */
  public Builder setFirmwareUpdateRequest(FirmwareUpdateRequest2 value) {
    if (firmwareUpdateRequestBuilder == null) {
      if (value == null) {
        throw new NullPointerException();
      }
      payload = value;
      onChanged();
    } else {
      firmwareUpdateRequestBuilder.setMessage(value);
    }
    payloadCase_ = 7;
    return this;
  }
  /**
   * Case 7 merge. The same value passed twice merges onto itself, which for message fields leaves
   * their content unchanged.
   */
  public Builder mergeFirmwareUpdateRequest(FirmwareUpdateRequest2 value) {
    if (firmwareUpdateRequestBuilder == null) {
      if (payloadCase_ == 7
          && payload != FirmwareUpdateRequest2.getDefaultInstance()) {
        payload = FirmwareUpdateRequest2.newBuilder((FirmwareUpdateRequest2) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 7) {
        firmwareUpdateRequestBuilder.mergeFrom(value);
      } else {
        firmwareUpdateRequestBuilder.setMessage(value);
      }
    }
    payloadCase_ = 7;
    return this;
  }
  /**
   * After this call, setFirmwareUpdateRequest and mergeFirmwareUpdateRequest take their
   * field-builder branch for case 7.
   */
  public final SingleFieldBuilder<
      FirmwareUpdateRequest2, FirmwareUpdateRequest2.Builder, MessageOrBuilder>
      getFirmwareUpdateRequestFieldBuilder() {
    if (firmwareUpdateRequestBuilder == null) {
      if (!(payloadCase_ == 7)) {
        payload = FirmwareUpdateRequest2.getDefaultInstance();
      }
      firmwareUpdateRequestBuilder = new SingleFieldBuilder<
          FirmwareUpdateRequest2, FirmwareUpdateRequest2.Builder, MessageOrBuilder>(
              (FirmwareUpdateRequest2) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 7;
    onChanged();
    return firmwareUpdateRequestBuilder;
  }

  public SingleFieldBuilder<
      FirmwareUpdateResponse, FirmwareUpdateResponse.Builder, MessageOrBuilder> firmwareUpdateResponseBuilder;
  /**
   * Case 8 follows the same merge-or-replace rule, with FirmwareUpdateResponse.newBuilder used for
   * the temporary copy.
   */
  public Builder mergeFirmwareUpdateResponse(FirmwareUpdateResponse value) {
    if (firmwareUpdateResponseBuilder == null) {
      if (payloadCase_ == 8
          && payload != FirmwareUpdateResponse.getDefaultInstance()) {
        payload = FirmwareUpdateResponse.newBuilder((FirmwareUpdateResponse) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 8) {
        firmwareUpdateResponseBuilder.mergeFrom(value);
      } else {
        firmwareUpdateResponseBuilder.setMessage(value);
      }
    }
    payloadCase_ = 8;
    return this;
  }
  public final SingleFieldBuilder<
      FirmwareUpdateResponse, FirmwareUpdateResponse.Builder, MessageOrBuilder>
      getFirmwareUpdateResponseFieldBuilder() {
    if (firmwareUpdateResponseBuilder == null) {
      if (!(payloadCase_ == 8)) {
        payload = FirmwareUpdateResponse.getDefaultInstance();
      }
      firmwareUpdateResponseBuilder = new SingleFieldBuilder<
          FirmwareUpdateResponse, FirmwareUpdateResponse.Builder, MessageOrBuilder>(
              (FirmwareUpdateResponse) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 8;
    onChanged();
    return firmwareUpdateResponseBuilder;
  }

  public SingleFieldBuilder<
      ChunkRequest, ChunkRequest.Builder, MessageOrBuilder> chunkRequestBuilder;
  /**
   * Case 9. With no field builder and case 9 unset, the incoming ChunkRequest is stored by
   * reference rather than merged.
   */
  public Builder mergeChunkRequest(ChunkRequest value) {
    if (chunkRequestBuilder == null) {
      if (payloadCase_ == 9
          && payload != ChunkRequest.getDefaultInstance()) {
        payload = ChunkRequest.newBuilder((ChunkRequest) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 9) {
        chunkRequestBuilder.mergeFrom(value);
      } else {
        chunkRequestBuilder.setMessage(value);
      }
    }
    payloadCase_ = 9;
    return this;
  }
  /**
   * Seeds from payload when case 9 is set; at that point payload holds a ChunkRequest, so the cast
   * succeeds.
   */
  public final SingleFieldBuilder<
      ChunkRequest, ChunkRequest.Builder, MessageOrBuilder>
      getChunkRequestFieldBuilder() {
    if (chunkRequestBuilder == null) {
      if (!(payloadCase_ == 9)) {
        payload = ChunkRequest.getDefaultInstance();
      }
      chunkRequestBuilder = new SingleFieldBuilder<
          ChunkRequest, ChunkRequest.Builder, MessageOrBuilder>(
              (ChunkRequest) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 9;
    onChanged();
    return chunkRequestBuilder;
  }

  public SingleFieldBuilder<
      ChunkResponse, ChunkResponse.Builder, MessageOrBuilder> chunkResponseBuilder;
  /**
   * Case 10 merge. The case is set last, after the value has been stored or passed to the field
   * builder.
   */
  public Builder mergeChunkResponse(ChunkResponse value) {
    if (chunkResponseBuilder == null) {
      if (payloadCase_ == 10
          && payload != ChunkResponse.getDefaultInstance()) {
        payload = ChunkResponse.newBuilder((ChunkResponse) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 10) {
        chunkResponseBuilder.mergeFrom(value);
      } else {
        chunkResponseBuilder.setMessage(value);
      }
    }
    payloadCase_ = 10;
    return this;
  }
  /**
   * Parsing tag 82 reaches this method, which makes case 10 current before the nested bytes are
   * read.
   */
  public final SingleFieldBuilder<
      ChunkResponse, ChunkResponse.Builder, MessageOrBuilder>
      getChunkResponseFieldBuilder() {
    if (chunkResponseBuilder == null) {
      if (!(payloadCase_ == 10)) {
        payload = ChunkResponse.getDefaultInstance();
      }
      chunkResponseBuilder = new SingleFieldBuilder<
          ChunkResponse, ChunkResponse.Builder, MessageOrBuilder>(
              (ChunkResponse) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 10;
    onChanged();
    return chunkResponseBuilder;
  }

  public SingleFieldBuilder<
      ChunkIndex, ChunkIndex.Builder, MessageOrBuilder> chunkIndexBuilder;
  /**
   * Case 11 compares against ChunkIndex.getDefault() and copies with ChunkIndex.createBuilder, the
   * names that type provides for its default instance and its builder.
   */
  public Builder mergeChunkIndex(ChunkIndex value) {
    if (chunkIndexBuilder == null) {
      if (payloadCase_ == 11
          && payload != ChunkIndex.getDefault()) {
        payload = ChunkIndex.createBuilder((ChunkIndex) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 11) {
        chunkIndexBuilder.mergeFrom(value);
      } else {
        chunkIndexBuilder.setMessage(value);
      }
    }
    payloadCase_ = 11;
    return this;
  }
  /**
   * Seeds from ChunkIndex.getDefault() when case 11 is not set, the same object the message getter
   * returns as its fallback.
   */
  public final SingleFieldBuilder<
      ChunkIndex, ChunkIndex.Builder, MessageOrBuilder>
      getChunkIndexFieldBuilder() {
    if (chunkIndexBuilder == null) {
      if (!(payloadCase_ == 11)) {
        payload = ChunkIndex.getDefault();
      }
      chunkIndexBuilder = new SingleFieldBuilder<
          ChunkIndex, ChunkIndex.Builder, MessageOrBuilder>(
              (ChunkIndex) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 11;
    onChanged();
    return chunkIndexBuilder;
  }

  public SingleFieldBuilder<
      ChunkDataResponse, ChunkDataResponse.Builder, MessageOrBuilder> chunkDataResponseBuilder;
  /**
   * Case 12. A ChunkDataResponse already in payload is combined with value through
   * ChunkDataResponse.newBuilder and buildPartial.
   */
  public Builder mergeChunkDataResponse(ChunkDataResponse value) {
    if (chunkDataResponseBuilder == null) {
      if (payloadCase_ == 12
          && payload != ChunkDataResponse.getDefaultInstance()) {
        payload = ChunkDataResponse.newBuilder((ChunkDataResponse) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 12) {
        chunkDataResponseBuilder.mergeFrom(value);
      } else {
        chunkDataResponseBuilder.setMessage(value);
      }
    }
    payloadCase_ = 12;
    return this;
  }
  /**
   * Parsing tag 98 reaches this method; any earlier alternative stored directly in payload is
   * replaced by an empty ChunkDataResponse.
   */
  public final SingleFieldBuilder<
      ChunkDataResponse, ChunkDataResponse.Builder, MessageOrBuilder>
      getChunkDataResponseFieldBuilder() {
    if (chunkDataResponseBuilder == null) {
      if (!(payloadCase_ == 12)) {
        payload = ChunkDataResponse.getDefaultInstance();
      }
      chunkDataResponseBuilder = new SingleFieldBuilder<
          ChunkDataResponse, ChunkDataResponse.Builder, MessageOrBuilder>(
              (ChunkDataResponse) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 12;
    onChanged();
    return chunkDataResponseBuilder;
  }

  public SingleFieldBuilder<
      FirmwareDownloadFinished, FirmwareDownloadFinished.Builder, MessageOrBuilder> firmwareDownloadFinishedBuilder;
  /**
   * Case 13 uses FirmwareDownloadFinished.DEFAULT_INSTANCE for the identity check, matching the
   * message getter's fallback.
   */
  public Builder mergeFirmwareDownloadFinished(FirmwareDownloadFinished value) {
    if (firmwareDownloadFinishedBuilder == null) {
      if (payloadCase_ == 13
          && payload != FirmwareDownloadFinished.DEFAULT_INSTANCE) {
        payload = FirmwareDownloadFinished.newBuilder((FirmwareDownloadFinished) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 13) {
        firmwareDownloadFinishedBuilder.mergeFrom(value);
      } else {
        firmwareDownloadFinishedBuilder.setMessage(value);
      }
    }
    payloadCase_ = 13;
    return this;
  }
  /**
   * Seeds with FirmwareDownloadFinished.DEFAULT_INSTANCE unless case 13 is already set.
   */
  public final SingleFieldBuilder<
      FirmwareDownloadFinished, FirmwareDownloadFinished.Builder, MessageOrBuilder>
      getFirmwareDownloadFinishedFieldBuilder() {
    if (firmwareDownloadFinishedBuilder == null) {
      if (!(payloadCase_ == 13)) {
        payload = FirmwareDownloadFinished.DEFAULT_INSTANCE;
      }
      firmwareDownloadFinishedBuilder = new SingleFieldBuilder<
          FirmwareDownloadFinished, FirmwareDownloadFinished.Builder, MessageOrBuilder>(
              (FirmwareDownloadFinished) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 13;
    onChanged();
    return firmwareDownloadFinishedBuilder;
  }

  public SingleFieldBuilder<
      DeviceConnectionInfo, DeviceConnectionInfo.Builder, MessageOrBuilder> deviceConnectionInfoBuilder;
  /**
   * Case 14. Merging into an existing DeviceConnectionInfo keeps fields that value leaves unset
   * and takes those it sets, following the message type's own mergeFrom.
   */
  public Builder mergeDeviceConnectionInfo(DeviceConnectionInfo value) {
    if (deviceConnectionInfoBuilder == null) {
      if (payloadCase_ == 14
          && payload != DeviceConnectionInfo.getDefaultInstance()) {
        payload = DeviceConnectionInfo.newBuilder((DeviceConnectionInfo) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 14) {
        deviceConnectionInfoBuilder.mergeFrom(value);
      } else {
        deviceConnectionInfoBuilder.setMessage(value);
      }
    }
    payloadCase_ = 14;
    return this;
  }
  /**
   * Parsing tag 114 reaches this method and makes case 14 current before the nested message is
   * read.
   */
  public final SingleFieldBuilder<
      DeviceConnectionInfo, DeviceConnectionInfo.Builder, MessageOrBuilder>
      getDeviceConnectionInfoFieldBuilder() {
    if (deviceConnectionInfoBuilder == null) {
      if (!(payloadCase_ == 14)) {
        payload = DeviceConnectionInfo.getDefaultInstance();
      }
      deviceConnectionInfoBuilder = new SingleFieldBuilder<
          DeviceConnectionInfo, DeviceConnectionInfo.Builder, MessageOrBuilder>(
              (DeviceConnectionInfo) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 14;
    onChanged();
    return deviceConnectionInfoBuilder;
  }

  public SingleFieldBuilder<
      Welcome, Welcome.Builder, MessageOrBuilder> welcomeBuilder;
  /**
   * Case 15. If welcomeBuilder exists, the merge is done inside it and payload is left as it is.
   */
  public Builder mergeWelcome(Welcome value) {
    if (welcomeBuilder == null) {
      if (payloadCase_ == 15
          && payload != Welcome.getDefaultInstance()) {
        payload = Welcome.newBuilder((Welcome) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 15) {
        welcomeBuilder.mergeFrom(value);
      } else {
        welcomeBuilder.setMessage(value);
      }
    }
    payloadCase_ = 15;
    return this;
  }
  /**
   * Seeds the Welcome field builder and clears payload; buildPartialOneofs then takes the Welcome
   * from this builder.
   */
  public final SingleFieldBuilder<
      Welcome, Welcome.Builder, MessageOrBuilder>
      getWelcomeFieldBuilder() {
    if (welcomeBuilder == null) {
      if (!(payloadCase_ == 15)) {
        payload = Welcome.getDefaultInstance();
      }
      welcomeBuilder = new SingleFieldBuilder<
          Welcome, Welcome.Builder, MessageOrBuilder>(
              (Welcome) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 15;
    onChanged();
    return welcomeBuilder;
  }

  public SingleFieldBuilder<
      ReadKeyEncryptedResponse, ReadKeyEncryptedResponse.Builder, MessageOrBuilder> readKeyEncryptedResponseBuilder;
  /**
   * ReadKeyEncryptedResponse provides newBuilderFrom for the temporary copy used when combining
   * with an existing case 16 value.
   */
  public Builder mergeReadKeyEncryptedResponse(ReadKeyEncryptedResponse value) {
    if (readKeyEncryptedResponseBuilder == null) {
      if (payloadCase_ == 16
          && payload != ReadKeyEncryptedResponse.getDefaultInstance()) {
        payload = ReadKeyEncryptedResponse.newBuilderFrom((ReadKeyEncryptedResponse) payload)
            .mergeFrom(value).buildPartial();
      } else {
        payload = value;
      }
      onChanged();
    } else {
      if (payloadCase_ == 16) {
        readKeyEncryptedResponseBuilder.mergeFrom(value);
      } else {
        readKeyEncryptedResponseBuilder.setMessage(value);
      }
    }
    payloadCase_ = 16;
    return this;
  }
  /**
   * Parsing tag 130 reaches this method, which selects case 16 and exposes the builder that
   * readMessage fills.
   */
  public final SingleFieldBuilder<
      ReadKeyEncryptedResponse, ReadKeyEncryptedResponse.Builder, MessageOrBuilder>
      getReadKeyEncryptedResponseFieldBuilder() {
    if (readKeyEncryptedResponseBuilder == null) {
      if (!(payloadCase_ == 16)) {
        payload = ReadKeyEncryptedResponse.getDefaultInstance();
      }
      readKeyEncryptedResponseBuilder = new SingleFieldBuilder<
          ReadKeyEncryptedResponse, ReadKeyEncryptedResponse.Builder, MessageOrBuilder>(
              (ReadKeyEncryptedResponse) payload,
              getParentForChildren(),
              isClean());
      payload = null;
    }
    payloadCase_ = 16;
    onChanged();
    return readKeyEncryptedResponseBuilder;
  }
}

/**
 * The shared empty message, with case 0 and payload null. toBuilder and Builder.mergeFrom compare
 * against it by identity, so it must be this single object.
 */
public static final SmartLockMessage DEFAULT_INSTANCE;
static {
  // Assigned in this static block after the version check in the earlier block has run, because
  // static initializers run in source order.
  DEFAULT_INSTANCE = new SmartLockMessage();
}

/**
 * Returns the same object on every call; newBuilder starts from it.
 */
public static SmartLockMessage getDefaultInstance() {
  return DEFAULT_INSTANCE;
}

/**
 * Parses into a fresh builder and returns buildPartial, so the result is not checked with
 * isInitialized. Every failure path attaches the partly built message, so callers can inspect what
 * was read before the error.
 */
public static final Parser<SmartLockMessage>
    PARSER = new AbstractParser<SmartLockMessage>() {
  @Override
  public SmartLockMessage parsePartialFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    Builder builder = newBuilder();
    try {
      builder.mergeFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // Attaches what had been merged so far to the protobuf exception and rethrows it.
      throw e.setUnfinishedMessage(builder.buildPartial());
    } catch (UninitializedMessageException e) {
      // Converts an initialization failure into InvalidProtocolBufferException so that callers see
      // a single exception type.
      throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
    } catch (IOException e) {
      // Wraps any other I/O failure, again with the partial message attached.
      throw new InvalidProtocolBufferException(e)
          .setUnfinishedMessage(builder.buildPartial());
    }
    // On success the builder's content is returned as a new message without any further checks.
    return builder.buildPartial();
  }
};

/**
 * Returns the single static PARSER, which parseFrom also uses.
 */
@Override
public Parser<SmartLockMessage> getParserForType() {
  return PARSER;
}

/**
 * Same object as getDefaultInstance, returned through the instance method that the message
 * interface requires.
 */
@Override
public SmartLockMessage getDefaultInstanceForType() {
  return DEFAULT_INSTANCE;
}

}
