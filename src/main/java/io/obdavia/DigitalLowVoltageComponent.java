/*
 * Declares dependency injection into the opener's digital low-voltage failure fragment.
 */
package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerDigitalLowVoltageFailureFragment;

public interface DigitalLowVoltageComponent {

  void inject(OpenerDigitalLowVoltageFailureFragment fragment);
}
