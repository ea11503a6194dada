package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import io.obdavia.core.communication.result.keyturner.PairingResult;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A smart lock's pairing (KeyturnerCommands.startPairing): the lock's replies built here, the app's requests checked, a PairingResult at the end. */
@RunWith(RobolectricTestRunner.class)
public class SmartLockPairingTest {

    @Test
    public void pairingEndsWithTheLocksAuthIdAndTheKeyBothSidesDerive() {
        // what CommunicationServiceEndpoint.pairKeyturner sends for a smart lock of device type 4
        OpenerPairingConfig data = new OpenerPairingConfig(7);
        data.setMacAddress("54:D2:72:00:00:01");
        data.setDeviceType(4);
        data.appId = 0x1234;
        data.name = "Phone";
        assertEquals("pairing", data.getMode()); // over the lock's pairing service (PairingIndicationRegistrar)
        Operation operation = new OperationDataMapper().createOperation(data);
        DefaultCryptoOperations crypto = new DefaultCryptoOperations();
        CryptoKeyPair lock = crypto.generateKeyPair();

        // public key: the app asks for the lock's, then sends its own; the lock derives the shared key from it
        assertArrayEquals(new byte[] {1, 0, 3, 0}, operation.getNextRequest().getBleRequest().buildPacket());
        assertEquals(26, operation.handleResponse2(new PublicKeyResponse(lock.getPublicKey())));
        byte[] request = operation.getNextRequest().getBleRequest().buildPacket();
        assertEquals(3, request[0]);
        byte[] appKey = Arrays.copyOfRange(request, 2, 34);
        byte[] sharedKey = crypto.computeSharedSecret(lock.getPrivateKey(), appKey);

        // first challenge: the authenticator over both keys and the challenge
        byte[] challenge = filled(0x11, 32);
        assertEquals(26, operation.handleResponse2(new ChallengeResponse2(challenge)));
        request = operation.getNextRequest().getBleRequest().buildPacket();
        assertEquals(5, request[0]);
        assertArrayEquals(AuthenticatorMessage.hmac(sharedKey, appKey, lock.getPublicKey(), challenge), Arrays.copyOfRange(request, 2, 34));

        // second challenge: the authorization data (id type, app id, name, the app's nonce) under the shared key
        challenge = filled(0x22, 32);
        assertEquals(26, operation.handleResponse2(new ChallengeResponse2(challenge)));
        request = operation.getNextRequest().getBleRequest().buildPacket();
        assertEquals(6, request[0]);
        byte[] appNonce = Arrays.copyOfRange(request, 71, 103);
        assertArrayEquals(AuthenticatorMessage.hmac(sharedKey, Arrays.copyOfRange(request, 34, 71), appNonce, challenge), Arrays.copyOfRange(request, 2, 34));

        // the lock's auth id, authenticated as AuthIdResponse.verify checks it; the app confirms it
        byte[] authId = le(0x0A0B0C0D);
        byte[] uuid = filled(0x33, 16);
        byte[] lockNonce = filled(0x44, 32);
        ByteBuffer reply = ByteBuffer.allocate(84);
        reply.put(AuthenticatorMessage.hmac(sharedKey, authId, uuid, lockNonce, appNonce)).put(authId).put(uuid).put(lockNonce);
        assertEquals(26, operation.handleResponse2(new AuthIdResponse(reply.array())));
        request = operation.getNextRequest().getBleRequest().buildPacket();
        assertEquals(30, request[0]);
        assertArrayEquals(AuthenticatorMessage.hmac(sharedKey, authId, lockNonce), Arrays.copyOfRange(request, 2, 34));
        assertEquals(25, operation.handleResponse2(new StatusCommand(new byte[] {0})));

        PairingResult result = (PairingResult) operation.buildResult();
        assertFalse(result.isError());
        assertEquals(0x0A0B0C0D, result.getAuthId());
        assertArrayEquals(sharedKey, result.getSharedKey());
        assertEquals(4, result.getDeviceType());
        assertEquals("io.obdavia.DELIVER_PAIRING_RESULT", result.getBroadcastAction());
        assertArrayEquals(sharedKey, new InvitationDeviceMapper().createFromPairing(result, data.getMacAddress(), 4, "Smart Lock").getKeyData());
    }

    private static byte[] filled(int value, int length) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}
