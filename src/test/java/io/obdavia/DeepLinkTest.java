package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.add_device.AddDeviceActivity;
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity;
import io.obdavia.hosts.devices.Opener;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.in_home_delivery.InHomeDeliveryActivity;
import io.obdavia.main.MainActivity;
import io.obdavia.matter.ui.activity.MatterConfigurationActivity;
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity;
import io.obdavia.setup.SetupActivity;
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher started by a deep link or an app shortcut, as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void linksOpenTheScreensTheirHandlersName() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);

        Intent invite = open("nuki://invite/ABC123");
        assertEquals(SetupActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("ABC123", invite.getStringExtra("invite_code"));

        Intent delete = open("https://localhost/delete/" + lock.nukiId);
        assertEquals(DeviceSettingsActivity.class.getName(), delete.getComponent().getClassName());
        assertEquals(lock.nukiId, delete.getIntExtra("nukiId", 0));
        assertEquals(1, delete.getIntExtra("callAction", 0));
    }

    @Test
    public void aShortcutOpensItsDevicesSheet() {
        Opener opener = DeviceListActionsTest.pairOpener();
        SmartLock lock = PairedSmartLock.lock();
        AuthorizationStore.store(PairedSmartLock.await(PairedSmartLock.pairing(lock)), true);
        for (Authorization device : AuthorizationStore.getAll(false)) {
            device.setFavorite(true);
            AuthorizationStore.save(device);
        }
        FenceScheduling.updateShortcuts(app);
        ShortcutInfo shortcut = null;
        for (ShortcutInfo published : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (published.getId().equals("shortcut_" + opener.nukiId)) shortcut = published;
        }

        // the home screen starts the shortcut's intent: the list opens with the opener's sheet
        Screen.open(MainActivity.class, shortcut.getIntent());
        // the list shows the sheet a moment after the request (a delayed post): the main looper's clock moves on
        Idle.until(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        Idle.idle(500);
        List<String> shown = Screen.shown(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("button: " + app.getString(LabelRes.actionRingToOpen)));
    }

    /** After an app update (Android's MY_PACKAGE_REPLACED to the app) the favourite device's shortcut is published anew. */
    @Test
    public void anAppUpdatePublishesTheFavouritesShortcutAgain() {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        lock.setFavorite(true);
        AuthorizationStore.save(lock);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        shortcuts.removeAllDynamicShortcuts();

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        Idle.until(() -> !shortcuts.getDynamicShortcuts().isEmpty());
        ShortcutInfo published = null;
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            if (shortcut.getId().equals("shortcut_" + lock.getNukiId())) published = shortcut;
        }
        assertEquals(lock.getLocalNameOrNameIfNull(), published.getShortLabel().toString());
        assertTrue(App.getInstance().isReloadPending());
    }

    @Test
    public void webAndAppLinksNameTheirCommandAlike() {
        DeepLinkData web = IntentParser.INSTANCE.parseDeepLink(Uri.parse("https://localhost/invite/ABC123"));
        assertEquals("invite", web.getCommand());
        assertEquals(List.of("ABC123"), web.getPathSegments());
        DeepLinkData handler = IntentParser.INSTANCE.parseDeepLink(Uri.parse("nuki://nuki-handler/nfc?nukiId=42"));
        assertEquals("nuki-handler/nfc", handler.getCommand());
        assertEquals(Map.of("nukiId", "42"), handler.getQueryParams());
        assertEquals(handler, IntentParser.INSTANCE.parseDeepLink(Uri.parse("https://localhost/nuki-handler/nfc?nukiId=42")));
    }

    /**
     * A device's links, opened from the browser as the launcher's intent filters take them: its id and its name show
     * its sheet in the list of two devices, a smart hosting code opens the redemption for the one lock, an NFC handler
     * link unlocks it.
     */
    @Test
    public void aDevicesLinksShowItsSheetRedeemItsCodeAndRunItsAction() {
        Opener opener = DeviceListActionsTest.pairOpener();
        SmartLock lock = PairedSmartLock.lock();
        AuthorizationStore.store(PairedSmartLock.await(PairedSmartLock.pairing(lock)), true);
        assertTrue(sheetOf("nuki://id/" + opener.nukiId).contains("button: " + app.getString(LabelRes.actionRingToOpen)));
        String name = AuthorizationStore.getById(lock.nukiId).getName();
        assertTrue(sheetOf("https://localhost/name/" + Uri.encode(name)).contains("button: " + app.getString(LabelRes.actionUnlock)));

        Intent redeem = open("https://localhost/activate-shs/SHS-1234");
        assertEquals(SmartHostingSubscriptionActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals(lock.nukiId, redeem.getIntExtra("nuki_id", 0));
        assertEquals("SHS-1234", redeem.getStringExtra("activation_code"));

        Screen.open(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("nuki://nuki-handler/nfc?nukiId=" + lock.nukiId)).setClass(app, MainActivity.class));
        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
    }

    /** A box's package link opens the box's settings on its subscriptions (section 20). */
    @Test
    public void aBoxsPackageLinkOpensItsSubscriptions() {
        Authorization box = new BoxWebApiTest().box();
        Intent subscriptions = open("https://localhost/manage-box-package/" + box.getNukiId());
        assertEquals(DeviceSettingsActivity.class.getName(), subscriptions.getComponent().getClassName());
        assertEquals(box.getNukiId(), subscriptions.getIntExtra("nukiId", 0));
        assertEquals(20, subscriptions.getIntExtra("callAction", 0));
    }

    /**
     * Remote access, in-home delivery and Matter promotion links: a door's code without a door offers to add one (the
     * device adding opens), with the door its redemption; a Smart Lock Go's code (a regional lock) its redemption; the
     * promotion for the one Matter lock (a regional lock of variant 1 with its paywall) its flow; a delivery link its flow.
     */
    @Test
    public void remoteAccessDeliveryAndPromotionLinksOpenTheirScreens() {
        Screen.open(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/remoteaccess/RA-1")).setClass(app, MainActivity.class));
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Screen.closeAll();
        io.obdavia.hosts.devices.Door door = DeviceAdministrationTest.pairDoor();
        assertEquals(SmartDoorAdminSettingsActivity.class.getName(), open("https://localhost/remoteaccess/RA-1/" + door.nukiId).getComponent().getClassName());

        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        lock.setDeviceType(5);
        AuthorizationStore.store(lock, false);
        assertEquals(SmartLockGoRemoteAccessActivity.class.getName(),
                open("https://localhost/remoteaccess?activationCode=GO-1&deviceType=SMARTLOCK_GEMINI_GO").getComponent().getClassName());
        lock.setProductVariant(1);
        lock.setRemoteAccessPaywallActive(true);
        AuthorizationStore.store(lock, false);
        assertEquals(MatterConfigurationActivity.class.getName(), open("nuki://nuki-handler/promote-remote-access").getComponent().getClassName());
        assertEquals(InHomeDeliveryActivity.class.getName(), open("nuki://nuki-handler/ihd?nukiId=42&code=IHD-1").getComponent().getClassName());
    }

    /** What the launcher's sheet shows when the link opens it. */
    private List<String> sheetOf(String link) {
        Screen.open(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, MainActivity.class));
        Idle.until(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        Idle.idle(500);
        List<String> shown = Screen.shown(sheet.getWindow().getDecorView());
        Screen.closeAll();
        ShadowDialog.reset();
        return shown;
    }

    /** Opens the link as a browser does: Android picks the screen whose intent filter takes it. */
    private Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Screen.open(MainActivity.class, view.setClass(app, MainActivity.class));
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        Screen.closeAll();
        return started;
    }

    /**
     * Guarantee+ and Matter remote access codes: a link whose path names activate before the code (the handler takes it
     * under any other command) opens Guarantee+ for the one smart lock with the code; a Matter remote access code opens
     * the Matter redemption for the one Matter lock (a regional lock of variant 1).
     */
    @Test
    public void guaranteeAndMatterCodeLinksOpenTheirRedemption() {
        SmartLock lock = PairedSmartLock.lock();
        Authorization stored = PairedSmartLock.pairAndStore(lock);
        Intent guarantee = open("nuki://guarantee/activate/GP-1234");
        assertEquals(GuaranteePlusActivity.class.getName(), guarantee.getComponent().getClassName());
        assertEquals(lock.nukiId, guarantee.getIntExtra("nuki_id", 0));
        assertEquals("GP-1234", guarantee.getStringExtra("guarantee_id"));

        stored.setDeviceType(5);
        stored.setProductVariant(1);
        AuthorizationStore.store(stored, false);
        Intent matter = open("nuki://nuki-handler/remote-access?activationCode=MRA-1");
        assertEquals(MatterConfigurationActivity.class.getName(), matter.getComponent().getClassName());
        assertEquals(lock.nukiId, matter.getIntExtra("nuki_id", 0));
        assertEquals("MRA-1", matter.getStringExtra("activation_code"));
    }
}
