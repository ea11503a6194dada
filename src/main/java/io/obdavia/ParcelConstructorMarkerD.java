/*
 * Empty final class: no state, only a public no-argument constructor.
 */
package io.obdavia;

public final class ParcelConstructorMarkerD {
	public ParcelConstructorMarkerD() {
	}

}
