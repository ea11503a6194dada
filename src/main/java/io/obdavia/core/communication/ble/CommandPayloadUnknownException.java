/*
 * Unchecked CommandParseException subtype that only takes a message describing the payload.
 */
package io.obdavia.core.communication.ble;

public class CommandPayloadUnknownException extends CommandParseException{

	public CommandPayloadUnknownException(String message) {
		super(message);
	}

}
