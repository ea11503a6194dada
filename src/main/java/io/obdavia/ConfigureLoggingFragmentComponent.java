/*
 * Interface whose single method takes a DoorSensorConfigureLoggingFragment to inject into.
 */
package io.obdavia;

import io.obdavia.doorsensor.fragment.DoorSensorConfigureLoggingFragment;

public interface ConfigureLoggingFragmentComponent {
	void injectInto(final DoorSensorConfigureLoggingFragment fragment);
}
