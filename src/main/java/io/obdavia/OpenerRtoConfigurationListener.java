/*
 * Interface with a single method that receives the opener RTO configuration fragment.
 */
package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerRTOConfigurationFragment;

public interface OpenerRtoConfigurationListener {
    public void onRtoConfigurationRequired(OpenerRTOConfigurationFragment fragment);
}
