/*
 * Pages fob authorization entries in from the communication service over broadcast intents and
 * reports each step to a FobAuthCallback. It also counts how many entries have arrived against how
 * many the service announced. A fetch registers a receiver and then sends the request. Count and
 * entry events update expectedCount and receivedCount, and the request result closes the page and
 * unregisters that receiver. Removal and leaving maintenance follow the same register-then-send
 * pattern, each with its own one-shot receiver. Fetching and removal share the two counters, so
 * the offset of the next page depends on both.
 */
package io.obdavia.fob.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.BroadcastReceiverManager;
import io.obdavia.CommunicationHelper;
import io.obdavia.ListEntry;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.fob.FobAuthEntryEvent;
import io.obdavia.core.communication.event.fob.FobEntryCountEvent;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.fob.FobLeaveMaintenanceResult;
import io.obdavia.core.communication.result.fob.FobRemoveAuthEntryResult;
import io.obdavia.core.communication.result.fob.RequestFobAuthEntriesResult;

import java.util.List;
import java.util.Random;

public class FobAuthManager extends BroadcastReceiverManager
{
    public static final org.apache.log4j.Logger LOG = org.apache.log4j.Logger.getLogger(FobAuthManager.class);

    /**
     * Number of entries the last count event announced; it keeps its old value until the next
     * count event, and restartFetch does not reset it.
     */
    public int expectedCount;
    /**
     * Entries received so far; it is the start offset of the next page request and is compared
     * with expectedCount to decide whether more remain.
     */
    public short receivedCount;

    /**
     * Entry of the last removal request, kept so retryRequest can resend the same removal after a
     * failure.
     */
    public ListEntry pendingEntry;

    public FobAuthCallback callback;
    /**
     * Maximum entries asked for per request; with 40 entries announced, successive fetches start
     * at offsets 0, 15 and 30.
     */
    public final short PAGE_SIZE = 15;

    public FobAuthManager(FobAuthCallback callback)
    {
        receivedCount = 0;
        this.callback = callback;
    }

    /**
     * Receives the outcomes of fetching, removing and leaving, called from init, from the request
     * methods or from the receivers below.
     */
    public interface FobAuthCallback
    {
        void onEntriesCleared();

        /**
         * isLast is passed as receivedCount < expectedCount, so it is true while more announced
         * entries are still to come and false for the entry that reaches the announced count.
         */
        void onAuthEntryReceived(ListEntry entry, boolean isLast);

        void onFetchFinished(boolean refreshAvailable);

        void onEntriesLoaded(List<ListEntry> entries);

        void onLeaveFinished(boolean success);

        void onAuthEntryRemoved(int entryId);

        void onRemoveStarted();

        void onOperationFailed(Result result);
    }

    @Override
    public void init(Context context, CommunicationServiceEndpoint endpoint, CommunicationHelper serviceHelper)
    {
        super.init(context, endpoint, serviceHelper);

        // With no prefetched list, paging starts from offset zero; otherwise the cached list goes
        // straight to the callback and no request is sent.
        if (serviceHelper.getPrefetchedEntries() == null)
        {
            serviceHelper.clearPrefetchedEntries();
            restartFetch();
        }
        else
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Returning prefetched entry list");
            }

            callback.onEntriesLoaded(serviceHelper.getPrefetchedEntries());
        }
    }

    /**
     * FobEntryCountEvent intent is received, set the expected count
     */
    public final void onEntryCount(FobEntryCountEvent fobEntryCountEvent)
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Expecting " + fobEntryCountEvent.getCount() + " fob auth entries ");
        }

        this.expectedCount = fobEntryCountEvent.getCount();
    }

    /**
     * FobAuthEntryEvent is received
     */
    public final void onAuthEntry(FobAuthEntryEvent event)
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Received auth entry for " + event.getName());
        }

        ListEntry entry = new ListEntry(event);

        this.receivedCount++;
        // Example: with 3 entries announced, the first entry passes true (1 < 3) and the third
        // passes false (3 < 3).
        this.callback.onAuthEntryReceived(entry, receivedCount < expectedCount);
    }

    /**
     * RequestFobAuthEntriesResult is received
     */
    public final void onRequestResult(RequestFobAuthEntriesResult requestFobAuthEntriesResult)
    {
        // Runs on both success and failure, before either outcome is reported.
        callback.onEntriesCleared();

        if (requestFobAuthEntriesResult.isError())
        {
            LOG.error("Requesting Fob Auth Entries failed: " + requestFobAuthEntriesResult.toString());
            callback.onOperationFailed(requestFobAuthEntriesResult);
        }
        else
        {
            // True when announced entries remain beyond those received, e.g. 40 announced and 15
            // received after the first page.
            callback.onFetchFinished(this.receivedCount < this.expectedCount);
        }
    }

    /**
     * FobRemoveAuthEntryResult is received
     */
    public final void onRemoveResult(FobRemoveAuthEntryResult result)
    {
        if (result.isError())
        {
            LOG.error("Removing Fob Auth Entry failed: " + result.toString());
            callback.onOperationFailed(result);
        }
        else
        {
            // Both counters drop by one so that the service's list, now one entry shorter, still
            // lines up with the next page offset and with the remaining-count comparison.
            receivedCount--;
            expectedCount--;
            callback.onAuthEntryRemoved(result.getRemovedAuthId());
        }
    }

    /**
     * FobLeaveMaintenanceResult is received
     */
    private void onLeaveResult(FobLeaveMaintenanceResult result)
    {
        if (result.isError())
        {
            LOG.error("Leaving Fob Maintenance failed: " + result.toString());
            callback.onLeaveFinished(false);
        }
        else
        {
            callback.onLeaveFinished(true);
        }
    }

    /**
     * The receiver is registered before the request is sent, so it is in place when the reply
     * comes; the outcome reaches the callback through onLeaveResult.
     */
    public void leaveMaintenance()
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.DELIVER_FOB_LEAVE_MAINTENANCE_RESULT");

        LeaveMaintenanceReceiver leaveReceiver = new LeaveMaintenanceReceiver();
        registerReceiver(leaveReceiver, intentFilter);

        communicationEndpoint.sendLeaveMaintenance(serviceHelper, new Random().nextInt());
    }

    /**
     * Request a page of auth entries, starting at the number of entries received so far
     */
    public void fetchAuthEntries()
    {
        callback.onEntriesCleared();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.EVENT_FOB_AUTH_COUNT");
        intentFilter.addAction("io.obdavia.EVENT_AUTH_ENTRY");
        intentFilter.addAction("io.obdavia.INTENT_DELIVER_REQUEST_FOB_AUTH_ENTRIES_RESULT");

        // A new receiver per call; it stays registered through the count and entry events and is
        // unregistered only when the request result arrives.
        FobAuthReceiver intentReceiver = new FobAuthReceiver();
        registerReceiver(intentReceiver, intentFilter);

        // Starts at receivedCount, so repeated calls page forward; restartFetch sets it to zero
        // first to begin again.
        communicationEndpoint.requestFobAuthEntries(serviceHelper, receivedCount, PAGE_SIZE, new Random().nextInt());
    }

    /**
     * Start fetching at the first position
     */
    public final void restartFetch()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("No Fob Auth Entries fetched, starting now");
        }

        // Only the offset is reset here; expectedCount is refreshed by the next count event.
        receivedCount = 0;
        fetchAuthEntries();
    }

    /**
     * Request the removal of an auth entry
     */
    public void removeAuthEntry(ListEntry item)
    {
        callback.onRemoveStarted();

        // Stored before sending so that a retry after a failed removal can reuse it.
        pendingEntry = item;

        if (LOG.isDebugEnabled())
        {
            LOG.debug("Removing fob auth entry " + pendingEntry.getName());
        }

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.obdavia.INTENT_DELIVER_REMOVE_FOB_AUTH_ENTRY_RESULT");

        RemoveAuthReceiver removeAuthReceiver = new RemoveAuthReceiver();
        registerReceiver(removeAuthReceiver, intentFilter);

        communicationEndpoint.removeFobAuthEntry(serviceHelper, pendingEntry.getEntryId(), new Random().nextInt());
    }

    /**
     * Resends the request behind a failed result. A removal resends pendingEntry, a fetch requests
     * the page at the current offset, and any other result type is ignored.
     */
    public void retryRequest(Result result)
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Retrying request with result of type " + result.getClass().getSimpleName());
        }

        if (result instanceof FobRemoveAuthEntryResult)
        {
            removeAuthEntry(pendingEntry);
        }
        else if (result instanceof RequestFobAuthEntriesResult)
        {
            fetchAuthEntries();
        }
    }

    /**
     * Fob events
     */
    public class FobAuthReceiver extends BroadcastReceiver
    {
        /**
         * The three action checks are independent ifs; only the request-result intent unregisters
         * this receiver, which ends the fetch.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (LOG.isInfoEnabled())
            {
                LOG.info("received intent " + intent.getAction());
            }

            if ("io.obdavia.EVENT_FOB_AUTH_COUNT".equals(intent.getAction()))
            {
                final FobEntryCountEvent fobEntryCountEvent = intent.getParcelableExtra("event");
                onEntryCount(fobEntryCountEvent);
            }
            if ("io.obdavia.EVENT_AUTH_ENTRY".equals(intent.getAction()))
            {
                final FobAuthEntryEvent fobAuthEntryEvent = intent.getParcelableExtra("event");
                onAuthEntry(fobAuthEntryEvent);
            }
            if ("io.obdavia.INTENT_DELIVER_REQUEST_FOB_AUTH_ENTRIES_RESULT".equals(intent.getAction()))
            {
                final RequestFobAuthEntriesResult requestFobAuthEntriesResult = intent.getParcelableExtra("result");
                onRequestResult(requestFobAuthEntriesResult);
                // Unregistered only after the result has been passed on, so count and entry events
                // before it are all handled.
                unregisterReceiver(this);
            }
        }
    }

    /**
     * Handles one removal result; the finally block unregisters it after the first intent it gets,
     * even if handling throws.
     */
    public class RemoveAuthReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (LOG.isInfoEnabled())
            {
                LOG.info("received intent " + intent.getAction());
            }

            try
            {
                if ("io.obdavia.INTENT_DELIVER_REMOVE_FOB_AUTH_ENTRY_RESULT".equals(intent.getAction()))
                {
                    final FobRemoveAuthEntryResult removeFobAuthEntryResult = intent.getParcelableExtra("result");
                    onRemoveResult(removeFobAuthEntryResult);
                }
            }
            finally
            {
                unregisterReceiver(this);
            }
        }
    }

    /**
     * Same one-shot pattern as RemoveAuthReceiver, for the leave-maintenance result.
     */
    public class LeaveMaintenanceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (LOG.isInfoEnabled())
            {
                LOG.info("received intent " + intent.getAction());
            }

            try
            {
                if ("io.obdavia.DELIVER_FOB_LEAVE_MAINTENANCE_RESULT".equals(intent.getAction()))
                {
                    final FobLeaveMaintenanceResult fobLeaveMaintenanceResult = intent.getParcelableExtra("result");
                    onLeaveResult(fobLeaveMaintenanceResult);
                }
            }
            finally
            {
                unregisterReceiver(this);
            }
        }
    }
}
