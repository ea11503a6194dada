/*
 * A BLE operation that sends an updated authorization entry to a door device and interprets the
 * reply. The constructor stores the request as operation data and installs a
 * DoorUpdateAuthorizationResult. buildRequestWithChallenge then builds an AuthorizationEntry from
 * the current challenge, a VersionFormatter value and the request's auth entry, and wraps it in a
 * command packet of type 3. handleResponse accepts a StatusCommand, setting error when it is not
 * complete.
 */
package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.door.DoorUpdateAuthorizationResult;

import org.apache.log4j.Logger;

public class DoorAuthUpdateTask extends BaseBleOperation
{
    public final Logger log;
    public final AuthUpdateRequest request;


    public DoorAuthUpdateTask(AuthUpdateRequest request)
    {
        super();
        this.log = createLogger(DoorAuthUpdateTask.class, request);
        setOperationData(request);
        setResult(new DoorUpdateAuthorizationResult());
        this.request = request;
    }

    private BaseCommand buildUpdateCommand()
    {
        DeviceAuthEntry authEntry = this.request.getAuthEntry();

        // The command is built fresh on each call, so it uses whatever challenge is current when
        // buildRequestWithChallenge runs.
        AuthorizationEntry cmd =
                new AuthorizationEntry(getChallenge(), VersionFormatter.format(this.request.getDeviceType(), this.request.getAuthorizationId()));
        cmd.setAuthId(authEntry.getAuthId());
        cmd.setRemoteAllowed(authEntry.isRemoteAllowed());

        AuthEntryMapper.apply(authEntry, cmd);

        return cmd;
    }

    @Override
    public CommandPacket buildRequestWithChallenge()
    {
        if (log.isInfoEnabled())
            log.info("updating authorization, auth id = " + request.getAuthEntry().getAuthId() + ", name = '" + request.getAuthEntry().getName() + "'");

        return new CommandPacket(3, this.request.getDeviceType(), buildUpdateCommand());
    }

    @Override
    public int handleResponse(BleResponse response)
    {
        if (response instanceof StatusCommand)
        {
            if (log.isDebugEnabled())
                log.debug("got status response for update authorization: " + response);

            // An incomplete status still records the response in the result and returns 25; only
            // the error flag differs.
            boolean success = ((StatusCommand) response).isComplete();
            if (!success)
                error = true;

            result.applyGeneratedBy(response);

            return 25;
        }

        // Any response that is not a StatusCommand gets 29 and leaves the result untouched.
        return 29;
    }
}
