// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import io.obdavia.BleUuids.KeyturnerUuids;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's side of a pairing, plain on the family's pairing characteristic, in the order the app's pairing
 * (OpenerPairingOperation) runs it: the device's public key (message 3, asked for with request data); the app's
 * public key (command 3), from which both derive the shared key, answered with a challenge (message 4); the app's
 * authenticator over both keys and the challenge (command 5), answered with a second challenge; the authorization
 * data (command 6: id type, app id, name, the app's nonce, led by an authenticator over them and the challenge),
 * answered with the new authorization id (message 7: authenticator, id, UUID, the device's nonce); and the app's
 * confirmation of that id (command 30), after which the device keeps the authorization and answers complete. Every
 * authenticator is an HMAC-SHA256 with the shared key. Outside pairing mode the device refuses to pair.
 * A smart lock that holds a key shared with it before (SmartLock.sharedPairingKey) also pairs with that key, without
 * the key exchange (CommandTable: the shared-key pairing): the app asks for the challenge plain on the pairing
 * service, and its authorization data, under that key, ends with the lock's security PIN.
 */
public final class Pairing {

    public static final int PUBLIC_KEY = 0x0003;
    public static final int AUTHENTICATOR = 0x0005;
    public static final int AUTHORIZATION_DATA = 0x0006;
    public static final int AUTH_ID = 0x0007;
    public static final int AUTH_ID_CONFIRMATION = 0x001E;

    private Pairing() {
    }

    /** What one pairing exchange has agreed so far. */
    static final class Session {
        byte[] appPublicKey;
        byte[] sharedKey;
        byte[] challenge;
        DeviceAuthorization pending;
        byte[] deviceNonce;
        /** A pairing with the key shared before: the authorization data carries the security PIN. */
        boolean withSharedKey;
    }

    /** Registers the pairing steps in a family's table. */
    static <D extends Device> HandlerTable<D> register(HandlerTable<D> table) {
        return table.message(PUBLIC_KEY, Pairing::publicKey)
                .command(PUBLIC_KEY, Pairing::appPublicKey)
                .command(AUTHENTICATOR, Pairing::authenticator)
                .command(AUTHORIZATION_DATA, Pairing::authorizationData)
                .command(AUTH_ID_CONFIRMATION, Pairing::confirmation);
    }

    static void publicKey(Device device, Command command) {
        if (device.mode != Device.Mode.PAIRING) {
            command.error(Device.PAIRING_ERROR_NOT_PAIRING);
            return;
        }
        device.pairing = new Session();
        command.reply(PUBLIC_KEY, device.keyPair.getPublicKey());
    }

    static void appPublicKey(Device device, Command command) {
        Session session = device.pairing;
        if (session == null) {
            command.error(Device.PAIRING_ERROR_NOT_PAIRING);
            return;
        }
        session.appPublicKey = new byte[32];
        command.payload.get(session.appPublicKey);
        session.sharedKey = Device.CRYPTO.computeSharedSecret(device.keyPair.getPrivateKey(), session.appPublicKey);
        challenge(session, command);
    }

    static void authenticator(Device device, Command command) {
        Session session = device.pairing;
        if (session == null || session.sharedKey == null) {
            command.error(Device.PAIRING_ERROR_NOT_PAIRING);
            return;
        }
        byte[] authenticator = new byte[32];
        command.payload.get(authenticator);
        if (!MessageDigest.isEqual(authenticator, hmac(session.sharedKey, session.appPublicKey, device.keyPair.getPublicKey(), session.challenge))) {
            device.pairing = null;
            command.error(Device.PAIRING_ERROR_BAD_AUTHENTICATOR);
            return;
        }
        challenge(session, command);
    }

    static void authorizationData(Device device, Command command) {
        Session session = device.pairing;
        if (session == null || session.challenge == null) {
            command.error(Device.PAIRING_ERROR_NOT_PAIRING);
            return;
        }
        byte[] authenticator = new byte[32];
        command.payload.get(authenticator);
        byte[] data = new byte[1 + 4 + 32];
        command.payload.get(data);
        byte[] appNonce = new byte[32];
        command.payload.get(appNonce);
        if (!MessageDigest.isEqual(authenticator, hmac(session.sharedKey, data, appNonce, session.challenge))) {
            device.pairing = null;
            command.error(Device.PAIRING_ERROR_BAD_AUTHENTICATOR);
            return;
        }
        if (session.withSharedKey && !command.pinMatches()) {
            device.pairing = null;
            return;
        }
        if (device.authorizations.size() >= device.maxAuthorizations) {
            device.pairing = null;
            command.error(Device.PAIRING_ERROR_MAX_USER);
            return;
        }
        ByteBuffer fields = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int idType = fields.get();
        int appId = fields.getInt();
        String name = new String(data, 5, 32, StandardCharsets.UTF_8).replace("\u0000", "");
        int authId = 1;
        for (DeviceAuthorization authorization : device.authorizations) {
            authId = Math.max(authId, authorization.authId + 1);
        }
        byte[] uuid = new byte[16];
        Device.RANDOM.nextBytes(uuid);
        session.deviceNonce = new byte[32];
        Device.RANDOM.nextBytes(session.deviceNonce);
        session.pending = new DeviceAuthorization(authId, session.sharedKey, uuid, idType, appId, name);
        byte[] authIdBytes = le(authId);
        command.reply(AUTH_ID, ByteBuffer.allocate(32 + 4 + 16 + 32)
                .put(hmac(session.sharedKey, authIdBytes, uuid, session.deviceNonce, appNonce))
                .put(authIdBytes).put(uuid).put(session.deviceNonce).array());
    }

    static void confirmation(Device device, Command command) {
        Session session = device.pairing;
        if (session == null || session.pending == null) {
            command.error(Device.PAIRING_ERROR_NOT_PAIRING);
            return;
        }
        byte[] authenticator = new byte[32];
        command.payload.get(authenticator);
        int authId = command.payload.getInt();
        device.pairing = null;
        if (authId != session.pending.authId
                || !MessageDigest.isEqual(authenticator, hmac(session.sharedKey, le(authId), session.deviceNonce))) {
            command.error(Device.PAIRING_ERROR_BAD_AUTHENTICATOR);
            return;
        }
        if (device instanceof SmartLock && !((SmartLock) device).initialized && device.authorizations.isEmpty()) {
            device.securityPin = "0"; // fresh from the factory (not set up, never paired): no PIN set on it yet, 0
        }
        device.authorizations.add(session.pending);
        device.mode = Device.Mode.NORMAL;
        command.complete();
    }

    /**
     * The challenge asked for plain on the lock's pairing service starts a pairing with the key shared before, which
     * a lock in pairing mode that holds one takes; asked for on the keyturner's service, it is the commands' challenge.
     */
    static void sharedKeyChallenge(SmartLock lock, Command command) {
        if (KeyturnerUuids.KEYTURNER_SERVICE.equals(command.service)) {
            Device.challenge(lock, command);
            return;
        }
        if (lock.mode != Device.Mode.PAIRING || lock.sharedPairingKey == null) {
            command.error(Device.PAIRING_ERROR_NOT_PAIRING);
            return;
        }
        lock.pairing = new Session();
        lock.pairing.sharedKey = lock.sharedPairingKey;
        lock.pairing.withSharedKey = true;
        challenge(lock.pairing, command);
    }

    private static void challenge(Session session, Command command) {
        session.challenge = new byte[32];
        Device.RANDOM.nextBytes(session.challenge);
        command.reply(Device.CHALLENGE, session.challenge);
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
