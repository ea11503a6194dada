/*
 * CommandParseException subtype with no message or cause, so its type alone signals the failure.
 */
package io.obdavia.core.communication.ble;

public class CommandUnknownException extends CommandParseException{

	public CommandUnknownException() {
	}

}
