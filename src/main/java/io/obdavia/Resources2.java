/*
 * Returns one fixed, fully qualified view model class name.
 */
package io.obdavia;

public final class Resources2
{
	public static String getViewModelClassName()
	{
		return "io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel";
	}
}
