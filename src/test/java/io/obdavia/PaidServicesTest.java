package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.navigation.Navigation;
import io.obdavia.club.NukiClubActivity;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import org.robolectric.shadows.ShadowDialog;
import io.obdavia.newsletter.RegisterNewsletterActivity;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.guarantee_plus.model.Warranty;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusOverviewViewModel;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.AccountState;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionStatusViewModel;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The paid services against the account server's stand-in, which sells nothing unless a test pays:
 * each shows its unpaid state and its offer as its screen's view model (or loader) reads them; the
 * newsletter sign-up on its screen; the club's screen (its help link and its sign-up page, both the
 * web's, on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class PaidServicesTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void smartHostingShowsItsInactiveSubscriptionAndPrice() {
        int nukiId = paired(0x3C4D51, 0).getNukiId();
        SmartHostingSubscriptionStatusViewModel status = new SmartHostingSubscriptionStatusViewModel(
                (ShopService) FragmentInjectors.AppComponent.smartHostingRepositoryProvider(component()).get(), new SchedulerProvider());
        status.setDeviceId(nukiId);
        List<SmartHostingSubscriptionStatusViewModel.ViewData> shown = new ArrayList<>();
        status.getViewData().observeForever(event -> shown.add(event.getContentIfNotHandled()));
        status.refresh();
        Idle.until(() -> shown.contains(SmartHostingSubscriptionStatusViewModel.ViewData.SHOW_STATUS));
        assertEquals("inactive", status.getSubscriptionStatus().getStatus());
        assertEquals(4.99, status.getSubscriptionStatus().getPrice(), 0.001);

        AccountServer.get().pay(nukiId);
        shown.clear();
        status.refresh();
        Idle.until(() -> shown.contains(SmartHostingSubscriptionStatusViewModel.ViewData.SHOW_STATUS));
        assertEquals("active", status.getSubscriptionStatus().getStatus());
    }

    @Test
    public void guaranteePlusIsOfferedUntilPaid() {
        int nukiId = paired(0x3C4D52, 0).getNukiId();
        FragmentInjectors.AppComponent component = component();
        GuaranteePlusOverviewViewModel overview = new GuaranteePlusOverviewViewModel(
                (NukiShopService) FragmentInjectors.AppComponent.guaranteePlusRepositoryProvider(component).get(), new SchedulerProvider(),
                (KeyturnerService) FragmentInjectors.AppComponent.keyturnerServiceProviderOf(component).get(),
                (DeviceService) FragmentInjectors.AppComponent.deviceUpdaterProviderOf(component).get());
        overview.setNukiId(nukiId);
        overview.loadSubscriptionInfo();
        Idle.until(() -> overview.getState().getValue() instanceof GuaranteePlusOverviewViewModel.ViewState.Content);
        Warranty warranty = ((GuaranteePlusOverviewViewModel.ViewState.Content) overview.getState().getValue()).getGuaranteePlusInfo().getWarranty();
        assertTrue(warranty.isPurchasable());
        assertFalse(warranty.isActive());
        assertEquals("EUR 49.00", warranty.getPriceWithCurrency());
    }

    /** A box's subscription is paid on the payment page whose address the device's web API gives. */
    @Test
    public void boxSubscriptionPaymentGetsThePaymentPageFromTheWebApi() {
        Authorization box = paired(0x3C4D53, 1);
        int nukiId = box.getNukiId();
        AccountServer server = AccountServer.get();
        AccountState.Device atServer = server.addDevice(server.addAccount("ann@obdavia.test", "s3cret!", "Ann"), nukiId, 1, "Parcel box");
        atServer.adminPin = 1234;
        server.authorize(atServer, box.getUuid(), "Ann's phone");

        List<String> answers = new ArrayList<>();
        Context context = ApplicationProvider.getApplicationContext();
        new PaymentDataLoader(context, new CommunicationServiceEndpoint(context)).load(box, 1234, new PaymentDataLoader.Callback() {
            @Override
            public void onPaymentUrl(String url) {
                answers.add(url);
            }

            @Override
            public void onApiError(int detailedError) {
                answers.add("error " + detailedError);
            }

            @Override
            public void onWrongPin() {
                answers.add("wrong pin");
            }
        });
        Idle.until(() -> !answers.isEmpty());
        assertEquals(List.of(AccountServer.BASE_URL + "/pay/sub-" + nukiId), answers);
    }

    @Test
    public void newsletterSignUpOnItsScreenIsAcceptedByTheServer() {
        int nukiId = paired(0x3C4D54, 0).getNukiId();
        // as the set-up checklist opens it
        RegisterNewsletterActivity newsletter = Screen.open(RegisterNewsletterActivity.class,
                RegisterNewsletterActivity.createIntent(ApplicationProvider.getApplicationContext(), (byte) 1, nukiId));
        Screen.button(newsletter, "Register").performClick();
        Idle.idle(300);
        ((EditText) newsletter.findViewById(R.id.email)).setText("ann@obdavia.test");
        ((EditText) newsletter.findViewById(R.id.name)).setText("Ann");
        Screen.button(newsletter, "Sign up").performClick();

        // the form shows its success, then the confirmation
        Idle.untilClockRuns(() -> Screen.shown(newsletter).contains("button: Done"));
        assertTrue(AccountServer.get().requests().contains("POST /v1/newsletter"));
        Screen.closeAll();
    }

    @Test
    public void theClubsHelpLinkOpensItsLocalPageInTheBrowserAndJoinGoesOnToTheSignUpPage() {
        paired(0x3C4D55, 0);
        // as the warnings list opens it
        NukiClubActivity club = Screen.open(NukiClubActivity.class, NukiClubActivity.Companion.createIntent(
                ApplicationProvider.getApplicationContext(), (byte) 5, BaseActivity.TransitionAnimation.ENTER_FROM_BOTTOM_EXIT_TO_TOP));
        Idle.idle(200);
        find(club.getWindow().getDecorView(), club.getString(R.string.nuki_club_help)).performClick();
        Intent browser = shadowOf(club).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(club.getString(R.string.help_link_what_is_nuki_club), browser.getData().toString());
        assertEquals("localhost", browser.getData().getHost());

        Screen.button(club, "Join the club").performClick();
        Idle.idle(200);
        assertEquals(R.id.club_start_destination, Navigation.findNavController(club, R.id.nav_host_fragment).getCurrentDestination().getId());
        Screen.closeAll();
    }

    /**
     * The smart lock's settings' Services row lists its services; Smart Hosting opens on its offer, as the
     * server's stand-in answers the subscription inactive: its price and the subscribe button.
     */
    @Test
    public void theSettingsServicesOpenSmartHostingOnItsOfferWhileUnpaid() throws Exception {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        Activity smartHosting = openService(R.string.nuki_services_option_shs_title);
        Idle.until(() -> Screen.shown(smartHosting).contains("text: Subscribe"));
        assertTrue(Screen.shown(smartHosting).toString(), Screen.shown(smartHosting).stream().anyMatch(t -> t.startsWith("text: Smart Hosting price: ") && t.contains("4.99")));
        assertTrue(AccountServer.get().requests().toString(), AccountServer.get().requests().stream().anyMatch(r -> r.contains("/shop/shs/")));
    }

    /**
     * A Smart Lock Go's (a regional smart lock's) services also offer remote access: the server's socket tells it not
     * active, so it opens on its offer; Buy leads to the purchase page, and once paid its payment check finds it active.
     */
    @Test
    public void theSettingsServicesRemoteAccessIsOfferedUnpaidAndActiveOncePaid() throws Exception {
        int nukiId = pairedGoLock().getNukiId();
        AccountServer.get().acceptAttestations();
        Idle.until(() -> SslState.INSTANCE.certificate() != null);
        Activity remoteAccess = openService(R.string.nuki_services_option_remote_access_title);
        Idle.until(() -> Screen.shown(remoteAccess).contains("text: " + remoteAccess.getString(R.string.remote_access_offer_text)));
        Idle.until(() -> AuthorizationStore.getById(nukiId).getPaymentUrl() != null);
        assertEquals(0, AuthorizationStore.getById(nukiId).remoteAccessState);

        AddDeviceFlowTest.tapCompose(remoteAccess, remoteAccess.getString(R.string.remote_access_buy));
        AccountServer.get().pay(nukiId);
        AddDeviceFlowTest.tapCompose(remoteAccess, remoteAccess.getString(R.string.remote_access_check_payment));
        Idle.until(() -> AddDeviceFlowTest.frames() && Screen.shown(remoteAccess).contains("text: " + remoteAccess.getString(R.string.remote_access_purchase_success_title)));
        assertEquals(3, AuthorizationStore.getById(nukiId).remoteAccessState);
    }

    /**
     * A Smart Lock Go's remote access bought in the shop: once paid, the shop's remote-access page for the lock hands
     * back an activation code, whose link (the app's remote-access link for a Go lock) opens the launcher; it opens the
     * code's redemption with the code filled in, and Redeem redeems it over the server's socket: the code is redeemed.
     */
    @Test
    public void aGoLocksActivationCodeFromTheShopIsRedeemedFromItsLink() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        int nukiId = pairedGoLock().getNukiId();
        AccountServer.get().acceptAttestations();
        AccountServer.get().pay(nukiId);
        java.net.HttpURLConnection shop = (java.net.HttpURLConnection) new java.net.URL(
                AccountServer.BASE_URL + "/shop_base_url/?nukiId=" + Integer.toHexString(nukiId)).openConnection();
        shop.setInstanceFollowRedirects(false);
        String code = android.net.Uri.parse(shop.getHeaderField("Location")).getQueryParameter("activation_code");

        Screen.open(io.obdavia.main.MainActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "https://localhost/remoteaccess?activationCode=" + code + "&deviceType=SMARTLOCK_GEMINI_GO")).setClass(App.getInstance(), io.obdavia.main.MainActivity.class));
        Idle.until(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Activity redeem = Screen.open(io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
        Idle.until(() -> AddDeviceFlowTest.frames() && Screen.shown(redeem).contains("text: " + redeem.getString(R.string.remote_access_redeem_text)));
        Idle.until(() -> SslState.INSTANCE.certificate() != null);
        AddDeviceFlowTest.tapCompose(redeem, redeem.getString(R.string.remote_access_redeem_button));
        Idle.until(() -> AddDeviceFlowTest.frames() && Screen.shown(redeem).contains("text: " + redeem.getString(R.string.remote_access_redeem_success_title)));
    }

    /** Guarantee+ from the smart lock's Services opens on its code, which the server's stand-in refuses (it sold none). */
    @Test
    public void theSettingsServicesGuaranteePlusRefusesACodeTheShopDidNotSell() throws Exception {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        Activity guaranteePlus = openService(R.string.nuki_services_option_guarantee_plus_title);
        Idle.idle(700);
        EditText code = guaranteePlus.findViewById(R.id.activationCode);
        code.setText("ABC123DEF");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String refused = "text: " + guaranteePlus.getString(R.string.gp_invalid_activation_code_hint);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refused));
        assertTrue(AccountServer.get().requests().toString(), AccountServer.get().requests().stream().anyMatch(r -> r.startsWith("POST") && r.endsWith("/redeem")));
    }

    /** The launcher's device sheet, its settings button, the settings' Services row, then the service's row. */
    private static Activity openService(int title) throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        DeviceSettingsActivity settings = new DeviceAdministrationTest().openSettings();
        settings.findViewById(R.id.sv_info).performClick();
        Idle.idle(500);
        Screen.tap(settings, settings.getString(title));
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        @SuppressWarnings("unchecked") Class<Activity> screen = (Class<Activity>) Class.forName(started.getComponent().getClassName());
        return Screen.open(screen, started);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Authorization paired(int nukiId, int deviceType) {
        Authorization device = new Authorization();
        device.setNukiId(nukiId);
        device.setDeviceType(deviceType);
        device.setName("Front door");
        device.setKeyData(new byte[32]);
        device.sharedKey = new byte[32];
        device.setUuid(UUID.randomUUID());
        device.setMacAddress("54:D2:72:00:00:02");
        AuthorizationStore.store(device, true);
        return AuthorizationStore.getById(nukiId);
    }

    /** The stand-in's Smart Lock Go (a regional smart lock, type 5) in range, paired by the app's pairing as that type, alone on the phone. */
    private static Authorization pairedGoLock() {
        return PairedSmartLock.pairAndStore((SmartLock) DevicesInRange.bringIntoRange("regionallock/pairing/54:D2:72:6A:7B:8C"));
    }

    private static FragmentInjectors.AppComponent component() {
        return (FragmentInjectors.AppComponent) ((App) ApplicationProvider.getApplicationContext()).getComponent();
    }
}
