/*
 * Drives operations built by OperationDataMapper directly, with hand-made responses and no device.
 * Each test checks the codes handleResponse2 returns, whether the built result is an error, and
 * which result class each device type gets. Most tests go through operation(), which answers the
 * challenge first, while the firmware transfer is set up by hand. Events the operations raise
 * collect in a list that the door lock action test reads.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.LockStatusEvent;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorAddAuthorizationResult;
import io.obdavia.core.communication.result.door.DoorLockActionResult;
import io.obdavia.core.communication.result.door.DoorSetDebugSettingsResult;
import io.obdavia.core.communication.result.keyturner.SetDebugSettingsResult;
import io.obdavia.core.communication.operation.opener.config.keypad2.OpenerRequestKeypad2ConfigResult;
import io.obdavia.core.communication.result.opener.OpenerAddAuthorizationResult;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** How the opener's and the door's commands read their answers, and which device's result they give. */
public class OpenerDoorCommandRulesTest {

    /**
     * Holds events from the listener in operation(); JUnit makes a new instance for each test, so
     * the list starts empty and index 0 is that test's first event.
     */
    private final List<Event> events = new ArrayList<>();

    /**
     * Builds the operation, listens for its events, starts it and answers the challenge with 32
     * bytes, expecting 26. getNextRequest then takes the command's request, so the next
     * handleResponse2 call answers the command itself.
     */
    private Operation operation(OperationData data) {
        Operation operation = new OperationDataMapper().createOperation(data);
        operation.setConfig(new ApiEventListener() {
            @Override
            public void onEvent(Event event) {
                events.add(event);
            }

            @Override
            public void onSocketMessage(SocketMessage message) {
            }
        });
        // the challenge request first, then the command under the device's challenge
        operation.start();
        assertEquals(26, operation.handleResponse2(new ChallengeResponse2(new byte[32])));
        operation.getNextRequest();
        return operation;
    }

    /**
     * Builds a one-byte status answer; values above 127 wrap when cast to byte.
     */
    private static StatusCommand status(int value) {
        return new StatusCommand(new byte[] {(byte) value});
    }

    @Test
    public void aPinCommandSucceedsOnCompleteWaitsOnAcceptedAndTellsAWrongPin() {
        // For the reboot, status 1 gives 29, then status 0 gives 25 and a result that is not an
        // error.
        Operation reboot = operation(new OpenerRebootParams(1, 1234));
        assertEquals(29, reboot.handleResponse2(status(1)));
        assertEquals(25, reboot.handleResponse2(status(0)));
        assertFalse(reboot.buildResult().isError());

        // the opener's time update took a completed status for a failure
        OpenerUpdateTimeParams time = new OpenerUpdateTimeParams(2);
        // The time update gets status 0 alone, with no status 1 before it.
        Operation update = operation(time);
        assertEquals(25, update.handleResponse2(status(0)));
        assertFalse(update.buildResult().isError());

        Operation wrongPin = operation(new OpenerVerifySecurityPinParams(3, 1234));
        // The error frame goes to handleError instead of a response; the result must be an error
        // that also implements WrongPinAware and returns true from isWrongPin.
        wrongPin.handleError(new BleError(new byte[] {33, 32, 0}));
        Result result = wrongPin.buildResult();
        assertTrue(result.isError());
        assertTrue(((WrongPinAware) result).isWrongPin());
    }

    @Test
    public void sharedRequestsAnswerWithTheResultOfTheDevicesType() {
        // Device type 2 is paired with the opener's result class and 3 with the door's; each pass
        // builds a fresh invite, so one pass's type never reaches the next.
        int[] types = {2, 3};
        Class<?>[] invites = {OpenerAddAuthorizationResult.class, DoorAddAuthorizationResult.class};
        for (int i = 0; i < types.length; i++) {
            AuthorizationInviteParams invite = new AuthorizationInviteParams(4, new GeneralDeviceAuthEntry(new CommonAuthEntry()), 1234);
            invite.setDeviceType(types[i]);
            Operation operation = operation(invite);
            // the new authorization's id (31)
            assertEquals(25, operation.handleResponse2(new AuthIdInviteResponse(new byte[] {9, 0, 0, 0})));
            assertEquals(invites[i], operation.buildResult().getClass());
        }
        DebugSettingsParams door = new DebugSettingsParams(5, true, 1234);
        door.setDeviceType(3);
        // The result field is read straight after the challenge, before any answer, so its class
        // depends only on the device type set: 3 gives the door's class and 0 the smart lock's.
        assertEquals(DoorSetDebugSettingsResult.class, operation(door).result.getClass());
        DebugSettingsParams smartLock = new DebugSettingsParams(6, true, 1234);
        smartLock.setDeviceType(0);
        assertEquals(SetDebugSettingsResult.class, operation(smartLock).result.getClass());
    }

    @Test
    public void theOpenersKeypad2ConfigReadCarriesTheChallengeItAsksFor() {
        Keypad2ConfigRequestData data = new Keypad2ConfigRequestData(8);
        data.setDeviceType(2);
        // it asks for the challenge first and then sends it (operation(): 26 on the challenge)
        Operation read = operation(data);
        // getSecondValue returns 3, which is the second byte of the answer.
        assertEquals(25, read.handleResponse2(new Keypad2ConfigResponse(new byte[] {0, 3, 1, 2, 1})));
        assertEquals(3, ((OpenerRequestKeypad2ConfigResult) read.buildResult()).getSecondValue());
    }

    @Test
    public void aDoorsFirmwareTransferGoesOnFromThePartItsStatusReplyGives() {
        byte[] image = new byte[200];
        // This operation is built without operation(): its first step is checked with onSent
        // instead of a challenge response, and its events are discarded.
        Operation transfer = new OperationDataMapper().createOperation(new DoorFirmwareTransferParams(9, image, "0a0b0c", image.length, 4, 0, null));
        transfer.setConfig(new ApiEventListener() {
            @Override
            public void onEvent(Event event) {
            }

            @Override
            public void onSocketMessage(SocketMessage message) {
            }
        });
        transfer.start();
        assertEquals(26, transfer.onSent());
        transfer.getNextRequest();
        // the door's own transfer status (NukiCommand 41): current and partial version, one 64-byte part received
        ByteBuffer status = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 3).putShort((short) 4)
                .putShort((short) 1).putShort((short) 3).putShort((short) 5).putShort((short) 0).putShort((short) 1);
        // Seven little-endian shorts fill the 14 bytes exactly. After this answer gives 26, the
        // next request's third payload byte must be 1, so the transfer goes on past the part
        // already received instead of starting from 0.
        assertEquals(26, transfer.handleResponse2(new DoorFirmwareTransferStatusResponse(status.array())));
        // the first packet carries the second part (the part number follows the message id)
        assertEquals(1, transfer.getNextRequest().getPayload()[2]);
    }

    @Test
    public void aDoorsAuthorizationListFailsOnAStatusThatIsNotComplete() {
        // Unlike the reboot, status 1 here gives 25 at once and an error result, while status 0
        // gives 25 without an error.
        Operation failed = operation(new DoorAuthEntriesParams(10, (short) 0, 10, 1234));
        assertEquals(25, failed.handleResponse2(status(1)));
        assertTrue(failed.buildResult().isError());
        Operation listed = operation(new DoorAuthEntriesParams(11, (short) 0, 10, 1234));
        assertEquals(25, listed.handleResponse2(status(0)));
        assertFalse(listed.buildResult().isError());
    }

    @Test
    public void aDoorLockActionReportsItsAcceptanceAndEndsOnComplete() {
        Operation unlock = operation(new DoorLockActionParams(7, 42, (byte) 1, false, false, false, false));
        // Status 1 gives 29 and already puts a LockStatusEvent first in the shared list; status 0
        // then gives 25 and a complete result.
        assertEquals(29, unlock.handleResponse2(status(1)));
        assertTrue(events.get(0) instanceof LockStatusEvent);
        assertEquals(25, unlock.handleResponse2(status(0)));
        DoorLockActionResult result = (DoorLockActionResult) unlock.buildResult();
        assertFalse(result.isError());
        assertTrue(result.isComplete());
    }
}
