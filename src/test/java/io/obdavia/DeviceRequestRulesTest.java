/*
 * Checks how the smart lock's remove-user, add-user and log-list requests go over the wire and
 * read the answers, with no lock involved. Each test builds the request from its settings, runs it
 * through askChallengeThenRequest (challenge first, then the real command), feeds hand-made
 * responses to handleResponse or handleError, and checks the return values and the result that
 * buildResult gives. A list's count and entries are also checked as the events EventMapper makes
 * from those same responses.
 */
package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.event.EventMapper;
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent;
import io.obdavia.core.communication.event.keyturner.LogEntryCountEvent;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult;
import io.obdavia.core.communication.result.keyturner.RemoveAuthorizationResult;
import java.util.Arrays;
import org.junit.Test;

/** How the smart lock's user and list requests ask the lock and read its answers. */
public class DeviceRequestRulesTest {

    private static byte[] askChallengeThenRequest(Operation operation) {
        // The operation's first packet must be the challenge request, compared byte for byte
        // before any answer is given.
        assertArrayEquals(new byte[] {1, 0, 4, 0}, operation.getNextRequest().getBleRequest().buildPacket());
        byte[] challenge = new byte[32];
        // A 32-byte challenge filled with 0x5a is enough: the test only checks that the operation
        // accepts it and moves on to its command.
        Arrays.fill(challenge, (byte) 0x5a);
        assertEquals(26, operation.handleResponse2(new ChallengeResponse2(challenge)));
        // The packet built after the challenge is the command itself, which callers inspect by
        // byte offset.
        return operation.getNextRequest().getBleRequest().buildPacket();
    }

    @Test
    public void aCommandEndsWithTheCompletedStatusAndItsResultNamesTheLock() {
        AuthorizationRemovalRequest request = new AuthorizationRemovalRequest(6);
        request.setNukiId(77);
        request.setDeviceType(0);
        request.setAuthId(3);
        request.setSecurityPin(1234);
        RemoveAuthorizationCommand completed = new RemoveAuthorizationCommand(request);
        // sealed with the lock's key, as every command on its channel
        assertTrue(completed instanceof SignedRequestContext);
        byte[] command = askChallengeThenRequest(completed);
        // Byte 2 of the command carries the auth id 3 that the request set.
        assertEquals(3, command[2]);
        assertEquals(25, completed.handleResponse(new StatusCommand(new byte[] {0})));
        RemoveAuthorizationResult result = (RemoveAuthorizationResult) completed.buildResult();
        assertFalse(result.isError());
        assertEquals(77, result.getNukiId());
        // The transaction id 6 comes from the request's constructor, not from a setter.
        assertEquals(6, result.getTransactionId());

        // A second command built from the same request gets status byte 1 instead of 0, and its
        // result is then an error.
        RemoveAuthorizationCommand onlyAccepted = new RemoveAuthorizationCommand(request);
        onlyAccepted.handleResponse(new StatusCommand(new byte[] {1}));
        assertTrue(onlyAccepted.buildResult().isError());
    }

    @Test
    public void anAddedUserGetsTheLocksNewAuthIdAndTheKeyTheAppSent() {
        AddAuthorizationData data = new AddAuthorizationData(5);
        data.setNukiId(77);
        data.setDeviceType(0);
        data.setSecurityPin(1234);
        GeneralDeviceAuthEntry entry = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        entry.setName("Bob");
        data.setAuthEntry(entry);
        AddAuthorizationOperation add = new AddAuthorizationOperation(data);
        byte[] command = askChallengeThenRequest(add);
        // Byte 0 of the add-user command is asserted to be 11.
        assertEquals(11, command[0]);
        // the key the lock is to share with the new user, after name and type
        assertArrayEquals(add.newSharedKey, Arrays.copyOfRange(command, 2 + 33, 2 + 65));
        // The first byte, 9, of the lock's answer becomes the new auth id in the result.
        assertEquals(25, add.handleResponse(new AuthIdInviteResponse(new byte[] {9, 0, 0, 0})));
        AddAuthorizationResult result = (AddAuthorizationResult) add.buildResult();
        assertEquals(9, result.getNewAuthId());
        assertArrayEquals(add.newSharedKey, result.getNewSharedKey());

        // A new operation that is never sent, given only an error, still builds a result; for this
        // error it reports too many users.
        AddAuthorizationOperation full = new AddAuthorizationOperation(data);
        full.handleError(new BleError(new byte[] {41, 11, 0}));
        assertTrue(((AddAuthorizationResult) full.buildResult()).getTooManyUsers());
    }

    @Test
    public void aListsCountAndEntriesReachTheCallerAsEvents() {
        LogEntriesRequestConfig config = new LogEntriesRequestConfig(8);
        config.setNukiId(77);
        config.setDeviceType(0);
        config.setEntryCount((short) 20);
        RequestLogEntriesCommand log = new RequestLogEntriesCommand(config);
        askChallengeThenRequest(log);
        // The count answer returns 27 rather than the 25 that ends the command, so the list stays
        // open; the same answer, mapped for lock 77 and transaction 8, gives a count of 5.
        ConfigCommand2 state = new ConfigCommand2(new byte[] {1, 5, 0, 0, 0});
        assertEquals(27, log.handleResponse(state));
        LogEntryCountEvent count = (LogEntryCountEvent) EventMapper.createStatusEvent(77, 8, state);
        assertEquals(5, count.getCount());
        assertEquals(25, log.handleResponse(new StatusCommand(new byte[] {0})));
        assertFalse(log.buildResult().isError());

        // 4 + 32 + 3 + 7 + 7 + 2 + 1 + 7 + 7 + 5 = 75 bytes, all zero except byte 0 (3) and byte 4
        // ('A'); the name read back is just "A", without the zero bytes that fill the rest of its
        // field.
        byte[] entry = new byte[4 + 32 + 3 + 7 + 7 + 2 + 1 + 7 + 7 + 5];
        entry[0] = 3;
        entry[4] = 'A';
        AuthEntryResponse response = new AuthEntryResponse(entry);
        AuthorizationEntryReceivedEvent received = (AuthorizationEntryReceivedEvent) EventMapper.createStatusEvent(77, 9, response);
        assertEquals("A", received.getEntry().getName());
    }
}
