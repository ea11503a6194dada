/*
 * MQTT subscribe message that adds an immutable list of subscriptions to the base message's
 * properties. Equality, hashing and the text form each combine the subscription list with the base
 * fields. newSubscribeOptions wraps the message with a packet id and topic alias maximum in an
 * MqttStatefulSubscribe.
 */
package io.obdavia;

public class ResponseSource2 extends MqttMessage implements SubscribeMessage {

    public final ImmutableList<Subscription> subscriptions;

    public ResponseSource2(ImmutableList<Subscription> subscriptions, MqttPropertyList properties) {
        super(properties);
        this.subscriptions = subscriptions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so instances of subclasses can compare equal to this type.
        if (!(o instanceof ResponseSource2)) return false;

        ResponseSource2 that = (ResponseSource2) o;

        // Two messages are equal only when both the base fields and the subscription lists match.
        return superEquals(that) && subscriptions.equals(that.subscriptions);
    }

    @Override
    public String describeFields() {
        // addSeparator supplies the ", " joiner for the base fields, producing for example
        // "subscriptions=[...], <base fields>".
        return "subscriptions=" + subscriptions + StringUtil.addSeparator(", ", super.describeFields());
    }

    @Override
    public int hashCode() {
        int result = superHashCode();
        // Multiplies by 31 and adds the list hash, using the same fields as equals, so equal
        // messages hash alike.
        result = 31 * result + subscriptions.hashCode();
        return result;
    }

    public MqttStatefulSubscribe newSubscribeOptions(int packetId, int topicAliasMaximum) {
        return new MqttStatefulSubscribe(this, packetId, topicAliasMaximum);
    }

    public ImmutableList<Subscription> getSubscriptions() {
        return subscriptions;
    }

    @Override
    public String toString() {
        return "MqttSubscribe{" + describeFields() + "}";
    }
}
