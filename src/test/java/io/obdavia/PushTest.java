package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import com.google.firebase.messaging.RemoteMessage;
import io.obdavia.core.communication.net.push.PushMessageListenerService;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.push.PushMainActivity;
import io.obdavia.ui.view.settings.ToggleSettingView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Push settings against the account server's stand-in: the push settings screen's login (a wrong
 * password refused; the right one links the web account to the device, and the settings page shows
 * the device's settings and registers them with the notification API), and a push message that
 * Android hands to PushMessageListenerService shown as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final int NUKI_ID = 0x3D4E5F;

    @Test
    public void thePushLoginScreenRefusesAWrongPasswordAndTheRightOneOpensTheSettingsThatRegister() {
        AccountServer server = AccountServer.get();
        server.addDevice(server.addAccount("ann@obdavia.test", "s3cret!", "Ann"), NUKI_ID, 0, "Front door");
        pairedDevice();
        // a phone that holds no web account yet
        for (Account account : AccountRepository.Companion.getAccountsWithAuthState()) AccountRepository.Companion.deleteAccount(account.getId());
        PushMainActivity push = Screen.open(PushMainActivity.class, PushMainActivity.createIntent(
                ApplicationProvider.getApplicationContext(), NUKI_ID, 1234, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
        Idle.idle(300);

        logIn(push, "wrong");
        String refused = push.getString(R.string.push_login_failed_message);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: " + refused));
        assertTrue(server.requests().contains("POST /v1/oauth2/token"));
        ShadowDialog.getLatestDialog().dismiss();

        // the right password links the account to the device; the settings page finds it and shows the device's settings
        logIn(push, "s3cret!");
        Idle.untilClockRuns(() -> push.findViewById(R.id.push_settings_container) != null
                && push.findViewById(R.id.push_settings_container).getVisibility() == View.VISIBLE);
        assertTrue(Screen.shown(push).contains("text: " + push.getString(R.string.device_actions_title)));

        // switching the device actions on registers the settings with the notification API
        ToggleSettingView deviceActions = push.findViewById(R.id.toggle_device_actions);
        deviceActions.performClick();
        Idle.untilClockRuns(() -> push.getString(R.string.settings_change_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().contains("PUT /v1/notification"));
        assertTrue(deviceActions.isChecked());
        Screen.closeAll();
        // the next run's phone holds no web account linked to the device
        NukiAuthorizationStore.Companion.removeAuthorizations(NUKI_ID);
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

    /** A token Android hands again before the app has sent it stays owed to the server. */
    @Test
    public void aRefreshedTokenHandedAgainIsStillToBeSent() {
        AppContext.getInstance().setPushId("old-token");
        AppContext.getInstance().setPushIdUpdatePending(false);
        PushMessageListenerService service = Robolectric.buildService(PushMessageListenerService.class).create().get();

        service.onNewToken("new-token");
        Idle.until(() -> "new-token".equals(AppContext.getInstance().getPushId()));
        assertTrue(AppContext.getInstance().isPushIdUpdatePending());

        service.onNewToken("new-token");
        Idle.idle(300);
        assertTrue(AppContext.getInstance().isPushIdUpdatePending());
    }

    private static void pairedDevice() {
        Authorization lock = new Authorization();
        lock.setNukiId(NUKI_ID);
        lock.setDeviceType(0);
        lock.setName("Front door");
        lock.setKeyData(new byte[32]);
        // as the smart lock's admin settings open the push settings: the device's security PIN is known
        lock.setPinValue(1234);
        if (AuthorizationStore.getById(NUKI_ID) == null) AuthorizationStore.store(lock, true);
    }

    /** The login page filled in and sent with the keyboard's go key. */
    private static void logIn(PushMainActivity push, String password) {
        ((EditText) push.findViewById(R.id.email_address)).setText("ann@obdavia.test");
        ((EditText) push.findViewById(R.id.password)).setText(password);
        ((EditText) push.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_GO);
    }
}
