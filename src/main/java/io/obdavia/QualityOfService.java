/*
 * Three delivery levels whose numeric code is the ordinal, 0 to 2.
 */
package io.obdavia;

public enum QualityOfService {

	AT_MOST_ONCE,

	AT_LEAST_ONCE,

	EXACTLY_ONCE;

	private static final QualityOfService[] VALUES = values();

	public static QualityOfService fromCode(final int code) {
		// Codes outside 0 to 2, such as -1 or 3, return null.
		return ((code >= 0) && (code < VALUES.length)) ? VALUES[code] : null;
	}

	public int getCode() {
		return ordinal();
	}
}
