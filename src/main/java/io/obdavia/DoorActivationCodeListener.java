/*
 * Callback that receives the fragment in which a door activation code was entered.
 */
package io.obdavia;

import io.obdavia.door.fragment.initialization.DoorActivationEnterCodeFragment;

public interface DoorActivationCodeListener {
    void onDoorActivationCodeEntered(DoorActivationEnterCodeFragment fragment);
}
