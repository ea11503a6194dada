package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.LockStatusEvent;
import io.obdavia.core.communication.result.LockActionResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** How a lock action asks the lock and reads its answers: challenge, accepted, then complete; errors before and after acceptance; a timeout. */
public class LockActionRulesTest {

    private final List<Event> events = new ArrayList<>();

    private LockActionOperation unlock() {
        StatusFrame data = new StatusFrame(7);
        data.setIndex(42);
        data.setType((byte) 1);
        LockActionOperation operation = new LockActionOperation(data);
        // what the transport services hand the operation to report its events through
        operation.setConfig(new ApiEventListener() {
            @Override
            public void onEvent(Event event) {
                events.add(event);
            }

            @Override
            public void onSocketMessage(SocketMessage message) {
            }
        });
        return operation;
    }

    private static StatusCommand status(int value) {
        return new StatusCommand(new byte[] {(byte) value});
    }

    private static BleError error(int code) {
        return new BleError(new byte[] {(byte) code, 13, 0});
    }

    @Test
    public void acceptedThenCompleteEndsWithSuccess() {
        LockActionOperation operation = unlock();
        // first the lock's challenge (request data, message 4), then the action under it
        assertArrayEquals(new byte[] {1, 0, 4, 0}, operation.getNextRequest().getBleRequest().buildPacket());
        byte[] challenge = new byte[32];
        Arrays.fill(challenge, (byte) 0x5a);
        assertEquals(26, operation.handleResponse2(new ChallengeResponse2(challenge)));
        // the request: action, app id, flags, challenge
        byte[] request = operation.getNextRequest().getBleRequest().buildPacket();
        assertEquals(13, request[0]);
        assertEquals(1, request[2]);
        assertEquals(42, request[3]);
        assertArrayEquals(challenge, Arrays.copyOfRange(request, request.length - 32, request.length));

        assertEquals(29, operation.handleResponse(status(1)));
        // the acceptance is reported at once (the auto unlock's onStatusAccepted)
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof LockStatusEvent);
        assertEquals(25, operation.handleResponse(status(0)));
        LockActionResult result = (LockActionResult) operation.buildResult();
        assertTrue(result.isAccepted());
        assertTrue(result.isComplete());
        assertFalse(result.isError());
    }

    @Test
    public void anErrorFailsUnlessTheLockAcceptedAndNoLockActionCodeOverrules() {
        LockActionOperation notAccepted = unlock();
        notAccepted.handleError(error(0x20));
        assertTrue(notAccepted.buildResult().isError());

        LockActionOperation accepted = unlock();
        accepted.handleResponse(status(1));
        accepted.handleError(error(0x20));
        assertFalse(accepted.buildResult().isError());

        LockActionOperation motorBlocked = unlock();
        motorBlocked.handleResponse(status(1));
        motorBlocked.handleError(error(66));
        assertTrue(motorBlocked.buildResult().isError());
        assertEquals(805, motorBlocked.buildResult().getDetailedErrorState());
    }

    @Test
    public void aTimeoutAfterAcceptanceStillCountsAsAccepted() {
        LockActionOperation accepted = unlock();
        accepted.handleResponse(status(1));
        assertTrue(((LockActionResult) accepted.createErrorResult(1)).isAccepted());
        assertFalse(accepted.result.isError());

        assertTrue(unlock().createErrorResult(1).isError());
    }
}
