/*
 * Registers and removes three kinds of fence for each authorization, all centred on its latitude
 * and longitude: a default enter/exit geofence sized from the stored fence size, a fixed 5000 m
 * exit geofence, and three awareness fences that combine an activity with a location. Fence ids
 * are the nukiId as eight uppercase hex digits plus a suffix, so adding, removing and recreating
 * must use the same id builders. The recreate methods remove fences by id and re-add them from the
 * removal callback. Geofence outcomes are saved on the authorization's locked flag. Both awareness
 * kinds are only registered in high power mode.
 */
package io.obdavia;

import android.annotation.SuppressLint;

import io.obdavia.fencing_v2.receiver.GeofenceReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.xms.g.awareness.Awareness;
import org.xms.g.awareness.fence.AwarenessFence;
import org.xms.g.awareness.fence.DetectedActivityFence;
import org.xms.g.awareness.fence.FenceUpdateRequest;
import org.xms.g.awareness.fence.LocationFence;
import org.xms.g.location.Geofence;
import org.xms.g.location.GeofencingRequest;
import org.xms.g.location.LocationServices;

/**
 * Registers and removes the plain geofences and the activity-based awareness fences for each
 * device, keyed by ids built from the nukiId.
 */
public class FenceManager {
    public static Logger log = Logger.getLogger(FenceManager.class);

    /**
     * Registers a 5000 m exit-only geofence whatever the configured fence size is, using
     * GeofenceReceiver.createAwarenessExitPendingIntent; with high power mode off it only logs. On
     * success the locked flag is cleared and saved, and on failure it is set and saved. An
     * exception thrown while making the call, such as the caught SecurityException, is only logged
     * and leaves the flag as it was.
     */
    public static void addAwarenessExitFence(Authorization authorization) {
        if (App.getPreferences().isFencingHighPowerMode()) {
            String fenceId = awarenessExitFenceId(authorization.getNukiId());
            int fenceRadius = 5000;
            Geofence fence = buildGeofence(authorization, fenceId, (Geofence.getGEOFENCE_TRANSITION_EXIT()), fenceRadius);
            GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                    .addGeofence(fence)
                    .setInitialTrigger(0)
                    .build();
            try {
                // The listeners run when the returned task completes, so the captured
                // authorization is changed and saved from the outcome, not from this call
                // returning.
                LocationServices.getGeofencingClient(AppContext.get()).addGeofences(geofencingRequest, GeofenceReceiver.createAwarenessExitPendingIntent())
                        .addOnSuccessListener(unused -> {
                            if (log.isDebugEnabled()) {
                                log.debug("adding awareness exit fence '" + fenceId + "' (" + fenceRadius + "m) was successful");
                            }
                            authorization.setLockedFlag(false);
                            AuthorizationStore.save(authorization);
                        })
                        .addOnFailureListener(e -> {
                            log.error("failed adding awareness exit fence '" + fenceId + "' (" + fenceRadius + "m), code = " + e.getMessage());
                            authorization.setLockedFlag(true);
                            AuthorizationStore.save(authorization);
                        });
            } catch (SecurityException se) {
                log.error("permission error, failed to register geofence '"+ fenceId + "' (" + fenceRadius + "m)", se);
            } catch (Exception e) {
                log.error("general error, failed to register geofence '"+ fenceId + "' (" + fenceRadius + "m)",e);
            }
        } else {
            if (log.isDebugEnabled()) {
                log.debug("Fencing is not in high power mode - not adding awareness fences");
            }
        }
    }

    /**
     * Builds three fences, each the AND of a detected activity and entering a circle around the
     * device: in a vehicle within 5000 m, on a bicycle within 1500 m, and walking, on foot or
     * running within 400 m. All three go in one updateFences request and share one success or
     * failure callback. Unlike the geofence methods, nothing here catches exceptions and the
     * locked flag is never touched; the outcome is only logged.
     */
    @SuppressLint("MissingPermission")
    public static void addAwarenessFences(Authorization authorization) {
        if (!App.getPreferences().isFencingHighPowerMode()) {
            if (log.isDebugEnabled()) {
                log.debug("Fencing is not in high power mode - not adding awareness fences");
            }
            return;
        }
        int nukiId = authorization.getNukiId();

        // The same three suffixes are used in recreateAwarenessFences and removeFences, so
        // changing one here means changing them there too, or the old fences will not be found by
        // id.
        String vehicleFenceId = fenceIdFor(nukiId, "_vehicle_awareness_enter");
        int vehicleFenceRadius = 5000;
        AwarenessFence inVehicleFenceAware = DetectedActivityFence.during(DetectedActivityFence.getIN_VEHICLE());
        AwarenessFence compoundFenceVehicle = AwarenessFence.and(
                inVehicleFenceAware,
                LocationFence.entering(
                        authorization.getLatitude(),
                        authorization.getLongitude(),
                        vehicleFenceRadius)
        );

        String bicycleFenceId = fenceIdFor(nukiId, "_bicycle_awareness_enter");
        int bicycleFenceRadius = 1500;
        AwarenessFence inBicycleFenceAware = DetectedActivityFence.during(DetectedActivityFence.getON_BICYCLE());
        AwarenessFence compoundFenceBicycle = AwarenessFence.and(
                inBicycleFenceAware,
                LocationFence.entering(
                        authorization.getLatitude(),
                        authorization.getLongitude(),
                        bicycleFenceRadius)
        );

        String walkingFenceId = fenceIdFor(nukiId, "_walking_awareness_enter");
        int walkingFenceRadius = 400;
        // One activity condition over all three activities, so this fence fires while walking,
        // on foot or running.
        AwarenessFence inWalkingFenceAware = DetectedActivityFence.during(
                DetectedActivityFence.getWALKING(),
                DetectedActivityFence.getON_FOOT(),
                DetectedActivityFence.getRUNNING());

        AwarenessFence compoundFenceWalking = AwarenessFence.and(
                inWalkingFenceAware,
                LocationFence.entering(
                        authorization.getLatitude(),
                        authorization.getLongitude(),
                        walkingFenceRadius)
        );

        // Success is logged at warn level, so it shows up even when debug logging is off.
        Awareness.getFenceClient(AppContext.get()).updateFences(
                new FenceUpdateRequest.Builder()
                        .addFence(
                                vehicleFenceId,
                                compoundFenceVehicle,
                                GeofenceReceiver.createAwarenessPendingIntent()
                        )
                        .addFence(
                                bicycleFenceId,
                                compoundFenceBicycle,
                                GeofenceReceiver.createAwarenessPendingIntent()
                        )
                        .addFence(
                                walkingFenceId,
                                compoundFenceWalking,
                                GeofenceReceiver.createAwarenessPendingIntent()
                        )
                        .build())
                .addOnSuccessListener(aVoid ->
                        log.warn("Added awareness fences successfully")
                )
                .addOnFailureListener(e ->
                        log.error("Failed to add awareness fences: " + e.toString())
                );
    }

    /**
     * Registers the main geofence, firing on both entry and exit, with the stored fence size as
     * its radius but never less than 100 m. It runs whatever the high power mode is, and sets or
     * clears the locked flag from the outcome as addAwarenessExitFence does.
     */
    public static void addDefaultFence(Authorization authorization) {
        int nukiId = authorization.getNukiId();
        // If the stored size is below 100 m, this call saves the authorization itself, so one call
        // can save it twice.
        int fenceRadius = ensureMinimumFenceSize(authorization);
        String fenceId = defaultFenceId(nukiId);
        // Transition types form a bit mask; OR-ing both constants makes a single fence report both
        // entering and leaving.
        int transition = Geofence.getGEOFENCE_TRANSITION_ENTER() | Geofence.getGEOFENCE_TRANSITION_EXIT();
        Geofence fence = buildGeofence(authorization, fenceId, transition, fenceRadius);
        GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                .addGeofence(fence)
                .build();
        try {
            LocationServices.getGeofencingClient(AppContext.get())
                    .addGeofences(geofencingRequest, GeofenceReceiver.createGeofencePendingIntent())
                    .addOnSuccessListener(unused -> {
                        if (log.isDebugEnabled()) {
                            log.debug("adding fence '" + fenceId + "' (" + fenceRadius + "m) was successful");
                        }
                        authorization.setLockedFlag(false);
                        AuthorizationStore.save(authorization);
                    })
                    .addOnFailureListener(e -> {
                        log.error("failed adding fence '" + fenceId + "' (" + fenceRadius + "m), code = " + e.getMessage());
                        authorization.setLockedFlag(true);
                        AuthorizationStore.save(authorization);
                    });
        } catch (SecurityException se) {
            log.error("permission error, failed to register geofence '"+ fenceId + "' (" + fenceRadius + "m)",se);
        } catch (Exception e) {
            log.error("general error, failed to register geofence '"+ fenceId + "' (" + fenceRadius + "m)",e);
        }
    }

    /**
     * Collects exit-fence ids only for authorizations with a valid location and removes those
     * fences. Once removal succeeds, the whole input list is re-added through
     * addAwarenessExitFencesFor, which checks each entry again and clears the locked flag of
     * invalid or non-fencing ones. If no entry is valid, nothing is removed or re-added, so no
     * flags change. A failed removal is only logged.
     */
    public static void recreateAwarenessExitFences(List<Authorization> authorizations) {
        List<String> fenceIdsToReAdd = new ArrayList<>();
        for (Authorization auth : authorizations) {
            if (isValidLocation(auth)) {
                fenceIdsToReAdd.add(awarenessExitFenceId(auth.getNukiId()));
            } else if (auth != null){
                log.error("Not adding awareness exit fence for nuki " + auth.getNukiId() + " as it's invalid ");
            } else {
                log.error("Not adding invalid awareness exit fence: Authorization is null");
            }
        }

        if (!fenceIdsToReAdd.isEmpty()) {
            if (log.isDebugEnabled()) {
                log.debug("Starting recreate awareness exit fences for devices " + fenceIdsToReAdd.toString());
            }
            LocationServices.getGeofencingClient(AppContext.get())
                    .removeGeofences(fenceIdsToReAdd)
                    .addOnSuccessListener(unused -> {
                        if (log.isDebugEnabled()) {
                            log.debug("removed awareness exit fence for following devices: " + fenceIdsToReAdd.toString());
                        }
                        // The unfiltered list is passed here, so invalid entries also get their
                        // locked flag reset in this step.
                        addAwarenessExitFencesFor(authorizations);
                    })
                    .addOnFailureListener(e -> log.warn("failed to remove awareness exit fences, code = " + e.getMessage()));
        } else {
            if (log.isDebugEnabled()) {
                log.debug("No devices need geofences - ending recreation");
            }
        }
    }

    /**
     * Fences are removed one device at a time rather than in one batch. Each device is re-added
     * whether its removal succeeded or failed, so a failed removal still leads to a fresh
     * registration attempt.
     */
    public static void recreateAwarenessFences(List<Authorization> authorizations) {
        List<Authorization> authsToReAdd = new ArrayList<>();
        for (Authorization auth : authorizations) {
            if (isValidLocation(auth)) {
                authsToReAdd.add(auth);
            } else if (auth != null){
                log.error("Not adding awareness fence for nuki " + auth.getNukiId() + " as it's invalid ");
            } else {
                log.error("Not adding invalid awareness fence: Authorization is null");
            }
        }

        if (!authsToReAdd.isEmpty()) {
            if (log.isDebugEnabled()) {
                log.debug("Starting recreate awareness fences for devices " + authsToReAdd.toString());
            }

            // The removals are asynchronous, so each device's fences are re-added only once its
            // removal has finished.
            for (Authorization auth : authsToReAdd) {
                int nukiId = auth.getNukiId();

                String vehicleFenceId = fenceIdFor(nukiId, "_vehicle_awareness_enter");
                String bicycleFenceId = fenceIdFor(nukiId, "_bicycle_awareness_enter");
                String walkingFenceId = fenceIdFor(nukiId, "_walking_awareness_enter");

                Awareness.getFenceClient(AppContext.get()).updateFences(
                        new FenceUpdateRequest.Builder()
                                .removeFence(vehicleFenceId)
                                .removeFence(bicycleFenceId)
                                .removeFence(walkingFenceId)
                                .build())
                        .addOnSuccessListener(aVoid -> {
                            if (log.isDebugEnabled()) {
                                log.debug("removed awareness fences for nuki " + nukiId);
                            }
                            // Wrapping the single authorization in a list reuses the validity and
                            // isFencing checks of addAwarenessFencesFor for just this device.
                            addAwarenessFencesFor(Collections.singletonList(auth));
                        })
                        .addOnFailureListener(e -> {
                            log.error("failed to remove awareness fences for nuki " + nukiId);
                            addAwarenessFencesFor(Collections.singletonList(auth));
                        });
            }
        } else {
            if (log.isDebugEnabled()) {
                log.debug("No devices need geofences - ending recreation");
            }
        }
    }

    /**
     * Follows the same remove-then-add flow as recreateAwarenessExitFences, but for the default
     * geofences, re-adding through addDefaultFencesForList with the full input list. If removal
     * fails, no fence is re-added and no flag changes.
     */
    public static void recreateFences(List<Authorization> authorizations) {
        List<String> fenceIdsToReAdd = new ArrayList<>();
        for (Authorization auth : authorizations) {
            if (isValidLocation(auth)) {
                fenceIdsToReAdd.add(defaultFenceId(auth.getNukiId()));
            } else if (auth != null){
                log.error("Not adding fence for nuki " + auth.getNukiId() + " as it's invalid ");
            } else {
                log.error("Not adding invalid fence: Authorization is null");
            }
        }

        if (!fenceIdsToReAdd.isEmpty()) {
            if (log.isDebugEnabled()) {
                log.debug("Starting recreate fences for devices " + fenceIdsToReAdd.toString());
            }
            LocationServices.getGeofencingClient(AppContext.get())
                    .removeGeofences(fenceIdsToReAdd)
                    .addOnSuccessListener(unused -> {
                        if (log.isDebugEnabled()) {
                            log.debug("removed fence for following devices: " + fenceIdsToReAdd.toString());
                        }
                        addDefaultFencesForList(authorizations);
                    })
                    .addOnFailureListener(e -> log.warn("failed to remove all fences, code = " + e.getMessage()));
        } else {
            if (log.isDebugEnabled()) {
                log.debug("No devices need geofences - ending recreation");
            }
        }
    }

    /**
     * Starts the three recreations one after another without waiting for any of them; each removes
     * and re-adds asynchronously, so their callbacks may finish in any order. Their ids use
     * different suffixes, so one recreation never removes another's fences.
     */
    public static void recreateAllFences(List<Authorization> authorizations) {
        recreateFences(authorizations);
        recreateAwarenessExitFences(authorizations);
        recreateAwarenessFences(authorizations);
    }

    /**
     * Removes the default geofence and the three activity awareness fences of one device in two
     * separate requests whose results are only logged; the authorization is not changed. The high
     * power mode is not checked here, so awareness fences added earlier are still removed after
     * that mode is switched off.
     */
    public static void removeFences(int nukiId) {
        if (log.isDebugEnabled()) {
            log.debug("removing fence for " + nukiId);
        }
        LocationServices.getGeofencingClient(AppContext.get())
                .removeGeofences(Collections.singletonList(defaultFenceId(nukiId)))
                .addOnSuccessListener(unused -> log.debug("removed fence for " + nukiId))
                .addOnFailureListener(e -> log.warn("failed removing fence for " + nukiId + ", code = " + e.getMessage()));

        if (log.isDebugEnabled()) {
            log.debug("Removing awareness fence for " + nukiId);
        }

        String vehicleFenceId = fenceIdFor(nukiId, "_vehicle_awareness_enter");
        String bicycleFenceId = fenceIdFor(nukiId, "_bicycle_awareness_enter");
        String walkingFenceId = fenceIdFor(nukiId, "_walking_awareness_enter");

        Awareness.getFenceClient(AppContext.get()).updateFences(
                new FenceUpdateRequest.Builder()
                        .removeFence(vehicleFenceId)
                        .removeFence(bicycleFenceId)
                        .removeFence(walkingFenceId)
                        .build())
                .addOnSuccessListener(aVoid -> {
                    if (log.isDebugEnabled()) {
                        log.debug("removed awareness fences for nuki " + nukiId);
                    }
                })
                .addOnFailureListener(e ->
                        log.error("failed to remove awareness fences for nuki " + nukiId)
                );
    }

    /**
     * Null entries are skipped without any save. Entries with an invalid location or with fencing
     * off have their locked flag cleared and saved. The rest go to addAwarenessExitFence, which
     * still does nothing for them when high power mode is off.
     */
    public static void addAwarenessExitFencesFor(List<Authorization> authorizations) {
        for (Authorization auth : authorizations) {
            if (!isValidLocation(auth)) {
                if (auth != null) {
                    log.warn("adding awareness exit fences for " + auth.getNukiId() + " was not possible, invalid auth");
                    auth.setLockedFlag(false);
                    AuthorizationStore.save(auth);
                }
                continue;
            }
            // Only fencing authorizations get fences; others have their locked flag cleared so they
            // are not left marked as failed.
            if (!auth.isFencing()) {
                log.warn("adding awareness exit fence for " + auth.getNukiId() + " not necessary");
                auth.setLockedFlag(false);
                AuthorizationStore.save(auth);
                continue;
            }
            FenceManager.addAwarenessExitFence(auth);
        }
    }


    /**
     * Filters entries in the same way as addAwarenessExitFencesFor and ends in addAwarenessFences.
     * Awareness registration never sets the locked flag, so this path can only clear it.
     */
    public static void addAwarenessFencesFor(List<Authorization> authorizations) {
        for (Authorization auth : authorizations) {
            if (!isValidLocation(auth)) {
                if (auth != null) {
                    log.warn("adding awareness fences for " + auth.getNukiId() + " was not possible, invalid auth");
                    auth.setLockedFlag(false);
                    AuthorizationStore.save(auth);
                }
                continue;
            }
            if (!auth.isFencing()) {
                log.warn("adding awareness fences for " + auth.getNukiId() + " not necessary");
                auth.setLockedFlag(false);
                AuthorizationStore.save(auth);
                continue;
            }

            FenceManager.addAwarenessFences(auth);
        }
    }

    /**
     * Loads the authorization by id and registers all three kinds of fence for it. A null result
     * from the store fails isValidLocation just as bad coordinates do, so either case only logs
     * and returns without touching any flag. The two awareness calls still check high power mode
     * themselves.
     */
    public static void addDefaultFencesFor(int nukiId) {
        Authorization auth = AuthorizationStore.getById(nukiId);
        if (!isValidLocation(auth)) {
            log.error("Failed to add geofences - latitude/longitude of device " + nukiId + " are invalid");
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug("adding default fences for " + nukiId);
        }
        // Unlike the list variants, this does not check isFencing before adding fences.
        FenceManager.addDefaultFence(auth);
        FenceManager.addAwarenessExitFence(auth);
        FenceManager.addAwarenessFences(auth);
    }

    /**
     * Filters entries like addAwarenessExitFencesFor and registers the default geofence for each
     * one left; every addDefaultFence call is its own asynchronous request.
     */
    public static void addDefaultFencesForList(List<Authorization> authorizations) {
        for (Authorization auth : authorizations) {
            if (!isValidLocation(auth)) {
                if (auth != null) {
                    log.warn("adding default fences for " + auth.getNukiId() + " was not possible, invalid auth");
                    auth.setLockedFlag(false);
                    AuthorizationStore.save(auth);
                }
                continue;
            }
            if (!auth.isFencing()) {
                log.warn("adding default fence for " + auth.getNukiId() + " not necessary");
                auth.setLockedFlag(false);
                AuthorizationStore.save(auth);
                continue;
            }

            FenceManager.addDefaultFence(auth);
        }
    }



    /**
     * Example: nukiId 255 gives "000000FF_awareness_exit". %X prints an int as unsigned hex, so -1
     * gives "FFFFFFFF_awareness_exit". Locale.US fixes the formatting whatever the device locale
     * is.
     */
    public static String awarenessExitFenceId(int nukiId) {
        return String.format(Locale.US, "%08X_awareness_exit", nukiId);
    }

    /**
     * The suffix becomes part of the format pattern, so it must not contain format specifiers such
     * as '%'. Example: nukiId 0x1A2B with "_walking_awareness_enter" gives
     * "00001A2B_walking_awareness_enter".
     */
    public static String fenceIdFor(int nukiId, String suffix) {
        return String.format(Locale.US, "%08X" + suffix, nukiId);
    }

    /**
     * Example: nukiId 4096 gives "00001000_default", the key that recreateFences and removeFences
     * use to remove this fence.
     */
    public static String defaultFenceId(int nukiId) {
        return String.format(Locale.US, "%08X_default", nukiId);
    }

    /**
     * The fence never expires, so it stays until it is removed by its request id. The boxed
     * coordinates are unboxed here and must be non-null, which the callers check through
     * isValidLocation.
     */
    public static Geofence buildGeofence(Authorization authorization, String fenceId, int transition, int fenceRadius) {
        return new Geofence.Builder()
                .setRequestId(fenceId)
                .setTransitionTypes(transition)
                .setCircularRegion(authorization.getLatitude(), authorization.getLongitude(), fenceRadius)
                .setExpirationDuration(Geofence.getNEVER_EXPIRE())
                .build();
    }

    /**
     * Raises the radius to at least 100 m and saves the change. Example: a stored size of 40 is
     * set to 100, saved, and 100 is returned; 150 is returned as it is with no save, and exactly
     * 100 is also left unchanged.
     */
    public static int ensureMinimumFenceSize(Authorization auth) {
        if (auth.getFenceSize() < 100) {
            if (log.isDebugEnabled()) {
                log.debug("Nuki " + auth.getNukiId() + " got fence size below default - current: " + auth.getFenceSize() + " default: 100 - updating fence to 100m in DB");
            }
            auth.setFenceSize(100);
            AuthorizationStore.save(auth);
            return 100;
        } else {
            return auth.getFenceSize();
        }
    }

    /**
     * Both coordinates must be present, non-zero and in range, with the bounds included. Example:
     * latitude 52.5 and longitude 13.4 pass; latitude 0 fails even though it is a real point on
     * the equator; longitude 180.0 passes while 180.1 fails. A null authorization returns false
     * before any getter is called.
     */
    public static boolean isValidLocation(Authorization auth) {
        return auth != null
                && auth.getLatitude() != null
                && auth.getLongitude() != null
                && auth.getLatitude() != 0f
                && auth.getLongitude() != 0f
                && auth.getLongitude()  >= -180f && auth.getLongitude()  <= 180f
                && auth.getLatitude() >= -90f  && auth.getLatitude() <= 90f;
    }
}
