package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.guarantee_plus.model.Warranty;
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusOverviewViewModel;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.AccountState;
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionStatusViewModel;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The paid services against the account server's stand-in, which sells nothing unless a test pays:
 * each shows its unpaid state and its offer as its screen's view model (or loader) reads them; and
 * the newsletter sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidServicesTest {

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
    public void newsletterSignUpIsAccepted() {
        List<String> answers = new ArrayList<>();
        new NewsletterRegistrar(ApplicationProvider.getApplicationContext(), new NewsletterRegistrar.RegistrationCallback() {
            @Override
            public void onSuccess() {
                answers.add("signed up");
            }

            @Override
            public void onFailure() {
                answers.add("failed");
            }
        }).register("ann@obdavia.test", "Ann", "", 0x3C4D54, 1);
        Idle.until(() -> !answers.isEmpty());
        assertEquals(List.of("signed up"), answers);
        assertTrue(AccountServer.get().requests().contains("POST /v1/newsletter"));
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

    private static FragmentInjectors.AppComponent component() {
        return (FragmentInjectors.AppComponent) ((App) ApplicationProvider.getApplicationContext()).getComponent();
    }
}
