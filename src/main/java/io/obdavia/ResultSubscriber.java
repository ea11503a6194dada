/*
 * A flow job that passes reason-code responses to its subscriber only when that subscriber is a
 * ResultConsumer. On cleanup it removes itself from the client's flow registry.
 */
package io.obdavia;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ResultSubscriber extends FlowJob implements ResultStream<ReasonCodesResponse> {
  public final PacketPropertyStore<PacketPropertyList> resultsStream = new PacketPropertyStore<>();

  public ResultSubscriber(Subscriber<? super JobResult> observer, ClientConfig clientConfig, SubscribeOptions subscribeOptions, boolean needsAuthorization) {
    super(observer, clientConfig, subscribeOptions, needsAuthorization);
  }

  @Override
  public void cleanup() {
    // The job leaves the registry before the base cleanup runs.
    this.clientConfig.flowRegistry.remove(this);

    super.cleanup();
  }

  public PacketPropertyStore<PacketPropertyList> getResultsStream() {
    return resultsStream;
  }

  @Override
  public void onSuccess(ReasonCodesResponse reasonCodesResponse) {
    Subscriber<? super JobResult> o = subscriber;

    // Subscribers of any other type get nothing from onSuccess.
    if (o instanceof ResultConsumer) {

      ((ResultConsumer) o).accept(reasonCodesResponse);

    }
  }
}
