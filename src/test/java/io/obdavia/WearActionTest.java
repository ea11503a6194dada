/*
 * Checks that NukiAction's companion reads a watch request, given as a JSON string or a nested
 * map, into a typed action, and gives null for requests it cannot read.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A watch's request, as JSON or as a map, read into its action. */
@RunWith(RobolectricTestRunner.class)
public class WearActionTest {

    @Test
    public void readsTheWatchesRequests() {
        // The version sits at the top level, while transactionId and nukiId sit under content;
        // each must reach its own getter.
        NukiAction action = NukiAction.Companion.fromJson(
                "{\"action\":\"isDeviceNearby\",\"version\":2,\"content\":{\"transactionId\":7,\"nukiId\":305419896}}");
        assertTrue(action instanceof IsDeviceNearbyMessage);
        IsDeviceNearbyMessage nearby = (IsDeviceNearbyMessage) action;
        assertEquals(2, nearby.getVersion());
        assertEquals(7, nearby.getTransactionId());
        assertEquals(305419896, nearby.getDeviceId());

        // The map leaves out transactionId, yet still yields an action.
        NukiAction fromMap = NukiAction.Companion.fromMap(
                Map.of("action", "isDeviceNearby", "version", 1, "content", Map.of("nukiId", 42)));
        assertEquals(42, ((IsDeviceNearbyMessage) fromMap).getDeviceId());
    }

    @Test
    public void unknownOrMalformedRequestsGiveNoAction() {
        assertNull(NukiAction.Companion.fromJson("{\"action\":\"selfDestruct\",\"version\":1}"));
        // A readable request minus its version is enough for null.
        assertNull(NukiAction.Companion.fromJson("{\"action\":\"isDeviceNearby\",\"content\":{\"transactionId\":1,\"nukiId\":2}}"));
        // Text that is not JSON gives null rather than throwing.
        assertNull(NukiAction.Companion.fromJson("not json"));
    }
}
