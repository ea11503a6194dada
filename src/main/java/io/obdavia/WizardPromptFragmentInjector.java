package io.obdavia;

import io.obdavia.help.ui.fragment.WizardPromptFragment;

/**
 * Entry point of the component through which WizardPromptFragmentBase injects its target.
 */
public interface WizardPromptFragmentInjector {
    void injectWizardPromptFragment(WizardPromptFragment wizardPromptFragment);
}
