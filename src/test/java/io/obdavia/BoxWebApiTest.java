package io.obdavia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.AccountState;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A box's users over the devices' web API of the account server's stand-in: an invitation adds one, the list shows them. */
@RunWith(RobolectricTestRunner.class)
public class BoxWebApiTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final CommunicationServiceEndpoint endpoint = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getCommunicationEndpoint();
    private AccountState.Device atServer;

    private Authorization box() {
        // the app's device store is one instance per process, which outlives each test's app
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Authorization box = new Authorization();
        box.setNukiId(0x5E6F72);
        box.setDeviceType(1);
        box.setName("Parcel box");
        box.setKeyData(new byte[32]);
        box.sharedKey = new byte[32];
        box.setUuid(UUID.randomUUID());
        AuthorizationStore.store(box, true);
        AccountServer server = AccountServer.get();
        atServer = server.addDevice(server.addAccount("ann@obdavia.test", "s3cret!", "Ann"), box.getNukiId(), 1, "Parcel box");
        atServer.adminPin = 4321;
        server.authorize(atServer, box.getUuid(), "Ann's phone");
        return AuthorizationStore.getById(box.getNukiId());
    }

    /** What the box users list gets (BoxManageUsersListFragment's listener): the names, then how it ended. */
    private List<String> users(Authorization box, int securityPin) {
        List<String> seen = new ArrayList<>();
        List<String> end = new ArrayList<>();
        new AuthorizationRequester(context, endpoint).requestAuthorizationEntries(box, securityPin, new AuthorizationRequester.AuthorizationEntriesListener() {
            public void onCount(int count) { }
            public void onEntry(BoxAuthEntry entry) { seen.add(entry.getName()); }
            public void onError() { end.add("error"); }
            public void onResult(Result result) { end.add("result " + result.getInternalErrorCode()); }
            public void onComplete() { end.add("complete"); }
        });
        Idle.until(() -> !end.isEmpty());
        seen.addAll(end);
        return seen;
    }

    @Test
    public void anInvitedUserJoinsTheBoxUsersTheServerLists() {
        Authorization box = box();
        BoxAuthEntry entry = new BoxAuthEntry(new CommonAuthEntry());
        entry.setName("Bob");
        entry.setEmail("bob@obdavia.test");
        List<String> invitation = new ArrayList<>();
        new InviteSender(context, endpoint).start(box, entry, "bob@obdavia.test", 4321, new ActionCallback2() {
            public void onWrongPin() { invitation.add("wrong PIN"); }
            public void onTooManyUsers() { invitation.add("too many users"); }
            public void onFailure(int detailedError, int internalError) { invitation.add("failed " + internalError); }
            public void onInvitationCreated(String code) { invitation.add(code); }
        });
        Idle.until(() -> !invitation.isEmpty());

        assertEquals(atServer.authorizations.get(atServer.authorizations.size() - 1).inviteKey, invitation.get(0));
        assertEquals(List.of("Ann", "Ann's phone", "Bob", "complete"), users(box, 4321));
    }

    @Test
    public void theListEndsInAnErrorWhenTheServerRefusesThePin() {
        assertEquals(List.of("error"), users(box(), 1111));
    }
}
