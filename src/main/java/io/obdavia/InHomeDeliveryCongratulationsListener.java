/*
 * Single-method callback interface that is handed the in-home delivery congratulations fragment.
 */
package io.obdavia;

import io.obdavia.in_home_delivery.InHomeDeliveryCongratulationsFragment;

public interface InHomeDeliveryCongratulationsListener {

    void onCongratulationsShown(InHomeDeliveryCongratulationsFragment fragment);
}
