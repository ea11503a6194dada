/*
 * Holds every Authorization in an in-memory sparse array keyed by getNukiId, filled once from the
 * DAO when the singleton INSTANCE is built and written through to that DAO on each change. The
 * static methods lock that array while they read or change it, and query helpers such as
 * hasModernAuthorization loop over the snapshot list from getAll. store and save insert or update
 * rows and add unknown ids to memory; delete removes an id from memory, the DAO and several
 * related stores; applyStatus sets status fields, broadcasts them locally and then saves. List
 * changes are announced with the AUTH_LIST_UPDATED local broadcast.
 */
package io.obdavia;

import io.obdavia.Analytics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.companion.CompanionDeviceManager;
import android.content.Intent;
import android.os.Build;

import io.obdavia.db.MainDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

/**
 * Keeps the authorizations in memory, backed by the database.
 */
public class AuthorizationStore {

    public static final Logger LOG = Logger.getLogger(AuthorizationStore.class);

    /**
     * Built when the class is first initialized, so that first use reads every row through the
     * DAO; the static methods work on this one instance.
     */
    public static final AuthorizationStore INSTANCE = new AuthorizationStore();

    /**
     * Maps nukiId to Authorization; its monitor is the lock taken by the static methods.
     */
    public final IterableSparseArray<Authorization> authorizations = new IterableSparseArray<>();
    /**
     * Every row change goes through this DAO, from store, delete and the constructor's initial
     * load.
     */
    public final EntityStore dao = MainDb.getDatabase().getChecklistDao();

    public AuthorizationStore() {

        List<Authorization> list = dao.getAll();
        for (Authorization credential : list) {
            // Each row from the database is added under its own nukiId.
            this.authorizations.append(credential.getNukiId(), credential);
        }
    }

    public static void unpairCompanionDevice(Authorization authorization) {
        // Companion device associations are only handled on API level 31 (S) and up; older
        // versions just log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CompanionDeviceManager deviceManager = AppContext.getContext().getSystemService(CompanionDeviceManager.class);
            // The association check only asks whether any association exists, not whether this
            // address is one of them.
            if (authorization.getCompanionDeviceAddress() != null && deviceManager != null && !deviceManager.getAssociations().isEmpty()) {
                try {
                    // An IllegalArgumentException from disassociate is caught and logged, so
                    // deletion carries on.
                    deviceManager.disassociate(authorization.getCompanionDeviceAddress());
                } catch (IllegalArgumentException e) {
                    LOG.error("Unable to disassociate device", e);
                }
            }
        } else {
            LOG.info("Companion device API not supported, nothing to do.");
        }
    }

    public static void delete(Authorization authorization) {
        if (authorization != null) {
            if (LOG.isInfoEnabled()) {
                LOG.info("deleting nuki, nukiId = " + authorization.getNukiId());
            }
            // The whole teardown runs under the array's lock, so lookups from other threads wait
            // until it finishes; count below re-enters the same monitor, which Java allows.
            synchronized (AuthorizationStore.INSTANCE.authorizations) {
                // Counted before removal, so the broadcast carries the old favourite count, e.g. 3
                // when deleting a favourite leaves 2.
                int prevFav = AuthorizationStore.count(true);
                AuthorizationStore.INSTANCE.authorizations.delete(authorization.getNukiId());
                FenceManager2.removeDevice(AppContext.getContext(), authorization.getNukiId(), true, false);
                AuthorizationStore.INSTANCE.dao.delete(authorization);
                Analytics.clear(authorization.getNukiId());
                PairingStore.INSTANCE.remove(authorization.getNukiId());
                NukiAuthorizationStore.Companion.removeAuthorizations(authorization.getNukiId());
                Analytics.clear(authorization.getNukiId());
                MainDb.getDatabase().getConfigDao().deleteByNukiId(authorization.getNukiId());
                unpairCompanionDevice(authorization);
                DeviceRegistry.getInstance(AppContext.getContext()).remove(authorization.getNukiId());

                // Sent only after every removal step, so receivers see the authorization already
                // gone.
                Intent intent = new Intent("io.obdavia.AUTH_LIST_UPDATED").putExtra("previousFavouriteCount", prevFav);
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
            }
        } else {
            LOG.warn("tried to delete authorization that was null");
        }
    }

    /**
     * find a nuki by its nuki id synchronously
     *
     * @param authId the nukiId to search for
     * @return the nuki with the nukiId set, or null if no such nuki is in the store
     */
    public static Authorization getById(int authId) {
        synchronized (AuthorizationStore.INSTANCE.authorizations) {
            return AuthorizationStore.INSTANCE.authorizations.get(authId);
        }
    }

    public static int getIdByAddress(String bluetoothAddress) {
        // The first match in iteration order wins; a null bluetoothAddress throws
        // NullPointerException at equals.
        synchronized (AuthorizationStore.INSTANCE.authorizations) {
            for (Authorization credential : AuthorizationStore.INSTANCE.authorizations) {
                // The address is compared with the MAC address. Returns -1 when nothing matches.
                if (bluetoothAddress.equals(credential.getMacAddress())) {

                    return credential.getNukiId();
                }
            }
        }
        return -1;
    }

    /**
     * find a nuki by its companion device address synchronously
     *
     * @param macAddress the address to search for
     * @return the matching nuki, or null if no such nuki is in the store
     */
    public static Authorization getByAddress(String macAddress) {
        synchronized (AuthorizationStore.INSTANCE.authorizations) {
            for (Authorization credential : AuthorizationStore.INSTANCE.authorizations) {
                // Matches the companion device address, not getMacAddress as getIdByAddress does;
                // a null macAddress never matches.
                if (credential.getCompanionDeviceAddress() != null && credential.getCompanionDeviceAddress().equals(macAddress)) {
                    return credential;
                }
            }
        }

        return null;
    }

    /**
     * @return the nuki id of the first authorization with this name, or -1 when none has it
     */
    public static int findNukiIdByName(String name) {
        synchronized (AuthorizationStore.INSTANCE.authorizations) {
            for (Authorization credential : AuthorizationStore.INSTANCE.authorizations) {
                // An entry with a null name is skipped, and a null name argument matches nothing.
                if (credential.getName() != null && credential.getName().equals(name)) {
                    return credential.getNukiId();
                }
            }
        }
        return -1;
    }

    public static boolean hasDeviceType(int deviceType) {
        // Loops over getAll's snapshot, so the lock is not held during the loop; an empty store
        // gives false.
        for (Authorization auth : AuthorizationStore.getAll(false)) {
            if (auth.getDeviceType() == deviceType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether every stored device is of kind D (an opener, BridgeAuthKinds.isKindD); true when
     * the store is empty, as allConfigurableAuthorizations.
     */
    public static boolean allDevicesTypeD() {
        List<Authorization> authList = AuthorizationStore.getAll(false);
        for (Authorization auth : authList) {
            if (!BridgeAuthKinds.checker.isKindD(auth.getDeviceType())) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasTimedBaseAuthorization() {
        boolean hasTimedBaseAuthorization = false;
        List<Authorization> authList = AuthorizationStore.getAll(false);
        for (Authorization auth : authList) {
            // Each entry is wrapped by Authorization2.create and tested for the
            // TimedBaseAuthorization subtype; the loop stops at the first match, and an empty
            // store gives false.
            Authorization2 model = Authorization2.create(auth);
            if (model instanceof Authorization2.TimedBaseAuthorization) {
                hasTimedBaseAuthorization = true;
                break;
            }
        }
        return hasTimedBaseAuthorization;
    }

    public static boolean hasFencingDevices() {
        boolean hasFencingDevice = false;

        LOG.debug("checking for relevant fencing devices in DB");

        List<Authorization> authList = AuthorizationStore.getAll(false);
        for (Authorization auth : authList) {
            LOG.debug("checking " + auth.getName() + ", autoUnlock = " + auth.isAutoUnlock()
                    + ", smart notifications = " + auth.isSmartNotifications() + ", smart warnings = " + auth.isSmartWarnings());
            // Only isFencing decides the result; the other flags are just logged, and the loop
            // never breaks, so every entry gets logged.
            if (auth.isFencing()) {
                LOG.debug(auth.getName() + " is a fencing device");
                hasFencingDevice = true;
            }
        }

        return hasFencingDevice;
    }

    public static boolean allConfigurableAuthorizations() {
        // Starts true, so an empty store counts as all configurable; the first entry whose model
        // is not configurable ends the loop with false.
        boolean allConfigurable = true;
        List<Authorization> authList = AuthorizationStore.getAll(false);
        for (Authorization auth : authList) {
            Authorization2 model = Authorization2.create(auth);
            if (!(model instanceof Authorization2.ConfigurableAuthorization)) {
                allConfigurable = false;
                break;
            }
        }
        return allConfigurable;
    }

    public static boolean hasModernAuthorization() {
        boolean hasModernAuthorization = false;
        List<Authorization> authList = AuthorizationStore.getAll(false);
        for (Authorization auth : authList) {
            // Same wrapping as above; the first ModernAuthorization model ends the loop with true.
            Authorization2 model = Authorization2.create(auth);
            if (model instanceof Authorization2.ModernAuthorization) {
                hasModernAuthorization = true;
                break;
            }
        }
        return hasModernAuthorization;
    }

    public static boolean isEmpty2() {
        // Counts every entry, favourite or not.
        return AuthorizationStore.count(false) == 0;
    }

    /**
     * Get a list of the Authorizations in the store
     *
     * @param favouritesOnly if true, only favourite Authorizations are returned
     * @return the matching Authorizations
     */
    public static List<Authorization> getAll(boolean favouritesOnly) {
        return getFiltered(favouritesOnly, false);
    }

    public static List<Authorization> getFiltered(boolean favouritesOnly, boolean sorted) {
        List<Authorization> results;
        synchronized (AuthorizationStore.INSTANCE.authorizations) {
            // The matching entries are copied while the lock is held; sorting then works on this
            // private copy after the lock is released.
            results = new ArrayList<>(AuthorizationStore.INSTANCE.authorizations.size());

            for (Authorization credential : AuthorizationStore.INSTANCE.authorizations) {
                if (credential.isFavorite() || !favouritesOnly) {
                    results.add(credential);
                }
            }
        }
        if (sorted) {
            // Ascending order: by getFavouriteSortIndex when favouritesOnly, otherwise by
            // getSortOrder, e.g. keys 3, 1, 2 sort to 1, 2, 3. Comparing instead of subtracting
            // avoids int overflow, and Collections.sort is stable, so equal keys keep their array
            // order.
            Collections.sort(results, (o1, o2) -> {
                int diff1 = favouritesOnly ? 0 : o1.getSortOrder();
                int diff2 = favouritesOnly ? 0 : o2.getSortOrder();
                if (favouritesOnly) {
                    diff1 = o1.getFavouriteSortIndex();
                    diff2 = o2.getFavouriteSortIndex();
                }

                if (diff1 > diff2) {
                    return 1;
                } else if (diff2 > diff1) {
                    return -1;
                }
                return 0;
            });
        }
        return results;
    }

    /**
     * @return the favourites first, followed by the remaining Authorizations
     */
    public static List<Authorization> getAllSorted(boolean sorted) {
        List<Authorization> privateList = getAll(true);
        // networkList holds every entry, sorted by sortOrder if asked; removeAll, which matches by
        // Authorization.equals, leaves only non-favourites, e.g. favourite A with B and C gives
        // [A, B, C]. The favourites part keeps store order and is never sorted.
        List<Authorization> networkList = getFiltered(false, sorted);
        networkList.removeAll(privateList);

        return Stream.concat(privateList.stream(), networkList.stream()).collect(Collectors.toList());
    }

    /**
     * @return the next free favourite sort index
     */
    public static int nextFavouriteSortIndex() {
        synchronized (AuthorizationStore.INSTANCE.authorizations) {
            // Starts at 0, so with no favourites the result is 1; favourites with indices 2 and 5
            // give 6. Non-favourites are ignored.
            int highestNukiID = 0;
            for (Authorization credential : AuthorizationStore.INSTANCE.authorizations) {
                if (credential.isFavorite()) {
                    highestNukiID = Math.max(highestNukiID, credential.getFavouriteSortIndex());
                }
            }
            return highestNukiID + 1;
        }
    }

    public static void save(Authorization authorization) {
        // Saves an existing authorization: it goes through dao.update and never shifts sort
        // orders.
        AuthorizationStore.store(authorization, false);
    }

    /**
     * Store a Authorization in the database
     *
     * @param authorization      the Authorization to store in the database
     * @param firstAuthorization if this is the first time this Authorization is being saved
     */
    public static void store(Authorization authorization, boolean firstAuthorization) {
        synchronized (AuthorizationStore.INSTANCE.authorizations) {
            // indexOfKey is non-negative only when this nukiId is already in memory.
            boolean exist = AuthorizationStore.INSTANCE.authorizations.indexOfKey(authorization.getNukiId()) >= 0;

            if (exist && firstAuthorization) {

                // only one instance may exist for each nuki id
                throw new IllegalStateException("device already exists!");
            }

            if (firstAuthorization) {
                // insert returns the new row id as a long; it is narrowed to int and passed to
                // setAction.
                authorization.setAction((int) AuthorizationStore.INSTANCE.dao.insert(authorization));
            } else {
                AuthorizationStore.INSTANCE.dao.update(authorization);
            }

            // A new authorization goes first: it gets rank and sortOrder 0 while every entry
            // already in memory moves down one and is updated in the DAO, e.g. sortOrders 0 and 1
            // become 1 and 2. The new one is not in the array yet, so it is not shifted itself.
            if (firstAuthorization) {
                authorization.setRank(0);
                authorization.setSortOrder(0);
                for (Authorization c : getFiltered(false, true)) {
                    c.setSortOrder(c.getSortOrder() + 1);

                    AuthorizationStore.INSTANCE.dao.update(c);
                }
            }

            // A save of an id missing from memory also lands here, after its DAO update; this
            // broadcast carries no favourite count.
            if (!exist) {

                // only add the authorization to the store if it is not in it yet
                AuthorizationStore.INSTANCE.authorizations.put(authorization.getNukiId(), authorization);
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("io.obdavia.AUTH_LIST_UPDATED"));
            }

        }
    }

    /**
     * Return the number of Authorization found in the store
     *
     * @param favouritesOnly if only favourites should be counted
     * @return the number of matching Authorizations
     */
    public static int count(boolean favouritesOnly) {
        synchronized (AuthorizationStore.INSTANCE.authorizations) {
            if (!favouritesOnly) {
                return AuthorizationStore.INSTANCE.authorizations.size();
            }

            int result = 0;
            for (Authorization credential : AuthorizationStore.INSTANCE.authorizations) {
                if (credential.isFavorite()) {
                    ++result;
                }
            }

            return result;
        }
    }

    public static void updateStatus(int authID, int status, long createdTime, int trigger) {
        // An id not in the store is ignored silently.
        Authorization credential = AuthorizationStore.getById(authID);
        if (credential != null) {
            applyStatus(credential, status, createdTime, trigger);
        }
    }

    public static void applyStatus(Authorization authorization, int status, long createdTime, int trigger) {
        // A null authorization does nothing: no broadcast and no save.
        if (authorization == null) {
            return;
        }

        authorization.setStatus(status);
        authorization.setCreatedTime(createdTime);
        // the status's time, which the views and the state poll's retry spacing read
        authorization.setStatusTime(createdTime);
        authorization.setTrigger(trigger);

        // The broadcast is sent before save, so the database write follows the announcement; save
        // also adds the object to memory if its id is missing.
        Intent intent = new Intent("io.obdavia.AUTH_STATUS_UPDATED");
        intent.putExtra("nukiId", authorization.getNukiId());
        intent.putExtra("status", status);
        intent.putExtra("trigger", trigger);

        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);

        AuthorizationStore.save(authorization);
    }

    /**
     * Stores the changed data of a known authorization with its new flags, then broadcasts and
     * persists its current status with the given trigger.
     */
    public static void update(Authorization authorization, int flags, int trigger) {
        // flags is set directly on the object, the status value stays the same and its time
        // becomes System.currentTimeMillis.
        authorization.flags = flags;
        applyStatus(authorization, authorization.getStatus(), System.currentTimeMillis(), trigger);
    }
}
