/*
 * Declares one inject entry point for OpenerComposeAdminSettingsFragment instances.
 */
package io.obdavia;

import io.obdavia.ui.fragment.opener.adminsettings.OpenerComposeAdminSettingsFragment;

public interface OpenerComposeAdminSettingsInjector {

    void inject(OpenerComposeAdminSettingsFragment openerComposeAdminSettingsFragment);
}
