/*
 * Ignores the command and wraps the raw bytes with their start offset in a GenericBridgeResponse.
 */
package io.obdavia;

public class ByteFrameFactory implements ResponseTransformer {
    @Override
    public BleResponse transform(CommandDefinition command, byte[] data,int offset) {
        return new GenericBridgeResponse(data, offset);
    }
}
