package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerDigitalStepOutsideFragment;

/**
 * Entry point of the component through which DigitalStepOutsideFragmentBase injects its target.
 */
public interface DigitalStepOutsideListener {
    void onStepOutsideReady(OpenerDigitalStepOutsideFragment openerDigitalStepOutsideFragment);
}
