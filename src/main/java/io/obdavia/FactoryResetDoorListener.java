/*
 * Declares one callback that receives a FactoryResetDoorExecuteFragment.
 */
package io.obdavia;

import io.obdavia.reset.door.fragment.FactoryResetDoorExecuteFragment;

public interface FactoryResetDoorListener {

    void onFactoryResetDoorScreen(FactoryResetDoorExecuteFragment fragment);
}
