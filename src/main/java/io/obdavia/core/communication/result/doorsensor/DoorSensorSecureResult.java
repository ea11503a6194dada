/*
 * Groups door sensor results under one abstract Result subtype that adds nothing.
 */
package io.obdavia.core.communication.result.doorsensor;

import io.obdavia.core.communication.result.Result;

public abstract class DoorSensorSecureResult extends Result {
}
