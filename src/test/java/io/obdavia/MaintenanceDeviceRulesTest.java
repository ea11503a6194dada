/*
 * Builds operations from request data with OperationDataMapper and drives them with hand-made
 * replies for a door sensor, a keypad and a fob. It checks the next request, the code each reply
 * returns and the final result. Device types 15, 16 and 11 are set on the data before mapping, and
 * the replies carry the same type.
 */
package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.event.EventMapper;
import io.obdavia.core.communication.event.fob.FobAuthEntryEvent;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

/** The fob's, keypad's and door sensor's requests as their operations send them and read the devices' answers. */
public class MaintenanceDeviceRulesTest {

    /**
     * Wraps ResponseFactory.create with fixed extra arguments, so each test passes only the
     * command id, the payload and the device type.
     */
    private static BleResponse reply(int commandId, byte[] payload, int deviceType) throws Exception {
        return ResponseFactory.create((short) commandId, payload, 2, -1, deviceType);
    }

    @Test
    public void doorSensorRequestsGoToTheSensorByItsDeviceTypeAndItsStatusIsRead() throws Exception {
        TransactionRequest data = new TransactionRequest(1);
        data.setNukiId(44);
        data.setDeviceType(15);
        // With device type 15 set, the status request goes to the door sensor characteristic and
        // the operation is a SignedRequestContext.
        Operation status = new OperationDataMapper().createOperation(data);
        assertEquals(BleUuids.DoorSensorUuids.DOOR_SENSOR_EDIO, status.getNextRequest().getCharacteristicUuid());
        assertTrue(status instanceof SignedRequestContext);

        Operation reset = new OperationDataMapper().createOperation(withType(new DoorSensorFactoryResetData(2), 15));
        assertEquals(25, reset.handleResponse2(reply(6, new byte[] {1}, 15)));
        assertTrue(reset.buildResult().isError());
    }

    @Test
    public void aWrongMaintenancePinIsReportedAsABadPin() throws Exception {
        KeypadVerifyMaintenancePinData data = new KeypadVerifyMaintenancePinData(3);
        data.setDeviceType(16);
        data.setMaintenancePin(1234);
        Operation verify = new OperationDataMapper().createOperation(data);
        // The reply, cast to BleError, goes through handleError, and the result built afterwards
        // maps to BadPinResultException.
        assertEquals(25, verify.handleError((BleError) reply(7, new byte[] {0x20, 0x20, 0}, 16)));
        assertTrue(ResultExceptions.create(verify.buildResult()) instanceof BadPinResultException);

        Operation accepted = new OperationDataMapper().createOperation(data);
        // A fresh operation is built from the same data: it returns 29 after the first reply and
        // 25 after the second, and only then is a result without error built.
        assertEquals(29, accepted.handleResponse2(reply(6, new byte[] {1}, 16)));
        assertEquals(25, accepted.handleResponse2(reply(6, new byte[] {0}, 16)));
        assertFalse(accepted.buildResult().isError());
    }

    @Test
    public void aFobListsItsEntriesAsEventsBeforeItsResult() throws Exception {
        FobAuthEntriesData data = new FobAuthEntriesData(4, (short) 0, (short) 10);
        data.setDeviceType(11);
        Operation entries = new OperationDataMapper().createOperation(data);
        assertArrayEquals(new byte[] {10, 0, 0, 0, 10, 0}, entries.getNextRequest().getBleRequest().buildPacket());
        // Only the first 12 of the 39 bytes are set and the rest stay zero, yet the name still
        // reads back as Front.
        BleResponse entry = reply(12, ByteBuffer.allocate(39).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0).put((byte) 0).putInt(42)
                .put("Front".getBytes()).array(), 11);
        assertEquals(27, entries.handleResponse2(entry));
        FobAuthEntryEvent event = (FobAuthEntryEvent) EventMapper.createStatusEvent(0, 4, entry);
        assertEquals("Front", event.getName());
        assertEquals(4, event.getTransactionId());
        assertEquals(25, entries.handleResponse2(reply(6, new byte[] {0}, 11)));
        assertFalse(entries.buildResult().isError());
    }

    /**
     * Sets the device type and returns the same object, keeping its static type so it can be used
     * inline.
     */
    private static <T extends OperationData> T withType(T data, int deviceType) {
        data.setDeviceType(deviceType);
        return data;
    }
}
