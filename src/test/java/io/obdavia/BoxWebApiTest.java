/*
 * Tests the box's user list, invitations, per-user weekday limits, log paging and config read
 * against the in-process account server, using the same requester classes the screens use. box()
 * resets the app's device store, registers one box and its admin PIN at the server, and keeps the
 * server's record in atServer, so every test calls it first. The users, invite and logPage helpers
 * each start one request, collect its callbacks into lists, wait until an ending callback fires,
 * and return what was seen. Other test classes create this class to reuse box() and atServer.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.DateFormat;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.LockActionLogEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.AccountState;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A box's users and log over the devices' web API of the account server's stand-in: an invitation adds one, the list shows them, the log pages on. */
@RunWith(RobolectricTestRunner.class)
public class BoxWebApiTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The endpoint comes from the app's component, so requests take the same route they take in
     * the app.
     */
    private final CommunicationServiceEndpoint endpoint = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getCommunicationEndpoint();
    /**
     * The server-side record of the box from the last box() call; tests add log entries to it and
     * read its authorizations, and other test classes read it too.
     */
    AccountState.Device atServer;

    /**
     * Must run before the request helpers, because it sets atServer. It returns the box read back
     * from the store, not the object built here, so tests use what the app actually stored.
     */
    Authorization box() {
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
        // Every successful request in these tests passes this PIN; any other, such as 1111, is
        // refused.
        atServer.adminPin = 4321;
        server.authorize(atServer, box.getUuid(), "Ann's phone");
        return AuthorizationStore.getById(box.getNukiId());
    }

    /** The entries the last users list got. */
    private final List<BoxAuthEntry> listed = new ArrayList<>();

    /** What the box users list gets (BoxManageUsersListFragment's listener): the names, then how it ended. */
    private List<String> users(Authorization box, int securityPin) {
        // Names arrive through onEntry, while the ending callbacks are collected separately and
        // appended last, so a full result reads, for example, Ann, Ann's phone, Bob, complete.
        List<String> seen = new ArrayList<>();
        List<String> end = new ArrayList<>();
        // Cleared on each call, so indexes into listed refer to the latest listing.
        listed.clear();
        new AuthorizationRequester(context, endpoint).requestAuthorizationEntries(box, securityPin, new AuthorizationRequester.AuthorizationEntriesListener() {
            public void onCount(int count) { }
            public void onEntry(BoxAuthEntry entry) { seen.add(entry.getName()); listed.add(entry); }
            public void onError() { end.add("error"); }
            public void onResult(Result result) { end.add("result " + result.getInternalErrorCode()); }
            public void onComplete() { end.add("complete"); }
        });
        // Ends on whichever of error, result or complete fires first; onCount alone does not end
        // the wait.
        Idle.until(() -> !end.isEmpty());
        seen.addAll(end);
        return seen;
    }

    /** How the invitation of Bob that InviteSender sends with this admin PIN ends: its code, or what went wrong. */
    private String invite(Authorization box, int adminPin) {
        // Invites the default Bob entry.
        return invite(box, adminPin, bob());
    }

    private BoxAuthEntry bob() {
        // A fresh entry with only name and e-mail set; callers may add time limits to it before
        // sending.
        BoxAuthEntry entry = new BoxAuthEntry(new CommonAuthEntry());
        entry.setName("Bob");
        entry.setEmail("bob@obdavia.test");
        return entry;
    }

    private String invite(Authorization box, int adminPin, BoxAuthEntry entry) {
        List<String> invitation = new ArrayList<>();
        // The e-mail is passed separately as well as inside the entry, and the first callback to
        // fire decides the return value.
        new InviteSender(context, endpoint).start(box, entry, "bob@obdavia.test", adminPin, new ActionCallback2() {
            public void onWrongPin() { invitation.add("wrong PIN"); }
            public void onTooManyUsers() { invitation.add("too many users"); }
            public void onFailure(int detailedError, int internalError) { invitation.add("failed " + internalError); }
            public void onInvitationCreated(String code) { invitation.add(code); }
        });
        Idle.until(() -> !invitation.isEmpty());
        return invitation.get(0);
    }

    @Test
    public void anInvitedUserJoinsTheBoxUsersTheServerLists() {
        Authorization box = box();
        String code = invite(box, 4321);

        // The returned code is the invite key of the authorization the server appended last.
        assertEquals(atServer.authorizations.get(atServer.authorizations.size() - 1).inviteKey, code);
        assertEquals(List.of("Ann", "Ann's phone", "Bob", "complete"), users(box, 4321));
    }

    /** The weekdays a listed user may come on, Monday to Sunday. */
    private static List<Boolean> weekdays(BoxAuthEntry entry) {
        return List.of(entry.getAllowedOnMonday(), entry.getAllowedOnTuesday(), entry.getAllowedOnWednesday(), entry.getAllowedOnThursday(),
                entry.getAllowedOnFriday(), entry.getAllowedOnSaturday(), entry.getAllowedOnSunday());
    }

    @Test
    public void usersLimitedToSomeWeekdaysAreListedWithThoseDays() {
        Authorization box = box();
        BoxAuthEntry bob = bob();
        bob.setTimeLimited(true);
        bob.setAllowedOnAllWeekdays(false);
        bob.setAllowedOnTuesday(true);
        bob.setAllowedOnSunday(true);
        invite(box, 4321, bob);
        users(box, 4321);
        // Index 1 is Ann's phone, following the listing order Ann, Ann's phone, Bob shown in the
        // test above.
        BoxAuthEntry phone = listed.get(1);
        phone.setTimeLimited(true);
        phone.setAllowedOnAllWeekdays(false);
        phone.setAllowedOnMonday(true);
        phone.setAllowedOnFriday(true);
        List<String> update = new ArrayList<>();
        new AuthorizationRequester(context, endpoint).updateAuthorization(box, phone, 4321, new AuthorizationRequester.UpdateAuthorizationListener() {
            public void onComplete() { update.add("complete"); }
            public void onStatusError(int errorCode, int errorDetail) { update.add("error " + errorDetail); }
            public void onUnknownResult(Result result) { update.add("unknown"); }
        });
        // Waits for any of the three outcomes; only complete passes.
        Idle.until(() -> !update.isEmpty());
        assertEquals(List.of("complete"), update);

        users(box, 4321);
        // Monday and Friday give true at positions 0 and 4.
        assertEquals(List.of(true, false, false, false, true, false, false), weekdays(listed.get(1)));
        // Bob's Tuesday and Sunday give true at positions 1 and 6.
        assertEquals(List.of(false, true, false, false, false, false, true), weekdays(listed.get(2)));
    }

    /** Loads a page of the box's log as BoxActivityLogFragment does, after the entry of startId, into its list; the page's entries' ids. */
    private List<String> logPage(Authorization box, String startId, LogEntryList shown) {
        // Each entry is also added to shown, so shown.getOldestIndex covers every page loaded so
        // far.
        List<String> page = new ArrayList<>();
        boolean[] ended = {false};
        // Loads pages of 16 entries with admin PIN 4321; a null startId loads the first page.
        new ActivityLogLoader2(context, endpoint).load(box, startId, (short) 16, 4321, new ActivityLogLoader2.ActivityLogCallback() {
            public void onLogCountStateReceived(boolean supported, int logCount) { }
            public void onLogEntryReceived(LockActionLogEntry logEntry) { page.add((String) logEntry.getIndex()); shown.addEntry(logEntry); }
            public void onResultReceived(Result result) { ended[0] = true; }
            public void onFetchCanceled() { ended[0] = true; }
            public void onRefreshRequested() { ended[0] = true; }
            public void onLoadMoreRequested() { ended[0] = true; }
        });
        // Any of the four ending callbacks ends the wait.
        Idle.until(() -> ended[0]);
        return page;
    }

    @Test
    public void theBoxLogGoesOnAfterTheOldestEntryItShows() throws Exception {
        Authorization box = box();
        // Twenty entries, entry-0 to entry-19, with the minute falling from 59 to 40, so entry-0
        // is the newest and entry-19 the oldest.
        for (int i = 0; i < 20; i++) {
            atServer.log.add(new JSONObject().put("id", "entry-" + i).put("action", 1).put("trigger", 1).put("state", 0)
                    .put("name", "User " + i).put("autoUnlock", false).put("date", String.format("2026-12-15T10:%02d:00Z", 59 - i)));
        }
        // the box's own time zone (the resource array of zone ids that createRow reads holds placeholders)
        AccessViewState viewState = new RowFactory().createRowFromArrays(new int[] {0}, new String[] {"Europe/Vienna"}, 0, 0, 0);
        LogEntryList shown = new LogEntryList(null, viewState, DateFormats.createFormatter(DateFormat.getLongDateFormat(context), viewState.getTimeZone()),
                DateFormats.createFormatter(DateFormat.getTimeFormat(context), viewState.getTimeZone()), new LogEntryFormatter2(context.getResources()));

        // The first page holds the full page size, 16 of the 20 entries.
        assertEquals(16, logPage(box, null, shown).size());
        // Starting after the oldest entry shown, entry-15, leaves only the last four.
        assertEquals(List.of("entry-16", "entry-17", "entry-18", "entry-19"), logPage(box, shown.getOldestIndex(), shown));
    }

    /** The box's config read (the box settings' administration load, the box admin screens' load) asks the web, which gives it. */
    @Test
    public void theBoxConfigIsReadOverTheWebApi() {
        Authorization box = box();
        List<Object> read = new ArrayList<>();
        ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getLockService().readConfig(box, true).subscribe(read::add, read::add);
        Idle.until(() -> !read.isEmpty());

        // The read emits the box itself.
        assertEquals(List.of(box), read);
    }

    @Test
    public void anAdminPinTheServerRefusesIsAWrongPin() {
        Authorization box = box();
        // A refused PIN reaches onWrongPin, not onFailure.
        assertEquals("wrong PIN", invite(box, 1111));
        // The listing gets only onError, with no names before it.
        assertEquals(List.of("error"), users(box, 1111));
    }
}
