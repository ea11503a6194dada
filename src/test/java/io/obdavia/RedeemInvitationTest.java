package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Redeeming an invitation code as the code input screen runs it (InvitationCodeInputViewModel):
 * a box code (ddd-ddd-ddd) is an address token, which the account server's stand-in answers with
 * the names of the address's devices; a code it does not know is an invalid code.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemInvitationTest {

    @Test
    public void aBoxCodeListsTheDevicesOfItsAddress() {
        AccountServer server = AccountServer.get();
        server.addAddressToken("123-456-789", "Main street 1",
                List.of(server.addDevice(null, 0x4D5E61, 1, "Parcel box"), server.addDevice(null, 0x4D5E62, 1, "Garden box")));
        InvitationCodeInputViewModel input = codeInput();
        List<InvitationCodeInputViewModel.State> states = new ArrayList<>();
        input.getStateEvents().observeForever(event -> states.add(event.getContentIfNotHandled()));

        input.onCodeChanged("123456789");
        assertEquals("123-456-789", input.getViewData().getValue().getCode());
        input.submitCode();
        Idle.until(() -> states.contains(InvitationCodeInputViewModel.State.FINISHED));
        assertEquals(List.of("Parcel box", "Garden box"), input.getDeviceNames().getValue());
    }

    @Test
    public void anUnknownBoxCodeIsInvalid() {
        InvitationCodeInputViewModel input = codeInput();
        List<Integer> messages = new ArrayList<>();
        input.getErrorMessages().observeForever(event -> messages.add(event.getContentIfNotHandled()));
        input.onCodeChanged("987654321");
        input.submitCode();
        Idle.until(() -> !messages.isEmpty());
        assertEquals(List.of(ResourceIds14.invalidCodeError), messages);
    }

    /** The view model as the code input screen gets it. */
    private static InvitationCodeInputViewModel codeInput() {
        FragmentInjectors.AppComponent component = (FragmentInjectors.AppComponent) ((App) ApplicationProvider.getApplicationContext()).getComponent();
        return new InvitationCodeInputViewModel((AuthRepositoryApi) FragmentInjectors.AppComponent.provideAuthRepositoryProviderOf(component).get(),
                (DeviceService) FragmentInjectors.AppComponent.deviceUpdaterProviderOf(component).get(),
                (KeyturnerService) FragmentInjectors.AppComponent.keyturnerServiceProviderOf(component).get(), new SchedulerProvider(),
                (AuthRepository3) FragmentInjectors.AppComponent.provideDeviceManagerProviderOf(component).get());
    }
}
