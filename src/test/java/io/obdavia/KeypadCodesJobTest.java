package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.AdministeredDevice;
import io.obdavia.hosts.devices.DeviceAuthorization;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Keypad;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.hosts.devices.SmartLockSettings;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.main.MainActivity;
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import io.obdavia.ui.activity.general.KeypadCheckConnectedActivity;
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity;
import io.obdavia.ui.view.settings.DateToggleViewNew;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Keypad codes and time control of the stand-in's smart lock (paired through the app), as the device's settings open
 * them: the keypad row (its keypad paired before), the keypad check, the codes list that asks for the lock's PIN; the
 * admin settings' scheduling row.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadCodesJobTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void close() {
        Screen.closeAll();
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
    }

    /**
     * A code typed on the list's add page and named on its details page is added on the lock and shown on the share
     * page.
     */
    @Test
    public void aKeypadCodeAddedFromTheListIsKeptOnTheLock() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        device.pairKeypad((Keypad) DevicesInRange.bringIntoRange("keypad/normal/54:D2:72:44:55:88"));
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypadConfigured(true); // as KeypadManager stores a keypad paired with the lock
        AuthorizationStore.save(lock);
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);

        codeTypedAndNamed(codes, "Ben");
        Screen.button(codes, app.getString(R.string.save_button)).performClick();
        Idle.until(() -> Screen.shown(codes).contains("text: " + app.getString(R.string.share_keypad_code_title)));

        assertEquals(1, device.keypadCodes.size());
        AdministeredDevice.KeypadCode added = device.keypadCodes.get(0);
        assertEquals(345678, added.code);
        assertEquals("Ben", added.name);
        assertTrue(Screen.shown(codes).toString(), Screen.shown(codes).contains("text: 345678"));
    }

    /**
     * A code the lock took meanwhile (added there after the list was read) is refused on Save: the error shown is
     * dismissed, and the phone turned then shows the page without that error again.
     */
    @Test
    public void aKeypadCodeTakenOnTheLockShowsItsErrorOnceThroughARotation() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        device.pairKeypad((Keypad) DevicesInRange.bringIntoRange("keypad/normal/54:D2:72:44:55:88"));
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypadConfigured(true); // as KeypadManager stores a keypad paired with the lock
        AuthorizationStore.save(lock);
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        codeTypedAndNamed(codes, "Ben");
        device.keypadCodes.add(keypadCode(1, 345678, "Anna"));
        Screen.button(codes, app.getString(R.string.save_button)).performClick();
        String retry = app.getString(R.string.retry);
        Idle.until(() -> shownDialog(retry) != null);
        shownDialog(retry).cancel();

        android.app.Activity turned = Screen.controller(codes).recreate().get();
        Idle.until(() -> turned.findViewById(R.id.nameSetting) != null);
        Idle.idle(500);
        assertEquals("the refused save's error shown again", null, shownDialog(retry));
        assertEquals(1, device.keypadCodes.size());
    }

    /** On the list's add page: the code 345678 typed and confirmed, then given this name on its details page. */
    private void codeTypedAndNamed(DeviceAuthorizationsActivity codes, String name) {
        Screen.button(codes, app.getString(R.string.add_keypad_code_title)).performClick();
        Idle.idle(1000);
        for (String digit : new String[] {"3", "4", "5", "6", "7", "8"}) Screen.button(codes, digit).performClick();
        Screen.button(codes, app.getString(R.string.confirm_button)).performClick();
        Idle.idle(1000);
        codes.findViewById(R.id.nameSetting).performClick();
        AlertDialog nameDialog = shownDialog(app.getString(android.R.string.ok));
        ((EditText) nameDialog.getWindow().getDecorView().findViewWithTag("input")).setText(name);
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.idle(300);
    }

    /**
     * The lock, its keypad paired, holds the keypad's authorization, which the codes list looks for among the lock's
     * users: found there, the lock keeps its keypad, and the keypad row opens the codes list again from the launcher.
     */
    @Test
    public void theKeypadCodesOpenAgainFromTheLauncher() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        device.pairKeypad((Keypad) DevicesInRange.bringIntoRange("keypad/normal/54:D2:72:44:55:88"));
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypadConfigured(true); // as KeypadManager stores a keypad paired with the lock
        AuthorizationStore.save(lock);
        device.keypadCodes.add(keypadCode(1, 123456, "Anna"));
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        Idle.until(() -> Screen.shown(codes).contains("text: Anna"));
        Screen.closeAll();

        DeviceAuthorizationsActivity again = openKeypadCodes(device);
        Idle.until(() -> Screen.shown(again).contains("text: Anna"));
        assertTrue(AuthorizationStore.getById(device.nukiId).hasKeypad());
        assertTrue(Screen.shown(again).toString(), Screen.shown(again).contains("text: 123456"));
    }

    /**
     * With a keypad 2 paired with the lock, the codes list reads the lock's fingerprints before its codes: a code that
     * fingerprints were enrolled for says so, and its page lists them; one opened there is renamed and deleted on the lock.
     */
    @Test
    public void theKeypad2sCodesListShowsTheLocksFingerprintsAndOneDeletedIsGone() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        device.hasKeypad = true;
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypad2Configured(KeypadType.KEYPAD_2); // as a keypad 2's pairing stores it
        AuthorizationStore.save(lock);
        // the lock holds the keypad 2's authorization, a code and a fingerprint enrolled for it
        device.authorizations.add(new DeviceAuthorization(9, new byte[32], new byte[16], 5, 0, "Keypad 2"));
        AdministeredDevice.KeypadCode code = new AdministeredDevice.KeypadCode(1);
        code.code = 345678;
        code.name = "Ben";
        device.keypadCodes.add(code);
        device.settings.fingerprints.add(new SmartLockSettings.Fingerprint(new byte[32], 1, "Ben's thumb"));
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        Idle.until(() -> Screen.shown(codes).contains("text: Ben"));
        assertTrue(Screen.shown(codes).toString(), Screen.shown(codes).contains("text: 345678, with fingerprints"));

        ArrayList<View> found = new ArrayList<>();
        codes.getWindow().getDecorView().findViewsWithText(found, "Ben", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Idle.until(() -> Screen.shown(codes).contains("text: Ben's thumb"));
        found.clear();
        codes.getWindow().getDecorView().findViewsWithText(found, "Ben's thumb", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Idle.until(() -> codes.findViewById(R.id.deleteButton) != null);
        // renamed on its page, it is renamed on the lock
        codes.findViewById(R.id.nameInput).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.getWindow().getDecorView().findViewWithTag("input")).setText("Ben's finger");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> "Ben's finger".equals(device.settings.fingerprints.get(0).name));

        codes.findViewById(R.id.deleteButton).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != nameDialog && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the lock removes it, and the code's page, shown again, no longer lists it
        Idle.until(() -> device.settings.fingerprints.isEmpty() && codes.findViewById(R.id.deleteButton) == null);
        Idle.idle(300);
        assertTrue(Screen.shown(codes).toString(), Screen.shown(codes).contains("text: 345678") && !Screen.shown(codes).contains("text: Ben's thumb"));
    }

    /**
     * A code renamed on its entry (a row of the list) and another removed there once confirmed: the lock holds the new
     * name and no longer the removed code, and the list, read anew from the lock on the way back and after the removal,
     * shows so.
     */
    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    public void aKeypadCodeRenamedAndAnotherRemovedShowSoWhenTheListIsReadAgain() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        device.pairKeypad((Keypad) DevicesInRange.bringIntoRange("keypad/normal/54:D2:72:44:55:88"));
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypadConfigured(true); // as KeypadManager stores a keypad paired with the lock
        AuthorizationStore.save(lock);
        device.keypadCodes.add(keypadCode(1, 123456, "Anna"));
        device.keypadCodes.add(keypadCode(2, 234567, "Ben"));
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);

        DeviceAdministrationTest.press(codes, "Anna");
        Idle.idle(500);
        codes.findViewById(R.id.valueMode).performClick();
        AlertDialog nameDialog = shownDialog(app.getString(android.R.string.ok));
        ((EditText) nameDialog.getWindow().getDecorView().findViewWithTag("input")).setText("Anna Berg");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // saved: the lock holds the new name and the page has its answer (its saving dialog, which holds back, is gone)
        Idle.until(() -> "Anna Berg".equals(device.keypadCodes.get(0).name) && savingShownAndGone());
        // the list shown again on the way back reads the codes anew from the lock
        codes.onBackPressed();
        Idle.until(() -> Screen.shown(codes).contains("text: Anna Berg"));
        DeviceAdministrationTest.press(codes, "Ben");
        Idle.idle(500);
        codes.findViewById(R.id.removeKeypadSetting).performClick();
        Idle.until(() -> shownDialog(app.getString(R.string.delete)) != null);
        shownDialog(app.getString(R.string.delete)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> device.keypadCodes.size() == 1);
        Idle.until(() -> !Screen.shown(codes).contains("text: Ben"));
        assertTrue(Screen.shown(codes).toString(), Screen.shown(codes).contains("text: Anna Berg"));
    }

    /**
     * The door's keypad codes list (its keypad paired) asks for the door's PIN and lists the door's codes; a code removed
     * on its entry page is gone from the door and the list, and the keypad's upgrade from the list's settings row removes
     * the keypad and then all codes on the door.
     */
    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    public void theDoorsKeypadCodesAskItsPinAndACodeRemovedThereIsGone() throws Exception {
        io.obdavia.hosts.devices.Door device = DeviceAdministrationTest.pairDoor();
        DeviceAuthorization keypadAuthorization = device.pairKeypad((Keypad) DevicesInRange.bringIntoRange("keypad/normal/54:D2:72:44:55:88"));
        Authorization door = AuthorizationStore.getById(device.nukiId);
        door.setKeypadConfigured(true); // as KeypadManager stores a keypad paired with the door
        AuthorizationStore.save(door);
        device.keypadCodes.add(keypadCode(1, 123456, "Anna"));
        device.keypadCodes.add(keypadCode(2, 234567, "Ben"));
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        Idle.until(() -> Screen.shown(codes).contains("text: Ben"));

        DeviceAdministrationTest.press(codes, "Ben");
        Idle.idle(500);
        codes.findViewById(R.id.removeKeypadSetting).performClick();
        Idle.until(() -> shownDialog(app.getString(R.string.delete)) != null);
        shownDialog(app.getString(R.string.delete)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> device.keypadCodes.size() == 1 && !Screen.shown(codes).contains("text: Ben"));
        assertTrue(Screen.shown(codes).toString(), Screen.shown(codes).contains("text: Anna"));

        upgradeRemovingAllCodes(codes, device, keypadAuthorization, 1);
    }

    /**
     * A keypad's upgrade from its codes list's settings row: the keypad's entry page, its upgrade button, the upgrade
     * page's button removes the keypad from the lock; as the lock holds codes, the keep-codes page follows, whose remove
     * choice deletes all codes on the lock and hands on to the keypad set-up for that lock.
     */
    @Test
    public void aKeypadsUpgradeRemovesAllCodesOnTheLockWhenNotKept() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        DeviceAuthorization keypadAuthorization = device.pairKeypad((Keypad) DevicesInRange.bringIntoRange("keypad/normal/54:D2:72:44:55:88"));
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypadConfigured(true); // as KeypadManager stores a keypad paired with the lock
        AuthorizationStore.save(lock);
        device.keypadCodes.add(keypadCode(1, 123456, "Anna"));
        device.keypadCodes.add(keypadCode(2, 234567, "Ben"));
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        Idle.until(() -> Screen.shown(codes).contains("text: Anna"));

        upgradeRemovingAllCodes(codes, device, keypadAuthorization, 2);
        assertTrue(!AuthorizationStore.getById(device.nukiId).hasKeypad());
    }

    /**
     * The opener's keypad codes list (its keypad paired) opens the keypad's entry page for the opener from its settings
     * row; the upgrade there removes the keypad from the opener, and the keep-codes page's remove choice deletes all
     * codes on the opener and hands on to the keypad set-up for it.
     */
    @Test
    public void anOpenersKeypadUpgradeRemovesAllCodesOnTheOpenerWhenNotKept() throws Exception {
        io.obdavia.hosts.devices.Opener device = DeviceListActionsTest.pairOpener();
        DeviceAuthorization keypadAuthorization = device.pairKeypad((Keypad) DevicesInRange.bringIntoRange("keypad/normal/54:D2:72:44:55:88"));
        Authorization opener = AuthorizationStore.getById(device.nukiId);
        opener.setKeypadConfigured(true); // as KeypadManager stores a keypad paired with the opener
        AuthorizationStore.save(opener);
        device.keypadCodes.add(keypadCode(1, 123456, "Anna"));
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        Idle.until(() -> Screen.shown(codes).contains("text: Anna"));

        upgradeRemovingAllCodes(codes, device, keypadAuthorization, 1);
    }

    /**
     * The keep-codes page's remove choice refused by the lock (its PIN was changed meanwhile): the error shown is
     * dismissed, and the phone turned then shows the page without that error again.
     */
    @Test
    public void aKeypadsUpgradeWhoseCodesTheLockKeepsShowsItsErrorOnceThroughARotation() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        device.pairKeypad((Keypad) DevicesInRange.bringIntoRange("keypad/normal/54:D2:72:44:55:88"));
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypadConfigured(true); // as KeypadManager stores a keypad paired with the lock
        AuthorizationStore.save(lock);
        device.keypadCodes.add(keypadCode(1, 123456, "Anna"));
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        Idle.until(() -> Screen.shown(codes).contains("text: Anna"));
        codes.findViewById(R.id.settings).performClick();
        Idle.until(() -> Screen.shown(codes).contains("text: " + app.getString(R.string.keypad_upgrade_button)));
        codes.findViewById(R.id.nav_button).performClick();
        Idle.until(() -> Screen.shown(codes).contains("button: " + app.getString(R.string.keypad_upgrade_start_button)));
        Screen.button(codes, app.getString(R.string.keypad_upgrade_start_button)).performClick();
        String removeAll = app.getString(R.string.keypad_remove_all_codes_button);
        Idle.until(() -> Screen.shown(codes).contains("button: " + removeAll));
        device.securityPin = "4321";
        Screen.button(codes, removeAll).performClick();
        String notDeleted = app.getString(R.string.Gl);
        Idle.until(() -> shownDialogSaying(notDeleted) != null);
        shownDialogSaying(notDeleted).cancel();

        android.app.Activity turned = Screen.controller(codes).recreate().get();
        Idle.until(() -> Screen.shown(turned).contains("button: " + removeAll));
        Idle.idle(500);
        assertEquals("the refused removal's error shown again", null, shownDialogSaying(notDeleted));
        assertEquals(1, device.keypadCodes.size());
    }

    /**
     * From the codes list's settings row: the keypad entry page's upgrade and the upgrade page's start remove the keypad
     * from the device, which still holds its codes; the keep-codes page's remove choice deletes them all, closes the list
     * and hands on to the keypad set-up for the device.
     */
    private void upgradeRemovingAllCodes(DeviceAuthorizationsActivity codes, AdministeredDevice device,
            DeviceAuthorization keypadAuthorization, int codesHeld) {
        codes.findViewById(R.id.settings).performClick();
        Idle.until(() -> Screen.shown(codes).contains("text: " + app.getString(R.string.keypad_upgrade_button)));
        codes.findViewById(R.id.nav_button).performClick();
        Idle.until(() -> Screen.shown(codes).contains("button: " + app.getString(R.string.keypad_upgrade_start_button)));
        Screen.button(codes, app.getString(R.string.keypad_upgrade_start_button)).performClick();
        String removeAll = app.getString(R.string.keypad_remove_all_codes_button);
        Idle.until(() -> Screen.shown(codes).contains("button: " + removeAll));
        assertTrue(!device.authorizations.contains(keypadAuthorization) && device.keypadCodes.size() == codesHeld);

        Screen.button(codes, removeAll).performClick();
        Idle.until(codes::isFinishing);
        assertTrue(device.keypadCodes.isEmpty());
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(ManageKeypadActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(device.nukiId, setup.getIntExtra("nuki_id", -1));
    }

    /** Whether the entry page's saving dialog was shown and is gone again. */
    private boolean savingShownAndGone() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (Screen.shown(dialog.getWindow().getDecorView()).contains("text: " + app.getString(R.string.saving))) return !dialog.isShowing();
        }
        return false;
    }

    /**
     * A keypad 2's code page adds a fingerprint for the keypad that the lock names: the list reads the keypad's id from
     * the lock's accessory info (with the lock's PIN stored in the app), and the enrolment starts on the keypad pairing
     * page, which finds that keypad 2 (type 16) and pairs with it; its maintenance PIN given, the enrolment page's Start
     * has the finger enrolled on the keypad and checked; Done opens the naming page, whose name is given to the
     * fingerprint on the lock for that code, and the code's page, back from the enrolment, lists it.
     */
    @Test
    public void aFingerprintEnrolledFromACodesAddFingerprintIsNamedOnTheLockAndListed() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99");
        ManageKeypadActivity manage = enrolledOnTheNamingPage(device, keypad);
        DeviceAuthorizationsActivity codes = enrolmentCodes;
        Intent enrolment = enrolmentIntent;
        ((EditText) manage.findViewById(R.id.textInput)).setText("Ben's thumb");
        manage.findViewById(R.id.progressButton).findViewById(R.id.progressButtonButton).performClick();
        Idle.untilClockRuns(manage::isFinishing, 30);
        SmartLockSettings.Fingerprint added = device.settings.fingerprints.get(0);
        assertEquals("Ben's thumb", added.name);
        assertEquals(1, added.keypadCodeId);
        assertTrue(java.util.Arrays.equals(keypad.fingerprints.get(0), added.id));

        // back on the code's page with the enrolment's result, which reads the code's fingerprints again
        shadowOf(codes).receiveResult(enrolment, shadowOf(manage).getResultCode(), null);
        Screen.controller(codes).pause().resume();
        Idle.until(() -> Screen.shown(codes).contains("text: Ben's thumb"));
    }

    /**
     * The naming page's Save refused by the lock (its PIN was changed meanwhile): the error shown is dismissed, and the
     * phone turned then shows the page without that error again.
     */
    @Test
    public void aFingerprintNameRefusedByTheLockShowsItsErrorOnceThroughARotation() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        ManageKeypadActivity manage = enrolledOnTheNamingPage(device, (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99"));
        device.securityPin = "4321";
        ((EditText) manage.findViewById(R.id.textInput)).setText("Ben's thumb");
        manage.findViewById(R.id.progressButton).findViewById(R.id.progressButtonButton).performClick();
        Idle.untilClockRuns(() -> shownDialog(app.getString(R.string.yes)) != null, 30);
        shownDialog(app.getString(R.string.yes)).cancel();

        android.app.Activity turned = Screen.controller(manage).recreate().get();
        Idle.untilClockRuns(() -> turned.findViewById(R.id.textInput) != null);
        Idle.idle(500);
        assertEquals("the refused save's error shown again", null, shownDialog(app.getString(R.string.yes)));
        assertTrue(device.settings.fingerprints.isEmpty());
    }

    /** The codes list and the enrolment's intent that {@link #enrolledOnTheNamingPage} opened. */
    private DeviceAuthorizationsActivity enrolmentCodes;
    private Intent enrolmentIntent;

    /**
     * The lock with this keypad 2 paired (its maintenance PIN 123456, the lock's PIN stored in the app) and a code
     * "Ben": the code's Add fingerprint, the keypad paired on the enrolment's pairing page, the finger enrolled with
     * Start, then Done: the naming page.
     */
    private ManageKeypadActivity enrolledOnTheNamingPage(SmartLock device, Keypad keypad) throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT);
        device.pairKeypad(keypad);
        keypad.maintenancePin = 123456;
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypad2Configured(KeypadType.KEYPAD_2); // as a keypad 2's pairing stores it
        lock.setPinValue(Integer.parseInt(device.securityPin)); // as the lock's set-up stores its PIN
        AuthorizationStore.save(lock);
        device.keypadCodes.add(keypadCode(1, 345678, "Ben"));
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        enrolmentCodes = codes;
        DeviceAdministrationTest.press(codes, "Ben");
        DeviceAdministrationTest.press(codes, app.getString(R.string.keypad_code_add_fingerprint));
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent enrolment = shadowOf(app).getNextStartedActivity();
        enrolmentIntent = enrolment;
        assertEquals("the keypad the lock names", keypad.nukiId, enrolment.getIntExtra("entry_id", -1));
        ManageKeypadActivity manage = Screen.open(ManageKeypadActivity.class, enrolment);
        // the pairing page finds the keypad 2 by its advertised type, pairs with it and asks its maintenance PIN
        Idle.until(() -> manage.findViewById(R.id.pinInput) != null);
        ((EditText) manage.findViewById(R.id.pinInput)).setText("123456");
        manage.findViewById(R.id.confirmButton).findViewById(R.id.progressButtonButton).performClick();
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("text: " + app.getString(R.string.fingerprint_enrollment_start_title)), 30);
        // Robolectric reports this page's window as gone, so the animation's drawable stays hidden and Lottie holds back
        // the clips whose ends lead the page on; a phone shows it with the window, as the view is told here
        com.airbnb.lottie.LottieAnimationView animation = manage.findViewById(R.id.animationView);
        Idle.until(() -> animation.getDrawable() != null);
        animation.onVisibilityAggregated(true);
        Screen.button(manage, app.getString(R.string.start)).performClick();
        // the keypad enrols the finger (its touches) and checks it; the page then offers Done
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("button: " + app.getString(R.string.done)), 30);
        assertEquals(1, keypad.fingerprints.size());
        Screen.button(manage, app.getString(R.string.done)).performClick();
        Idle.untilClockRuns(() -> manage.findViewById(R.id.textInput) != null);
        return manage;
    }

    /**
     * A keypad 2's codes list opens the keypad's settings (its settings row): the page shows the keypad's id as the lock
     * reports it and the name of the keypad's authorization on the lock (the keypad's firmware check, a server request
     * that has no connection here, fails in a dialog over it); a name given there is that authorization's name on the
     * lock, and its maintenance PIN row opens the keypad's page for the lock.
     */
    @Test
    public void theKeypad2sSettingsShowItsIdAndRenameItsAuthorizationOnTheLock() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/normal/54:D2:72:44:55:99");
        DeviceAuthorization keypadAuthorization = device.pairKeypad(keypad);
        DeviceAuthorizationsActivity codes = keypadSettings(device, keypad);
        String keypadId = new BridgeIdHelper().format(keypad.nukiId);
        assertTrue(Screen.shown(codes).toString(), Screen.shown(codes).contains("text: Keypad 2"));
        // the id row's long press copies the id it shows
        codes.findViewById(R.id.keypadIdSetting).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(keypadId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        codes.findViewById(R.id.nameSetting).performClick();
        AlertDialog nameDialog = shownDialog(app.getString(android.R.string.ok));
        ((EditText) nameDialog.getWindow().getDecorView().findViewWithTag("input")).setText("Front keypad");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.untilClockRuns(() -> "Front keypad".equals(keypadAuthorization.name), 30);
        Idle.until(() -> Screen.shown(codes).contains("text: Front keypad"));


        codes.findViewById(R.id.maintenancePinSetting).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent maintenance = shadowOf(app).getNextStartedActivity();
        assertEquals(ManageKeypadActivity.class.getName(), maintenance.getComponent().getClassName());
        assertEquals(device.nukiId, maintenance.getIntExtra("nuki_id", -1));
    }

    /**
     * A keypad 2's settings reset the keypad: their factory reset row opens the keypad's page for the lock, which first
     * finds the keypad and pairs with it (the reset needs the keypad's own authorization) and asks its maintenance PIN;
     * then the reset page's button, confirmed: the keypad forgets its PIN and pairing, the page says it is done, and the
     * lock no longer holds the keypad's authorization.
     */
    @Test
    public void theKeypad2sSettingsFactoryResetPairsWithTheKeypadAndLeavesItUnpaired() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99");
        DeviceAuthorization keypadAuthorization = device.pairKeypad(keypad);
        ManageKeypadActivity manage = pairedFromSettingsRow(device, keypad, R.id.factoryResetSetting);
        String reset = app.getString(R.string.factory_reset);
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("button: " + reset), 30);
        Screen.button(manage, reset).performClick();
        Idle.until(() -> shownDialog(app.getString(R.string.confirm_reset_button)) != null);
        shownDialog(app.getString(R.string.confirm_reset_button)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("text: " + app.getString(R.string.reset_done_message)), 30);
        assertEquals(0, keypad.pairedNukiId);
        assertEquals(0, keypad.maintenancePin);
        Idle.until(() -> !device.authorizations.contains(keypadAuthorization));
    }

    /**
     * A keypad 2's settings change its maintenance PIN: their maintenance PIN row opens the keypad's page for the lock,
     * which pairs with the keypad first (the change needs its own authorization) and asks its maintenance PIN; the PIN
     * page then saves the new PIN on the keypad.
     */
    @Test
    public void theKeypad2sSettingsMaintenancePinPairsWithTheKeypadAndSetsTheNewPin() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99");
        device.pairKeypad(keypad);
        ManageKeypadActivity manage = pairedFromSettingsRow(device, keypad, R.id.maintenancePinSetting);
        Idle.untilClockRuns(() -> manage.findViewById(R.id.new_pin_input) != null, 30);
        ((EditText) manage.findViewById(R.id.new_pin_input)).setText("654321");
        ((EditText) manage.findViewById(R.id.confirm_pin_input)).setText("654321");
        manage.findViewById(R.id.action_button).findViewById(R.id.progressButtonButton).performClick();
        Idle.untilClockRuns(() -> keypad.maintenancePin == 654321, 30);
    }

    /**
     * A lock without keypad: the settings' keypad row, through the keypad check, opens the keypad's settings, which pair
     * with the keypad in range (its maintenance PIN given) and show its settings page; back there leaves that page, with
     * no dialog left over it.
     */
    @Test
    public void theKeypadsSettingsPageIsLeftWithBack() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT);
        SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99");
        keypad.maintenancePin = 123456;
        new AddDeviceFlowTest().releaseComposeDispatcher();
        openSettings().findViewById(R.id.sv_keypad).performClick();
        Idle.idle(300);
        Screen.open(KeypadCheckConnectedActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        ManageKeypadActivity manage = Screen.open(ManageKeypadActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.untilClockRuns(() -> manage.findViewById(R.id.pinInput) != null, 30);
        ((EditText) manage.findViewById(R.id.pinInput)).setText("123456");
        manage.findViewById(R.id.confirmButton).findViewById(R.id.progressButtonButton).performClick();
        Idle.untilClockRuns(() -> manage.findViewById(R.id.ledBrightness) != null, 30);

        manage.getOnBackPressedDispatcher().onBackPressed();
        Idle.untilClockRuns(() -> manage.findViewById(R.id.ledBrightness) == null || manage.isFinishing(), 10);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is left showing", dialog == null || !dialog.isShowing());
    }

    /**
     * The lock (its keypad 2 paired) stored as a keypad 2's pairing stores it, then its codes list's settings row: the
     * keypad 2 settings page, once it shows the keypad's id.
     */
    private DeviceAuthorizationsActivity keypadSettings(SmartLock device, Keypad keypad) throws Exception {
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypad2Configured(KeypadType.KEYPAD_2); // as a keypad 2's pairing stores it
        lock.setPinValue(Integer.parseInt(device.securityPin)); // as the lock's set-up stores its PIN
        AuthorizationStore.save(lock);
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        codes.findViewById(R.id.settings).performClick();
        Idle.untilClockRuns(() -> Screen.shown(codes).contains("text: " + new BridgeIdHelper().format(keypad.nukiId)), 30);
        return codes;
    }

    /**
     * The keypad 2 settings page (maintenance PIN 123456), then the row given: the keypad's page, which pairs with the
     * keypad and is given its maintenance PIN.
     */
    ManageKeypadActivity pairedFromSettingsRow(SmartLock device, Keypad keypad, int row) throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT);
        keypad.maintenancePin = 123456;
        DeviceAuthorizationsActivity codes = keypadSettings(device, keypad);
        codes.findViewById(row).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        ManageKeypadActivity manage = Screen.open(ManageKeypadActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.until(() -> manage.findViewById(R.id.pinInput) != null);
        ((EditText) manage.findViewById(R.id.pinInput)).setText("123456");
        manage.findViewById(R.id.confirmButton).findViewById(R.id.progressButtonButton).performClick();
        return manage;
    }

    private static AdministeredDevice.KeypadCode keypadCode(int id, int code, String name) {
        AdministeredDevice.KeypadCode keypadCode = new AdministeredDevice.KeypadCode(id);
        keypadCode.code = code;
        keypadCode.name = name;
        return keypadCode;
    }

    /**
     * Time control from the smart lock's admin settings (a screen tall enough for its scheduling row): the list shows the
     * entry the lock holds, its time and its days.
     */
    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    public void theAdminSettingsSchedulingRowListsTheLocksTimeControlEntries() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.timeControlEntries.add(new byte[] {1, 1, 0x7F, 7, 30, 1});
        SmartLockAdminSettingsActivity admin = openScheduling(device);

        Idle.until(() -> Screen.shown(admin).contains("text: 7:30 AM"));
        assertTrue(Screen.shown(admin).toString(), Screen.shown(admin).contains("text: SU, MO, TU, WE, TH, FR, SA"));
    }

    /**
     * Time control entries written from the scheduling list: a new entry saved on the add page (at the time it shows) is
     * added on the lock and listed; opened from the list with Sunday switched off, it is written back so and listed with
     * its days; deleted there once confirmed, it is gone from the lock and the list.
     */
    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    public void aTimeControlEntryAddedEditedAndDeletedFromTheListIsSoOnTheLock() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.timeControlEntries.add(new byte[] {1, 1, 0x7F, 7, 30, 1});
        SmartLockAdminSettingsActivity admin = openScheduling(device);
        Idle.until(() -> Screen.shown(admin).contains("text: 7:30 AM"));

        admin.findViewById(R.id.addEntryButton).performClick();
        Idle.idle(500);
        String time = ((TextView) admin.findViewById(R.id.timeText)).getText().toString();
        admin.findViewById(R.id.saveButton).performClick();
        Idle.untilClockRuns(() -> admin.findViewById(R.id.saveButton) == null && Screen.shown(admin).contains("text: " + time));
        assertEquals(2, device.timeControlEntries.size());

        DeviceAdministrationTest.press(admin, time);
        Idle.idle(500);
        DateToggleViewNew sunday = admin.findViewById(R.id.sundayToggle);
        sunday.performClick();
        Idle.untilClockRuns(() -> !sunday.isChecked());
        admin.findViewById(R.id.saveButton).performClick();
        Idle.untilClockRuns(() -> admin.findViewById(R.id.saveButton) == null && Screen.shown(admin).contains("text: MO, TU, WE, TH, FR, SA"));
        assertEquals("every day but Sunday", 0x3F, device.timeControlEntries.get(1)[2]);

        DeviceAdministrationTest.press(admin, time);
        Idle.idle(500);
        admin.findViewById(R.id.deleteButton).performClick();
        Idle.until(() -> shownDialog(app.getString(R.string.delete)) != null);
        shownDialog(app.getString(R.string.delete)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.untilClockRuns(() -> admin.findViewById(R.id.saveButton) == null && !Screen.shown(admin).contains("text: " + time));
        assertEquals(1, device.timeControlEntries.size());
    }

    /**
     * A new time control entry being edited on the add page (Sunday switched off) keeps that edit when the user leaves
     * the app and comes back before saving.
     */
    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    public void aNewTimeControlEntryKeepsItsEditsWhenTheUserLeavesAndComesBack() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.timeControlEntries.add(new byte[] {1, 1, 0x7F, 7, 30, 1});
        SmartLockAdminSettingsActivity admin = openScheduling(device);
        Idle.until(() -> Screen.shown(admin).contains("text: 7:30 AM"));

        admin.findViewById(R.id.addEntryButton).performClick();
        Idle.idle(500);
        DateToggleViewNew sunday = admin.findViewById(R.id.sundayToggle);
        sunday.performClick();
        Idle.untilClockRuns(() -> !sunday.isChecked());

        Screen.leaveAndComeBack(admin);
        Idle.idle(500);
        assertTrue("Sunday still off", !((DateToggleViewNew) admin.findViewById(R.id.sundayToggle)).isChecked());
    }

    /** The scheduling list turned (recreated, as a rotation does) still lists the entry the lock holds. */
    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    public void theSchedulingListKeepsTheLocksTimeControlEntriesAfterARotation() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.timeControlEntries.add(new byte[] {1, 1, 0x7F, 7, 30, 1});
        SmartLockAdminSettingsActivity admin = openScheduling(device);
        Idle.until(() -> Screen.shown(admin).contains("text: 7:30 AM"));

        android.app.Activity turned = Screen.controller(admin).recreate().get();
        Idle.until(() -> Screen.shown(turned).contains("text: 7:30 AM"));
        assertTrue(Screen.shown(turned).toString(), Screen.shown(turned).contains("text: SU, MO, TU, WE, TH, FR, SA"));
    }

    /** The smart lock's admin settings (its PIN given) on their scheduling row's time control list. */
    private SmartLockAdminSettingsActivity openScheduling(SmartLock device) {
        DeviceSettingsActivity settings = openSettings();
        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, "Admin settings", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        AlertDialog pinDialog = DeviceAdministrationTest.pinDialog();
        pinField(pinDialog.getWindow().getDecorView()).setText(device.securityPin);
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        SmartLockAdminSettingsActivity admin = Screen.open(SmartLockAdminSettingsActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(R.string.features_scheduling)));
        Screen.tap(admin, app.getString(R.string.features_scheduling));
        return admin;
    }

    /** The shown dialog whose positive button has these words. */
    private static AlertDialog shownDialog(String positiveButton) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null
                    && positiveButton.contentEquals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The shown dialog that says this. */
    private static android.app.Dialog shownDialogSaying(String text) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screen.shown(dialog.getWindow().getDecorView()).contains("text: " + text)) return dialog;
        }
        return null;
    }

    private DeviceSettingsActivity openSettings() {
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        launcher.findViewById(R.id.settingsButton).performClick();
        Idle.idle(200);
        DeviceSettingsActivity settings = Screen.open(DeviceSettingsActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.idle(500);
        return settings;
    }

    /** The settings' keypad row, through the keypad check, to the codes list, once the lock's PIN is given there. */
    private DeviceAuthorizationsActivity openKeypadCodes(AdministeredDevice device) throws Exception {
        DeviceAuthorizationsActivity codes = openKeypadCodes();
        AlertDialog pinDialog = DeviceAdministrationTest.pinDialog();
        pinField(pinDialog.getWindow().getDecorView()).setText(device.securityPin);
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.idle(1500);
        return codes;
    }

    /** The settings' keypad row, through the keypad check, to the codes list. */
    private DeviceAuthorizationsActivity openKeypadCodes() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        DeviceSettingsActivity settings = openSettings();
        settings.findViewById(R.id.sv_keypad).performClick();
        Idle.idle(300);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KeypadCheckConnectedActivity.class.getName(), started.getComponent().getClassName());
        Screen.open(KeypadCheckConnectedActivity.class, started);
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Screen.open(DeviceAuthorizationsActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The dialog's PIN field (the security PIN dialog's only input). */
    private static EditText pinField(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = pinField(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A keypad 2 with NFC: its codes list's tap-to-unlock row opens the keypad's page, which pairs with the keypad (its
     * maintenance PIN given) and then offers the NFC modes; the app mode saved there is written to the lock's keypad 2
     * settings, and the app mode's instructions end the page; the list's row then reads the mode from the lock.
     */
    @Test
    public void theKeypad2sTapToUnlockRowWritesTheAppModeToTheLock() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99");
        ManageKeypadActivity manage = tapToUnlockGivenTheMaintenancePin(device, keypad);
        DeviceAuthorizationsActivity codes = tapToUnlockList;
        // the NFC modes: the app mode saved is written to the lock's keypad 2 settings
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("text: " + app.getString(R.string.Qx)), 30);
        Screen.tap(manage, app.getString(R.string.Qx));
        Screen.tap(manage, app.getString(R.string.i8));
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("text: " + app.getString(R.string.qm)), 30);
        assertEquals(NfcMode.NFC_MODE_NUKI_APP.value, device.settings.keypad2Options[4]);
        assertEquals("the lock's LED brightness kept", 3, device.settings.keypad2Options[0]);
        assertTrue("the keypad left maintenance", !keypad.inMaintenance);
        // the app mode's page ends the keypad's page
        Screen.tap(manage, app.getString(R.string.j8));
        Idle.untilClockRuns(manage::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(manage).getResultCode());
        // back on the list, the lock's keypad 2 settings read again give the row the mode saved
        shadowOf(codes).receiveResult(manage.getIntent(), shadowOf(manage).getResultCode(), null);
        Idle.untilClockRuns(() -> Screen.shown(codes).contains("text: " + app.getString(R.string.GT)), 30);
    }

    /** The tap-to-unlock save writes the keypad 2's own settings back as the keypad read them: its button mode stays. */
    @Test
    public void theKeypad2sTapToUnlockSaveKeepsTheKeypadsButtonMode() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99");
        keypad.buttonMode = 1;
        ManageKeypadActivity manage = tapToUnlockGivenTheMaintenancePin(device, keypad);
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("text: " + app.getString(R.string.Qx)), 30);
        Screen.tap(manage, app.getString(R.string.Qx));
        Screen.tap(manage, app.getString(R.string.i8));
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("text: " + app.getString(R.string.qm)), 30);
        assertEquals("the keypad's button mode kept", 1, keypad.buttonMode);
        assertEquals("the keypad's LED brightness kept", 3, keypad.ledBrightness);
    }

    @Test
    public void theKeypad2sSmartHomeModeShowsItsMatterSetUp() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        ManageKeypadActivity manage = tapToUnlockGivenTheMaintenancePin(device,
                (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99"));
        // smart home mode saved: its page (its info card's icon was a shape, which Compose refuses) shows the Matter set-up
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("text: " + app.getString(R.string.Xx)), 30);
        Screen.tap(manage, app.getString(R.string.Xx));
        Screen.tap(manage, app.getString(R.string.i8));
        Idle.untilClockRuns(() -> Screen.shown(manage).contains("text: " + app.getString(R.string.R8)), 30);
        assertTrue(Screen.shown(manage).contains("text: " + app.getString(R.string.Hm)));
        assertEquals(NfcMode.NFC_MODE_ALIRO.value, device.settings.keypad2Options[4]);
    }

    /**
     * A keypad 2 without NFC: its codes list's tap-to-unlock row opens the upselling page (its intent names no device),
     * which shows its title and its button to a keypad with NFC.
     */
    @Test
    public void aKeypadWithoutNfcsTapToUnlockRowOpensTheUpsellingPage() throws Exception {
        SmartLock device = PairedSmartLock.lock();
        device.pairKeypad((Keypad) DevicesInRange.bringIntoRange("keypad2/normal/54:D2:72:44:55:99"));
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypad2Configured(KeypadType.KEYPAD_2); // as a keypad 2's pairing stores it
        AuthorizationStore.save(lock);
        ManageKeypadActivity upselling = tapToUnlockRow(device);
        Idle.untilClockRuns(() -> Screen.shown(upselling).contains("text: " + app.getString(R.string.cL)), 30);
        assertTrue(Screen.shown(upselling).toString(), Screen.shown(upselling).contains("text: " + app.getString(R.string.r8)));
    }

    /** The codes list that {@link #tapToUnlockGivenTheMaintenancePin} opened. */
    private DeviceAuthorizationsActivity tapToUnlockList;

    /**
     * The lock with this keypad 2 with NFC paired (stored as its pairing stores it, with the lock's PIN), its codes
     * list's tap-to-unlock row: the keypad's page, which pairs with the keypad and is given its maintenance PIN 123456.
     */
    private ManageKeypadActivity tapToUnlockGivenTheMaintenancePin(SmartLock device, Keypad keypad) throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT);
        device.pairKeypad(keypad);
        keypad.maintenancePin = 123456;
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setKeypad2Configured(KeypadType.KEYPAD_2_NFC); // as a keypad 2's pairing stores it
        lock.setPinValue(Integer.parseInt(device.securityPin)); // as the lock's set-up stores its PIN
        AuthorizationStore.save(lock);
        ManageKeypadActivity manage = tapToUnlockRow(device);
        Idle.untilClockRuns(() -> manage.findViewById(R.id.pinInput) != null, 30);
        ((EditText) manage.findViewById(R.id.pinInput)).setText("123456");
        manage.findViewById(R.id.confirmButton).findViewById(R.id.progressButtonButton).performClick();
        return manage;
    }

    /** The lock's keypad codes list opened (kept as {@link #tapToUnlockList}), its tap-to-unlock row tapped: the page it opens. */
    private ManageKeypadActivity tapToUnlockRow(SmartLock device) throws Exception {
        DeviceAuthorizationsActivity codes = openKeypadCodes(device);
        tapToUnlockList = codes;
        Idle.untilClockRuns(() -> codes.findViewById(R.id.setup_tap_to_unlock).getVisibility() == View.VISIBLE, 30);
        codes.findViewById(R.id.setup_tap_to_unlock).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Screen.open(ManageKeypadActivity.class, shadowOf(app).getNextStartedActivity());
    }

}
