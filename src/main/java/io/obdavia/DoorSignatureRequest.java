package io.obdavia;

import io.obdavia.core.communication.result.door.DoorRequestNukiSignatureResult;

/**
 * Asks the door for its signature (CommandTable.DOOR_REQUEST_SIGNATURE: challenge, PIN), which the payment check
 * hands on to the server (NukiStateUpdates): the door answers with the signature (258, NukiSignatureResponse), then
 * its status.
 */
public class DoorSignatureRequest extends PinStatusOperation {

    public final DoorSignatureParams params;

    public DoorSignatureRequest(DoorSignatureParams params) {
        super(params, new DoorRequestNukiSignatureResult(), "requesting the door's signature");
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        return new ChallengePinCommand(CommandTable.DOOR_REQUEST_SIGNATURE, new byte[0], challenge,
                VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof NukiSignatureResponse) {
            ((DoorRequestNukiSignatureResult) result).setNukiSignature(((NukiSignatureResponse) response).getNukiSignature());
            return 29;
        }
        return super.handleResponse(response);
    }
}
