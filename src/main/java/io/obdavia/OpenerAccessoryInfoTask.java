package io.obdavia;

import io.obdavia.core.communication.event.EventMapper;
import io.obdavia.core.communication.operation.opener.accessory_info.OpenerRequestAccessoryInfoResult;

/**
 * Reads the info of an accessory paired to the opener (CommandTable.REQUEST_ACCESSORY_INFO: the accessory type,
 * challenge, PIN): each info reply (144) reaches the listeners as an accessory info event; the closing status
 * ends it.
 */
public class OpenerAccessoryInfoTask extends PinStatusOperation {

    public final OpenerAccessoryInfoParams params;

    public OpenerAccessoryInfoTask(OpenerAccessoryInfoParams params) {
        super(params, new OpenerRequestAccessoryInfoResult(), "requesting opener accessory info, type = " + params.getAccessoryType());
        this.params = params;
    }

    @Override
    public BaseCommand buildCommand(byte[] challenge) {
        return new ChallengePinCommand(CommandTable.REQUEST_ACCESSORY_INFO, new byte[] {params.getAccessoryType()}, challenge,
                VersionFormatter.format(params.getDeviceType(), params.getSecurityPin()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof AccessoryInfoResponse) {
            // the info goes to the listeners as EventMapper's accessory info event of this opener and transaction
            config.onEvent(EventMapper.createStatusEvent(params.getNukiId(), params.getTransactionId(), response));
            return 29;
        }
        return super.handleResponse(response);
    }
}
