/*
 * Single-method contract that takes a SecurePairingFragment for injection.
 */
package io.obdavia;

import io.obdavia.secure_pairing.SecurePairingFragment;

public interface SecurePairingFragmentInjector {
	void inject(SecurePairingFragment securePairingFragment);
}
