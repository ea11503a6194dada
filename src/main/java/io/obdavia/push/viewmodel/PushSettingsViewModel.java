/*
 * Holds one device's push-notification settings and carries out reads and changes against the push
 * server, reporting progress as one-shot ViewState events. settingsResponse holds the settings
 * entries of all devices, and pushSettings is the current device's entry, chosen by
 * setSettingsResponse, which needs setDevice to have run first. Loading goes from verifyAccounts
 * through loadAccounts to fetchAuthorizations, which authenticates, fetches authorizations and
 * then settings, ending in onSettingsRetrieved. Each setter changes pushSettings or the device,
 * then calls updatePushSettings to create, update or delete the server settings. The result
 * handlers store the triggers locally and post SETTINGS_CHANGE_SUCCESS, and handleError maps
 * failures to states.
 */
package io.obdavia.push.viewmodel;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.SingleSource;
import androidx.lifecycle.LiveData;

import io.obdavia.AppAuthService;
import io.obdavia.Account;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.PushLoginViewModel;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.EventLiveData;
import io.obdavia.PushRepository;
import io.obdavia.SchedulerProvider2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.push.domain.DeviceAuthorization;
import io.obdavia.push.domain.DeviceAuthorizationsResult;
import io.obdavia.push.domain.DevicePushSettings;
import io.obdavia.push.domain.DevicePushSettingsResponse;
import io.obdavia.push.exception.GenericHttpException;
import io.obdavia.push.exception.InvalidPushTokenException;
import io.obdavia.service.exceptions.InvalidAccessTokenException;
import io.obdavia.service.exceptions.InvalidAccountException;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class PushSettingsViewModel extends BaseViewModel {
    public static Logger LOG = TaggedLogger.getLogger(PushSettingsViewModel.class, "ui");

    /**
     * Posted only by restrictLockActions.
     */
    public EventLiveData<LockActionType> lockActions = new EventLiveData<LockActionType>();

    public enum LockActionType {
        RESTRICT_LOCK_ACTIONS
    }

    /**
     * One-shot events that drive the screen's progress, error and success handling.
     */
    public final EventLiveData<ViewState> viewState = new EventLiveData<ViewState>();

    /** Back presses handed to the current push screen. */
    public final EventLiveData<Object> backPressEvents = new EventLiveData<Object>();

    /** Back presses a push screen leaves to the default back navigation. */
    public final EventLiveData<Object> navigateBackEvents = new EventLiveData<Object>();
    public PushRepository pushRepository;
    public AppAuthService accountRepository;
    /**
     * Collects each running request so onCleared can cancel them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public SchedulerProvider2 schedulers;
    /**
     * The device whose settings are edited; the trigger setters write their flags into it and
     * saveLocalSettings stores it.
     */
    public Authorization device;
    /**
     * Settings entries of every device under one notification id; the list is sent as a whole on
     * create and update.
     */
    public DevicePushSettingsResponse settingsResponse;
    public final MutableLiveData<DeviceAuthorizationsResult> authorizationsLiveData = new MutableLiveData<DeviceAuthorizationsResult>();
    /**
     * Filled only through setAuthorizationsResult; onAuthorizationsFetched publishes to
     * authorizationsLiveData instead.
     */
    public DeviceAuthorizationsResult authorizationsResult;
    public final MutableLiveData<DevicePushSettingsResponse> settingsResponseLiveData = new MutableLiveData<DevicePushSettingsResponse>();
    /**
     * Either the matching element of settingsResponse's list or a new entry that
     * upsertLocalSettings later adds to it, so setter edits end up in the list that is sent.
     */
    public DevicePushSettings pushSettings;


    public PushSettingsViewModel(final PushRepository repository, final AppAuthService accounts, final SchedulerProvider2 schedulers) {
        this.pushRepository = repository;
        this.accountRepository = accounts;
        this.schedulers = schedulers;
    }
    /**
     * Maps a failure to a state with codes, and internalError is 0 wherever codes are given.
     * Example: a GenericHttpException with code 500 posts SETTINGS_UPDATE_FAILED(500, 0), while
     * 403 and 404 post the other-account and no-device login states. A missing host posts
     * LOGIN_FAILED_NO_INTERNET without codes, and anything unmatched posts SETTINGS_UPDATE_FAILED
     * without codes.
     */
    private void handleError(final Throwable exception) {
        Integer internalError = 0;
        // Push token failures and account or access-token failures all become LOGIN_FAILED; only
        // the push token failure carries its own code.
        if (exception instanceof InvalidPushTokenException) {
            this.viewState.postEvent(new ViewState(State.LOGIN_FAILED, ((InvalidPushTokenException) exception).getCode(), internalError));
            return;
        }
        if (exception instanceof InvalidAccountException || exception instanceof InvalidAccessTokenException) {
            this.viewState.postEvent(new ViewState(State.LOGIN_FAILED, internalError, internalError));
            return;
        }
        if (exception instanceof GenericHttpException) {
            if (((GenericHttpException) exception).getCode() == 403) {
                this.viewState.postEvent(new ViewState(State.LOGIN_FAILED_DEVICE_IN_OTHER_ACCOUNT, ((GenericHttpException) exception).getCode(), internalError));
                return;
            }
            if (((GenericHttpException) exception).getCode() == 404) {
                this.viewState.postEvent(new ViewState(State.LOGIN_FAILED_NO_DEVICE_FOUND, ((GenericHttpException) exception).getCode(), internalError));
                return;
            }
            this.viewState.postEvent(new ViewState(State.SETTINGS_UPDATE_FAILED, ((GenericHttpException) exception).getCode(), internalError));
        } else if (exception instanceof UnknownHostException) {
            this.viewState.postEvent(new ViewState(State.LOGIN_FAILED_NO_INTERNET));
        } else {
            this.viewState.postEvent(new ViewState(State.SETTINGS_UPDATE_FAILED));
        }
    }

    /**
     * Finds the account tied to the device's id, then continues with fetchAuthorizations; the work
     * runs on the io scheduler and both callbacks on the main thread.
     */
    private void loadAccounts() {
        this.disposables.add(

                (this.accountRepository.getAccountForDevice(

                                this.device.getNukiId()
                        )
                        .flatMap(
                                account -> fetchSettingsAfterAccounts(account)
                        )
                        .subscribeOn(
                                this.schedulers.io()
                        )
                        .observeOn(
                                this.schedulers.mainThread()
                        )
                ).subscribe(
                        response -> onSettingsRetrieved(response),
                        throwable -> onAccountLookupFailed(throwable)
                )
        );
    }

    /**
     * Like the other setters, this needs pushSettings to be set by setSettingsResponse, and it
     * sends the full update right after the change.
     */
    public void setDoorSensorPush(final boolean enabled) {
        this.pushSettings.setPushDoorsensor(enabled);
        this.updatePushSettings();
    }

    public void setDeviceActive(final boolean active) {
        this.device.setActiveFlag(active);
        this.updatePushSettings();
    }

    public void setDeviceActionsPush(final boolean enabled) {
        this.pushSettings.setPushDeviceActions(enabled);
        this.updatePushSettings();
    }

    public final void updatePushSettings() {
        // Posted before anything else so the screen can schedule its progress dialog.
        this.viewState.postEvent(new ViewState(State.SETTINGS_UPDATING));
        Authorization2 typedDevice = Authorization2.create(this.device);
        // Devices that do not map to a BaseAuthorization stop here without sending a request.
        if (!(typedDevice instanceof Authorization2.BaseAuthorization)) {
            return;
        }
        // A null list means the server holds no settings yet, so everything is created from
        // scratch.
        if (this.settingsResponse.getSettings() == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No previous push settings available - creating now");
            }
            this.createInitialSettings();
        } else if (!this.pushSettings.isAnyPushEnabled() && (!this.device.isActiveFlag() || !((Authorization2.BaseAuthorization) typedDevice).isFromM1())) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No push settings left - deleting now");
            }
            removeLocalSettings();
            if (this.settingsResponse.getSettings().size() == 0) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("No more device settings left - deleting now");
                }
                this.deleteSettings();
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Other device settings left - posting update");
                }
                postSettingsUpdate();
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Previous push settings available - updating now");
            }
            // Triggers are refreshed from the device before the entry is upserted and the list is
            // sent.
            this.pushSettings.refreshTriggers(this.device);
            upsertLocalSettings();
            this.postSettingsUpdate();
        }
    }

    public void setWarningsPush(final boolean enabled) {
        this.pushSettings.setPushWarnings(enabled);
        this.updatePushSettings();
    }

    /**
     * Lists every user and keypad code id as a string, then MANUAL and BUTTON, leaving out the
     * given value. Example: users 5 and 7, keypad code 9 and "7" give [5, 9, MANUAL, BUTTON].
     * authorizationsResult must be set.
     */
    public final List<String> getAuthorizationOptions(String authorizationType) {
        List<String> mAll = new ArrayList<String>();
        for (DeviceAuthorization mAuthorization : this.authorizationsResult.getUsers() == null ? new ArrayList<DeviceAuthorization>() : this.authorizationsResult.getUsers()) {
            if (!String.valueOf(mAuthorization.getAuthId()).equals(authorizationType)) {
                mAll.add(String.valueOf(mAuthorization.getAuthId()));
            }
        }

        for (DeviceAuthorization mAuthorization : this.authorizationsResult.getKeypadCodes() == null ? new ArrayList<DeviceAuthorization>() : this.authorizationsResult.getKeypadCodes()) {
            if (!String.valueOf(mAuthorization.getAuthId()).equals(authorizationType)) {
                mAll.add(String.valueOf(mAuthorization.getAuthId()));
            }
        }

        if (!authorizationType.equals("MANUAL")) {
            mAll.add("MANUAL");
        }
        if (!authorizationType.equals("BUTTON")) {
            mAll.add("BUTTON");
        }
        return mAll;
    }

    public void verifyAccounts() {
        // Without a valid pin no account check is attempted and NO_BRIDGE is posted.
        if (!this.device.isValidPin()) {
            this.viewState.postEvent(new ViewState(State.NO_BRIDGE));
            return;
        }
        this.viewState.postEvent(new ViewState(State.VERIFYING_ACCOUNTS));
        // Results wait one second after observeAccounts emits; this chain uses
        // Schedulers.newThread and AndroidSchedulers directly instead of the injected provider.
        this.disposables.add(

                (this.accountRepository.observeAccounts(

                                )
                        .delay(
                                1L,
                                TimeUnit.SECONDS
                        )
                        .subscribeOn(
                                Schedulers.newThread()
                        )
                        .observeOn(
                                AndroidSchedulers.mainThread()
                        )
                ).subscribe(
                        accounts -> onAccountsVerified(accounts),
                        throwable -> onAccountsVerifyFailed(throwable)
                )
        );
    }

    public void restrictLockActions() {
        this.lockActions.postEvent(LockActionType.RESTRICT_LOCK_ACTIONS);
    }

    /**
     * initialize fills the entry from the device, the upsert creates the missing list holding it,
     * and that list is sent for creation.
     */
    public final void createInitialSettings() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Initially put settings");
        }
        this.pushSettings.initialize(this.device);
        this.upsertLocalSettings();
        this.disposables.add(
                (
                        this.pushRepository.createPushSettings(
                                this.settingsResponse.getSettings()
                        )
                        .observeOn(
                                this.schedulers.mainThread()
                        )
                        .subscribeOn(
                                this.schedulers.io()
                        )
                ).subscribe(
                        response -> onSettingsCreated(response),
                        throwable -> onSettingsCreateFailed(throwable)
                )
        );
    }

    /**
     * Removes the whole notification on the server by its id; updatePushSettings calls it only
     * once no device entries are left.
     */
    public final void deleteSettings() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("No Triggers enabled - sending delete request");
        }
        this.disposables.add(
                (
                        this.pushRepository.deletePushSettings(
                                this.settingsResponse.getNotificationId()
                        )
                        .observeOn(
                                this.schedulers.mainThread()
                        )
                        .subscribeOn(
                                this.schedulers.io()
                        )
                ).subscribe(
                        () -> onSettingsRemoved(),
                        throwable -> onSettingsRemoveFailed(throwable)
                )
        );
    }

    public Authorization getDevice() {
        return this.device;
    }

    public DeviceAuthorizationsResult getAuthorizationsResult() {
        return this.authorizationsResult;
    }

    public DevicePushSettings getPushSettings() {
        return this.pushSettings;
    }

    public MutableLiveData<DeviceAuthorizationsResult> getAuthorizationsLiveData() {
        return this.authorizationsLiveData;
    }

    /**
     * True only for a non-null empty list, the value setAllAuthorizations(true) stores; null,
     * stored for false, gives false.
     */
    public boolean hasNoAuthorizations() {
        return this.pushSettings.getAuthIds() != null && this.pushSettings.getAuthIds().isEmpty();
    }

    public LiveData<Event2<LockActionType>> getLockActions() {
        return lockActions;
    }

    public MutableLiveData<DevicePushSettingsResponse> getSettingsResponseLiveData() {
        return this.settingsResponseLiveData;
    }

    public EventLiveData<ViewState> getViewState() {
        return this.viewState;
    }

    public EventLiveData<Object> getBackPressEvents() {
        return backPressEvents;
    }

    public EventLiveData<Object> getNavigateBackEvents() {
        return navigateBackEvents;
    }

    /**
     * Compares counts only: the result is true when both MANUAL and BUTTON are present and the
     * other entries number as many as users plus keypad codes. Example: 2 users, 1 keypad code and
     * [1, 2, 3, MANUAL, BUTTON] give 3 == 3, so true; without BUTTON the result is false.
     */
    public final boolean isAllAuthorizationsSelected(final List<String> list) {
        if (list == null) {
            return false;
        }
        if (list.contains("MANUAL") && list.contains("BUTTON")) {
            List<String> mAll = new ArrayList<String>(list);
            mAll.remove("MANUAL");
            mAll.remove("BUTTON");
            int keypadCodes = this.authorizationsResult.getKeypadCodes() == null ? 0 : this.authorizationsResult.getKeypadCodes().size();
            int users = this.authorizationsResult.getUsers() == null ? 0 : this.authorizationsResult.getUsers().size();
            if (mAll.size() == users + keypadCodes) {
                return true;
            }
        }
        return false;
    }

    public final void onSettingsCreated(final DevicePushSettingsResponse response) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Push settings created");
        }
        // Triggers are saved from the current entry before the server's response replaces
        // settingsResponse, which also picks pushSettings again from the new list.
        this.saveLocalSettings(this.pushSettings);
        this.setSettingsResponse(
                response
        );
        this.viewState.postEvent(new ViewState(State.SETTINGS_CHANGE_SUCCESS));
    }

    public final void onSettingsCreateFailed(final Throwable throwable) throws Exception {
        LOG.error("Push settings creation failed ", throwable);
        this.handleError(
                throwable
        );
    }

    public final void onSettingsRemoved() throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Push settings removed");
        }
        // With the list cleared, the next updatePushSettings takes the create branch.
        this.settingsResponse.setSettings(null);
        this.saveLocalSettings(this.pushSettings);
        this.viewState.postEvent(new ViewState(State.SETTINGS_CHANGE_SUCCESS));
    }

    public final void onSettingsRemoveFailed(final Throwable throwable) throws Exception {
        LOG.error("Push settings delete failed ", throwable);
        this.handleError(
                throwable
        );
    }

    /**
     * Continues the account lookup with the authenticate, authorizations and settings chain.
     */
    public final SingleSource<DevicePushSettingsResponse> fetchSettingsAfterAccounts(Account account) throws Exception {
        return this.fetchAuthorizations();
    }

    public final void onSettingsRetrieved(final DevicePushSettingsResponse response) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Retrieved push settings list");
        }
        this.setSettingsResponse(response);
        this.viewState.postEvent(new ViewState(State.SETTINGS_UPDATED));
    }

    public final void onAccountLookupFailed(final Throwable throwable) throws Exception {
        LOG.info("Failed to find matching account for device", throwable);
        this.handleError(
                throwable
        );
    }

    public final SingleSource<DevicePushSettingsResponse> onAuthorizationsFetched(final DeviceAuthorizationsResult result) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Fetch Users succeeded");
        }
        // Publishes the authorizations, then chains the settings fetch for the same device so both
        // results come through one Single.
        this.authorizationsLiveData.postValue(result);
        return this.pushRepository.fetchPushSettings(
                this.device
        );
    }

    public final void onSettingsUpdated() throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Push settings updated");
        }
        // Posting settingsResponse lets the fragment copy it into the activity model, which
        // re-renders the list.
        this.settingsResponseLiveData.postValue(this.settingsResponse);
        this.saveLocalSettings(this.pushSettings);
        this.viewState.postEvent(new ViewState(State.SETTINGS_CHANGE_SUCCESS));
    }

    public final void onSettingsUpdateFailed(final Throwable throwable) throws Exception {
        LOG.error("Push settings update failed ", throwable);
        this.handleError(
                throwable
        );
    }

    public final void onAccountsVerified(final ArrayList list) throws Exception {
        // Any emission of observeAccounts moves on to loadAccounts.
        this.loadAccounts();
    }

    public final void onAccountsVerifyFailed(final Throwable throwable) throws Exception {
        LOG.error("Failed to validate web accounts in DB", throwable);
        this.handleError(
                throwable
        );
    }

    /**
     * authenticate must complete before the authorization fetch starts; a failure at any step ends
     * the Single with that error.
     */
    public final Single<DevicePushSettingsResponse> fetchAuthorizations() {
        return (
                this.pushRepository.authenticate(
                        this.device
                )
                .andThen(
                        this.pushRepository.fetchAuthorizations(
                                this.device
                        )
                )
                .flatMap(
                        result -> onAuthorizationsFetched(result)
                )
        );
    }

    public final void postSettingsUpdate() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Post settings update");
        }
        // A smartlock id of 0 marks an entry that was never filled, such as the fresh one
        // setSettingsResponse creates, so it is initialized from the device before sending.
        if (this.pushSettings.getSmartlockId() == 0L) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Initially posting settings for device to server");
            }
            this.pushSettings.initialize(this.device);
        }
        this.disposables.add(
                (
                        this.pushRepository.updatePushSettings(
                                this.settingsResponse.getNotificationId(),
                                this.settingsResponse.getSettings()
                        )
                        .observeOn(
                                this.schedulers.mainThread()
                        )
                        .subscribeOn(
                                this.schedulers.io()
                        )
                ).subscribe(
                        () -> onSettingsUpdated(),
                        throwable -> onSettingsUpdateFailed(throwable)
                )
        );
    }

    /**
     * Afterwards the list holds exactly one entry with the current smartlock id, pushSettings
     * itself, at the end; iterating a copy allows removal while looping.
     */
    public final void upsertLocalSettings() {
        if (this.settingsResponse.getSettings() == null) {
            this.settingsResponse.setSettings(new ArrayList<DevicePushSettings>());
        }
        for (DevicePushSettings pushSettings2 : new ArrayList<DevicePushSettings>(this.settingsResponse.getSettings())) {
            if (pushSettings2.getSmartlockId() == this.pushSettings.getSmartlockId()) {
                this.settingsResponse.getSettings().remove(pushSettings2);
            }
        }
        this.settingsResponse.getSettings().add(this.pushSettings);
    }

    public final void removeLocalSettings() {
        // Needs a non-null list; updatePushSettings calls this only after checking that.
        for (DevicePushSettings pushSettings2 : new ArrayList<DevicePushSettings>(this.settingsResponse.getSettings())) {
            if (pushSettings2.getSmartlockId() == this.pushSettings.getSmartlockId()) {
                this.settingsResponse.getSettings().remove(pushSettings2);
            }
        }
    }

    /**
     * Passing true stores an empty list, reusing the existing list object, while false stores
     * null.
     */
    public void setAllAuthorizations(final boolean selected) {
        List<String> authIds = this.pushSettings.getAuthIds();
        if (authIds == null) {
            authIds = new ArrayList<String>();
        }
        if (selected) {
            authIds.clear();
        } else {
            authIds = null;
        }
        this.pushSettings.setAuthIds(authIds);
        this.updatePushSettings();
    }

    public void setDevice(final Authorization device) {
        this.device = device;
    }

    public void setAuthorizationsResult(final DeviceAuthorizationsResult authorizationsResult) {
        this.authorizationsResult = authorizationsResult;
    }

    public void setSettingsResponse(final DevicePushSettingsResponse response) {
        // A null response clears the field and returns without posting, leaving pushSettings as it
        // was.
        this.settingsResponse = response;
        if (response == null) {
            return;
        }
        this.settingsResponseLiveData.postValue(this.settingsResponse);
        // The first entry matching the device's smartlock id becomes pushSettings. If none
        // matches, a fresh entry is used that is not yet in the list. Both branches post
        // SETTINGS_UPDATED.
        if (this.settingsResponse.getSettings() != null && !this.settingsResponse.getSettings().isEmpty()) {
            for (DevicePushSettings pushSettings2 : this.settingsResponse.getSettings()) {
                if (pushSettings2.getSmartlockId() == this.device.getSmartlockId()) {
                    this.pushSettings = pushSettings2;
                    this.viewState.postEvent(new ViewState(State.SETTINGS_UPDATED));
                    return;
                }
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("No settings for device " + this.device.getNukiId() + " received from server - creating empty settings");
        }
        this.pushSettings = new DevicePushSettings();
        this.viewState.postEvent(new ViewState(State.SETTINGS_UPDATED));
    }

    public boolean isPushEnabled() {
        // Any nonzero security level counts as enabled.
        return this.getDevice().getSecurityLevel() != 0;
    }

    /**
     * Toggle type 2 maps to MANUAL and 3 to BUTTON; other types return the list unchanged, except
     * that null comes back as an empty list.
     */
    public final List<String> updateAuthorizationTypes(List<String> latestList, int authType, boolean selected) {
        if (latestList == null) {
            latestList = new ArrayList<String>();
        }
        if (authType == 2) {
            return toggleAuthorization(latestList, "MANUAL", selected);
        }
        if (authType == 3) {
            return toggleAuthorization(latestList, "BUTTON", selected);
        }
        return latestList;
    }

    /**
     * An empty list is what setAllAuthorizations(true) stores. Adding happens only for a value not
     * yet present, and deselecting from an empty list returns every other option through
     * getAuthorizationOptions. Removing the last entry yields null. Example: [5] with 5 deselected
     * becomes null.
     */
    public final List<String> toggleAuthorization(List<String> latestList, String authType, boolean selected) {
        if (latestList == null) {
            latestList = new ArrayList<String>();
        }
        if (!latestList.contains(authType) && selected) {
            latestList.add(authType);
            return latestList;
        }
        if (latestList.isEmpty()) {
            return getAuthorizationOptions(authType);
        }
        latestList.remove(authType);
        if (latestList.isEmpty()) {
            latestList = null;
        }
        return latestList;
    }

    public void setAllTriggers(final boolean enabled) {
        // Sets the four trigger flags together, then sends one update.
        this.device.setCanLock(enabled);
        this.device.setCheckedFlag(enabled);
        this.device.setTrackedFlag(enabled);
        this.device.setBoolStateB(enabled);
        this.updatePushSettings();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing cancels pending requests so none of their callbacks post events after the view
        // model is cleared.
        this.disposables.dispose();
    }

    public void setAuthorizationSelected(final DeviceAuthorization authorization, final boolean selected) {
        List<String> mNewList = null;
        final List<String> authIds = this.pushSettings.getAuthIds();
        // Toggle type 0 is a single authorization id, and other types go through
        // updateAuthorizationTypes. A list that covers everything collapses into the empty form
        // through setAllAuthorizations, which sends the update itself.
        if (authorization.getToggleType() == 0) {
            mNewList = this.toggleAuthorization(authIds, String.valueOf(authorization.getAuthId()), selected);
        } else {
            mNewList = this.updateAuthorizationTypes(authIds, authorization.getToggleType(), selected);
        }
        if (this.isAllAuthorizationsSelected(mNewList)) {
            this.setAllAuthorizations(true);
            this.viewState.postEvent(new ViewState(State.ALL_AUTHORIZATIONS_SELECTED));
        } else {
            this.pushSettings.setAuthIds(mNewList);
            this.updatePushSettings();
            this.viewState.postEvent(new ViewState(State.ALL_AUTHORIZATIONS_UNSELECTED));
        }
    }

    public final void saveLocalSettings(DevicePushSettings pushSettings) {
        // Only active devices keep a local copy; the trigger events of the given entry, not the
        // field, are written into the device and stored through AuthorizationStore.
        if (!device.isActiveFlag()) {
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Updating locally stored push settings for device " + this.device.getNukiId());
        }
        this.device.setTimeouts(pushSettings.getTriggerEvents());
        AuthorizationStore.save(this.device);
    }

    /**
     * Each of these trigger setters writes one device flag and resends the settings;
     * setDoorSensorTrigger writes canUnlock.
     */
    public void setUnlockTrigger(final boolean boolStateB) {
        this.device.setBoolStateB(boolStateB);
        this.updatePushSettings();
    }

    public void setLockTrigger(final boolean canLock) {
        this.device.setCanLock(canLock);
        this.updatePushSettings();
    }

    public void setDoorSensorTrigger(final boolean canUnlock) {
        this.device.setCanUnlock(canUnlock);
        this.updatePushSettings();
    }

    /**
     * Unlike the trigger setters, this changes pushRing on the settings entry rather than on the
     * device.
     */
    public void setPushEnabledFlag(final boolean pushRing) {
        this.pushSettings.setPushRing(pushRing);
        this.updatePushSettings();
    }

    public void setRestrictLockTrigger(final boolean trackedFlag) {
        this.device.setTrackedFlag(trackedFlag);
        this.updatePushSettings();
    }

    public void setRestrictUnlockTrigger(final boolean checkedFlag) {
        this.device.setCheckedFlag(checkedFlag);
        this.updatePushSettings();
    }

    public static class ViewState
    {
        /**
         * Both codes are null for states built with the one-argument constructor.
         */
        public final Integer detailedError;
        public final Integer internalError;
        public final State state;

        public ViewState(final State state) {
            this(state, null, null);
        }

        public ViewState(final State state, final Integer err, final Integer internalError) {
            this.detailedError = err;
            this.internalError = internalError;
            this.state = state;
        }

        public Integer getDetailedError() {
            return this.detailedError;
        }

        public Integer getInternalError() {
            return this.internalError;
        }

        public State getState() {
            return this.state;
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName() + "{detailedError=" + this.detailedError + ", internalError=" + this.internalError + ", state=" + this.state + '}';
        }
    }

    public enum State
    {
        VERIFYING_ACCOUNTS,
        SETTINGS_UPDATING, SETTINGS_UPDATED, SETTINGS_CHANGE_SUCCESS, SETTINGS_UPDATE_FAILED, SETTINGS_UPDATE_TOKEN_INVALID, ALL_AUTHORIZATIONS_SELECTED, ALL_AUTHORIZATIONS_UNSELECTED, NO_BRIDGE, LOGIN_FAILED, LOGIN_FAILED_NO_INTERNET, LOGIN_FAILED_NO_DEVICE_FOUND, LOGIN_FAILED_DEVICE_IN_OTHER_ACCOUNT
    }

    /**
     * The login screen's events: after a login the device's users and settings are fetched with
     * the new login unless the login already handed them over; after a logout (the stored token
     * was refused) the held results are dropped.
     */
    public void onEvent(Event2<PushLoginViewModel.LoginEvent> event) {
        PushLoginViewModel.LoginEvent loginEvent = event == null ? null : event.getContentIfNotHandled();
        if (loginEvent == PushLoginViewModel.LoginEvent.LOGGED_IN && this.settingsResponse == null) {
            // Runs on the io scheduler and ends in the same handlers as loadAccounts.
            this.disposables.add(this.fetchAuthorizations()
                    .subscribeOn(this.schedulers.io())
                    .observeOn(this.schedulers.mainThread())
                    .subscribe(
                            response -> onSettingsRetrieved(response),
                            throwable -> onAccountLookupFailed(throwable)));
        } else if (loginEvent == PushLoginViewModel.LoginEvent.LOGGED_OUT) {
            // Clearing the response here posts no view state.
            this.setAuthorizationsResult(null);
            this.setSettingsResponse(null);
        }
    }
}
