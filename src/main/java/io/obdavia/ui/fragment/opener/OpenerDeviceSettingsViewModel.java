/*
 * Loads the opener's administration data for the settings screen and turns the outcome into UI
 * events. requestPinVerification verifies the PIN and then reads the config, with a fallback
 * source, posting loading events around the request. Success becomes an ADMINISTRATION or
 * RTO_SETTINGS action carrying the PIN, and failure becomes an error state. Swipe modes are
 * converted with the device's opener mode: toUiMode when publishing device info, OpenerStates when
 * the UI sets them.
 */
package io.obdavia.ui.fragment.opener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.reactivex.disposables.Disposable;
import io.obdavia.DeviceService;
import io.obdavia.NukiDeviceApi;
import io.obdavia.OpenerStates;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.ui.fragment.AuthorizationViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDeviceSettingsViewModel extends AuthorizationViewModel {
    public final NukiDeviceApi administrationApi;
    /**
     * Remembers the target of the last verification request, so onPinVerified can retry toward the
     * same screen once a PIN is entered.
     */
    public boolean forceRefresh;
    public static final Logger logger = TaggedLogger.getLogger(OpenerDeviceSettingsViewModel.class, "ui");

    public OpenerDeviceSettingsViewModel(NukiDeviceApi administrationApi, DeviceService deviceService) {
        super(deviceService, logger);
        this.administrationApi = administrationApi;
    }

    /**
     * Every failure is logged, but a canceled request only hides the loading indicator. A bad PIN asks for the
     * security PIN, a ResultException carries its code and status, and anything else is a plain
     * connection error.
     */
    private void onLoadError(Throwable error) {
        logger.error("failed to load administration for opener", error);

        if (error instanceof CanceledResultException) {
            this.getErrorEvents().post(new ErrorState(UiEvent.HIDE_LOADING));
            return;
        }

        if (error instanceof BadPinResultException) {
            this.getErrorEvents().post(new ErrorState(UiEvent.SECURITY_PIN_REQUIRED));
        } else if (error instanceof ResultException) {
            final ResultException resultException = (ResultException) error;
            this.getErrorEvents().post(new ErrorState(UiEvent.CONNECTION_ERROR, resultException.getCode(), resultException.getStatus()));
        } else
            this.getErrorEvents().post(new ErrorState(UiEvent.CONNECTION_ERROR));
    }

    /**
     * Posts SHOW_LOADING when the request is subscribed. Its counterpart hideLoading runs only on
     * success, while errors go to onLoadError.
     */
    private void showLoading(Disposable disaposable) throws Exception {
        getErrorEvents().post(new ErrorState(UiEvent.SHOW_LOADING));
    }

    private void hideLoading(Authorization device) throws Exception {
        getErrorEvents().post(new ErrorState(UiEvent.HIDE_LOADING));
    }

    // converts a stored swipe action into its value for the current opener mode
    private int toUiMode(int mode) {
        // With opener mode 0, stored -1 becomes 1 and 3 becomes 0. With mode 1, -1 becomes 2, 1
        // stays 1 and 3 becomes 0. In both modes any other value falls through unchanged.
        if (getAuthorization().getOpenerMode() == 0) {
            if (mode == -1)
                return 1;
            else if (mode == 3)
                return 0;
        } else if (getAuthorization().getOpenerMode() == 1) {
            if (mode == -1)
                return 2;
            else if (mode == 1)
                return 1;
            else if (mode == 3)
                return 0;
        } else {
            // Any other opener mode has just two results: stored 1 becomes 0, and every other
            // value, -1 included, becomes 1.
            if (mode == 1)
                return 0;
            return 1;
        }
        return mode;
    }

    /**
     * Converts a UI choice before it reaches the base swipe setters, using OpenerStates and the
     * current opener mode.
     */
    private int mapSecurityMode(int mode) {
        return OpenerStates.toSecurityMode(mode, getAuthorization().getOpenerMode());
    }

    @Override
    public void setSwipeLeftAction(int mode) {
        super.setSwipeLeftAction(mapSecurityMode(mode));
    }

    @Override
    public void setSwipeRightAction(int mode) {
        super.setSwipeRightAction(mapSecurityMode(mode));
    }

    @Override
    public void onPinVerified(boolean success, int pin) {
        // A failed PIN entry does nothing. On success the new PIN is stored first, so
        // requestPinVerification reads it through getPin, and the last target is reused.
        if (!success)
            return;
        setPin(pin);
        requestPinVerification(forceRefresh);
    }

    @Override
    public void requestPinVerification(boolean showRtoSettings) {
        // Stored before subscribing, so a later onPinVerified after a bad PIN retries toward the
        // same screen.
        this.forceRefresh = showRtoSettings;
        // If the load fails, the fallback source is used instead; only when that also fails, or the
        // PIN is refused (onLoadError asks for it), does onLoadError run. The subscription runs on
        // the io scheduler and results arrive on the main thread.
        final Disposable disaposable = administrationApi.verifyPin(getAuthorization(), getPin(), true)
                .andThen(administrationApi.readConfig(getAuthorization(), true, false)
                        .onErrorResumeNext(administrationApi.getAdministrationFallback(getAuthorization(), true, false)))
                .doOnSubscribe(this::showLoading)
                .doOnSuccess(this::hideLoading)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (device) -> onAdminLoaded(showRtoSettings, device),
                        this::onLoadError
                );
        // The subscription is handed to the base class both as the current request and in its
        // disposables collection.
        setDisposable(disaposable);
        getDisposables().add(disaposable);

    }

    @Override
    public void publishDeviceInfo() {
        // Posts the name (the local name, or the name when that is null), the favorite flag, and
        // both swipe modes converted by toUiMode.
        getDeviceInfoEvents().post(new DeviceInfo(getAuthorization().getLocalNameOrNameIfNull(), getAuthorization().isFavorite(), toUiMode(getAuthorization().getSwipeLeftMode()), toUiMode(getAuthorization().getSwipeRightMode())));
    }

    /**
     * Called by the fragment after request code 30, and always targets RTO settings.
     */
    public void reload() {
        requestPinVerification(true);
    }

    public final void onAdminLoaded(boolean showRtoSettings, Authorization device) throws Exception {
        if (logger.isInfoEnabled())
            logger.info("loaded admin configuration");

        // The fragment's onNavigation routes this action: RTO_SETTINGS to its Callback,
        // ADMINISTRATION to the host listener, each with the PIN just verified.
        final Action action = showRtoSettings ? Action.RTO_SETTINGS : Action.ADMINISTRATION;
        getActions().post(new ActionEvent(action, getPin()));
    }

}
