package io.obdavia;

/**
 * Told by a bridge set-up step (BaseBridgeFragment) when the set-up moves on: to the next step, or
 * to the opener's pairing for the given device.
 */
public interface BridgeListener {

    void showNextStep();

    void showNextStepForOpener(int deviceId);
}
