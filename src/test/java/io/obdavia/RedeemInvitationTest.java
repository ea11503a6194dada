package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Redeeming an invitation code on the invitation screen's code input (InvitationCodeInputViewModel):
 * a box code (ddd-ddd-ddd) is an address token, which the account server's stand-in answers with
 * the names of the address's devices, and the flow goes on to the user data of those devices; a
 * code it does not know is an invalid code.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemInvitationTest {

    @Test
    public void aBoxCodeEnteredOnTheInvitationScreenGoesOnToTheUserDataOfItsDevices() {
        AccountServer server = AccountServer.get();
        server.addAddressToken("123-456-789", "Main street 1",
                List.of(server.addDevice(null, 0x4D5E61, 1, "Parcel box"), server.addDevice(null, 0x4D5E62, 1, "Garden box")));
        // as the setup screen's "Redeem an invitation" opens it
        RedeemInvitationActivity redeem = Screen.open(RedeemInvitationActivity.class, RedeemInvitationActivity.createIntent(ApplicationProvider.getApplicationContext()));
        Idle.idle(200);
        ((EditText) redeem.findViewById(R.id.inputEnterInvitationCode)).setText("123456789");
        ViewGroup submit = redeem.findViewById(R.id.submitButton);
        // the submit button's image
        for (int i = 0; i < submit.getChildCount(); i++) if (submit.getChildAt(i) instanceof ImageButton) submit.getChildAt(i).performClick();

        NavController navigation = Navigation.findNavController(redeem, R.id.navigation_host_fragment);
        // the submit button shows its check mark, then the flow goes on with the code's devices
        Idle.untilClockRuns(() -> navigation.getCurrentDestination().getId() == R.id.multiInviteUserDataInputFragment);
        assertEquals(List.of("Parcel box", "Garden box"), new ViewModelProvider(redeem).get(RedeemInvitationActivityViewModel.class).getInvitationCodes());
        Screen.closeAll();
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
