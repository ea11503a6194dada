package io.obdavia;

import io.obdavia.ui.fragment.keyturner.KeyturnerFobAuthorizationsListFragment;

/**
 * Entry point of the component through which Hilt_KeyturnerFobAuthorizationsListFragment injects its target.
 */
public interface FobAuthorizationsComponent {
    void inject(KeyturnerFobAuthorizationsListFragment keyturnerFobAuthorizationsListFragment);
}
