package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.HostBrowser;
import io.obdavia.web.viewmodel.NukiWebConnectedAccountViewModel;
import io.obdavia.web.viewmodel.WebLoginViewModel;
import java.util.concurrent.atomic.AtomicReference;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The web account against the account server's stand-in: the OpenID login as the web login screen
 * runs it (WebLoginViewModel, AppAuth, the phone's browser), the account it connects, and a wrong
 * password refused on the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAccountTest {

    private static final int NUKI_ID = 0x1A2B3C;

    @Test
    public void loginConnectsTheAccountTheServerKnows() throws Exception {
        AccountServer.get().addAccount("ann@obdavia.test", "s3cret!", "Ann");
        WebLoginViewModel viewModel = loginViewModel();

        Intent result = browserLogin(viewModel, "ann@obdavia.test", "s3cret!");
        AtomicReference<Boolean> success = new AtomicReference<>();
        viewModel.getLoginSuccess().observeForever(event -> success.set(event.getContentIfNotHandled()));
        viewModel.handleAuthResponse(result);
        Idle.until(() -> success.get() != null);

        assertEquals(Boolean.TRUE, success.get());
        assertEquals("ann@obdavia.test", viewModel.getSelectedAccount().getValue().getEmail());
        assertEquals("ann@obdavia.test", NukiAuthorizationStore.Companion.getAuthorizations(NUKI_ID).get(0).getEmail());
    }

    @Test
    public void logoutRevokesTheAccountsToken() throws Exception {
        AccountServer.get().addAccount("ann@obdavia.test", "s3cret!", "Ann");
        WebLoginViewModel login = loginViewModel();
        login.handleAuthResponse(browserLogin(login, "ann@obdavia.test", "s3cret!"));
        Idle.until(() -> login.getSelectedAccount().getValue() != null);

        FragmentInjectors.AppComponent component = (FragmentInjectors.AppComponent) ((App) ApplicationProvider.getApplicationContext()).getComponent();
        NukiWebConnectedAccountViewModel connected = new NukiWebConnectedAccountViewModel(
                (AuthRepositoryApi) FragmentInjectors.AppComponent.provideAuthRepositoryProviderOf(component).get(), new SchedulerProvider());
        connected.setAuthorization(AuthorizationStore.getById(NUKI_ID));
        connected.setSelectedWebAccount(login.getSelectedAccount().getValue());
        AtomicReference<Boolean> done = new AtomicReference<>();
        connected.getLoadingLiveData().observeForever(event -> done.set(event.getContentIfNotHandled()));
        connected.disconnectAccount();
        Idle.until(() -> done.get() != null);

        assertTrue(AccountServer.get().requests().contains("POST /v1/oauth2/revoke"));
        assertEquals("", App.getPreferences().getToken());
    }

    @Test
    public void aWrongPasswordIsRefusedOnTheLoginPage() throws Exception {
        AccountServer.get().addAccount("ann@obdavia.test", "s3cret!", "Ann");
        WebLoginViewModel viewModel = loginViewModel();
        HostBrowser.Result page = HostBrowser.logIn(browserAddress(viewModel), "ann@obdavia.test", "wrong");
        assertNull(page.redirect);
        assertEquals("Wrong e-mail or password", page.error);
    }

    /** The view model as the web login screen gets it, for the paired device. */
    private static WebLoginViewModel loginViewModel() {
        Authorization lock = new Authorization();
        lock.setNukiId(NUKI_ID);
        lock.setDeviceType(0);
        lock.setName("Front door");
        lock.setKeyData(new byte[32]);
        if (AuthorizationStore.getById(NUKI_ID) == null) AuthorizationStore.store(lock, true);
        FragmentInjectors.AppComponent component = (FragmentInjectors.AppComponent) ((App) ApplicationProvider.getApplicationContext()).getComponent();
        WebLoginViewModel viewModel = new WebLoginViewModel((AppAuthService) FragmentInjectors.AppComponent.appAuthServiceProviderOf(component).get(),
                (AuthRepositoryApi) FragmentInjectors.AppComponent.provideAuthRepositoryProviderOf(component).get(), new SchedulerProvider());
        viewModel.setAuthorization(AuthorizationStore.getById(NUKI_ID));
        return viewModel;
    }

    /** The login button: AppAuth's activity opens the phone's browser on the server's login page. */
    private static Uri browserAddress(WebLoginViewModel viewModel) {
        AtomicReference<Intent> authIntent = new AtomicReference<>();
        viewModel.getAuthIntent().observeForever(event -> authIntent.set(event.getContentIfNotHandled()));
        // the screen fetched the server's OpenID configuration when it opened; the user presses login
        for (int i = 0; i < 20 && authIntent.get() == null; i++) {
            viewModel.requestAuthorization();
            Idle.idle(300);
        }
        management = Robolectric.buildActivity(AuthorizationManagementActivity.class, authIntent.get()).setup();
        Intent browser = shadowOf(management.get()).getNextStartedActivity();
        assertEquals(HostBrowser.PACKAGE, browser.getPackage());
        return browser.getData();
    }

    private static ActivityController<AuthorizationManagementActivity> management;

    /** The user logs in in the browser, which hands the redirect back to the app, as Android does. */
    private static Intent browserLogin(WebLoginViewModel viewModel, String email, String password) throws Exception {
        HostBrowser.Result page = HostBrowser.logIn(browserAddress(viewModel), email, password);
        assertNotNull(page.error, page.redirect);
        Activity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, page.redirect)).create().get();
        management.newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
        assertTrue(management.get().isFinishing());
        return shadowOf(management.get()).getResultIntent();
    }
}
