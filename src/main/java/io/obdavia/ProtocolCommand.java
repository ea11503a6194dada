/*
 * Adds nothing to TypedResponseBase beyond a constructor that passes on the protocol version.
 */
package io.obdavia;

public class ProtocolCommand extends TypedResponseBase
{
    public ProtocolCommand(int protocolVersion)
    {
        super(protocolVersion);
    }
}
