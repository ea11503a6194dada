/*
 * Immutable MQTT DISCONNECT message that adds a session expiry interval and a server reference to
 * the reason code, properties and connection mode held by its base class. describeFields feeds
 * toString and prints only the fields that are set. equals and hashCode combine the base class's
 * partial forms with the two extra fields, so equal packets hash alike.
 */
package io.obdavia;

import java.util.Objects;

public class DisconnectPacket extends MqttPacketBase.WithReason.WithCode<ReasonCode> implements DisconnectMessage {
  /**
   * Shared default packet: DEFAULT_REASON, no session expiry (-1), and no server reference or
   * properties.
   */
  public static final DisconnectPacket DEFAULT = new DisconnectPacket(
    DEFAULT_REASON,
    -1L,
    /*serverReference*/ null,
    /*properties*/      null,
    /*connectionMode*/  ConnectionModeType.DEFAULT);
  public final long sessionExpiryInterval;
  public final AuthData serverReference;

  public DisconnectPacket(
      ReasonCode reason,
      long sessionExpiryInterval,
      AuthData serverReference,
      AuthData properties,
      ConnectionModeType connectionMode) {
    super(reason, properties, connectionMode);
    this.sessionExpiryInterval = sessionExpiryInterval;
    this.serverReference = serverReference;
  }

  /**
   *
   * The session expiry interval, or -1 if it is not set.
   */
  public long getSessionExpiryInterval() {
    return sessionExpiryInterval;
  }

  /**
   *
   * The reference to the server. Can be null.
   */
  public AuthData getServerReference() {
    return serverReference;
  }

  public DisconnectBuilder.DefaultBuilder toBuilder() {
    return new DisconnectBuilder.DefaultBuilder(this);
  }

  @Override
  public String toString() {
    return "MqttDisconnect{" + describeFields() + "}";
  }

  @Override
  public String describeFields() {
    // Unset fields are dropped. With reason code R, interval 30 and no server reference, the text
    // starts "reasonCode=R, sessionExpiryInterval=30", then the base class's fields follow, joined
    // through StringUtil.prepend with ", ".
    return new StringBuilder()
      .append("reasonCode=").append(getReasonCode())
      .append(sessionExpiryInterval == -1 ? "" : ", sessionExpiryInterval=" + sessionExpiryInterval)
      .append(serverReference != null ? ", serverReference=" + serverReference : "")
      .append(StringUtil.prepend(", ", super.describeFields()))
      .toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this==o) return true;
    // instanceof also accepts subclasses; equality then needs the base fields to match through
    // partialEquals, plus the two fields declared here.
    if (!(o instanceof DisconnectPacket)) return false;
    DisconnectPacket msg = (DisconnectPacket)o;
    return partialEquals(msg) &&
      sessionExpiryInterval == msg.sessionExpiryInterval &&
      Objects.equals(serverReference, msg.serverReference);
  }

  @Override
  public int hashCode() {
    int result = partialHashCode();
    // Same fields as equals, mixed with the usual multiplier 31, so objects that are equal produce
    // equal hashes.
    result = 31*result + Long.hashCode(sessionExpiryInterval);
    result = 31*result + Objects.hashCode(serverReference);
    return result;
  }
}
