/*
 * Declares one method taking a DoorSetLocationFragment and returning nothing.
 */
package io.obdavia;

import io.obdavia.door.fragment.initialization.DoorSetLocationFragment;

public interface DoorSetLocationComponent {

  void onDoorSetLocation(DoorSetLocationFragment fragment);
}
