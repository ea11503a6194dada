package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /**
     * "Redeem an invitation" on the start screen of a phone without devices: a code the server's socket never issued is
     * refused with the page's error; the code it issued for the smart lock's invite (from the users list, the verdict
     * given) is redeemed and the lock stored, and the success page leads to the launcher, which lists the lock and unlocks it.
     */
    @Test
    public void theCodeOfALocksInviteIsRedeemedFromTheStartScreenAndTheLockListed() {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.POST_NOTIFICATIONS,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, android.Manifest.permission.ACTIVITY_RECOGNITION);
        AccountServer.get().acceptAttestations();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        new DeviceAdministrationTest().invite(lock);
        String code = AccountServer.get().invitations().get(0).code;
        String name = AuthorizationStore.getById(lock.nukiId).getDisplayName();
        Screen.closeAll();
        // another phone: none of the devices
        for (Authorization stored : AuthorizationStore.getAll(false)) AuthorizationStore.delete(stored);

        MainActivity start = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(start, app.getString(R.string.setup_fragment_redeem_invitation)).performClick();
        Idle.idle(200);
        RedeemInvitationActivity redeem = Screen.open(RedeemInvitationActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.idle(200);
        submit(redeem, "ZZZ-ZZZ-ZZZ");
        MaintenanceJobTest.waitFor(() -> ShadowToast.getLatestToast() != null, () -> Screen.shown(redeem) + " " + ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());

        submit(redeem, code);
        // the success page, whose second button skips the demonstration for the launcher
        MaintenanceJobTest.waitFor(() -> Screen.shown(redeem).contains("text: " + app.getString(LabelRes.secondaryButtonText)), () -> Screen.shown(redeem).toString());
        Screen.tap(redeem, app.getString(LabelRes.secondaryButtonText));
        MainActivity launcher = Screen.open(MainActivity.class, shadowOf(app).getNextStartedActivity());
        MaintenanceJobTest.waitFor(() -> Screen.shown(launcher).contains("text: " + name), () -> Screen.shown(launcher).toString());
        assertEquals(lock.authorizations.get(1).authId, AuthorizationStore.getById(lock.nukiId).getAuthId());
        // the invited phone unlocks the lock from the list
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();
        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
    }

    /**
     * A lock's invite redeemed on a phone that has given the app neither its location and Bluetooth permissions nor
     * notifications: the permission page asks for them, and once they are given the flow goes on to the notification
     * page (it went past it, to the success page).
     */
    @Test
    public void anInviteRedeemedWithoutPermissionsAsksForNotificationsOnceTheyAreGiven() {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, android.Manifest.permission.ACTIVITY_RECOGNITION};
        shadowOf(app).grantPermissions(permissions);
        AccountServer.get().acceptAttestations();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        new DeviceAdministrationTest().invite(lock);
        String code = AccountServer.get().invitations().get(0).code;
        Screen.closeAll();
        // another phone: none of the devices, none of the permissions, notifications off
        for (Authorization stored : AuthorizationStore.getAll(false)) AuthorizationStore.delete(stored);
        shadowOf(app).denyPermissions(permissions);
        shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        RedeemInvitationActivity redeem = Screen.open(RedeemInvitationActivity.class, RedeemInvitationActivity.createIntent(app));
        Idle.idle(200);
        submit(redeem, code);
        NavController navigation = Navigation.findNavController(redeem, R.id.navigation_host_fragment);
        MaintenanceJobTest.waitFor(() -> navigation.getCurrentDestination().getId() == R.id.locationPermissionFragment, () -> Screen.shown(redeem));
        shadowOf(app).grantPermissions(permissions);
        redeem.findViewById(R.id.grantPermissionButton).performClick();
        MaintenanceJobTest.waitFor(() -> navigation.getCurrentDestination().getId() != R.id.locationPermissionFragment,
                () -> Screen.shown(redeem) + " " + ShadowDialog.getLatestDialog());
        assertEquals(R.id.notificationPermissionFragment, navigation.getCurrentDestination().getId());
    }

    /** The code typed into the code input and submitted with its button's image. */
    private static void submit(RedeemInvitationActivity redeem, String code) {
        ((EditText) redeem.findViewById(R.id.inputEnterInvitationCode)).setText(code);
        ViewGroup submit = redeem.findViewById(R.id.submitButton);
        for (int i = 0; i < submit.getChildCount(); i++) if (submit.getChildAt(i) instanceof ImageButton) submit.getChildAt(i).performClick();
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

    /** Characters put into the code field from a part of a longer text (as a keyboard's composing text is) add only that part. */
    @Test
    public void theCodeFieldTakesOnlyThePartOfATextPutIntoIt() {
        EditText field = new EditText(ApplicationProvider.getApplicationContext());
        field.setFilters(codeInput().createInputFilters());
        field.setText("123-456");
        field.getText().replace(7, 7, "123-456789", 7, 10);
        assertEquals("123-456789", field.getText().toString());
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
