/*
 * Final class with only an empty public constructor and no members.
 */
package io.obdavia;

public final class UtilityHolder {
	public UtilityHolder() {
	}
}
