/*
 * Downloads opener firmware from the server over the socket, one packet per reply. One request
 * object is reused, and only its packet number is advanced. Each reply's bytes are appended to
 * firmwareBytes until the last expected packet arrives, and then the collected image is put on the
 * result. A bad packet or a cancellation ends the download with the error flag set.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.KeyturnerFirmwareDownloadResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.KeyturnerFirmwareDownloadRequest;
import io.obdavia.core.communication.result.opener.OpenerFirmwareDownloadResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/** Downloads the opener's firmware from the server packet by packet, as KeyturnerFirmwareDownloadStep does, into an OpenerFirmwareDownloadResult. */
public class OpenerFirmwareDownloadStep extends StatefulResultBase {

    public final Logger logger;
    public final OpenerFirmwareDownloadResult result = new OpenerFirmwareDownloadResult();
    public final OpenerFirmwareDownloadParams params;
    /**
     * The same request is sent on every round. Incrementing its packet number in handleSocketEvent
     * is what makes getNextRequest ask for the following packet.
     */
    public final KeyturnerFirmwareDownloadRequest request;
    /**
     * Packets are appended in the order their replies arrive.
     */
    public final ByteArrayOutputStream firmwareBytes = new ByteArrayOutputStream();

    public OpenerFirmwareDownloadStep(OpenerFirmwareDownloadParams params) {
        logger = createLogger(OpenerFirmwareDownloadStep.class, params);
        result.setGeneratedBy(1);
        setState(params);
        setResult(result);
        this.params = params;
        request = new KeyturnerFirmwareDownloadRequest(params.getNukiId(), params.getFirmwareVersion(), params.getFirmwareType(), params.getDeviceType());
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(request);
    }

    @Override
    public int handleResponse(BleResponse response) {
        return 0;
    }

    @Override
    public int handleSocketEvent(SocketEvent event) {
        if (!(event instanceof KeyturnerFirmwareDownloadResponse)) {
            return 29;
        }
        KeyturnerFirmwareDownloadResponse response = (KeyturnerFirmwareDownloadResponse) event;
        try {
            // A reply without a packet makes write throw a NullPointerException, which is caught
            // here alongside the I/O error.
            firmwareBytes.write(response.getPacket());
        } catch (IOException | NullPointerException e) {
            logger.error("got invalid package from server", e);
            error = true;
            return 25;
        }
        // Cancellation is checked after the packet is stored, so a canceled download never puts
        // firmware on the result.
        if (isCanceled()) {
            error = true;
            return 25;
        }
        // Packet numbers below the package count request one more packet. With a count of 3, a
        // reply numbered 3 ends the loop.
        if (response.getPacketNum() < params.getPackageCount()) {
            request.setPacketNum(request.getPacketNum() + 1);
            return 26;
        }
        // The flag is cleared explicitly before the completed result is filled.
        error = false;
        result.setId(response.getId());
        result.setNukiId(response.getDeviceId());
        result.setVersion(response.getVersion());
        // The result gets a copy of all the bytes collected so far.
        result.setFirmware(firmwareBytes.toByteArray());
        return 25;
    }
}
