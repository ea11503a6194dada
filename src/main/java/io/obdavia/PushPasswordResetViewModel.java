/*
 * resetPassword checks the trimmed address, posts RESET_PROGRESS, then runs the web request on the
 * io scheduler and reports its outcome on the main thread; each state is wrapped in a new Event2
 * so an observer handles it once, and onCleared disposes any request still running.
 */
package io.obdavia;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Requests a new password for the push settings' web account: checks the address, asks the web
 * API to mail a reset link and reports progress and outcome as one-time view states.
 */
public class PushPasswordResetViewModel extends ViewModel {

    private static final Logger LOG = TaggedLogger.getLogger(PushPasswordResetViewModel.class, "ui");

    public enum PasswordResetStatus {
        RESET_PROGRESS,
        RESET_SUCCESS,
        RESET_FAILED,
        INVALID_EMAIL,
        RESET_NO_INTERNET
    }

    public static final class PasswordResetViewState {
        private final PasswordResetStatus status;

        public PasswordResetViewState(PasswordResetStatus status) {
            this.status = status;
        }

        public PasswordResetStatus getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "PasswordResetViewState{status=" + status + '}';
        }
    }

    /**
     * Holds only the latest event; postValue lets states be set from any thread.
     */
    private final MutableLiveData<Event2<PasswordResetViewState>> viewState = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private WebApiClient webApiClient;

    public LiveData<Event2<PasswordResetViewState>> getViewState() {
        return viewState;
    }

    /** An address that is no e-mail address is refused here; a failed request tells no internet apart from other failures. */
    public void resetPassword(String email) {
        String address = email == null ? "" : email.trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            postState(PasswordResetStatus.INVALID_EMAIL);
            return;
        }
        // Posted before subscribing so the screen shows progress while the request is under way.
        postState(PasswordResetStatus.RESET_PROGRESS);
        // fromCallable defers the blocking call until subscription, so it runs on the io scheduler
        // and anything it throws reaches the error branch.
        disposables.add(Single.fromCallable(() -> webApiClient().resetPassword(address))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // A reply that arrives but carries an error is a refusal, reported as
                            // RESET_FAILED rather than as no internet.
                            if (!response.isError()) {
                                postState(PasswordResetStatus.RESET_SUCCESS);
                            } else {
                                LOG.error("password reset refused: " + response);
                                postState(PasswordResetStatus.RESET_FAILED);
                            }
                        },
                        throwable -> {
                            LOG.error("password reset failed", throwable);
                            // Only an IOException counts as no internet; every other exception is
                            // a general failure.
                            postState(throwable instanceof IOException ? PasswordResetStatus.RESET_NO_INTERNET : PasswordResetStatus.RESET_FAILED);
                        }));
    }

    /**
     * Created on the first reset request and reused by later ones.
     */
    private WebApiClient webApiClient() {
        if (webApiClient == null) {
            webApiClient = new AppSystemModule().provideWebApiClient();
        }
        return webApiClient;
    }

    private void postState(PasswordResetStatus status) {
        viewState.postValue(new Event2<>(new PasswordResetViewState(status)));
    }

    @Override
    protected void onCleared() {
        // Disposing stops pending callbacks from posting states after the view model is gone.
        disposables.clear();
        super.onCleared();
    }
}
