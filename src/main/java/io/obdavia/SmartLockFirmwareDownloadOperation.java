/*
 * Fetches the firmware through socket events and builds the result from them; BLE responses play
 * no part. The constructor builds one download request, and getNextRequest sends that same object
 * each time. On each download response, handleSocketEvent appends the packet to firmwareBytes.
 * Until the response's packet number reaches the expected count, it raises the request's packet
 * number and returns 26 so the request is sent again. The last packet fills the result with the
 * id, device, version and the joined bytes.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.KeyturnerFirmwareDownloadResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.KeyturnerFirmwareDownloadRequest;
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareDownloadResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Downloads a smart lock's firmware over the socket one packet at a time and joins the packets in
 * firmwareBytes, as the door's download (SmartLockFirmwareDownloadOperation) does, for the smart lock's result.
 */
public class SmartLockFirmwareDownloadOperation extends StatefulResultBase {

    public final Logger logger;
    public final KeyturnerFirmwareDownloadResult result;

    public final SmartLockFirmwareDownloadData config;
    public KeyturnerFirmwareDownloadRequest request;

    public final ByteArrayOutputStream firmwareBytes;

    public SmartLockFirmwareDownloadOperation(SmartLockFirmwareDownloadData config) {
        logger = createLogger(SmartLockFirmwareDownloadOperation.class, config);
        result = new KeyturnerFirmwareDownloadResult();
        result.setGeneratedBy(1);
        setState(config);
        setResult(result);

        this.config = config;

        firmwareBytes = new ByteArrayOutputStream();
        // Built once; afterwards only its packet number changes, and only from handleSocketEvent.
        request = new KeyturnerFirmwareDownloadRequest(
                config.getNukiId(),
                config.getFirmwareVersion(),
                config.getFirmwareType(),
                config.getDeviceType()
        );
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(request);
    }

    @Override
    public int handleResponse(BleResponse response) {

        // Ignores every BLE reply by returning 0; progress comes only from socket events.
        return 0;
    }

    @Override
    public int handleSocketEvent(SocketEvent event) {
        if (event instanceof KeyturnerFirmwareDownloadResponse) {
            KeyturnerFirmwareDownloadResponse response = (KeyturnerFirmwareDownloadResponse) event;
            if (logger.isDebugEnabled()) {
                logger.debug("got firmware package " + response.getPacketNum() + " of " + config.getPackageCount());
            }

            try {
                // A null packet makes write throw NullPointerException, which is caught together
                // with IOException, so either one ends the run as an error.
                firmwareBytes.write(response.getPacket());
            } catch (IOException | NullPointerException e) {
                logger.error("got invalid package from server", e);
                error = true;
                return 25;
            }

            // Checked after the packet is stored, so a cancel stops the run before the next packet
            // is asked for and before the result is filled.
            if (isCanceled()) {
                error = true;
                return 25;
            }

            // more packages to come: request the next one
            if (response.getPacketNum() < config.getPackageCount()) {
                // With packageCount 3, a response numbered 2 raises the request's number and asks
                // again; a response numbered 3 falls through and finishes the download.
                request.setPacketNum(request.getPacketNum() + 1);
                return 26;
            }

            error = false;
            result.setId(response.getId());
            result.setNukiId(response.getDeviceId());
            result.setVersion(response.getVersion());
            result.setFirmware(firmwareBytes.toByteArray());

            return 25;
        }

        return 29;
    }
}
