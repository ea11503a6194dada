package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.activity_log.DeviceActivityLogActivity;
import io.obdavia.data_report.ui.DataReportActivity;
import io.obdavia.demo.DemoActivity;
import io.obdavia.device_setup_checklist.ui.ChecklistActivity;
import io.obdavia.main.MainActivity;
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's settings as a user reaches them: the launcher's device list, its sheet's settings button, the
 * settings screen (DeviceSettingsActivity) of the stand-in's smart lock paired through the app's own pairing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdministrationTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void close() {
        Screen.closeAll();
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
    }

    /** The settings screen of the listed device, opened from the sheet's settings button. */
    private DeviceSettingsActivity openSettings() {
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        launcher.findViewById(R.id.settingsButton).performClick();
        Idle.idle(200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceSettingsActivity.class.getName(), started.getComponent().getClassName());
        DeviceSettingsActivity settings = Screen.open(DeviceSettingsActivity.class, started);
        Idle.idle(500);
        return settings;
    }

    @Test
    public void aDeviceRenamedInItsSettingsIsListedUnderItsNewName() {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        DeviceSettingsActivity settings = openSettings();

        settings.findViewById(R.id.sv_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("input")).setText("Front door");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.idle(500);

        assertEquals("Front door", settings.getTitle().toString());
        assertEquals("Front door", AuthorizationStore.getById(lock.getNukiId()).getDisplayName());
        Screen.closeAll();
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        assertTrue(Screen.shown(launcher).toString(), Screen.shown(launcher).contains("text: Front door"));
    }

    /**
     * Admin settings checks the PIN on the lock first: the phone holds none, so the lock refuses and the screen asks for
     * it; the lock's PIN entered there is accepted, the lock's config read, and the smart lock's admin settings open
     * with what the lock reported (its firmware version on the general page).
     */
    @Test
    public void adminSettingsOpenOnceTheLockAcceptsThePinEnteredForIt() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.firmwareVersion = "3.6.2";
        PairedSmartLock.pairAndStore(device);
        SmartLockAdminSettingsActivity admin = openAdminSettings();
        Screen.tap(admin, app.getString(R.string.features_general));
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: Firmware 3.6.2"));
    }

    /**
     * The data report from the admin settings' general page: the lock's state, log, config, statistics and internal log
     * are read from the lock, written to the report and zipped, and the zip goes to the share chooser; the report holds
     * the unlock done from the device list.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void theDataReportHoldsTheLocksStatisticsAndGoesToTheShareChooser() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();
        Idle.until(() -> device.lockState == io.obdavia.hosts.devices.SmartLock.UNLOCKED);
        Screen.closeAll();
        SmartLockAdminSettingsActivity admin = openAdminSettings();
        Screen.tap(admin, app.getString(R.string.features_general));
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(R.string.report_data_title)));

        Screen.tap(admin, app.getString(R.string.report_data_title));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DataReportActivity.class.getName(), started.getComponent().getClassName());
        // the progress page's indicator runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        DataReportActivity report = Screen.open(DataReportActivity.class, started);
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, () -> Screen.shown(report));

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String json = "";
        android.net.Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("io.obdavia.provider", shared.getAuthority());
        // the provider's cache path ("cache") names the file in the app's cache
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(new java.io.File(app.getCacheDir(), shared.getPath().substring("/cache/".length()))))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                json += new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(json, json.contains("\"lock_action_count\":1"));
        assertTrue(json, json.contains("\"daily_statistics\":[{"));
        MaintenanceJobTest.waitFor(report::isFinishing, () -> Screen.shown(report));
    }

    /**
     * The setup checklist, as the admin settings open it with the admin PIN: the private use chosen, Create checklist
     * lists the lock's open items; Start the demo opens the demo.
     */
    @Test
    public void theChecklistListsTheOpenItemsOfTheUseChosenAndStartsTheDemo() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ChecklistActivity checklist = Screen.open(ChecklistActivity.class, ChecklistActivity.Companion.createIntent(app, device.nukiId, 1234));
        MaintenanceJobTest.waitFor(() -> Screen.shown(checklist).contains("text: Create checklist"), () -> Screen.shown(checklist));

        // each use is one card, announced by its words
        assertTrue(tapDescribed(checklist.getWindow().getDecorView(), "Private"));
        Screen.tap(checklist, "Create checklist");
        MaintenanceJobTest.waitFor(() -> Screen.shown(checklist).contains("text: Start the demo"), () -> Screen.shown(checklist));
        assertTrue(Screen.shown(checklist).toString(), Screen.shown(checklist).contains("text: Open: 6 of 6"));

        Screen.tap(checklist, "Start the demo");
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, () -> Screen.shown(checklist));
        assertEquals(DemoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the Compose element whose description holds the words. */
    private static boolean tapDescribed(View view, String words) {
        if (view instanceof ViewRootForTest && tapDescribed(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), words)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (tapDescribed(((android.view.ViewGroup) view).getChildAt(i), words)) return true;
            }
        }
        return false;
    }

    private static boolean tapDescribed(SemanticsNode node, String words) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())
                && node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()).toString().contains(words)) {
            node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (tapDescribed(child, words)) return true;
        }
        return false;
    }

    /** The smart lock's admin settings from the device's settings: the lock refuses the phone's stored PIN, its own PIN is entered in the dialog. */
    private SmartLockAdminSettingsActivity openAdminSettings() {
        DeviceSettingsActivity settings = openSettings();

        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, "Admin settings", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: Security PIN dialog"));
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();

        findEdit(pinDialog.getWindow().getDecorView()).setText("1234");
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartLockAdminSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1234, started.getIntExtra("securityPin", 0));

        SmartLockAdminSettingsActivity admin = Screen.open(SmartLockAdminSettingsActivity.class, started);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(R.string.features_general)));
        return admin;
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDeviceRemovedFromThePhoneLeavesTheStoreOnceConfirmed() {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        DeviceSettingsActivity settings = openSettings();

        settings.findViewById(R.id.sv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.idle(500);

        assertNull(AuthorizationStore.getById(lock.getNukiId()));
        assertTrue(settings.isFinishing());
    }

    /**
     * Manage users, as the settings' row opens it: the list asks for the device's security PIN and then shows the
     * users the device holds (the phone's own pairing and one more).
     */
    @Test
    public void manageUsersListsTheUsersTheDeviceHoldsOnceThePinIsGiven() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.authorizations.add(new io.obdavia.hosts.devices.DeviceAuthorization(
                device.authorizations.size() + 1, new byte[32], new byte[16], 0, 7, "Anna"));
        DeviceSettingsActivity settings = openSettings();

        settings.findViewById(R.id.sv_users).performClick();
        Idle.idle(200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAuthorizationsActivity.class.getName(), started.getComponent().getClassName());
        DeviceAuthorizationsActivity users = Screen.open(DeviceAuthorizationsActivity.class, started);
        Idle.idle(1000);
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pinField(pinDialog.getWindow().getDecorView()).setText(device.securityPin);
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> Screen.shown(users).contains("text: Anna"));

        assertTrue(Screen.shown(users).toString(), Screen.shown(users).contains("text: Phone"));
    }

    /**
     * A user edited and another removed from the users list: the user's row opens its entry; the name entered there, and
     * the time limit switched on with Saturday left out, are written to the device; the removal confirmed on the other
     * user's entry removes it there; the list read anew shows the new name and not the removed user.
     */
    @Test
    public void aUserEditedAndAnotherRemovedShowSoWhenTheListIsReadAgain() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.authorizations.add(new io.obdavia.hosts.devices.DeviceAuthorization(7, new byte[32], new byte[16], 0, 7, "Anna"));
        device.authorizations.add(new io.obdavia.hosts.devices.DeviceAuthorization(8, new byte[32], new byte[16], 0, 7, "Ben"));
        DeviceAuthorizationsActivity users = openUsers(device);

        press(users, "Anna");
        Idle.idle(500);
        users.findViewById(R.id.name_input).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.getWindow().getDecorView().findViewWithTag("input")).setText("Anna Berg");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> "Anna Berg".equals(device.authorization(7).name));
        users.findViewById(R.id.edit_setting).performClick();
        Idle.idle(500);
        users.findViewById(R.id.toggleTimeLimitedAccess).performClick();
        Idle.idle(200);
        users.findViewById(R.id.toggleSunday).performClick(); // the last day of a week that starts on Sunday: "SA"
        Idle.idle(200);
        users.findViewById(R.id.saveButton).performClick();
        Idle.until(() -> device.authorization(7).timeLimited);
        assertEquals("the weekdays but Saturday", 0x5F, device.authorization(7).allowedTimes[14]);
        assertTrue(Screen.shown(users).toString(), Screen.shown(users).contains("text: Entry time limited"));
        users.onBackPressed();
        Idle.idle(500);

        press(users, "Ben");
        Idle.idle(500);
        users.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> device.authorization(8) == null);
        Screen.closeAll();

        DeviceAuthorizationsActivity again = openUsers(device);
        Idle.until(() -> Screen.shown(again).contains("text: Anna Berg"));
        assertTrue(Screen.shown(again).toString(), !Screen.shown(again).contains("text: Ben"));
    }

    /**
     * The activity log from the device's settings: the lock refuses the log to the phone without its PIN, the PIN given
     * there is accepted and the log read from the lock shows the unlock done from the device list, under the phone's
     * name; logging switched off there is turned off on the lock.
     */
    @Test
    public void theActivityLogShowsTheUnlockAndLoggingSwitchesOffOnTheLock() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();
        Idle.until(() -> device.lockState == io.obdavia.hosts.devices.SmartLock.UNLOCKED);
        Screen.closeAll();
        DeviceSettingsActivity settings = openSettings();

        settings.findViewById(R.id.sv_activity_log).performClick();
        Idle.idle(200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceActivityLogActivity.class.getName(), started.getComponent().getClassName());
        DeviceActivityLogActivity log = Screen.open(DeviceActivityLogActivity.class, started);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pinField(pinDialog.getWindow().getDecorView()).setText(device.securityPin);
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> Screen.shown(log).contains("text: Phone"));

        log.findViewById(R.id.loggingToggle).performClick();
        Idle.until(() -> !device.loggingEnabled);
    }

    /** Manage users from the device's settings, once the device's security PIN is given. */
    private DeviceAuthorizationsActivity openUsers(io.obdavia.hosts.devices.SmartLock device) {
        DeviceSettingsActivity settings = openSettings();
        settings.findViewById(R.id.sv_users).performClick();
        Idle.idle(200);
        DeviceAuthorizationsActivity users = Screen.open(DeviceAuthorizationsActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.idle(1000);
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pinField(pinDialog.getWindow().getDecorView()).setText(device.securityPin);
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> Screen.shown(users).contains("text: Phone"));
        return users;
    }

    /** Presses the clickable view that holds the shown text. */
    private static void press(android.app.Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        Idle.until(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** The dialog's PIN field (the security PIN dialog's only input). */
    private static EditText pinField(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = pinField(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
