package io.obdavia;

/**
 * Builds the response object for a received payload of the given command.
 */
public interface ResponseTransformer {

    BleResponse transform(CommandDefinition command, byte[] message, int authId);
}
