/*
 * Receives the WearOsService instance once that service is bound.
 */
package io.obdavia;

import io.obdavia.wearable.service.WearOsService;

public interface WearServiceCallback {
    void onServiceBound(WearOsService wearOsService);
}
