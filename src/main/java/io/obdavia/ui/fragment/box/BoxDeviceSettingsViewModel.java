/*
 * Checks a box's security PIN, reads its config, and turns the outcome into loading, error and
 * navigation events for the settings screen. requestPinVerification builds one background chain:
 * loading is shown on subscribe and hidden when the config arrives. Success posts an
 * administration action with the PIN, while each kind of failure maps to its own error event.
 * publishDeviceInfo maps the stored device's flags into the device-info event, and the swipe
 * setters remap their positions before storing them.
 */
package io.obdavia.ui.fragment.box;

import io.reactivex.schedulers.Schedulers;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.DeviceService;
import io.obdavia.KeyturnerService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.ui.fragment.AuthorizationViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BoxDeviceSettingsViewModel extends AuthorizationViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(BoxDeviceSettingsViewModel.class, "ui");
    /**
     * Used both to verify the PIN and to read the config.
     */
    public final KeyturnerService adminRepository;

    public BoxDeviceSettingsViewModel(
            final KeyturnerService adminRepository,
            final DeviceService deviceService
    ) {
        super(deviceService, LOG);
        this.adminRepository = adminRepository;
    }

    /**
     * Matches the doOnSubscribe consumer, so the loading state is posted as soon as the chain
     * starts.
     */
    public final void onLoadingStarted(final Disposable disposable) throws Exception {
        getErrorEvents().postEvent(
                new AuthorizationViewModel.ErrorState(UiEvent.SHOW_LOADING)
        );
    }

    /**
     * Runs only when the config read succeeds; on failure onLoadAdminError posts the matching
     * state instead.
     */
    public final void onLoadingFinished(final Authorization auth) throws Exception {
        getErrorEvents().postEvent(
                new AuthorizationViewModel.ErrorState(AuthorizationViewModel.UiEvent.HIDE_LOADING)
        );
    }

    @Override
    public void setSwipeLeftAction(final int swipeLeftAction) {
        // Position 0 is stored as 1, and any other position is stored as -1.
        super.setSwipeLeftAction(mapPositionOffset(swipeLeftAction));
    }

    @Override
    public void setSwipeRightAction(final int swipeRightAction) {
        super.setSwipeRightAction(mapPositionOffset(swipeRightAction));
    }

    @Override
    public void requestPinVerification(final boolean openSettings) {
        // The PIN is verified first, and the administration is loaded only if that completes; work
        // runs in the background and results arrive on the main thread. A box's administration is its
        // config (as the box admin settings' own load reads it): it keeps no advanced config.
        Disposable disposable = adminRepository.verifyPin(getAuthorization(), getPin(), true)
                .doOnSubscribe(this::onLoadingStarted)
                .andThen(adminRepository.readConfig(getAuthorization(), true))
                .doOnSuccess(this::onLoadingFinished)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAdminLoaded, this::onLoadAdminError);

        // The subscription is kept as the current one and is also added to the view model's
        // collection.
        setDisposable(disposable);
        getDisposables().add(disposable);
    }

    public final void onAdminLoaded(Authorization configuration) throws Exception {
        if (LOG.isInfoEnabled()) {
            LOG.info("loaded admin configuration");
        }

        // The posted PIN is the one just verified; the settings fragment passes it on to the admin
        // screen.
        getActions().postEvent(
                new ActionEvent(Action.ADMINISTRATION, getPin()));
    }

    private void onLoadAdminError(Throwable error) {
        LOG.error("failed to load administration for box", error);

        // A canceled request only hides the loading indicator; a bad PIN asks for the PIN again;
        // any other result error shows both of its codes.
        if (error instanceof CanceledResultException) {
            getErrorEvents().postEvent(new ErrorState(UiEvent.HIDE_LOADING));
        } else if (error instanceof BadPinResultException) {
            getErrorEvents().postEvent(
                    new ErrorState(UiEvent.SECURITY_PIN_REQUIRED));
        } else if (error instanceof ResultException) {
            ResultException resultException = (ResultException) error;
            getErrorEvents().postEvent(
                    new ErrorState(UiEvent.CONNECTION_ERROR, resultException.getCode(), resultException.getStatus())
            );
        } else {
            // Errors that are not result errors carry no codes.
            getErrorEvents().postEvent(
                    new ErrorState(UiEvent.CONNECTION_ERROR)
            );
        }
    }

    public final int mapPositionOffset(int positionOffset) {
        // For example, 0 gives 1, while 1, 2 or -1 each give -1.
        return positionOffset == 0 ? 1 : -1;
    }

    @Override
    public void publishDeviceInfo() {
        // Admin counts as enabled only when the authorization wraps to the simple kind; the event
        // carries the inverse.
        boolean adminEnabled = Authorization2.create(getAuthorization()) instanceof Authorization2.SimpleAuthorization;

        if (!adminEnabled && LOG.isInfoEnabled()) {
            LOG.info("box " + getAuthorization().getNukiId() + " has disabled-admin flag");
        }

        // Both mapped values come from mapAdminFlag, so each is 0 or 1.
        getDeviceInfoEvents().postEvent(
                new DeviceInfo(
                        getAuthorization().getName(),
                        getAuthorization().isFavorite(),
                        mapAdminFlag(getAuthorization().getSupportsE()),
                        mapAdminFlag(getAuthorization().getLockTimeout()),
                        !adminEnabled
                )
        );
    }

    public final int mapAdminFlag(final int adminFlag) {
        // A flag of 1 or 3 maps to 0; every other value, such as 0 or 2, maps to 1.
        return adminFlag == 1 || adminFlag == 3
                ? 0
                : 1;
    }
}
