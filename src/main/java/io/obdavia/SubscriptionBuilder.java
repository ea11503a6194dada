/*
 * Self-typed builder for a Subscription. Setters store values and return self() so chained calls
 * keep the concrete type, and build checks the collected values before creating the Subscription.
 */
package io.obdavia;

public abstract class SubscriptionBuilder<B extends SubscriptionBuilder<B>> {

    public PacketProperty topicFilter;

    /**
     * qos, retainHandling, noLocal and retainAsPublished start at defaults, so only the topic
     * filter must be set before build.
     */
    public QualityOfService qos = SubscriptionDefaults.DEFAULT_QOS;

    public boolean noLocal = false;

    public RetainHandling retainHandling = SubscriptionDefaults.DEFAULT_RETAIN_HANDLING;

    public boolean retainAsPublished = false;

    public B topicFilter(final String topicFilter) {
        this.topicFilter = PacketProperty.of(topicFilter);

        return self();
    }

    public B qos(final QualityOfService qos) {
        this.qos = Validators.checkNotNull(qos, "");

        return self();
    }

    public abstract B self();

    public Subscription build() {
        Validators.checkNotNull(topicFilter, "Topic filter");
        // A shared topic filter cannot be combined with noLocal set to true; either one alone
        // passes.
        Validators.checkArgument(
            !topicFilter.isShared() || !noLocal,
            "It is a Protocol Error to set no local to true on a Shared Subscription."
        );

        return new Subscription(topicFilter, qos, noLocal, retainHandling, retainAsPublished);
    }

    public static class SubscriptionBuilderImpl extends SubscriptionBuilder<SubscriptionBuilderImpl> implements ChainableBuilder, ChainableBuilder.Extended {

        @Override
        public SubscriptionBuilderImpl self() {
            return this;
        }
    }
}
