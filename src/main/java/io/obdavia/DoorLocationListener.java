/*
 * Callback that hands the host the DoorEnableLocationFragment that raised it.
 */
package io.obdavia;

import io.obdavia.door.fragment.pairing.DoorEnableLocationFragment;

public interface DoorLocationListener {
  void onEnableLocation(DoorEnableLocationFragment fragment);
}
