package io.obdavia;

import io.obdavia.door.ManageDoorActivity;

/**
 * Entry point of the component through which ToolbarActivity injects its target.
 */
public interface ManageDoorActivityInjector {
    void injectManageDoorActivity(ManageDoorActivity manageDoorActivity);
}
