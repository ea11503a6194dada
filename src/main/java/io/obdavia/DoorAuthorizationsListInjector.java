/*
 * Injection contract with one inject method for the door authorizations list fragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.door.DoorAuthorizationsListFragment;

public interface DoorAuthorizationsListInjector {
    void inject(DoorAuthorizationsListFragment target);
}
