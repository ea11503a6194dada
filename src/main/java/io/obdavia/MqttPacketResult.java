/*
 * Holds a packet result made of a packet identifier, a reason code and properties, with SUCCESS as
 * the declared default code. Equality and hashing use the base class's partial comparison.
 */
package io.obdavia;

public class MqttPacketResult extends MqttMessage.MqttMessageBuilder.MqttPacketBase.MqttResultBase<MqttReasonCode>
  implements MqttPacketResultApi {

  public static final MqttReasonCode DEFAULT_REASON_CODE = MqttReasonCode.SUCCESS;

  public MqttPacketResult(
    int packetIdentifier,
    MqttReasonCode reasonCode,
    MqttPacketProperties packetProperties,
    MqttPropertyList propertyList) {
    super(
      packetIdentifier, reasonCode, packetProperties,
      propertyList);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MqttPacketResult)) {
      return false;
    }
    // Any MqttPacketResult, subclasses included, reaches the field comparison done by
    // partialEquals.
    return partialEquals((MqttPacketResult) o);
  }

  @Override
  public int hashCode() {
    return partialHashCode();
  }

  @Override
  public String toString() {
    return "MqttPubRel{" + "reasonCode=" + getReasonCode() + StringUtil.prepend(", ", super.toAttributeString()) + '}';
  }

}
