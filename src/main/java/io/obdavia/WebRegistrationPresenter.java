package io.obdavia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Follows a device's registration with the web account. The registration itself runs on the web
 * registration screen (NukiWebActivity); once that screen is closed, the device counts as
 * registered when the web API knows its state. Until that answer is in, leaving is not done.
 */
public class WebRegistrationPresenter {

    private static final Logger LOG = TaggedLogger.getLogger(WebRegistrationPresenter.class, "ui");

    public interface RegisterListener {
        /** The device is registered with the web account. */
        void onRegisterDone();

        /** The registration did not complete; the user goes back to the device list. */
        void openMainScreen();
    }

    private final RegisterListener listener;
    private final WebApiClient webApiClient;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean done = true;

    public WebRegistrationPresenter(RegisterListener listener, WebApiClient webApiClient) {
        this.listener = listener;
        this.webApiClient = webApiClient;
    }

    /** False while the registration's outcome is being checked. */
    public boolean isDone() {
        return done;
    }

    /** The web registration screen was closed: asks the web API whether it knows the device now. */
    public void onRegistrationScreenClosed(Authorization device) {
        done = false;
        disposables.add(webApiClient.fetchSmartlockState(device.getSmartlockId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        state -> {
                            done = true;
                            listener.onRegisterDone();
                        },
                        throwable -> {
                            LOG.error("device " + device.getSmartlockId() + " is not registered with the web account", throwable);
                            done = true;
                            listener.openMainScreen();
                        }));
    }

    public void dispose() {
        disposables.clear();
    }
}
