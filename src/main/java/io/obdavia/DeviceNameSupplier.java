/*
 * Supplies the string from DeviceIdentity.getViewModelClassName after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class DeviceNameSupplier implements Provider<String>
{
	public static String getDeviceName()
	{
		return Preconditions5.checkProvided(DeviceIdentity.getViewModelClassName());
	}
}
