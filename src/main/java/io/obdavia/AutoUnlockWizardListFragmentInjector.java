/*
 * Contract with one method that receives the auto-unlock wizard list fragment for injection.
 */
package io.obdavia;

import io.obdavia.autounlock.auto_unlock_wizard.fragment.AutoUnlockWizardListFragment;

public interface AutoUnlockWizardListFragmentInjector {

    void injectListFragment(AutoUnlockWizardListFragment fragment);
}
