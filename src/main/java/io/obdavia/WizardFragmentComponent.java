package io.obdavia;

import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardInitialFragment;

/**
 * Entry point of the component through which WizardFragmentBase injects its target.
 */
public interface WizardFragmentComponent {
    void inject(AutoUnlockWizardInitialFragment autoUnlockWizardInitialFragment);
}
