/*
 * Declares the single hook through which an AutoUnlockWizardActivity has its members injected.
 */
package io.obdavia;

import io.obdavia.autounlock.auto_unlock_wizard.AutoUnlockWizardActivity;

public interface AutoUnlockWizardMembersInjector {
	void injectMembers(AutoUnlockWizardActivity activity);
}
