/*
 * Callback contract for binding an OpenerOpenDoorConfigurationFragment to the object that
 * implements it.
 */
package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerOpenDoorConfigurationFragment;

public interface OpenerOpenDoorConfigurationListener {
    void bindFragment(OpenerOpenDoorConfigurationFragment openerOpenDoorConfigurationFragment);
}
