/*
 * Single-method callback interface that hands implementers a DoorActivationDoorClosedErrorFragment
 * instance.
 */
package io.obdavia;

import io.obdavia.door.fragment.initialization.DoorActivationDoorClosedErrorFragment;

public interface DoorClosedErrorListener {
    void onDoorClosedError(DoorActivationDoorClosedErrorFragment fragment);
}
