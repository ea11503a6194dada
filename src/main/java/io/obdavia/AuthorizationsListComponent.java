package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerAuthorizationsListFragment;

/**
 * Entry point of the component through which Hilt_KeyturnerAuthorizationsListFragment injects its target.
 */
public interface AuthorizationsListComponent {
    void inject(KeyturnerAuthorizationsListFragment keyturnerAuthorizationsListFragment);
}
