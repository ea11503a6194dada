package io.obdavia;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;

import io.obdavia.push.domain.DeviceAuthorizationsResult;
import io.obdavia.push.domain.DevicePushSettingsResponse;
import io.obdavia.push.exception.GenericHttpException;
import io.obdavia.web.connection.domain.OauthTokenResponse;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The push settings' web login: e-mail and password, then a one-time password when the account
 * asks for one (WebApiClient.login stores the granted token; the account is then linked to the
 * device), and a check of a stored token on a
 * regular start (the push service accepting the device). States, navigation and login/logout
 * events are one-time events for the login screens and the settings' view model.
 */
public class PushLoginViewModel extends ViewModel {

    private static final Logger LOG = TaggedLogger.getLogger(PushLoginViewModel.class, "ui");

    public enum LoginNavigationAction {
        FORGOT_PASSWORD,
        LOGIN_SUCCESS,
        CREATE_ACCOUNT
    }

    public enum LoginStatus {
        LOGIN_PROGRESS,
        LOGIN_SUCCESS,
        LOGIN_FAILED,
        LOGIN_FAILED_OTP,
        LOGIN_FAILED_PERMISSION,
        LOGIN_FAILED_DEVICE_IN_OTHER_ACCOUNT,
        LOGIN_FAILED_NO_DEVICE_FOUND,
        LOGIN_FAILED_NO_INTERNET,
        INVALID_EMAIL,
        INVALID_PASSWORD,
        CHECKING_ACCESS_TOKEN,
        ACCESS_TOKEN_LOGIN_SUCCESS,
        ACCESS_TOKEN_LOGIN_FAILURE
    }

    /** What the settings' view model learns of the login: logged in, or logged out (token refused). */
    public enum LoginEvent {
        LOGGED_IN,
        LOGGED_OUT
    }

    public static final class LoginViewState {
        private final LoginStatus status;
        private final Integer iconRes;
        private final Integer iconColorRes;

        public LoginViewState(LoginStatus status) {
            this(status, 0, 0);
        }

        public LoginViewState(LoginStatus status, Integer iconRes, Integer iconColorRes) {
            this.status = status;
            this.iconRes = iconRes;
            this.iconColorRes = iconColorRes;
        }

        public LoginStatus getStatus() {
            return status;
        }

        public Integer getIconRes() {
            return iconRes;
        }

        public Integer getIconColorRes() {
            return iconColorRes;
        }

        @Override
        public String toString() {
            return "LoginViewState{status=" + status + '}';
        }
    }

    private final EventLiveData<LoginNavigationAction> navigationActions = new EventLiveData<>();
    private final EventLiveData<LoginViewState> viewStates = new EventLiveData<>();
    private final EventLiveData<LoginEvent> logoutEvents = new EventLiveData<>();
    private final EventLiveData<LoginEvent> loginSuccessEvents = new EventLiveData<>();
    private final MutableLiveData<DeviceAuthorizationsResult> authorizationsResult = new MutableLiveData<>();
    private final MutableLiveData<DevicePushSettingsResponse> pushSettings = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private Authorization device;
    private WebApiClient webApiClient;
    private PushRepository pushRepository;
    private AuthRepositoryApi authRepository;
    /** The credentials of a login that waits for its one-time password. */
    private String pendingEmail;
    private String pendingPassword;

    public LiveData<Event2<LoginNavigationAction>> getNavigationActions() {
        return navigationActions;
    }

    public LiveData<Event2<LoginViewState>> getViewStates() {
        return viewStates;
    }

    public LiveData<Event2<LoginEvent>> getLogoutEvents() {
        return logoutEvents;
    }

    public LiveData<Event2<LoginEvent>> getLoginSuccessEvents() {
        return loginSuccessEvents;
    }

    public LiveData<DeviceAuthorizationsResult> getAuthorizationsResult() {
        return authorizationsResult;
    }

    public LiveData<DevicePushSettingsResponse> getPushSettings() {
        return pushSettings;
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void onForgotPassword() {
        navigationActions.postEvent(LoginNavigationAction.FORGOT_PASSWORD);
    }

    public void onCreateAccount() {
        navigationActions.postEvent(LoginNavigationAction.CREATE_ACCOUNT);
    }

    /** The success animation of a login (or a token check) ended: on to the settings. */
    public void onAccessTokenLoginSuccess() {
        navigationActions.postEvent(LoginNavigationAction.LOGIN_SUCCESS);
    }

    /** The success animation of an OTP login ended: on to the settings. */
    public void finishLogin() {
        navigationActions.postEvent(LoginNavigationAction.LOGIN_SUCCESS);
    }

    /** A stored token counts as valid while the push service accepts the device with it. */
    public void checkAccessToken() {
        if (device == null) {
            postState(LoginStatus.ACCESS_TOKEN_LOGIN_FAILURE);
            return;
        }
        postState(LoginStatus.CHECKING_ACCESS_TOKEN);
        disposables.add(pushRepository().authenticate(device)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> postState(LoginStatus.ACCESS_TOKEN_LOGIN_SUCCESS),
                        throwable -> {
                            LOG.info("stored access token refused", throwable);
                            logoutEvents.postEvent(LoginEvent.LOGGED_OUT);
                            postState(LoginStatus.ACCESS_TOKEN_LOGIN_FAILURE);
                        }));
    }

    /** An address that is no e-mail address or an empty password is refused before any request. */
    public void login(String email, String password) {
        String address = email == null ? "" : email.trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            postState(LoginStatus.INVALID_EMAIL);
            return;
        }
        if (password == null || password.isEmpty()) {
            postState(LoginStatus.INVALID_PASSWORD);
            return;
        }
        pendingEmail = address;
        pendingPassword = password;
        postState(LoginStatus.LOGIN_PROGRESS);
        disposables.add(Single.fromCallable(() -> webApiClient().login(address, password, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTokenResponse, this::onLoginFailed));
    }

    /** Repeats the waiting login with its one-time password. */
    public void submitOtp(String otp) {
        if (pendingEmail == null || pendingPassword == null) {
            postState(LoginStatus.LOGIN_FAILED);
            return;
        }
        postState(LoginStatus.LOGIN_PROGRESS);
        String email = pendingEmail;
        String password = pendingPassword;
        disposables.add(Single.fromCallable(() -> webApiClient().login(email, password, otp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTokenResponse, this::onLoginFailed));
    }

    /**
     * A granted token is followed by the device's users and push settings from the push service
     * (its refusals map to the device states); a refusal asking for the one-time password leads to
     * the OTP screen, an access_denied one is a missing permission.
     */
    private void onTokenResponse(OauthTokenResponse response) {
        if (!response.isError()) {
            pendingPassword = null;
            fetchDeviceData(response);
            return;
        }
        LOG.error("login refused: " + response);
        if (response.isOtpRequiredError()) {
            postState(LoginStatus.LOGIN_FAILED_OTP);
        } else if (OauthTokenResponse.ERROR_ACCESS_DENIED.equals(response.getError())) {
            postErrorState(LoginStatus.LOGIN_FAILED_PERMISSION);
        } else {
            postState(LoginStatus.LOGIN_FAILED);
        }
    }

    /**
     * The account is linked to the device first (AuthRepository.refreshAccountInfo, as the web
     * login links it), where the settings look for the device's account.
     */
    private void fetchDeviceData(OauthTokenResponse response) {
        if (device == null) {
            postErrorState(LoginStatus.LOGIN_FAILED_NO_DEVICE_FOUND);
            return;
        }
        disposables.add(authRepository().refreshAccountInfo(device.getNukiId(), response.toAuthState())
                .flatMap(account -> pushRepository().fetchAuthorizations(device))
                .flatMap(result -> {
                    authorizationsResult.postValue(result);
                    return pushRepository().fetchPushSettings(device);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        settings -> {
                            pushSettings.postValue(settings);
                            loginSuccessEvents.postEvent(LoginEvent.LOGGED_IN);
                            postState(LoginStatus.LOGIN_SUCCESS);
                        },
                        this::onLoginFailed));
    }

    private void onLoginFailed(Throwable throwable) {
        LOG.error("login failed", throwable);
        if (throwable instanceof GenericHttpException && ((GenericHttpException) throwable).getCode() == 403) {
            postErrorState(LoginStatus.LOGIN_FAILED_DEVICE_IN_OTHER_ACCOUNT);
        } else if (throwable instanceof GenericHttpException && ((GenericHttpException) throwable).getCode() == 404) {
            postErrorState(LoginStatus.LOGIN_FAILED_NO_DEVICE_FOUND);
        } else if (throwable instanceof IOException) {
            postState(LoginStatus.LOGIN_FAILED_NO_INTERNET);
        } else {
            postState(LoginStatus.LOGIN_FAILED);
        }
    }

    private WebApiClient webApiClient() {
        if (webApiClient == null) {
            webApiClient = new AppSystemModule().provideWebApiClient();
        }
        return webApiClient;
    }

    private AuthRepositoryApi authRepository() {
        if (authRepository == null) {
            FragmentInjectors.AppComponent component = (FragmentInjectors.AppComponent) ((App) AppContext.getContext()).getComponent();
            authRepository = (AuthRepositoryApi) FragmentInjectors.AppComponent.provideAuthRepositoryProviderOf(component).get();
        }
        return authRepository;
    }

    private PushRepository pushRepository() {
        if (pushRepository == null) {
            pushRepository = LocaleResources.INSTANCE.createDefault();
        }
        return pushRepository;
    }

    private void postState(LoginStatus status) {
        viewStates.postEvent(new LoginViewState(status));
    }

    private void postErrorState(LoginStatus status) {
        viewStates.postEvent(new LoginViewState(status, R.drawable.error, R.color.error));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }
}
