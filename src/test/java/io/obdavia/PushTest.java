package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;
import com.google.firebase.messaging.RemoteMessage;
import io.obdavia.core.communication.net.push.PushMessageListenerService;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.AccountState;
import io.obdavia.push.PushMainActivity;
import io.obdavia.push.domain.DeviceAuthorization;
import io.obdavia.push.viewmodel.PushSettingsViewModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push settings against the account server's stand-in: the push login as its screen runs it
 * (PushLoginViewModel: a wrong password refused, then the device's users from the notification
 * API), registering the settings (PushSettingsViewModel), and a push message that Android hands to
 * PushMessageListenerService shown as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final int NUKI_ID = 0x2B3C4D;

    @Test
    public void loginListsTheDevicesUsersAndRegistersTheSettings() {
        AccountServer server = AccountServer.get();
        AccountState.Account ann = server.addAccount("ann@obdavia.test", "s3cret!", "Ann");
        server.addDevice(ann, NUKI_ID, 0, "Front door");
        Authorization device = pairedDevice();

        PushLoginViewModel login = new PushLoginViewModel();
        login.setDevice(device);
        List<PushLoginViewModel.LoginStatus> states = states(login.getViewStates());
        login.login("ann@obdavia.test", "wrong");
        Idle.until(() -> states.contains(PushLoginViewModel.LoginStatus.LOGIN_FAILED));
        login.login("ann@obdavia.test", "s3cret!");
        Idle.until(() -> states.contains(PushLoginViewModel.LoginStatus.LOGIN_SUCCESS));
        List<String> users = new ArrayList<>();
        for (DeviceAuthorization user : login.getAuthorizationsResult().getValue().getUsers()) users.add(user.getName());
        assertEquals(List.of("Ann"), users);

        FragmentInjectors.AppComponent component = (FragmentInjectors.AppComponent) ((App) ApplicationProvider.getApplicationContext()).getComponent();
        PushSettingsViewModel settings = new PushSettingsViewModel(LocaleResources.INSTANCE.createDefault(),
                (AppAuthService) FragmentInjectors.AppComponent.appAuthServiceProviderOf(component).get(), new SchedulerProvider());
        settings.setDevice(device);
        settings.setAuthorizationsResult(login.getAuthorizationsResult().getValue());
        settings.setSettingsResponse(login.getPushSettings().getValue());
        List<PushSettingsViewModel.State> changes = new ArrayList<>();
        settings.getViewState().observeForever(event -> changes.add(event.getContentIfNotHandled().getState()));
        settings.createInitialSettings();
        Idle.until(() -> changes.contains(PushSettingsViewModel.State.SETTINGS_CHANGE_SUCCESS));
        assertTrue(server.requests().contains("PUT /v1/notification"));
        assertEquals(1, settings.settingsResponse.getSettings().size());
    }

    @Test
    public void thePushLoginScreenRefusesAWrongPassword() {
        AccountServer server = AccountServer.get();
        server.addDevice(server.addAccount("ann@obdavia.test", "s3cret!", "Ann"), NUKI_ID, 0, "Front door");
        pairedDevice();
        // a phone that holds no web account yet
        for (Account account : AccountRepository.Companion.getAccountsWithAuthState()) AccountRepository.Companion.deleteAccount(account.getId());
        // as the smart lock's admin settings open the push settings
        PushMainActivity push = Screen.open(PushMainActivity.class, PushMainActivity.createIntent(
                ApplicationProvider.getApplicationContext(), NUKI_ID, 1234, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
        Idle.idle(300);

        ((EditText) push.findViewById(R.id.email_address)).setText("ann@obdavia.test");
        ((EditText) push.findViewById(R.id.password)).setText("wrong");
        // the keyboard's go key
        ((EditText) push.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_GO);
        String refused = push.getString(R.string.push_login_failed_message);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: " + refused));
        assertTrue(server.requests().contains("POST /v1/oauth2/token"));
        Screen.closeAll();
    }

    @Test
    public void aPushMessageShowsItsNotification() {
        PushMessageListenerService service = Robolectric.buildService(PushMessageListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setMessageId("m1")
                .addData("title", "Front door").addData("body", "Unlocked by Ann").build());

        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Front door", shadowOf(shown).getContentTitle().toString());
        assertEquals("Unlocked by Ann", shadowOf(shown).getContentText().toString());
    }

    private static Authorization pairedDevice() {
        Authorization lock = new Authorization();
        lock.setNukiId(NUKI_ID);
        lock.setDeviceType(0);
        lock.setName("Front door");
        lock.setKeyData(new byte[32]);
        if (AuthorizationStore.getById(NUKI_ID) == null) AuthorizationStore.store(lock, true);
        return AuthorizationStore.getById(NUKI_ID);
    }

    private static List<PushLoginViewModel.LoginStatus> states(LiveData<Event2<PushLoginViewModel.LoginViewState>> source) {
        List<PushLoginViewModel.LoginStatus> states = new ArrayList<>();
        source.observeForever(event -> states.add(event.getContentIfNotHandled().getStatus()));
        return states;
    }
}
