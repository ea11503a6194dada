package io.obdavia;

import java.util.List;

/**
 * Counts and lists characteristic indication subscriptions for a given operation.
 */
public interface SubscriptionInfoSource {

  int countSubscriptions(OperationData operationData);

  List<CharacteristicIndication> getSubscriptions(OperationData operationData);

}
