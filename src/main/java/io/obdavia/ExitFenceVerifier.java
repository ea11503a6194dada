/*
 * Decides whether a reported fence exit for one lock holds up, using a beacon scan, a fresh
 * location fix and activity detection, and then confirms, rejects or flags the exit. Every step
 * runs as a handler message on this task: onStartTask updates the fence state,
 * onVerificationPrepared schedules the timeouts, message 100 starts the location phase and message
 * 101 runs the final evaluation. Beacon and location callbacks can cut the waits short by sending
 * 101 at once. The public boolean flags are the state these handlers write and evaluateExitResult
 * reads, and each finishing path sends message 1.
 */
package io.obdavia;

import io.reactivex.schedulers.Schedulers;
import android.location.Location;
import android.os.Message;

import io.obdavia.fencing_v2.event.ExitEvent;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.LocationRequest;

/**
 * Task for analyzing whether an exit event did really happen.
 */
public class ExitFenceVerifier extends BaseTask implements ActivityAwareTask {

  /**
   * Starts with the fixed "fencing" tag and is replaced in onAttached by a logger built from
   * getLogTag().
   */
  public Logger logger = TaggedLogger.getLogger(ExitFenceVerifier.class, "fencing");

  /**
   * The location delivered with the exit event; processFinalResults only checks and logs its
   * accuracy, and it never feeds the verdict.
   */
  public Location location;

  public GeofenceChecker fenceChecker;
  /**
   * Set by a matching beacon, or by an accurate, non-questionable fix; a later accurate fix
   * overwrites a beacon's true.
   */
  public boolean deviceFound;
  /**
   * Becomes true once message 100 is handled; from then on, a missing accurate fix makes the
   * verdict suspicious.
   */
  public boolean locationScanStarted;
  public boolean receivedLocationUpdate;
  public boolean locationQuestionable;
  public boolean phoneMoving;
  /**
   * Lets only the first activity result be applied, whether it comes from a callback or from the
   * 31 s timeout.
   */
  public boolean activityResultReceived;
  public FenceRepository fenceQuery;

  /**
   * Takes the lock id and location directly; the next constructor reads both from an ExitEvent.
   */
  public ExitFenceVerifier(int nukiId, Location location,
      FenceRepository fenceQuery, GeofenceChecker fenceChecker) {
    super(nukiId);
    this.location = location;
    this.fenceQuery = fenceQuery;
    this.fenceChecker = fenceChecker;
  }

  public ExitFenceVerifier(ExitEvent event, FenceRepository fenceQuery, GeofenceChecker fenceChecker) {
    super(event.getNukiId());
    this.location = event.getLocation();
    this.fenceQuery = fenceQuery;
    this.fenceChecker = fenceChecker;
  }

  @Override
  public void onAttached() {
    this.logger = TaggedLogger.getLogger(ExitFenceVerifier.class, getLogTag());
  }

  /**
   * Cancels the pending delayed messages 13, 11, 100 and 101 so none of them fires after the
   * abort, then sends 13, 11 and 1 at once.
   */
  public final void abortVerification() {
    logger.warn("fully aborting current exit verification");
    removeMessages(13);
    removeMessages(11);
    removeMessages(100);
    removeMessages(101);
    sendMessage(13);
    sendMessage(11);
    sendMessage(1);
  }

  /**
   * Returns true to dismiss a newer exit task for the same lock. An enter verification for this
   * lock instead makes this task abort itself through message 102, and returns false so that task
   * is not dismissed.
   */
  @Override
  public boolean supersedes(NukiTask newMessage) {
    if (newMessage instanceof EnterVerificationTask
        && ((EnterVerificationTask) newMessage).isSearchingFor(nukiId)) {
      logger.warn("running currently an exit verification for nuki " + nukiId
          + " and an enter event has been reported in the meanwhile, stopping exit verification!");
      sendMessage(102);
      return false;
    }
    if (newMessage.getNukiId() == nukiId && newMessage instanceof ExitFenceVerifier) {
      logger.warn("running currently an exit verification for nuki " + nukiId
          + " and another exit event has been reported in the meanwhile, dismissing that!");
      return true;
    }
    return false;
  }

  @Override
  public void onUnknownMessage(Message msg) {
    // 100: beacon scan finished, 101: final evaluation, 102: abort, 103: activity result
    if (msg.what == 100) {
      onBeaconScanFinished();
    } else if (msg.what == 101) {
      processFinalResults();
    } else if (msg.what == 102) {
      abortVerification();
    } else if (msg.what == 103) {
      onActivityResult(msg.arg1 == 1, msg.arg2 == 1);
    }
  }

  /**
   * A failed detection counts as moving: phoneMoving ends up false only when success is true and
   * phoneIsMoving is false. removeMessages(103) cancels the pending 31 s timeout.
   */
  public final void onActivityResult(boolean success, boolean phoneIsMoving) {
    if (activityResultReceived) {
      logger.warn("already received an activity result (timeout?)");
      return;
    }
    removeMessages(103);
    activityResultReceived = true;
    if (logger.isInfoEnabled())
      logger.info("received activity result, success = "
          + success + ", moving = " + phoneIsMoving);
    phoneMoving = true;
    if (success && !phoneIsMoving) {
      phoneMoving = false;
    }
  }

  /**
   * Message 10 carries the high-accuracy priority. Messages 11 and 101 are scheduled 30 s later so
   * that evaluation still happens without an accurate fix; an accurate fix or a beacon sends 101
   * sooner.
   */
  private void onBeaconScanFinished() {
    if (logger.isInfoEnabled())
      logger.info("beacon scanning finished, starting location scan");
    locationScanStarted = true;
    sendMessageWithArgs(10, LocationRequest.getPRIORITY_HIGH_ACCURACY(), 0);
    if (activityResultReceived) {
      logger.warn("already received a activity detection result, phoneMoving = " + phoneMoving);
    }
    sendMessageDelayed(11, 30000);
    sendMessageDelayed(101, 30000);
  }

  /**
   * A beacon whose id matches counts as the device being present, even if its MAC differs; the
   * mismatch is only logged. Worked cases: a beacon within the first 20 s leaves
   * locationScanStarted false, so unless a location is questionable the exit is rejected. A beacon
   * that arrives after the location scan started, with no accurate fix yet, ends as suspicious
   * instead.
   */
  @Override
  public void onBeaconUpdate(BeaconScanEvent scanResult) {
    Authorization authorization = this.nuki;
    // For a ConfigurableAuthorization the beacon is compared with lockType(); otherwise it is
    // compared with this task's nukiId.
    int beaconNukiId = Authorization2.create(authorization) instanceof Authorization2
        .ConfigurableAuthorization ? authorization.lockType() : this.nukiId;
    if (beaconNukiId == scanResult.getNukiId()) {
      if (logger.isInfoEnabled())
        logger.info("beacon for nuki " + nukiId + " has been found despite exit event");
      if (authorization.getMacAddress() != null && !authorization.getMacAddress().equals(scanResult.getMacAddress())) {
        logger.warn("beacon mac was not matching");
      }
      deviceFound = true;
      removeMessages(100);
      removeMessages(13);
      sendMessage(13);
      sendMessage(101);
    }
  }

  /**
   * Null locations and fixes that are not accurate enough are ignored, so the scan keeps running
   * until the 30 s timeout. Accuracy cannot pass while the authorization lacks a latitude or
   * longitude, and that case is logged.
   */
  @Override
  public void onLocationUpdate(Location location) {
    if (location != null) {
      Authorization auth = this.nuki;
      boolean accurate =
          auth.getLatitude() != null && auth.getLongitude() != null
              && fenceChecker.isLocationAccurateEnough(nuki.getDeviceType(),
                      nuki.getLatitude(), nuki.getLongitude(),
                      nuki.getRadius(), location);
      if (logger.isDebugEnabled())
        logger.debug("received " + (accurate ? "accurate" : "inaccurate")
            + " location " + fenceChecker.describeAccuracyAndAge(location));
      if (accurate) {
        receivedLocationUpdate = true;
        if (logger.isDebugEnabled())
          logger.debug("found accurate location, canceling location scanning");
        boolean insideFence =
            fenceChecker.isInDeviceRange(nuki.getNukiId(), nuki.getDeviceType(), nuki.getLatitude()
                , nuki.getLongitude()
                , nuki.getRadius()
                , location);
        // A questionable result leaves deviceFound untouched and later forces a suspicious
        // verdict.
        locationQuestionable =
            fenceChecker.isInQuestionableDeviceRange(nuki.getNukiId(), nuki.getDeviceType(),
                nuki.getLatitude(),
                nuki.getLongitude(), nuki.getRadius(), location);
        if (locationQuestionable)
          logger.warn("exit event resulted in detection that location is questionable!");
        if (!locationQuestionable) {
          if (logger.isInfoEnabled())
            logger.info("exit event resulted in detection that we are "
                + (insideFence ? "NOT away" : "away")
                + " from the device (by location)");
          deviceFound = insideFence;
        }
        // Cancels the delayed 11 and 101 and sends them now, so a single accurate fix ends the
        // location phase early.
        removeMessages(11);
        removeMessages(101);
        sendMessage(11);
        sendMessage(101);
      } else if (auth.getLatitude() == null || auth.getLongitude() == null) {
        logger.warn("authorization latitude: " + (auth.getLatitude() != null
            ? auth.getLatitude() : "null")
            + ", authorization longitude: " + (auth.getLongitude() != null ? auth.getLongitude() : "null"));
      }
    }
  }

  public Location getLocation() {
    return location;
  }

  /**
   * The accuracy check on the event's original location only logs an error; evaluation runs
   * regardless, and a null location is printed as null.
   */
  public final void processFinalResults() {
    if (logger.isInfoEnabled())
      logger.info("processing final results, deviceFound = " + deviceFound);
    int radius = nuki.getRadius();
    if (!fenceChecker.isLocationAccurateEnough(nuki.getDeviceType(),
        nuki.getLatitude(), nuki.getLongitude(), nuki.getRadius(), location)) {
      logger.error("the originally received fence accuracy was too high, accuracy = "
          + (location != null ? location.getAccuracy() : "null")
          + ", radius = " + radius);
    }
    evaluateExitResult();
  }

  /**
   * The order of checks matters, because a failed or questionable location outranks a found
   * device. Examples: scan started, no fix and deviceFound true gives suspicious; no location
   * problem and deviceFound true gives rejected; not found and phone moving gives confirmed; not
   * found with no activity result, or not moving, gives suspicious.
   */
  public final void evaluateExitResult() {
    int zoneRadius = nuki.getRadius();
    boolean resultNotOk = (locationScanStarted && !receivedLocationUpdate) || locationQuestionable;
    boolean phoneMoved = activityResultReceived && phoneMoving;

    if (resultNotOk) {
      logger.warn("never received a location update or questionable location"
          + ", deviceFound = " + deviceFound
          + ", receivedLocationUpdate = " + receivedLocationUpdate
          + ", locationQuestionable = " + locationQuestionable);
      markExitSuspicious(nukiId, false);
    } else if (deviceFound) {
      logger.warn("the gathered result was not ok, current radius = " + zoneRadius);
      rejectExit(nukiId);
    } else {
      if (!phoneMoved) {
        logger.warn("user seems not to move currently, this makes this exit event suspicious");
        markExitSuspicious(nukiId, false);
      } else {
        confirmExit(nukiId, zoneRadius);
      }
    }
    sendMessage(1);
  }

  @Override
  public void onActivityDetected(boolean phoneIsMoving) {
    if (logger.isInfoEnabled())
      logger.info("onActivityDetectionResult(), userIsMoving = " + phoneIsMoving);
    // passing boolean values as: 1 == true and everything else to false
    sendMessageWithArgs(103, 1, phoneIsMoving ? 1 : 0);
  }

  @Override
  public void onActivityUnknown() {
    logger.error("onActivityDetectionFailure()");
    // passing boolean values as: 1 == true and everything else to false
    sendMessageWithArgs(103, 0, 0);
  }

  /**
   * The task is being executed.
   */
  @Override
  public void onStartTask() {
    Authorization auth = this.nuki;
    // With no authorization nothing is scanned, and the task sends message 1 right away.
    if (auth == null) {
      logger.warn("authorization not found when verifying exit");
      sendMessage(1);
    } else {
      int zoneRadius = auth.getRadius();
      if (logger.isDebugEnabled()) {
        logger.debug("received exit event: " + fenceChecker.describeNukiLocation(nukiId, location)
            + ", zone radius: " + zoneRadius);
      }
      // Not being in the locked state is only logged, and verification continues.
      if (!auth.isLockedState()) {
        logger.warn("nuki " + nukiId
            + " did not pass enter fence yet, exit event is validated nevertheless");
      }
      // An exit that is already recorded is rewritten, and the task returns before any fence
      // update or scan.
      if (auth.isUnlockedState()) {
        logger.warn("nuki " + nukiId + " did already pass exit fence, re-writing exit and ignoring event further");
        rewriteExit(nukiId, zoneRadius);
        sendMessage(1);
        return;
      }
      // Scanning starts only after the fence-state update succeeds; its result value is unused,
      // and a failure goes to onTransitionError.
      subscriptions.add(fenceQuery.updateFenceState(nukiId, 3)
              .observeOn(Schedulers.computation())
              .subscribeOn(Schedulers.computation())
              .subscribe(this::onVerificationPrepared, this::onTransitionError));
    }
  }

  /**
   * Runs once the fence update succeeds. Message 100 at 20 s starts the location phase unless a
   * matching beacon cancels it first.
   */
  public final void onVerificationPrepared(FenceState result) throws Exception {
    sendMessage(12);
    sendMessage(16);
    // time out the activity detection after 31s and the beacon scan after 20s
    sendMessageDelayed(103, 31000);
    sendMessageDelayed(13, 20000);
    sendMessageDelayed(100, 20000);
  }

  /**
   * On failure no scan starts and no verdict is written; only message 1 is sent.
   */
  private void onTransitionError(Throwable e) throws Exception {
    logger.error("Unable to perform fence transition of nuki " + nukiId + " to " + FenceTransitions.describe(3));
    sendMessage(1);
  }
}
