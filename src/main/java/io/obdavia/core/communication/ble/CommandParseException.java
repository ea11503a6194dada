/*
 * Unchecked root of the command exception types, so code that throws them declares nothing in its
 * signature.
 */
package io.obdavia.core.communication.ble;

public class CommandParseException extends RuntimeException {

	public CommandParseException() {
		super();
	}

	public CommandParseException(Throwable throwable) {
		super(throwable);
	}

	public CommandParseException(String s) {
		super(s);
	}

}
