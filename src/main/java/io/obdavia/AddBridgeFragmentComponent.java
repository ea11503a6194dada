package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerAddBridgeFragment;

/**
 * Entry point of the component through which AddBridgeFragmentBase injects its target.
 */
public interface AddBridgeFragmentComponent {
    void inject(OpenerAddBridgeFragment openerAddBridgeFragment);
}
