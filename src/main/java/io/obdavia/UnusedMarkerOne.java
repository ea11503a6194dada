/*
 * Final class with no fields or behavior beyond a public no-argument constructor.
 */
package io.obdavia;

public final class UnusedMarkerOne {
	public UnusedMarkerOne() {
	}

}
