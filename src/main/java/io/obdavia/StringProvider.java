/*
 * String provider whose static fetchString passes StringSource's value through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class StringProvider implements Provider<String> {

	public static String fetchString() {
		return Preconditions5.checkProvided(StringSource.provideString());
	}

}
