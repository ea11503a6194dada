/*
 * Listener with two callbacks: one for a change in the verified flag and one for a BeaconScanEvent
 * result.
 */
package io.obdavia;

public interface StateCallback {

	void onStateChanged(boolean verified);
	void onResult(final io.obdavia.BeaconScanEvent pair);
}
