package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerAskAdditionalActionFragment;

/**
 * Entry point of the component through which AskAdditionalActionFragmentBase injects its target.
 */
public interface AskAdditionalActionComponent {
    void injectAskAdditionalActionFragment(OpenerAskAdditionalActionFragment openerAskAdditionalActionFragment);
}
