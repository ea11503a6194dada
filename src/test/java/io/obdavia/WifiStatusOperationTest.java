package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status.SmartLockRequestConnectionStatusResult;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Asking a smart lock for its Wi-Fi connection status: its request and its reply. */
public class WifiStatusOperationTest {

    @Test
    public void requestsTheStatusAndReadsTheReply() {
        ConnectionStatusOperation status = new ConnectionStatusOperation(new TransactionMessage(5));

        // command 1 (request data) asking for message 0x0084, little-endian
        byte[] request = status.getNextRequest().getBleRequest().buildPacket();
        assertArrayEquals(new byte[] {0x01, 0x00, (byte) 0x84, 0x00}, request);

        byte[] reply = new byte[46];
        byte[] ssid = "home".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(ssid, 0, reply, 0, ssid.length);
        reply[32] = 1;             // type
        reply[33] = (byte) 200;    // signal, unsigned
        reply[34] = 1;             // Wi-Fi connected
        reply[35] = (byte) 192; reply[36] = (byte) 168; reply[37] = 1; reply[38] = 20;
        reply[39] = 0;             // server not connected
        assertEquals(28, status.handleResponse(new SmartLockConnectionStatusResponse(reply)));

        SmartLockRequestConnectionStatusResult result = status.getConnectionStatusResult();
        assertEquals("home", result.getSsid());
        assertEquals(200, result.getSignal());
        assertTrue(result.getWifiConnected());

        // any other reply is not this operation's
        assertEquals(29, status.handleResponse(new BatteryStatusPacket(new byte[64])));
    }
}
