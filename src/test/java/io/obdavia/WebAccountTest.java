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
import io.obdavia.web.NukiWebActivity;
import io.obdavia.web.RegisterNukiWebActivity;
import io.obdavia.web.viewmodel.WebLoginViewModel;
import java.util.concurrent.atomic.AtomicReference;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web account against the account server's stand-in: the web account screen's login (AppAuth,
 * the phone's browser), the device's registration with the account it connects (the web's user
 * written on the lock, the device added to the account), disconnecting it; the register screen,
 * which opens the web account screen; and a wrong password refused on the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAccountTest {

    private static final int NUKI_ID = 0x1A2B3C;

    @Test
    public void loginOnTheWebScreenConnectsTheDeviceToTheAccountAndDisconnectLogsOut() throws Exception {
        AccountServer.get().addAccount("ann@obdavia.test", "s3cret!", "Ann");
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        // as the smart lock's admin settings open the web account screen
        NukiWebActivity web = Screen.open(NukiWebActivity.class, NukiWebActivity.createIntentWithTransition(
                ApplicationProvider.getApplicationContext(), lock.getNukiId(), 1234, 0, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
        Idle.idle(300);
        logIn(web);

        // the device's web authorization is written onto the lock and added to the account
        String connected = web.getString(R.string.nuki_web_connected_account_text, "ann@obdavia.test");
        Idle.until(() -> Screen.shown(web).contains("text: " + connected));
        assertTrue(AccountServer.get().requests().contains("PUT /v1/smartlock"));

        Screen.button(web, "Disconnect account").performClick();
        Idle.until(web::isFinishing);
        assertTrue(AccountServer.get().requests().contains("POST /v1/oauth2/revoke"));
        Screen.closeAll();
    }

    /**
     * The web account screen opened with a PIN the lock refuses: once logged in, the registration asks for the
     * security PIN; the lock's PIN entered, the device is connected to the account.
     */
    @Test
    public void aRefusedPinAsksForThePinAndTheRightOneConnectsTheDevice() throws Exception {
        AccountServer.get().addAccount("ann@obdavia.test", "s3cret!", "Ann");
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        Authorization lock = PairedSmartLock.pairAndStore(device);
        NukiWebActivity web = Screen.open(NukiWebActivity.class, NukiWebActivity.createIntentWithTransition(
                ApplicationProvider.getApplicationContext(), lock.getNukiId(), 9999, 0, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
        Idle.idle(300);
        logIn(web);

        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        DeviceAdministrationTest.pinField(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(device.securityPin);
        String connected = web.getString(R.string.nuki_web_connected_account_text, "ann@obdavia.test");
        Idle.until(() -> Screen.shown(web).contains("text: " + connected));
        assertTrue(AccountServer.get().requests().contains("PUT /v1/smartlock"));
        Screen.closeAll();
    }

    /** The web account screen turned (recreated, as a rotation does) still offers its login. */
    @Test
    public void theWebScreenKeepsItsLoginAfterARotation() {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        NukiWebActivity web = Screen.open(NukiWebActivity.class, NukiWebActivity.createIntentWithTransition(
                ApplicationProvider.getApplicationContext(), lock.getNukiId(), 1234, 0, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
        Idle.idle(300);

        Activity turned = Screen.controller(web).recreate().get();
        Idle.idle(300);
        assertNotNull(Screen.button(turned, "Log in"));
        Screen.closeAll();
    }

    /** The web account screen's login, pressed, shows its progress in place of the button while the login runs. */
    @Test
    public void theWebScreensLoginShowsItsProgressWhileTheLoginRuns() {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        NukiWebActivity web = Screen.open(NukiWebActivity.class, NukiWebActivity.createIntentWithTransition(
                ApplicationProvider.getApplicationContext(), lock.getNukiId(), 1234, 0, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
        Idle.idle(300);

        Screen.button(web, "Log in").performClick();
        Idle.until(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        assertTrue(Screen.shown(web).toString(), !Screen.shown(web).contains("button: Log in"));
        Screen.closeAll();
    }

    @Test
    public void registerOpensTheWebAccountScreenForTheDeviceAndEndsOnceTheServerAnswers() {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        RegisterNukiWebActivity register = Screen.open(RegisterNukiWebActivity.class,
                RegisterNukiWebActivity.newIntent(ApplicationProvider.getApplicationContext(), lock.getNukiId(), (short) 1234));
        Intent web = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(NukiWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(lock.getNukiId(), web.getIntExtra("nukiId", 0));
        assertEquals(1234, web.getIntExtra("securityPin", 0));

        // the web account screen closes; the registration asks the server for the device's state
        shadowOf(register).receiveResult(web, Activity.RESULT_OK, null);
        Idle.until(register::isFinishing);
        assertTrue(AccountServer.get().requests().contains("GET /v1/smartlock"));
        Screen.closeAll();
    }

    @Test
    public void aWrongPasswordIsRefusedOnTheLoginPage() throws Exception {
        AccountServer.get().addAccount("ann@obdavia.test", "s3cret!", "Ann");
        WebLoginViewModel viewModel = loginViewModel();
        HostBrowser.Result page = HostBrowser.logIn(browserAddress(viewModel), "ann@obdavia.test", "wrong");
        assertNull(page.redirect);
        assertEquals("Wrong e-mail or password", page.error);
    }

    /**
     * Log in: AppAuth's activity opens the phone's browser on the server's login page; the browser hands the
     * redirect back to the app, as Android does.
     */
    private static void logIn(NukiWebActivity web) throws Exception {
        Screen.button(web, "Log in").performClick();
        Idle.until(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        Intent authIntent = shadowOf(web).getNextStartedActivityForResult().intent;
        ActivityController<AuthorizationManagementActivity> management = Robolectric.buildActivity(AuthorizationManagementActivity.class, authIntent).setup();
        Intent browser = shadowOf(management.get()).getNextStartedActivity();
        assertEquals(HostBrowser.PACKAGE, browser.getPackage());
        HostBrowser.Result page = HostBrowser.logIn(browser.getData(), "ann@obdavia.test", "s3cret!");
        Activity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, page.redirect)).create().get();
        management.newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
        shadowOf(web).receiveResult(authIntent, Activity.RESULT_OK, shadowOf(management.get()).getResultIntent());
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
        Intent browser = shadowOf(Robolectric.buildActivity(AuthorizationManagementActivity.class, authIntent.get()).setup().get()).getNextStartedActivity();
        assertEquals(HostBrowser.PACKAGE, browser.getPackage());
        return browser.getData();
    }
}
