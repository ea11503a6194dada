// Stands in for the account server's relay of device operations over its web socket: a command the
// app sends for a device registered over the socket goes to the device (as its bridge or its own
// Wi-Fi carries it), and each of the device's replies comes back to the app.
package io.obdavia.hosts.server;

import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.DevicesInRange;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web channel's device operations. A KeyturnerRequest carries the command as the app sealed it
 * for the device (SocketEventHandler.sendMessage); the server hands it to the device stand-in that
 * is registered (RegisterKeyturnerRequest) and reachable over the web ({@link Device#online}), as
 * written on its characteristic, and sends each reply the device gives, in order, as a
 * KeyturnerResponse (nukiId, deviceType, payload, the characteristic it came on). A device not
 * registered is unknown to the server, one not reachable is offline: the error codes SocketEvent
 * names, without a payload.
 */
final class SocketDevices {

    private SocketDevices() {
    }

    static void register() {
        SocketServer.register("KeyturnerRequest", SocketDevices::keyturnerRequest);
    }

    private static void keyturnerRequest(SocketServer.Session session, JSONObject message) throws JSONException {
        int nukiId = message.getInt("nukiId");
        int deviceType = message.getInt("deviceType");
        Device device = null;
        for (Device candidate : DevicesInRange.all()) {
            if (candidate.nukiId == nukiId) {
                device = candidate;
            }
        }
        if (!session.state().registrations.containsKey(nukiId)) {
            session.send(response(session, nukiId, deviceType).put("errorCode", SocketEvent.ERRORCODE_KEYTURNER_UNKNOWN));
        } else if (device == null || !device.online) {
            session.send(response(session, nukiId, deviceType).put("errorCode", SocketEvent.ERRORCODE_KEYTURNER_OFFLINE));
        } else {
            device.fromWeb(Base64.getDecoder().decode(message.getString("payload")), (characteristic, value) -> {
                try {
                    session.send(response(session, nukiId, deviceType)
                            .put("payload", Base64.getEncoder().encodeToString(value)).put("characteristic", characteristic));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** A KeyturnerResponse for the device, to the app that asked. */
    private static JSONObject response(SocketServer.Session session, int nukiId, int deviceType) throws JSONException {
        return SocketServer.event("KeyturnerResponse").put("nukiId", nukiId).put("deviceType", deviceType).put("appId", session.appId);
    }
}
