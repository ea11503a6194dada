/*
 * Unchecked CommandParseException subtype that is built from either a cause or a message.
 */
package io.obdavia.core.communication.ble;

public class CommandCreationException extends CommandParseException{

	public CommandCreationException(Throwable throwable) {
		super(throwable);
	}

	public CommandCreationException(String s) {
		super(s);
	}
	
}
