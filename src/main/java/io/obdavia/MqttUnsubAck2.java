package io.obdavia;

/**
 * UNSUBACK message with a list of {@link UnsubAckPayload} reason codes.
 */
public class MqttUnsubAck2 extends MqttMessageBuilder.WithReason.Builder<UnsubAckPayload> implements UnsubAckMessage {
    public MqttUnsubAck2(
            int packetId,
            ImmutableList2<UnsubAckPayload> reasonCodes,
            AuthData authService,
            ConnectionModeType connectionMode
    ) {
        super(packetId, reasonCodes, authService, connectionMode);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof, so subclasses may compare equal. Field comparison is left to isEqualTo.
        if (!(obj instanceof MqttUnsubAck2)) {
            return false;
        }
        return isEqualTo((MqttUnsubAck2) obj);
    }

    /**
     * Returns a string representation of the fields in this message.
     *
     * @return A string containing the details of this UNSUBACK message's fields.
     */
    @Override
    public String describeFields() {
        // Reason codes come first, followed by the base class's fields.
        return "reasonCodes=" + getReasonCodes() + StringUtils2.join(", ", super.describeFields());
    }

    @Override
    public int hashCode() {
        // Keep in step with equals, since both rely on base-class helpers over the same fields.
        return computeHashCode();
    }

    @Override
    public String toString() {
        // The label reads MqttUnsubAck, not the class name.
        return "MqttUnsubAck{" + describeFields() + "}";
    }
}
