/*
 * Shows a box's activity log page by page in a list that is built once per fragment. setPageSize
 * starts a loader that asks for one entry more than the page size, starting from the oldest index
 * seen so far. onLogEntryReceived adds entries until the page is full, and onLogCountStateReceived
 * uses the reported count to decide whether a further page exists. setLoading then shows or hides
 * the load-more section and reads the new oldest index from the list, which the next setPageSize
 * call starts from.
 */
package io.obdavia.ui.fragment.box;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.LogEntryList;
import io.obdavia.ActivityLogLoader2;
import io.obdavia.AccessViewState;
import io.obdavia.DateFormats;
import io.obdavia.DateFormatter;
import io.obdavia.LayoutIds;
import io.obdavia.LogEntryFormatter2;
import io.obdavia.ResourceIds14;
import io.obdavia.RowFactory;
import io.obdavia.core.communication.result.LockActionLogEntry;
import io.obdavia.core.communication.result.Result;
import io.obdavia.firmware.FirmwareUpdateActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BoxActivityLogFragment extends BoxHiltFragment implements ActivityLogLoader2.ActivityLogCallback {

    public static final Logger LOG = TaggedLogger.getLogger(BoxActivityLogFragment.class, "ui");

    public LogEntryList adapter = null;
    public ActivityLogLoader2 activityLogLoader;
    public String oldestIndex;
    public boolean hasMoreItems = false;
    /**
     * Page size plus one, set in setPageSize; received entries are counted against it and the
     * reported log count is compared with it.
     */
    public short nextPage;

    @Override
    public void onLogCountStateReceived(final boolean supported, final int logCount) {
        super.onLogCountStateReceived(supported, logCount);

        // With a page size of 20, nextPage is 21: a count of 21 or more means a further page
        // exists, and a count of 20 does not.
        hasMoreItems = logCount >= nextPage;

        if (LOG.isInfoEnabled()) {
            LOG.info("onLogCountStateReceived, hasMoreItems = " + hasMoreItems);
        }
    }

    @Override
    public void onResultReceived(final Result result) {
        handleErrorCode(result.getDetailedErrorState(), result.getInternalErrorCode());
    }

    @Override
    public void onFetchCanceled() {

    }

    @Override
    public int getHintResId() {
        return ResourceIds14.box_activity_log_title;
    }

    @Override
    public void setPageSize(final short pageSize) {
        adapter.showLoadMoreSection();
        // A new loader is made for each page request.
        activityLogLoader =
                new ActivityLogLoader2(getActivity(), communicationEndpoint);
        // one more entry than the page size is requested to detect further pages
        nextPage = (short) (pageSize + 1);
        // oldestIndex is null until setLoading has first run, and holds the adapter's oldest index
        // afterwards.
        activityLogLoader.load(logService, oldestIndex, nextPage, currentPage, this);
    }

    /** The firmware info of an update entry opens the firmware update of this box, with the PIN the log was read with. */
    @Override
    public void onFirmwareInfoClicked() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("user clicked on firmware update infos");
        }
        startActivity(FirmwareUpdateActivity.createIntent(requireContext(), logService.getId(), currentPage, FirmwareUpdateActivity.Origin.OTHER));
    }

    @Override
    public void onRefreshRequested() {
        retryFetch();
    }

    @Override
    public void onLoadMoreRequested() {
        resetFetchState();
    }

    @Override
    public boolean hasNoEntries() {
        // True only when the list exists and already holds at least one entry.
        return adapter != null && adapter.getEntryCount() > 0;
    }

    @Override
    public boolean canRestoreViewState() {
        return adapter != null && !adapter.isEmpty();
    }

    @Override
    public void onLogEntryReceived(final LockActionLogEntry logEntry) {
        // With nextPage 21, entries are added while requestCount runs from 0 to 19, so at most 20
        // are shown; the extra requested entry and any later ones are dropped.
        if (requestCount >= nextPage - 1) {
            if (LOG.isInfoEnabled()) {
                LOG.info("discarding log entry as max display count has been reached, entry = " + logEntry);
            }

            return;
        }

        incrementRequestCount();
        adapter.addEntry(logEntry);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // The list and its formatters are built on the first call and returned unchanged on later
        // calls.
        if (adapter == null) {
            final RowFactory rowFactory = new RowFactory();
            final AccessViewState accessViewState = rowFactory.createRow(getActivity(), logService);
            // Dates and times are formatted in the time zone of the box's row state, which need
            // not be the phone's zone.
            final DateFormatter dateFormat = DateFormats.createFormatter(DateFormat.getLongDateFormat(getActivity()), accessViewState.getTimeZone());
            final DateFormatter timeFormat = DateFormats.createFormatter(DateFormat.getTimeFormat(getActivity()), accessViewState.getTimeZone());

            adapter = new LogEntryList(this, accessViewState, dateFormat, timeFormat, new LogEntryFormatter2(getResources()));

            // When that zone differs from the current one, its label is shown so the listed times
            // can be read in the right zone.
            if (!accessViewState.matchesCurrentTimeZone()) {
                adapter.setFilterText(DateFormats.zoneLabel(getActivity(), accessViewState.getTimeZone()));
            }
        }

        return adapter;
    }

    @Override
    public void setLoading(final boolean loading) {
        // The load-more section stays shown when another page exists or when logCountTotal is -1;
        // the loading flag is passed along with it.
        adapter.setSectionShown(hasMoreItems || logCountTotal == -1, loading);
        // The next page request starts from this index.
        oldestIndex = adapter.getOldestIndex();

        if (LOG.isDebugEnabled()) {
            LOG.debug("updateFetchNextStates(), oldest index = " + oldestIndex);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedState) {
        return inflater.inflate(LayoutIds.fragment_box_activity_log, parent, false);
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A fetch that is still running after a restore gets its load-more section back under the
        // restored entries.
        if (canRestoreViewState() && fetchInProgress) {
            adapter.showLoadMoreSection();
        }
    }

}
