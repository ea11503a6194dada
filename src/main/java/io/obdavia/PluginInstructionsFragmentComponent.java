package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerPluginInstructionsFragment;

/**
 * Entry point of the component through which PluginInstructionsFragmentInjectionBase injects its target.
 */
public interface PluginInstructionsFragmentComponent {
    void injectPluginInstructionsFragment(OpenerPluginInstructionsFragment openerPluginInstructionsFragment);
}
