/*
 * Verifies geofence enter events for one or more device IDs and turns those that pass into queued
 * AutoUnlockTask runs. Work moves through numbered messages that this task posts to itself and
 * dispatches in onUnknownMessage. An ID is scheduled (109) and its fence state is moved
 * (changeNukiState). The enter is then checked against reboot, power-saving and recent-exit times
 * (validateEnterEvent). After that the ID ends with a notification or idle state, becomes a
 * pending unlock directly, or joins a beacon search (111) whose hits are checked in processBeacon.
 * Per-ID state lives in the sparse arrays and sets below, read and changed mostly inside
 * synchronized blocks on each collection, and hasNoDevicesLeft decides when the stop messages go
 * out.
 */
package io.obdavia;

import io.reactivex.schedulers.Schedulers;
import android.bluetooth.BluetoothAdapter;
import android.location.Location;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseLongArray;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.obdavia.fencing_v2.event.EnterEvent;
import io.obdavia.fencing_v2.task.EndScanWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.LocationRequest;
import org.xms.g.location.LocationServices;
import org.xms.g.tasks.Task;

/**
 * Forwards Bluetooth state changes (108) and in-window beacons (102) onto its own message queue,
 * so their handling runs through onUnknownMessage like the rest of the flow.
 */
public class EnterVerificationTask extends BaseTask implements BluetoothAwareTask {
  public static final Logger LOG = TaggedLogger.getLogger(EnterVerificationTask.class, "fencing");

  /**
   * Three minutes, or 180000 ms; onStartTask uses it as the greatest age an enter location may
   * have before a fresh fix is requested.
   */
  public static final long SCAN_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(3);
  /**
   * -1 marks a task rebuilt from saved ID maps; startVerificationRun then treats the run as a
   * scanner restart and re-checks each searched ID against its scan window. Any other value is the
   * ID that raised the enter, and isNukiBusy always reports it busy.
   */
  public final int initialNukiId;
  public final GeofenceChecker geofence;

  /**
   * Position the enter was raised at; replaced by onLocationUpdate once a fix of 50 m accuracy or
   * better arrives, and null for a restart.
   */
  public Location enterLocation;

  /**
   * Maps an ID to the wall-clock millis it was queued. It is filled by the constructors, by
   * isDuplicateOf and by supersedes while a location fix is pending, and drained and cleared by
   * startVerificationRun.
   */
  public final SparseLongArray nukiIdsToAdd;
  /**
   * Maps an ID to the wall-clock millis its beacon search began. SparseLongArray.get returns 0 for
   * an absent ID, which onBeaconUpdate and onBeaconFound rely on to tell unsearched IDs apart;
   * this array is also the lock held around several stop checks.
   */
  public final SparseLongArray searchedNukiIds;
  public final FenceRepository stateManager;
  /**
   * IDs cleared for unlock, collected until message 104 fires startPendingUnlocks; guarded by
   * synchronizing on the list itself.
   */
  public final List<PendingUnlock> pendingUnlocks;
  /**
   * IDs whose cancel arrived while this task was still queued (isDuplicateOf);
   * startVerificationRun skips them and isNukiBusy reports them busy.
   */
  public final Set<Integer> canceledNukiIds;
  /**
   * IDs whose enter finished without an unlock scan (auto unlock off, or plain enter handling);
   * exit tasks for these are answered through rejectExitEvent.
   */
  public final Set<Integer> validatedNukiIds;
  /**
   * IDs posted with message 109 and not yet resolved. They are removed by validateEnterEvent's
   * ending branches, by addSearchedNuki when they move into searchedNukiIds, and by
   * onStateChangeFailure. hasNoDevicesLeft counts them, so the task does not stop while state
   * changes are in flight.
   */
  public final Set<Integer> scheduledNukiIds;

  /**
   * True while a beacon search should be running. setScanPaused sends pause or resume messages
   * only when it is set, and startPendingUnlocks and stopIfNoDevicesLeft clear it.
   */
  public boolean beaconScanActive = false;
  /**
   * Last pause state from message 37. While it is true, starting a search sets beaconScanActive
   * but holds back message 12, so a later resume through setScanPaused sends 42 instead.
   */
  public boolean scanPaused = false;
  /**
   * Set by endVerification; afterwards supersedes no longer absorbs new enter tasks or cancels.
   */
  public boolean verificationEnded = false;
  /**
   * True between onStartTask asking for a fresh fix and onLocationUpdate accepting one. While it
   * is set, supersedes parks new IDs in nukiIdsToAdd instead of scheduling them at once, since
   * startVerificationRun has not drained that array yet.
   */
  public boolean locationRequested = false;

  /**
   * Starts from an enter event and queues its ID with the current time so startVerificationRun
   * schedules it; a null event location makes that run skip the range check.
   */
  public EnterVerificationTask(final EnterEvent event, final FenceRepository stateManager, final GeofenceChecker geofence) {
    super(-1);

    this.initialNukiId = event.getNukiId();
    this.enterLocation = event.getLocation();
    this.stateManager = stateManager;
    this.geofence = geofence;
    this.nukiIdsToAdd = new SparseLongArray(2);
    this.nukiIdsToAdd.put(initialNukiId, System.currentTimeMillis());
    this.searchedNukiIds = new SparseLongArray(2);
    this.pendingUnlocks = new ArrayList<>(2);

    this.canceledNukiIds = new HashSet<>(1);
    this.validatedNukiIds = new HashSet<>(1);
    this.scheduledNukiIds = new HashSet<>(1);
  }

  /**
   * Rebuilds a task after a scanner restart. The given arrays are assigned as they are, so the
   * caller and this task share them. An initialNukiId of -1 and a null location together send
   * startVerificationRun down its restart path.
   */
  public EnterVerificationTask(final SparseLongArray searchedNukiIds, final SparseLongArray nukiIdsToAdd, final FenceRepository stateManager, final GeofenceChecker geofence) {
    super(-1);

    this.initialNukiId = -1;
    this.enterLocation = null;
    this.stateManager = stateManager;
    this.geofence = geofence;
    this.nukiIdsToAdd = nukiIdsToAdd;
    this.searchedNukiIds = searchedNukiIds;
    this.pendingUnlocks = new ArrayList<>(2);

    this.canceledNukiIds = new HashSet<>(1);
    this.validatedNukiIds = new HashSet<>(1);
    this.scheduledNukiIds = new HashSet<>(1);
  }

  /**
   * Same as the event constructor but with the ID and location passed in; validateNearbyDevice
   * uses it for devices found within range of the current fix.
   */
  public EnterVerificationTask(final int nukiId, final Location enterLocation, final FenceRepository stateManager, final GeofenceChecker geofence) {
    super(-1);

    this.initialNukiId = nukiId;
    this.enterLocation = enterLocation;
    this.stateManager = stateManager;
    this.geofence = geofence;
    this.nukiIdsToAdd = new SparseLongArray(2);
    this.nukiIdsToAdd.put(initialNukiId, System.currentTimeMillis());
    this.searchedNukiIds = new SparseLongArray(2);
    this.pendingUnlocks = new ArrayList<>(2);

    this.canceledNukiIds = new HashSet<>(1);
    this.validatedNukiIds = new HashSet<>(1);
    this.scheduledNukiIds = new HashSet<>(1);
  }

  /**
   * True only when no ID is being searched or awaiting its state change; it takes the
   * searchedNukiIds lock, which callers already holding it simply re-enter.
   */
  public final boolean hasNoDevicesLeft() {
    synchronized (searchedNukiIds) {
      return searchedNukiIds.size() == 0 && scheduledNukiIds.size() == 0;
    }
  }

  /**
   * Drains nukiIdsToAdd into message 109 posts, then, for a restart, re-arms or drops each
   * searched ID by its remaining scan window. keepRunning records whether anything is left to do;
   * if nothing is, message 1 is sent once, either from the restart block or from the final check.
   */
  private void startVerificationRun() {
    boolean keepRunning = false;

    synchronized (nukiIdsToAdd) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("starting, nukiIdsToAdd = " + nukiIdsToAdd);
      }
      for (int i = 0; i < nukiIdsToAdd.size(); i++) {
        final int addNukiId = nukiIdsToAdd.keyAt(i);
        final long addedTimestamp = nukiIdsToAdd.valueAt(i);
        final Authorization authorization = AuthorizationStore.getById(addNukiId);

        // A cancel that arrived while this task was still queued is honoured here, before any
        // fence state is touched.
        if (canceledNukiIds.contains(addNukiId)) {
          LOG.warn("skipping initial add of nuki " + addNukiId + " because it has been canceled");
          continue;
        }

        if (LOG.isInfoEnabled()) {
          LOG.info("initially adding searched nuki " + addNukiId + ", addedTimestamp = " + new Date(addedTimestamp));
        }

        // Three cases. A normal task without a location skips the range check. A normal task with
        // a location must pass geofence.isInDeviceRange. A restart task (no location, initial ID
        // -1) takes the else branch and is scheduled unconditionally.
        final boolean scannerIsStartingProperly = enterLocation == null && initialNukiId != -1;
        if (scannerIsStartingProperly || enterLocation != null) {
          if(authorization == null) {
            LOG.error("Got null auth at enter - removing device");
            // Without an authorization there is nothing to verify against, so the fences for that
            // ID are removed and the loop goes on with the next entry.
            FenceManager.removeFences(addNukiId);
            continue;
          }
          if(!scannerIsStartingProperly && !geofence.isInDeviceRange(authorization.getNukiId(), authorization.getDeviceType(), authorization.getLatitude(), authorization.getLongitude(), authorization.getRadius(), enterLocation)) {
            LOG.error("Device " + addNukiId + " is not in range - not handling enter further");
            continue;
          }

          // Clears any queued message 1 before posting 109, so a stop queued earlier cannot end
          // the task ahead of this ID's state change.
          removeMessage(1);
          sendWithArgs(109, addNukiId, 0, addedTimestamp);
          synchronized (scheduledNukiIds) {
            scheduledNukiIds.add(addNukiId);
          }
          keepRunning = true;
        } else {
          if (LOG.isInfoEnabled()) {
            LOG.info("this is a scanner restart");
          }

          removeMessage(1);
          sendWithArgs(109, addNukiId, 0, addedTimestamp);
          synchronized (scheduledNukiIds) {
            scheduledNukiIds.add(addNukiId);
          }
          keepRunning = true;
        }
      }
      // Cleared while still holding the lock, so entries put by supersedes or isDuplicateOf cannot
      // slip in between the loop and the clear and be dropped unscheduled.
      nukiIdsToAdd.clear();
    }


    // Restart path: each searched ID keeps only the part of its scan window that is left.
    if (initialNukiId == -1) {
      if (LOG.isInfoEnabled()) {
        LOG.info("this is a scanner restart");
      }

      final long now = System.currentTimeMillis();
      // scanner restarted - invalidate all outdated requests
      long longestScanDuration = 0;
      final Set<Integer> timedoutNukiIds;
      synchronized (searchedNukiIds) {
        timedoutNukiIds = new HashSet<>(searchedNukiIds.size());

        for (int i = 0; i < searchedNukiIds.size(); i++) {
          final int nukiId = searchedNukiIds.keyAt(i);
          final long addedTimestamp = searchedNukiIds.valueAt(i);
          final long scanDuration = getScanDuration(nukiId);
          // Example: added at t with a 20-minute scan duration, and now is t+15 min, so endOfScan
          // is t+20 min and a 5-minute timeout is scheduled. At t+25 min the ID would instead be
          // dropped and reported as failed.
          final long endOfScan = addedTimestamp + scanDuration;

          if (now > endOfScan) {
            LOG.warn("scanner restart entry for nuki " + nukiId + " is already too old, endOfScan = " + new Date(endOfScan));
            timedoutNukiIds.add(nukiId);
            notifyScanFailed(nukiId);
          } else {
            notifyScanStarted(nukiId);
            scheduleScanTimeout(nukiId, endOfScan - now);
            longestScanDuration = Math.max(longestScanDuration, scanDuration);

            keepRunning = true;
          }
        }

        // Deleted after the loop, because deleting inside it would shift the indices that keyAt
        // walks over.
        for (final int nukiId : timedoutNukiIds) {
          searchedNukiIds.delete(nukiId);
        }

        // Returns from inside the lock, so the final keepRunning check below is not reached and
        // message 1 is sent only once.
        if (!keepRunning) {
          LOG.warn("scanner restart resulted in no pending scans to do");
          send(1);
          return;
        }
      }

      if (LOG.isTraceEnabled()) {
        LOG.trace("longest scan duration is " + longestScanDuration + "ms");
      }

      // Mirrors addSearchedNuki: the search is marked active even while paused, so a later resume
      // through setScanPaused picks it up.
      beaconScanActive = true;
      if (scanPaused) {
        LOG.warn("started enter scan task and already entered paused-state");
      } else {
        send(12);
      }
    }

    // Reached for normal runs when every queued ID was canceled, out of range or had no
    // authorization.
    if (!keepRunning) {
      LOG.warn("no scanner restart and no devices to scan (most likely canceled), stopping");
      send(1);
    }
  }

  /**
   * Stores the pause state and, only while a search is active, posts 41 for pause or 42 for
   * resume; the matching removeMessage first leaves at most one such message queued.
   */
  private void setScanPaused(final boolean paused) {
    scanPaused = paused;

    if (paused && beaconScanActive) {
      if (LOG.isInfoEnabled()) {
        LOG.info("pausing beacon scan");
      }
      removeMessage(41);
      send(41);
    } else if (!paused && beaconScanActive) {
      if (LOG.isInfoEnabled()) {
        LOG.info("resuming beacon scan");
      }
      removeMessage(42);
      send(42);
    }
  }

  /**
   * Fans one Bluetooth change out to every searched ID under the lock, so the IDs notified match
   * the search at that moment.
   */
  private void notifyBluetoothStateChanged(final boolean enabled) {
    synchronized (searchedNukiIds) {
      for (int i = 0; i < searchedNukiIds.size(); i++) {
        final int nukiId = searchedNukiIds.keyAt(i);

        if (LOG.isDebugEnabled()) {
          LOG.debug("sending out bluetooth state change for nuki " + nukiId + ", enabled = " + enabled);
        }

        if (enabled) {
          notifyBluetoothEnabled(nukiId);
        } else {
          notifyBluetoothDisabled(nukiId);
        }
      }
    }
  }

  /**
   * Moves an ID from scheduled to searched, starts or restarts the beacon search, and arms its
   * scan timeout; reached through message 111 after validateEnterEvent finds restriction flags.
   */
  public final void addSearchedNuki(final int nukiId, final long currentTimestamp) {
    final boolean firstDevice;

    synchronized (searchedNukiIds) {
      // firstDevice is read under the same lock as the put, so two adds cannot both see an empty
      // array.
      firstDevice = searchedNukiIds.size() == 0;
      searchedNukiIds.put(nukiId, currentTimestamp);
    }

    synchronized (scheduledNukiIds) {
      // Removal comes after the put, so hasNoDevicesLeft never sees the ID missing from both
      // collections.
      scheduledNukiIds.remove(nukiId);
    }

    // A missing adapter counts as disabled too; the search is still started afterwards.
    final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("notifying about disabled bluetooth for nuki " + nukiId);
      }
      notifyBluetoothDisabled(nukiId);
    }

    notifyScanStarted(nukiId);

    if (LOG.isDebugEnabled()) {
      LOG.debug("full list of devices to look for: " + searchedNukiIds);
    }

    // Drops queued 13 and 105 so a stop or end posted for earlier IDs does not cut off the search
    // just begun.
    removeMessage(13);
    removeMessage(105);

    // The first ID sends 12 directly. Later IDs send 13 and then 12 300 ms later, which the log
    // describes as restarting the search so its address filter includes the new ID.
    if (firstDevice) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("this is the first device added to the verification task, starting beacon scanner");
      }
      beaconScanActive = true;
      if (scanPaused) {
        LOG.warn("first added device, but scan is in paused-state");
      } else {
        send(12);
      }
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("not the first device that has been added - restarting beacon scan to use update mac filter list");
      }
      send(13);
      sendDelayed(12, 300L);
    }

    final long scanDuration = getScanDuration(nukiId);
    if (LOG.isDebugEnabled()) {
      LOG.debug("adding device scan timeout for nuki " + nukiId + " at " + new Date(System.currentTimeMillis() + scanDuration));
    }
    // The timeout runs from now for the full duration; the WorkManager job replaces any earlier
    // one for the same ID.
    scheduleScanTimeout(nukiId, scanDuration);
  }

  /**
   * Counts as an RTO opener only when the open mode is OPEN_AND_RTO or RTO_ONLY and the pending
   * state is -1 or 5; any other authorization type returns false.
   */
  public final boolean isRtoOpener(final Authorization authorization) {
    final Authorization2 newAuth = Authorization2.create(authorization);

    if (newAuth instanceof Authorization2.LockAuthorization) {
      final Authorization2.LockAuthorization lockAuth = ((Authorization2.LockAuthorization) newAuth);
      if (lockAuth.getOpenMode() == Authorization2.LockAuthorization.OpenMode.OPEN_AND_RTO || lockAuth.getOpenMode() == Authorization2.LockAuthorization.OpenMode.RTO_ONLY) {
        final int state = authorization.getPendingState();
        return state == -1 || state == 5;
      }
    }

    return false;
  }

  /**
   * Uses a unique WorkManager job per ID with REPLACE, so rescheduling the same ID replaces its
   * earlier timer instead of stacking a second one. The tag must match the one in stopScanWorker
   * for cancellation to reach it, and EndScanWorker receives the ID under the key nukiId.
   */
  public final void scheduleScanTimeout(final int nukiId, final long scanTimeoutMillis) {
    final OneTimeWorkRequest scanWorkRequest =
        new OneTimeWorkRequest.Builder(EndScanWorker.class)
            .setInitialDelay(scanTimeoutMillis, TimeUnit.MILLISECONDS)
            .setInputData(new Data.Builder().putInt("nukiId", nukiId).build())
            .build();

    final String tag = "end_device_scan_for_" + nukiId;
    WorkManager.getInstance(AppContext.get())
        .beginUniqueWork(tag, ExistingWorkPolicy.REPLACE, scanWorkRequest)
        .enqueue();
    if (LOG.isDebugEnabled()) {
      LOG.debug("Scheduled Scan stop in " + TimeUnit.MILLISECONDS.toMinutes(scanTimeoutMillis) + " minutes with tag " + tag);
    }
  }

  /**
   * Accepts a beacon only inside its ID's scan window. An addedTimestampMillis of 0 means the ID
   * is not being searched; the window check then fails, since 0 plus a duration is far below the
   * current time, and the beacon is ignored without side effects.
   */
  public final void onBeaconFound(final BeaconScanEvent beaconScanEvent, final int nukiId, final long addedTimestampMillis) {
    final long scanDuration = getScanDuration(nukiId);
    if (LOG.isTraceEnabled()) {
      LOG.trace("found nuki " + nukiId + ", addedTimestamp = " + new Date(addedTimestampMillis) + ", scanDuration = " + scanDuration + "ms");
    }

    final long now = System.currentTimeMillis();
    if (now > addedTimestampMillis + scanDuration) {
      // Example: added at t with 20 minutes and found at t+21 min, so the ID is removed, set idle
      // and taken out of enter state, and the task may stop.
      if (addedTimestampMillis > 0) {
        LOG.warn("found beacon for nuki " + nukiId + ", but timestamp was out of range: " + new Date(addedTimestampMillis));
        synchronized (searchedNukiIds) {
          searchedNukiIds.delete(nukiId);
          postIdleState(nukiId);
          updateEnterState(nukiId, false);
          stopIfNoDevicesLeft();
        }
      }
    } else {
      if (LOG.isInfoEnabled()) {
        LOG.info("beacon for nuki " + nukiId + " has been found");
      }
      // Hands the event to the message queue so processBeacon runs through onUnknownMessage (102).
      sendWithArgs(102, nukiId, 0, beaconScanEvent);
    }
  }

  /**
   * Decides whether a found beacon validates its ID. A weak signal returns early and leaves the ID
   * searched. Otherwise the ID leaves the search either way; when valid, its fence state is moved
   * to 7 asynchronously and onScanValidated queues the unlock.
   */
  public final void processBeacon(final int nukiId, final BeaconScanEvent beaconScanEvent) {
    if (LOG.isInfoEnabled()) {
      LOG.info("processing beacon data for nuki " + nukiId);
    }

    boolean authValid = false;
    final Authorization authorization = AuthorizationStore.getById(nukiId);
    if (authorization == null) {
      LOG.warn("AutoUnlock: authorization for nuki " + nukiId + " not found!!");
    } else {
      // A minRssi of 0 disables the check; otherwise the beacon must be strictly stronger.
      // Example: a minRssi of -70 rejects -75 and -70 but accepts -65.
      if (authorization.getMinRssi() != 0 && authorization.getMinRssi() >= beaconScanEvent.getRssi()) {
        LOG.warn("Beacon is ignored as RSSI condition was not met. Expected at least rssi of " + authorization.getMinRssi() + " but got " + beaconScanEvent.getRssi());
        return;
      } else if (TextUtils.isEmpty(authorization.getMacAddress())) {
        LOG.warn("authorization mac is empty");
        authValid = true;
      } else if (!authorization.getMacAddress().equals(beaconScanEvent.getMacAddress()) && beaconScanEvent.getMacAddress() != null) {
        LOG.error("mac addresses did not match, " + authorization.getMacAddress() + " vs " + beaconScanEvent.getMacAddress() + ", this causes the device found reporting to be reset");
      } else {
        authValid = true;
      }

      // Reported for every existing authorization that passed the signal check, whether the
      // address matched or not.
      reportDeviceFound(nukiId, beaconScanEvent.getMacAddress());
    }

    synchronized (searchedNukiIds) {
      if (authValid) {
        // Drops a pending 104 so pending unlocks wait for this ID's result; onScanValidated posts
        // 104 again.
        removeMessage(104);
        // Read before the delete; it becomes the PendingUnlock timestamp.
        final long addedTimestamp = searchedNukiIds.get(nukiId);
        searchedNukiIds.delete(nukiId);

        // The beacon settled the search, so the timeout job for this ID is cancelled.
        stopScanWorker(nukiId);

        subscriptions.add(stateManager.updateFenceState(nukiId, 7)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(result -> {
                      onScanValidated(nukiId, beaconScanEvent, addedTimestamp, result);
                    },
                e -> {
                  onScanValidationError(nukiId, e);
                }));
      } else {
        // Reached for a missing authorization or a mismatched address.
        searchedNukiIds.delete(nukiId);
        stopScanWorker(nukiId);

        LOG.error("After scan validation failed");
        postIdleState(nukiId);
        stopIfNoDevicesLeft();
      }
    }
  }

  /**
   * Called through message 101, which supersedes posts for a ScanEndTask. It drops the ID, reports
   * failure, and stops the task if this was the last ID.
   */
  public final void onScanTimeout(final int nukiId) {
    if (LOG.isInfoEnabled()) {
      LOG.info("nuki " + nukiId + " reached scanning timeout");
    }
    synchronized (searchedNukiIds) {
      searchedNukiIds.delete(nukiId);
      notifyScanFailed(nukiId);
      stopIfNoDevicesLeft();
    }
  }

  @Override
  public void onLocationUpdate(final Location location) {
    if (location == null) {
      return;
    } else if ((int) location.getAccuracy() <= 50) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Got valid location - updating enter location and starting enter validation");
      }
      // we got valid location update - refresh location
      enterLocation = location;
      locationRequested = false;
      // Runs the delayed verification with the new location. The pending 11 and 201 from
      // onStartTask are then removed, so 201 cannot fire onInitialLocationFailed, and 11 is sent
      // once now.
      startVerificationRun();
      removeMessage(11);
      removeMessage(201);
      send(11);
    }
  }

  /**
   * Reached through message 201 when no fix of 50 m or better came within 30 seconds;
   * stopIfNoDevicesLeft stops the task only if nothing was scheduled or searched meanwhile.
   */
  public final void onInitialLocationFailed() {
    LOG.error("Initial Fence location was invalid and location update never return valid location - finishing enter validator now");
    stopIfNoDevicesLeft();
  }

  /**
   * Turns collected pending unlocks into AutoUnlockTask runs and then posts 13 and 105.
   */
  public final void startPendingUnlocks() {
    if (LOG.isDebugEnabled()) {
      LOG.debug("starting pending unlocks for " + pendingUnlocks.size() + " devices");
    }

    synchronized (pendingUnlocks) {
      if (pendingUnlocks.size() > 1) {
        // Sorted by ascending rssi, so with readings of -80 and -60 the -80 entry is enqueued
        // first.
        Collections.sort(pendingUnlocks, (o1, o2) -> Integer.compare(o1.rssi, o2.rssi));
      }
    }

    final SparseLongArray searchedNukiIdsSnapshot;
    synchronized (searchedNukiIds) {
      // The copy is taken once and given to each AutoUnlockTask, so later changes to
      // searchedNukiIds do not reach those tasks.
      searchedNukiIdsSnapshot = searchedNukiIds.clone();
    }

    synchronized (pendingUnlocks) {
      for (final PendingUnlock pendingUnlock : pendingUnlocks) {
        enqueueTask(new AutoUnlockTask(pendingUnlock.nukiId, pendingUnlock.addedTimestamp, searchedNukiIdsSnapshot, stateManager));
      }
    }

    // Cleared before 13, so a later pause or resume sends no 41 or 42.
    beaconScanActive = false;
    send(13);
    send(105);
  }

  /**
   * Sends the stop set (13, 105, 11) only when nothing is scheduled or searched. The removeMessage
   * calls first clear queued copies, so each message is queued once and the 201 fallback cannot
   * fire after endVerification.
   */
  public final void stopIfNoDevicesLeft() {
    synchronized (searchedNukiIds) {
      if (hasNoDevicesLeft()) {
        if (LOG.isInfoEnabled()) {
          LOG.info("last device has been removed, sending stop messages");
        }

        // just to be sure no more location update is pending
        removeMessage(11);
        removeMessage(201);
        removeMessage(13);

        beaconScanActive = false;
        locationRequested = false;
        send(13);
        send(105);
        send(11);
      }
    }
  }

  /**
   * Reached through 105. After it runs, supersedes stops absorbing enter and cancel tasks, and
   * message 1 is sent.
   */
  public final void endVerification() {
    if (LOG.isInfoEnabled()) {
      LOG.info("ending verification");
    }
    verificationEnded = true;
    synchronized (searchedNukiIds) {
      searchedNukiIds.clear();
    }
    send(1);
  }

  /**
   * Reached through 107 when supersedes gets a cancel. It removes the search entry and the
   * notification for the ID, then stops the task if this was the last ID.
   */
  public final void cancelEnterScan(final int nukiId) {
    LOG.warn("canceling enter scan for nuki " + nukiId);

    synchronized (searchedNukiIds) {
      searchedNukiIds.delete(nukiId);
      new NotificationHelper(AppContext.get()).cancel(nukiId);

      stopIfNoDevicesLeft();
    }
  }

  /**
   * The tag must match the one in scheduleScanTimeout for the timeout job to be found.
   */
  public final void stopScanWorker(final int nukiId) {
    final String workerTag = "end_device_scan_for_" + nukiId;
    if (LOG.isDebugEnabled()) {
      LOG.debug("Worker with tag " + workerTag + " stopping now");
    }
    WorkManager.getInstance(AppContext.get()).cancelUniqueWork(workerTag);
  }

  /**
   * Starts a separate verification for a device whose fence center lies within its radius plus 10%
   * of the current fix.
   */
  public final void validateNearbyDevice(Location deviceLocation, Authorization authorization, Location currentLocation) {
    if(currentLocation == null) {
      LOG.error("Received null Location - Unable to get location to check if other devices are in range of enter too");
    } else {
      float distance = currentLocation.distanceTo(deviceLocation);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Device " + authorization.getNukiId() + " is " + distance + "m away");
      }
      // The margin is truncated: a radius of 150 gives 15 and a limit of 165 m, while a radius of
      // 5 gives 0, so the limit stays at 5 m.
      int margin = (int) (authorization.getRadius() * 0.1);
      // add 10% margin
      if (distance <= (authorization.getRadius() + margin)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Device " + authorization.getNukiId() + " is in range by location but no enter was triggered yet - validating now too");
        }
        // The new task carries currentLocation, so its startVerificationRun runs the range check
        // against that fix.
        enqueueTask(new EnterVerificationTask(authorization.getNukiId(), currentLocation, stateManager, geofence));
      }
    }
  }

  /**
   * Looks for other geofenced devices not yet in enter and checks each against a fresh location;
   * the work finishes asynchronously in validateNearbyDevice.
   */
  public final void checkOtherDevicesInRange(int validatedNukiId) {
    // checks whether other geofenced devices that are not in enter are within range as well
    int numberOfDevicesWithGeoEnabled = AuthorizationStore.count(false);
    // With fewer than two counted authorizations no other device can qualify, so the loop is
    // skipped.
    if (numberOfDevicesWithGeoEnabled >= 2) {
      for (Authorization auth : AuthorizationStore.getAll(false)) {
        if(auth.getNukiId() != validatedNukiId) {
          // isNukiBusy excludes IDs this task already handles, so the same device is not verified
          // twice.
          if(auth.isGeofenceEnabled() && !isNukiBusy(auth.getNukiId()) && !auth.isInEnter()) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Device " + auth.getNukiId() + " is not in enter - checking distance here too");
            }
            // Makes one location request per qualifying device; each success listener compares
            // that fix against the device's stored latitude and longitude.
            Task<Location> locationTask = LocationServices.getFusedLocationProviderClient(AppContext.get())
                    .getLastOrCurrentLocation(LocationRequest.getPRIORITY_BALANCED_POWER_ACCURACY(), TimeUnit.SECONDS.toMillis(30), TimeUnit.MINUTES.toMillis(1));
            Location otherAuthLocation = new Location("");
            otherAuthLocation.setLatitude(auth.getLatitude());
            otherAuthLocation.setLongitude(auth.getLongitude());
            locationTask.addOnSuccessListener(location -> {
              validateNearbyDevice(otherAuthLocation, auth, location);
            });
            locationTask.addOnFailureListener(e -> {
              LOG.error("Unable to get location to check if other devices are in range of enter too", e);
            });
          }
        }
      }
    }
  }

  /**
   * Called through message 110 after the fence state reached 5. Null or unpinned authorizations
   * reset the state to 13, and suspicious timing makes the ID idle. Otherwise the ID is finished,
   * handed to a beacon search, or queued straight as an unlock.
   */
  public final void validateEnterEvent(final int nukiId, final long addedTimestamp) {
    // Drops queued 1 and 105 so an earlier stop cannot end the task while this ID is decided; each
    // ending branch re-sends 1 itself when nothing is left.
    removeMessage(1);
    removeMessage(105);
    final Authorization authorization = AuthorizationStore.getById(nukiId);

    if (authorization == null) {
      LOG.warn("authorization not found when adding searched device - setting fence state back");
      synchronized (scheduledNukiIds) {
        scheduledNukiIds.remove(nukiId);
      }
      resetFenceState(nukiId, 13);

      if (hasNoDevicesLeft()) {
        send(1);
      }
    } else if (!authorization.pinResult()) {
      LOG.warn("authorization did not have a valid location! Setting fence state back");

      synchronized (scheduledNukiIds) {
        scheduledNukiIds.remove(nukiId);
      }
      resetFenceState(nukiId, 13);

      if (hasNoDevicesLeft()) {
        send(1);
      }
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("requesting current location");
      }

      // Suspicious when power saving was turned off later than five minutes before the enter was
      // queued. Example: queued at minute 10 and disabled at minute 7, so 10 - 5 = 5 is less than
      // 7 and the flag is set.
      boolean powerSavingsSuspicious = (addedTimestamp - TimeUnit.MINUTES.toMillis(5) < App.getPreferences().getPowerSavingDisabledTime());
      // The flag only counts if a charger was connected within 10 seconds of that switch; at 12
      // seconds apart it is cleared.
      if(java.lang.Math.abs(App.getPreferences().getPowerSavingDisabledTime() - App.getPreferences().getChargerConnectedTime()) > TimeUnit.SECONDS.toMillis(10)) {
        LOG.info("Power savings mode check reset as there was no charger connected within 10 seconds of it");
        powerSavingsSuspicious = false;
      }
      final boolean powerSavingSuspicious = powerSavingsSuspicious;
      // Applies the same five-minute rule against the stored reboot time.
      boolean rebootCheckTriggered = (addedTimestamp - TimeUnit.MINUTES.toMillis(5) < App.getPreferences().getRebootTime());
      final boolean rebootSuspiciousIntent = rebootCheckTriggered;
      // currentTimeMillis minus elapsedRealtime is the wall-clock time of the last boot, so this
      // second check needs no stored reboot record.
      final long systemUptime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
      rebootCheckTriggered = (addedTimestamp - TimeUnit.MINUTES.toMillis(5) < systemUptime);
      final boolean rebootSuspiciousUptime = rebootCheckTriggered;
      // Suspicious when the last exit lies less than 110 seconds before the queued time, or after
      // it.
      final boolean exitDurationSuspicious = (addedTimestamp - TimeUnit.SECONDS.toMillis(110) < authorization.getLastExitTime());

      if (powerSavingSuspicious) {
        LOG.error("IGNORED FOR NOW: this enter event of nuki " + nukiId + " happened too close after power savings mode was disabled - preventing auto unlock, added time = " + new Date(addedTimestamp) + ", enter time = " + new Date(authorization.getLastEnterTime()) + ", PowerSavingsMode disabled time = " + new Date(App.getPreferences().getPowerSavingDisabledTime()));
      } else {
        LOG.info("Power savings mode check passed - last disabled at " + new Date(App.getPreferences().getPowerSavingDisabledTime()));
      }
      if (rebootSuspiciousIntent || rebootSuspiciousUptime) {
        LOG.error("this enter event of nuki " + nukiId + " happened too close after device reboot - preventing auto unlock, added time = " + new Date(addedTimestamp) + ", enter time = " + new Date(authorization.getLastEnterTime()) + ", Device reboot time = " + new Date(App.getPreferences().getRebootTime()) + " (via intent)  - " + new Date(systemUptime) + " (via elapsed system time)");
      } else {
        LOG.info("Device boot check passed - last reboot at " + new Date(App.getPreferences().getRebootTime()) + " (via intent)  - " + new Date(systemUptime) + " (via elapsed system time)");
      }

      if (exitDurationSuspicious) {
        LOG.error("last exit of nuki " + nukiId + " happened in suspicious duration - preventing auto unlock, added time = " + new Date(addedTimestamp) + ", exit time = " + new Date(authorization.getLastExitTime()));
      }

      // Any one flag, the power-saving one included, ends this ID without unlock: it is set idle,
      // taken out of enter state, and removed from scheduledNukiIds.
      if (powerSavingSuspicious || rebootSuspiciousIntent || rebootSuspiciousUptime || exitDurationSuspicious) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("posting idle state to be sure as something was suspicious - see above");
        }

        postIdleState(nukiId);
        updateEnterState(nukiId, false);
        synchronized (scheduledNukiIds) {
          scheduledNukiIds.remove(nukiId);
        }

        if (hasNoDevicesLeft()) {
          send(1);
        }
      } else {
        // Runs only for enters that passed all timing checks.
        checkOtherDevicesInRange(nukiId);
        // With auto unlock off, the enter counts as validated and either an enter notification or
        // the idle state is posted.
        if (!authorization.isAutoUnlockEnabled()) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("not starting auto unlock since it is disabled for nuki " + nukiId + " setting 1");
          }
          synchronized (scheduledNukiIds) {
            scheduledNukiIds.remove(nukiId);
          }
          validatedNukiIds.add(authorization.getNukiId());
          if (authorization.isNotificationEnabled()) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Au disabled but notifications enabled - posting now");
            }
            postEnterNotification(nukiId, AuthorizationStore.getById(nukiId).getRadius(), addedTimestamp);
          } else {
            postIdleState(nukiId);
          }
          if (hasNoDevicesLeft()) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Posting stop of task as no more nukis are left to check");
            }
            send(1);
          }
        } else if (hasRestrictionFlags(authorization)) {
          // Restriction flags need a beacon search: the scan state is posted, and message 111
          // follows 500 ms later to call addSearchedNuki, which also moves the ID out of
          // scheduledNukiIds.
          postEnterScanState(nukiId, AuthorizationStore.getById(nukiId).getRadius(), addedTimestamp);
          sendWithArgsDelayed(111, nukiId, 0, addedTimestamp, 500L);
        } else if (isRtoOpener(AuthorizationStore.getById(nukiId))) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("special enter handling for opener with RTO - starting auto unlock task");
          }
          // RTO openers skip the beacon search. The pending unlock gets rssi 0 and the current
          // time, and 104 is re-posted 600 ms out so other results can join the batch.
          postAutoUnlockState(nukiId, AuthorizationStore.getById(nukiId).getRadius(), addedTimestamp);

          synchronized (pendingUnlocks) {
            pendingUnlocks.add(new PendingUnlock(nukiId, 0, System.currentTimeMillis()));
          }
          if (LOG.isDebugEnabled()) {
            LOG.debug("Added new pending unlock for nuki " + nukiId + " - started without scan as it's a RTO unlock");
          }
          removeMessage(104);
          sendDelayed(104, 600L);

          if (hasNoDevicesLeft()) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Posting stop of task as no more nukis are left to check");
            }
            send(1);
          }
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("requested enter action - no further action required - ending here with success");
          }
          synchronized (scheduledNukiIds) {
            scheduledNukiIds.remove(nukiId);
          }
          validatedNukiIds.add(authorization.getNukiId());
          // A plain enter without restrictions stamps the authorization with now as its lock
          // action and calibration time, marks it not successful and updating, and saves it before
          // the notification is posted.
          final Authorization auth = AuthorizationStore.getById(nukiId);
          final long now = System.currentTimeMillis();
          auth.setLastLockAction(now);
          auth.setAutoUnlockLastSuccess(false);
          auth.setCalibratedValue(now);
          auth.setUpdating(true);
          auth.markChanged();
          AuthorizationStore.save(auth);
          postEnterNotification(nukiId, AuthorizationStore.getById(nukiId).getRadius(), addedTimestamp);

          if (hasNoDevicesLeft()) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Posting stop of task as no more nukis are left to check");
            }
            send(1);
          }
        }
      }
    }
  }

  /**
   * Any non-zero bit in either flag set counts.
   */
  public final boolean hasRestrictionFlags(final Authorization authorization) {
    int override = authorization.getOverrideFlags();
    int regular = authorization.getRegularFlags();

    return override != 0 || regular != 0;
  }

  /**
   * Zero minutes falls back to 20, which is 1,200,000 ms. A missing authorization gives 0, which
   * puts any beacon for it outside its window.
   */
  public final long getScanDuration(final int nukiId) {
    final Authorization authorization = AuthorizationStore.getById(nukiId);

    if (authorization == null) {
      return 0;
    } else {
      int scanMinutes = authorization.getScanDurationMinutes();
      if (scanMinutes == 0) {
        scanMinutes = 20;
      }

      return TimeUnit.MINUTES.toMillis(scanMinutes);
    }
  }

  /**
   * Runs on the io scheduler after state 7 was set. Each call removes and re-posts 104 600 ms out,
   * so beacons validated less than 600 ms apart are unlocked in one startPendingUnlocks batch.
   */
  public final void onScanValidated(final int nukiId, final BeaconScanEvent beaconScanEvent, final long addedTimestamp, final FenceState result) throws Exception {
    synchronized (pendingUnlocks) {
      pendingUnlocks.add(new PendingUnlock(nukiId, beaconScanEvent.getRssi(), addedTimestamp));
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("Added new pending unlock for nuki " + nukiId + " scan started at " + new Date(addedTimestamp));
    }
    removeMessage(104);
    sendDelayed(104, 600L);
  }

  /**
   * processBeacon already deleted the ID from the search, so only the stop check is left.
   */
  public final void onScanValidationError(final int nukiId, final Throwable e) throws Exception {
    LOG.error("Failed to set " + FenceTransitions.describe(6) + " state for nuki " + nukiId);

    stopIfNoDevicesLeft();
  }

  /**
   * Continues on the queue with message 110, which calls validateEnterEvent.
   */
  public final void onStateChangeSuccess(final int nukiId, final long addedTimestamp, final FenceState result) throws Exception {
    sendWithArgs(110, nukiId, 0, addedTimestamp);
  }

  /**
   * Resets the state to 12, drops the ID from both collections and, when none are left, posts 105
   * after 200 ms.
   */
  public final void onStateChangeFailure(final int nukiId, final Throwable e) throws Exception {
    LOG.error("Failed to change state for nuki " + nukiId + " forcing to " + FenceTransitions.describe(1));

    resetFenceState(nukiId, 12);

    synchronized (scheduledNukiIds) {
      scheduledNukiIds.remove(nukiId);
    }

    synchronized (searchedNukiIds) {
      searchedNukiIds.delete(nukiId);
      if (hasNoDevicesLeft()) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("No more devices left to validate - ending verification soon");
        }
        sendDelayed(105, 200L);
      }
    }
  }

  /**
   * Moves the fence state to 5 on the io scheduler; success posts 110 and failure runs
   * onStateChangeFailure. The subscription is kept in subscriptions.
   */
  public final void changeNukiState(final int nukiId, final long addedTimestamp) {
    subscriptions.add(stateManager.updateFenceState(nukiId, 5)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(result -> {
                  onStateChangeSuccess(nukiId, addedTimestamp, result);
                },
            e -> {
              onStateChangeFailure(nukiId, e);
            }));
  }

  /**
   * True when the ID is already handled anywhere in this task: the initial ID, a pending unlock,
   * the search, validated, canceled, queued or scheduled.
   */
  public final boolean isNukiBusy(final int nukiId) {
    if (initialNukiId == nukiId) {
      LOG.warn("Nuki " + nukiId + " has been the initially added device - not validating again");
      return true;
    }

    synchronized (pendingUnlocks) {
      for (final PendingUnlock pendingUnlock : pendingUnlocks) {
        if (pendingUnlock.nukiId == nukiId) {
          LOG.warn("Nuki " + nukiId + " is scheduled for unlock");
          return true;
        }
      }
    }

    synchronized (searchedNukiIds) {
      // The -1 default makes absent IDs fail the > 0 test, while stored wall-clock times are
      // positive.
      if (searchedNukiIds.get(nukiId, -1L) > 0) {
        LOG.warn("Nuki " + nukiId + " is currently in searchlist");
        return true;
      }
    }

    synchronized (validatedNukiIds) {
      for (final Integer id : validatedNukiIds) {
        if (id == nukiId) {
          LOG.warn("Nuki " + nukiId + " has already been validated - will not unlock");
          return true;
        }
      }
    }

    synchronized (canceledNukiIds) {
      for (final Integer id : canceledNukiIds) {
        if (id == nukiId) {
          LOG.warn("Nuki " + nukiId + " has been cancelled - therefore not validating anymore");
          return true;
        }
      }
    }

    synchronized (nukiIdsToAdd) {
      if (nukiIdsToAdd.get(nukiId, -1L) > 0) {
        LOG.warn("Nuki " + nukiId + " has already been added to list of validation devices");
        return true;
      }
    }

    synchronized (scheduledNukiIds) {
      for (final Integer id : scheduledNukiIds) {
        if (id == nukiId) {
          LOG.warn("Nuki " + nukiId + " is already scheduled for verification - therefore not validating anymore");
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public boolean supersedes(final NukiTask nukiTask) {
    // Another enter task is absorbed (returns true) while this one is not ended, whether or not
    // its ID was added.
    if (!verificationEnded && nukiTask instanceof EnterVerificationTask) {
      final int nukiId = ((EnterVerificationTask) nukiTask).getInitialNukiId();

      if (isNukiBusy(nukiId)) {
        LOG.warn("Nuki " + nukiId + " is being validated already - not adding again");
      } else {
        // Without a pending fix the ID goes straight to 109 and scheduledNukiIds. With one it
        // waits in nukiIdsToAdd until startVerificationRun drains it.
        if (!locationRequested) {
          LOG.warn("running currently an enter verification, adding nuki " + nukiId + " to that one");
          synchronized (scheduledNukiIds) {
            scheduledNukiIds.add(nukiId);
          }

          removeMessage(1);
          sendWithArgs(109, nukiId, 0, System.currentTimeMillis());
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Verification is currently requesting location update - adding nukiId " + nukiId + " to list");
          }
          synchronized (nukiIdsToAdd) {
            nukiIdsToAdd.put(nukiId, System.currentTimeMillis());
          }
        }
      }

      return true;
    } else if (nukiTask instanceof ExitFenceVerifier) {
      // Each exit branch returns rejectExitEvent, which returns false, so supersedes returns false
      // for every exit task; the checks differ only in what they log.
      final ExitFenceVerifier verifier = (ExitFenceVerifier) nukiTask;
      synchronized (nukiIdsToAdd) {
        // nukiIdsToAdd.get returns 0 for an absent ID, so only queued IDs pass.
        if (nukiIdsToAdd.get(nukiTask.getNukiId()) > 0L) {
          LOG.warn("received exit event while enter scan: " + geofence.describeNukiLocation(nukiTask.getNukiId(), verifier.getLocation()));
          LOG.warn("running soon an enter verification task for nuki " + nukiTask.getNukiId() + ", exit verification task has been added to queue!");
          return rejectExitEvent(verifier);
        }
      }

      synchronized (searchedNukiIds) {
        final int deviceIndex = searchedNukiIds.indexOfKey(nukiTask.getNukiId());
        if (deviceIndex >= 0) {
          LOG.warn("received exit event while enter scan: " + geofence.describeNukiLocation(nukiTask.getNukiId(), verifier.getLocation()));
          LOG.warn("running currently an enter verification task for nuki " + nukiTask.getNukiId() + ", exit verification task should be added to queue");
          return rejectExitEvent(verifier);
        }
      }

      synchronized (validatedNukiIds) {
        if (validatedNukiIds.contains(nukiTask.getNukiId())) {
          LOG.warn("running currently an enter verification task for nuki " + nukiTask.getNukiId() + ", since AU is disabled for this device we allow the exit validation in case the exit is not questionable");
          return rejectExitEvent(verifier);
        }
      }

      LOG.warn("Received ExitTask for for device which is not validated in this running enter task - allowing ");
      return false;
    } else if (!verificationEnded && nukiTask instanceof CancelAutoUnlockTask) {
      final int nukiId = nukiTask.getNukiId();
      LOG.warn("received cancel while enter scan for nuki " + nukiId);
      // The cancel is applied on the queue through 107 (cancelEnterScan), and the timeout job is
      // stopped right away.
      sendValue(107, nukiId);
      stopScanWorker(nukiId);
      return true;
    } else if (nukiTask instanceof ScanEndTask) {
      final int nukiId = nukiTask.getNukiId();
      LOG.warn("received scan end for nuki " + nukiId);
      // Forwarded as 101 to onScanTimeout; unlike enter and cancel tasks, this is handled even
      // after verificationEnded is set.
      sendValue(101, nukiId);
      return true;
    } else if (nukiTask instanceof NetworkStateChangedTask) {
      // Absorbed without any further action.
      LOG.warn("Network state changed while verification is running - dismissing task");
      return true;
    }

    return false;
  }

  public final boolean rejectExitEvent(final ExitFenceVerifier verifier) {
    return false;
  }

  @Override
  public boolean isDuplicateOf(final NukiTask nukiTask) {
    // Merges a queued enter task into this queued one by adding its ID to nukiIdsToAdd, with no
    // busy check.
    if (nukiTask instanceof EnterVerificationTask) {
      final int newNukiId = ((EnterVerificationTask) nukiTask).getInitialNukiId();
      synchronized (nukiIdsToAdd) {
        LOG.warn("enter verification task for nukis " + nukiIdsToAdd + " is in queue, adding nuki " + newNukiId + " to it");
        nukiIdsToAdd.put(newNukiId, System.currentTimeMillis());
      }
      return true;
    }

    synchronized (nukiIdsToAdd) {
      // An exit for an ID still waiting to be scheduled is answered through rejectExitEvent, which
      // returns false.
      if (nukiIdsToAdd.get(nukiTask.getNukiId()) > 0L && nukiTask instanceof ExitFenceVerifier) {
        final ExitFenceVerifier verifier = (ExitFenceVerifier) nukiTask;
        LOG.warn("received exit event while enter scan: " + geofence.describeNukiLocation(nukiTask.getNukiId(), verifier.getLocation()));
        LOG.warn("new exit verification has been added to queue, but enter verification task for nuki " + nukiTask.getNukiId() + " is currently running!");
        return rejectExitEvent(verifier);
      }
    }

    if (nukiTask instanceof CancelAutoUnlockTask) {
      final int nukiId = nukiTask.getNukiId();
      // Recorded so startVerificationRun skips the ID when this task starts; no fence state is
      // touched.
      canceledNukiIds.add(nukiId);
      LOG.warn("received cancel before enter scan for nuki " + nukiId);
      return true;
    } else if (nukiTask instanceof NetworkStateChangedTask) {
      LOG.warn("Network state changed but verification is scheduled already - dismissing task");
      return true;
    }

    return false;
  }

  /**
   * Dispatches this task's own messages. 101 and 107 carry the ID in obj; 109, 110 and 111 carry
   * it in arg1 with the timestamp in obj; 108 and 37 use arg1 == 1 for true.
   */
  @Override
  public void onUnknownMessage(final Message msg) {
    final int type = msg.what;

    if (type == 109) {
      final int nukiId = msg.arg1;
      final long addedTimestamp = (long) msg.obj;

      changeNukiState(nukiId, addedTimestamp);
    } else if (type == 110) {
      final int nukiId = msg.arg1;
      final long addedTimestamp = (long) msg.obj;

      validateEnterEvent(nukiId, addedTimestamp);
    } else if (type == 201) {
      onInitialLocationFailed();
    } else if (type == 111) {
      final int nukiId = msg.arg1;
      final long addedTimestamp = (long) msg.obj;

      addSearchedNuki(nukiId, addedTimestamp);
    } else if (type == 108) {
      final boolean enabled = msg.arg1 == 1;

      notifyBluetoothStateChanged(enabled);
    } else if (type == 37) {
      final boolean paused = msg.arg1 == 1;

      setScanPaused(paused);
    } else if (type == 101) {
      final int nukiId = (int) msg.obj;
      onScanTimeout(nukiId);
    } else if (type == 102) {
      final int nukiId = msg.arg1;
      final BeaconScanEvent beaconScanEvent = (BeaconScanEvent) msg.obj;
      processBeacon(nukiId, beaconScanEvent);
    } else if (type == 104) {
      startPendingUnlocks();
    } else if (type == 105) {
      endVerification();
    } else if (type == 107) {
      cancelEnterScan((int) msg.obj);
    }
  }

  /**
   * A normal task whose enter fix is older than three minutes asks for a high-accuracy fix (10),
   * arms 11 and 201 for 30 seconds later, and returns; onLocationUpdate or the 201 fallback
   * continues from there. Restarts, missing locations and fresh fixes run startVerificationRun
   * directly.
   */
  @Override
  public void onStartTask() {
    if (enterLocation != null && initialNukiId != -1) {
      // Example: a fix 200 seconds old exceeds 180 seconds and triggers the request, while one 90
      // seconds old is used as is.
      final long age = geofence.getLocationAgeMillis(enterLocation);

      if (age > SCAN_TIMEOUT_MS) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Initial Enter Location was not valid - requesting new one");
        }

        locationRequested = true;
        sendArgs(10, LocationRequest.getPRIORITY_HIGH_ACCURACY(), 0);
        sendDelayed(11, 30000L);
        sendDelayed(201, 30000L);
        return;
      }
    }

    startVerificationRun();
  }

  @Override
  public void onBluetoothStateChanged(final boolean enabled) {
    // Only posts 108, so the fan-out in notifyBluetoothStateChanged runs on the task's queue.
    sendValue(108, enabled ? 1 : 0);
  }

  @Override
  public void onBeaconUpdate(final BeaconScanEvent beaconScanEvent) {
    // The beacon ID is first looked up as a searched device ID. If that yields 0, it is matched
    // against the box IDs of ConfigurableAuthorization entries, and each match is passed on under
    // its own device ID.
    final int boxId = beaconScanEvent.getNukiId();
    final long searchedTimestamp;
    synchronized (searchedNukiIds) {
      searchedTimestamp = searchedNukiIds.get(boxId);
    }

    if (searchedTimestamp == 0L) {
      boolean found = false;
      for (final Authorization authorization : AuthorizationStore.getAll(false)) {
        if (Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization) {
          final int authBoxId = authorization.getBoxId();
          if (authBoxId == boxId) {
            if (LOG.isInfoEnabled()) {
              LOG.info("found nuki id " + authorization.getNukiId() + " for box id " + authorization.getBoxId());
            }

            final long addedTimestampMillis;
            synchronized (searchedNukiIds) {
              addedTimestampMillis = searchedNukiIds.get(authorization.getNukiId());
            }

            // The mapped ID's timestamp may also be 0 if that device is not searched, and
            // onBeaconFound then ignores it; found is still set, so the debug line is skipped.
            onBeaconFound(beaconScanEvent, authorization.getNukiId(), addedTimestampMillis);
            found = true;
          }
        }
      }

      if (!found) {
        LOG.debug("Received beacon of nuki we are currently not searching for - ignoring");
      }
    } else {
      onBeaconFound(beaconScanEvent, boxId, searchedTimestamp);
    }
  }

  public int getInitialNukiId() {
    return initialNukiId;
  }

  /**
   * The initial ID always counts as searched, even before startVerificationRun or after its search
   * ended.
   */
  public boolean isSearchingFor(final int nukiId) {
    if (nukiId == initialNukiId) {
      return true;
    }

    synchronized (searchedNukiIds) {
      return searchedNukiIds.get(nukiId, -1L) > 0;
    }
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + NukiTask.sessionId + " {" +
        "initialAddedNukiId=" + initialNukiId +
        ", nukiIdsToAdd=" + nukiIdsToAdd +
        ", searchedNukiIds=" + searchedNukiIds +
        "}";
  }

  /**
   * One ID cleared for unlock, with the signal strength that startPendingUnlocks sorts by and the
   * time its search began.
   */
  public static class PendingUnlock {
    public final int nukiId;
    /**
     * The beacon rssi from processBeacon, or 0 for RTO openers, which therefore sort after any
     * negative readings.
     */
    public final int rssi;
    public final long addedTimestamp;

    public PendingUnlock(final int nukiId, final int rssi, final long addedTimestamp) {
      this.nukiId = nukiId;
      this.rssi = rssi;
      this.addedTimestamp = addedTimestamp;
    }
  }
}
