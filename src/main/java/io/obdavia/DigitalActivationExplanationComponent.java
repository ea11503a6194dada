package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerDigitalActivationExplanationFragment;

/**
 * Entry point of the component through which DigitalActivationExplanationFragmentBase injects its target.
 */
public interface DigitalActivationExplanationComponent {
    void injectDigitalActivationExplanationFragment(OpenerDigitalActivationExplanationFragment openerDigitalActivationExplanationFragment);
}
