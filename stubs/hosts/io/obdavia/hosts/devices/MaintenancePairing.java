// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The pairing of the devices that hold one key shared with the app (fob, keypad, door sensor, bridge), plain on their
 * general data characteristic, as the app's pairings run it (PairingOperation2 for the fob and keypad,
 * DoorSensorAuthorizationOperation, PairingOperation for the bridge): the device's public key (message 3, asked for
 * with request data), the app's public key (command 3), from which both derive the shared key, answered with a
 * challenge (message 4), and the app's authenticator over both keys and the challenge (command 5). The fob, keypad and
 * door sensor then keep the shared key and answer with their status (6, complete); the bridge answers the
 * authenticator with a second challenge and takes the app's authorization data (command 6: id type, app id, name and
 * nonce, led by an authenticator over them and the challenge) before it does. The key seals every later command under
 * the auth id the app uses for the device: -1, or the door sensor's own id. Outside pairing mode the device refuses.
 */
final class MaintenancePairing {

    private MaintenancePairing() {
    }

    /** Registers the pairing steps in a family's table; withAuthorizationData for the bridge's longer exchange. */
    static <D extends Device> HandlerTable<D> register(HandlerTable<D> table, boolean withAuthorizationData) {
        return table.message(Pairing.PUBLIC_KEY, Pairing::publicKey)
                .command(Pairing.PUBLIC_KEY, Pairing::appPublicKey)
                .command(Pairing.AUTHENTICATOR, withAuthorizationData ? Pairing::authenticator : MaintenancePairing::authenticator)
                .command(Pairing.AUTHORIZATION_DATA, MaintenancePairing::authorizationData);
    }

    /** The auth id the app seals the device's commands under: the door sensor's own id, else -1. */
    static int sealedAuthId(Device device) {
        return device instanceof DoorSensor ? device.nukiId : -1;
    }

    static void authenticator(Device device, Command command) {
        Pairing.Session session = device.pairing;
        if (session == null || session.sharedKey == null) {
            command.error(Device.PAIRING_ERROR_NOT_PAIRING);
            return;
        }
        byte[] authenticator = new byte[32];
        command.payload.get(authenticator);
        if (!MessageDigest.isEqual(authenticator, Pairing.hmac(session.sharedKey, session.appPublicKey, device.keyPair.getPublicKey(), session.challenge))) {
            device.pairing = null;
            command.error(Device.PAIRING_ERROR_BAD_AUTHENTICATOR);
            return;
        }
        keep(device, command, session, 0, 0, "");
    }

    static void authorizationData(Device device, Command command) {
        Pairing.Session session = device.pairing;
        if (session == null || session.challenge == null || session.sharedKey == null) {
            command.error(Device.PAIRING_ERROR_NOT_PAIRING);
            return;
        }
        byte[] authenticator = new byte[32];
        command.payload.get(authenticator);
        byte[] data = new byte[1 + 4 + 32];
        command.payload.get(data);
        byte[] appNonce = new byte[32];
        command.payload.get(appNonce);
        if (!MessageDigest.isEqual(authenticator, Pairing.hmac(session.sharedKey, data, appNonce, session.challenge))) {
            device.pairing = null;
            command.error(Device.PAIRING_ERROR_BAD_AUTHENTICATOR);
            return;
        }
        ByteBuffer fields = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int idType = fields.get();
        int appId = fields.getInt();
        keep(device, command, session, idType, appId, new String(data, 5, 32, StandardCharsets.UTF_8).replace("\u0000", ""));
    }

    /**
     * The device keeps the shared key (in place of an earlier pairing's), leaves pairing mode (a door sensor stays in it
     * until it takes its lock's entry, so that the app may pair again while it asks the lock) and says it is done.
     */
    private static void keep(Device device, Command command, Pairing.Session session, int idType, int appId, String name) {
        device.pairing = null;
        int authId = sealedAuthId(device);
        DeviceAuthorization earlier = device.authorization(authId);
        if (earlier != null) {
            device.authorizations.remove(earlier);
        }
        byte[] uuid = new byte[16];
        Device.RANDOM.nextBytes(uuid);
        device.authorizations.add(new DeviceAuthorization(authId, session.sharedKey, uuid, idType, appId, name));
        if (!(device instanceof DoorSensor)) {
            device.mode = Device.Mode.NORMAL;
        }
        command.complete();
    }
}
