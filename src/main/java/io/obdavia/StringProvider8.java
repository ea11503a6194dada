/*
 * Supplies a view model class name after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class StringProvider8 implements Provider<String>
{
	public static String provideString()
	{
		return Preconditions5.checkProvided(ViewModelNames4.getViewModelClassName());
	}
}
