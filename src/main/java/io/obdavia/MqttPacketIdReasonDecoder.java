package io.obdavia;

import com.hivemq.client.internal.mqtt.codec.decoder.MqttDecoderException;

import io.netty.buffer.ByteBuf;

/**
 * Decoder for packets which consist of at least a packet identifier and optionally a reason code
 * and properties starting with a property length.
 */
public class MqttPacketIdReasonDecoder implements MqttPacketDecoder {

  @Override
  public MqttPacketResult decode(
      final int extFlags, final ByteBuf in, final DecoderContext context)
      throws MqttDecoderException {
    // Fixed-header flags must match 2; the validator throws otherwise.
    MqttValidator.checkFixedHeaderFlags(2, extFlags);

    if (in.readableBytes() < 2) {
      throw MqttValidator.remainingLengthTooShort();
    }
    final int packetId = in.readUnsignedShort();

    // Reason code and properties are optional. A body of exactly 2 bytes yields the default reason
    // code and no properties.
    MqttReasonCode reasonCode = MqttPacketResult.DEFAULT_REASON_CODE;
    AuthData authData = null;
    ImmutableList2.ListBuilder<UserProperty> userProperties = null;
    if (in.isReadable()) {
      reasonCode = MqttReasonCode.fromCode(in.readUnsignedByte());
      if (reasonCode == null) {
        throw MqttDecodeHelper.wrongReasonCode();
      }

      if (in.isReadable()) {
        // The length value must match the remaining bytes. Properties are consumed until the
        // buffer is empty.
        final int propertyLength = MqttDecodeHelper.decodePropertyLength(in);
        if (propertyLength != in.readableBytes()) {
          throw new MqttDecoderException("malformed properties length");
        }
        while (in.isReadable()) {
          final int propertyType = MqttDecodeHelper.decodePropertyIdentifier(in);
          switch (propertyType) {
            // Only auth data (31) and user properties (38) are accepted; any other identifier
            // aborts decoding.
            case 31:
              authData = MqttDecodeHelper.decodeAuthData(authData, in, context);
              break;
            case 38:
              userProperties = MqttDecodeHelper.decodeUserProperty(userProperties, in, context);
              break;
            default:
              throw MqttDecodeHelper.wrongProperty(propertyType);
          }
        }
      }
    }

    // userProperties is still null here when no user property was present.
    final ConnectionModeType connectionModeType = ConnectionModeType.of(userProperties);
    return new MqttPacketResult(packetId, reasonCode, authData, connectionModeType);
  }
}
