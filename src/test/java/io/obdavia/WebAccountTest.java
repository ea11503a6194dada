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
import io.obdavia.web.viewmodel.WebLoginViewModel;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
        until(() -> success.get() != null);

        assertEquals(Boolean.TRUE, success.get());
        assertEquals("ann@obdavia.test", viewModel.getSelectedAccount().getValue().getEmail());
        assertEquals("ann@obdavia.test", NukiAuthorizationStore.Companion.getAuthorizations(NUKI_ID).get(0).getEmail());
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
            idle(300);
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

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
