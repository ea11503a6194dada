package io.obdavia;

/**
 * The host a bridge set-up step (BaseBridgeFragment) is given through setCallback; the steps that
 * take it call nothing on it yet.
 */
public interface BridgeCallback {
}
