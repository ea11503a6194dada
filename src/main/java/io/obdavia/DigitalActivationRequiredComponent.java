package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerDigitalActivationRequiredFragment;

/**
 * Entry point of the component through which DigitalActivationRequiredFragmentBase injects its target.
 */
public interface DigitalActivationRequiredComponent {
    void injectDigitalActivationRequiredFragment(OpenerDigitalActivationRequiredFragment openerDigitalActivationRequiredFragment);
}
