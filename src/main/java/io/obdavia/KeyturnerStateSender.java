/*
 * Runs an Operation that pushes a keyturner state change to the server. getNextRequest sends a
 * KeyturnerEventRequest carrying the state's id. A KeyturnerEventResponse from the socket copies
 * its error code and device id into the KeyturnerEventResult set up at construction. BLE responses
 * play no part here.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.KeyturnerEventResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.KeyturnerEventRequest;
import io.obdavia.core.communication.result.KeyturnerEventResult;
import io.obdavia.core.communication.result.Result;

import org.apache.log4j.Logger;

public class KeyturnerStateSender extends Operation
{
    public final Logger logger;
    public KeyturnerState keyturnerState;

    public KeyturnerStateSender(KeyturnerState keyturnerState)
    {
        // The logger is created with the state so that its output can be tied to it.
        this.logger = createLogger(KeyturnerStateSender.class, keyturnerState);

        setData(keyturnerState);
        setResult(new KeyturnerEventResult());
        this.keyturnerState = keyturnerState;
        result.setGeneratedBy(1);
    }

    @Override
    public int handleSocketEvent(SocketEvent event)
    {
        // Returns 25 for a KeyturnerEventResponse and 29 for any other socket event.
        if (event instanceof KeyturnerEventResponse)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("received KeyturnerEventResponse");
            }
            if (!event.isSuccess())
            {
                // A failed response sets error, but the result is still filled in below.
                error = true;
            }
            KeyturnerEventResult result = (KeyturnerEventResult)this.result;
            result.setErrorCode(event.getErrorCode());
            result.setNukiId(((KeyturnerEventResponse)event).getDeviceId());
            return 25;
        }
        return 29;
    }

    @Override
    public Result createErrorResult(int code)
    {
        // Stamps the state's id on the result before the base class builds the error result.
        result.setNukiId(keyturnerState.getNukiId());
        return super.createErrorResult(code);
    }

    @Override
    public CommandPacket getNextRequest()
    {
        if (logger.isInfoEnabled())
        {
            logger.info("pushing state change to server");
        }
        return new CommandPacket(new KeyturnerEventRequest(keyturnerState.getNukiId()));
    }

    @Override
    public int handleResponse(BleResponse response)
    {
        // Always returns 0, whatever the response.
        return 0;
    }
}
