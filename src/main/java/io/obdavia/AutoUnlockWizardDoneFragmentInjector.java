/*
 * Contract with one method that receives the auto-unlock wizard done fragment for injection.
 */
package io.obdavia;

import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardDoneFragment;

public interface AutoUnlockWizardDoneFragmentInjector {

    void injectDoneFragment(AutoUnlockWizardDoneFragment fragment);
}
