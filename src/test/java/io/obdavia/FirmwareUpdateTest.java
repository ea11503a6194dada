package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.firmware.FirmwareUpdateActivity;
import io.obdavia.fob.FobViewModel;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.DoorSensor;
import io.obdavia.hosts.devices.Fob;
import io.obdavia.hosts.devices.Keypad;
import io.obdavia.hosts.server.AccountServer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Firmware update: the device's firmware state (read from the stand-in's lock) says its version, where a transfer
 * resumes and how large a packet may be; the image is cut into MTU-sized packets behind the command id and the chunk
 * index. From a device's settings, the firmware screen checks with the server over its socket (the socket stand-in's
 * firmware service holds a newer version for each product line) and runs the update through the app's own code to
 * the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    /** Waits until the screen shows this text (or a button of it); else fails with what it and its latest dialog show. */
    static void waitShown(Activity screen, String text, int seconds) {
        try {
            Idle.untilClockRuns(() -> Screen.shown(screen).contains("text: " + text)
                    || Screen.shown(screen).contains("button: " + text), seconds);
        } catch (AssertionError e) {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            throw new AssertionError(text + " not shown in " + Screen.shown(screen)
                    + (dialog != null && dialog.isShowing() ? ", dialog " + Screen.shown(dialog.getWindow().getDecorView()) : ""));
        }
    }

    /** The firmware screen that the device's admin settings open from their firmware row (its version shown). */
    static Activity openFirmwareScreen(Activity admin, String firmwareRow) {
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + firmwareRow), 30);
        Screen.tap(admin, firmwareRow);
        Intent started = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), started.getComponent().getClassName());
        // the check's spinner turns forever: its frames come only as the test moves the clock on
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        return Screen.open(FirmwareUpdateActivity.class, started);
    }

    /**
     * A lock already on the server's newest version: the check over the socket shows the up-to-date page and the
     * automatic update's switch.
     */
    @Test
    public void anUpToDateLockShowsItsPageAndTheAutoUpdateSwitch() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        AccountServer.get().acceptAttestations();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.firmwareVersion = "3.5.0";
        PairedSmartLock.pairAndStore(device);
        Activity admin = new DeviceAdministrationTest().openAdminSettings(R.string.features_general);
        Activity firmware = openFirmwareScreen(admin, "Firmware 3.5.0");

        waitShown(firmware, "Firmware up to date", 60);
        assertTrue(Screen.shown(firmware).toString(), Screen.shown(firmware).contains("text: Auto update toggle"));

        // switched off, it is kept in the lock's advanced config (its auto update byte, 30)
        theSwitch(firmware.getWindow().getDecorView()).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        Idle.untilClockRuns(() -> device.advancedConfig[30] == 0, 30);
    }

    /** The screen's switch (the first element with a toggle state). */
    private static SemanticsNode theSwitch(View view) {
        if (view instanceof ViewRootForTest) return theSwitch(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SemanticsNode found = theSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static SemanticsNode theSwitch(SemanticsNode node) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = theSwitch(child);
            if (found != null) return found;
        }
        return null;
    }

    /** A lock on an older firmware: Update now runs the update through to its last page, and the lock runs the new version. */
    @Test
    public void anOlderLockIsUpdatedToTheServersNewestFirmware() throws Exception {
        // its maintenance mode is found by a scan
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN);
        new AddDeviceFlowTest().releaseComposeDispatcher();
        AccountServer.get().acceptAttestations();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        Activity admin = new DeviceAdministrationTest().openAdminSettings(R.string.features_general);
        Activity firmware = openFirmwareScreen(admin, "Firmware 3.4.1");

        waitShown(firmware, "Update now", 60);
        Screen.tap(firmware, "Update now");
        waitShown(firmware, "Maintenance mode", 60);
        Screen.button(firmware, "Maintenance mode").performClick();
        waitShown(firmware, "Done", 120);
        assertEquals("3.5.0", device.firmwareVersion);
    }

    /** The door's update takes the door's own transfer, maintenance scan and install. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void anOlderDoorIsUpdatedToTheServersNewestFirmware() throws Exception {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN);
        new AddDeviceFlowTest().releaseComposeDispatcher();
        AccountServer.get().acceptAttestations();
        io.obdavia.hosts.devices.Door door = DeviceAdministrationTest.pairDoor();
        Activity admin = new DeviceAdministrationTest().openDoorAdminSettings(door);
        Screen.tap(admin, admin.getString(R.string.OpenersModeTitle));
        Activity firmware = openFirmwareScreen(admin, admin.getString(R.string.str_settings_general_fw_label));

        updateThroughMaintenanceScan(firmware, io.obdavia.firmware.fragment.FirmwareUpdateDoorMaintenanceScanFragment.class,
                () -> door.maintenance = true);
        assertEquals("3.5.0", door.firmwareVersion);
    }

    /** The opener's update (its admin settings' general page) takes the opener's transfer, maintenance scan and install. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void anOlderOpenerIsUpdatedToTheServersNewestFirmware() throws Exception {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN);
        new AddDeviceFlowTest().releaseComposeDispatcher();
        AccountServer.get().acceptAttestations();
        io.obdavia.hosts.devices.Opener opener = DeviceListActionsTest.pairOpener();
        Activity admin = new DeviceAdministrationTest().openOpenerAdminSettings(opener,
                ApplicationProvider.getApplicationContext().getString(R.string.general_settings));
        Activity firmware = openFirmwareScreen(admin, admin.getString(R.string.firmware_update_title));

        updateThroughMaintenanceScan(firmware, io.obdavia.firmware.fragment.FirmwareUpdateOpenerMaintenanceScanFragment.class,
                () -> opener.maintenance = true);
        assertEquals("3.5.0", opener.firmwareVersion);
    }

    /**
     * Update now, then the device's maintenance scan page, which looks for the device in maintenance mode, into which
     * the user restarts it (the app sends it no reboot); the update then ends on Done.
     */
    private static void updateThroughMaintenanceScan(Activity firmware, Class<?> scanPage, Runnable restartIntoMaintenance) {
        waitShown(firmware, "Update now", 60);
        Screen.tap(firmware, "Update now");
        Idle.untilClockRuns(() -> showing(((androidx.fragment.app.FragmentActivity) firmware).getSupportFragmentManager(), scanPage), 60);
        restartIntoMaintenance.run();
        waitShown(firmware, "Done", 180);
    }

    private static boolean showing(androidx.fragment.app.FragmentManager fragments, Class<?> page) {
        for (androidx.fragment.app.Fragment fragment : fragments.getFragments()) {
            if (page.isInstance(fragment) || showing(fragment.getChildFragmentManager(), page)) return true;
        }
        return false;
    }

    /**
     * A fob's settings (the fob paired on the fob screen as "Add device" opens it), their firmware row: the check over
     * the server's socket finds the server's newer version, and Update now downloads it, transfers it to the fob and
     * has the fob install it; the fob then runs the new version and the update page offers its pair button.
     */
    @Test
    public void aFobsUpdateFromItsSettingsLeavesItOnTheServersVersion() throws Exception {
        Fob fob = (Fob) DevicesInRange.bringIntoRange("fob/pairing/54:D2:72:44:66:98");
        ManageFobActivity screen = fobFirmwareCheck(fob);
        waitShown(screen, "Version 1.5.0", 30);

        Screen.tap(screen, "Update now");
        Idle.untilClockRuns(() -> "1.5.0".equals(fob.firmwareVersion) && screen.findViewById(R.id.pair_button) != null
                && screen.findViewById(R.id.pair_button).getVisibility() == android.view.View.VISIBLE, 60);
    }

    /** A fob already on the server's version: its check page tells it up to date, with the fob's own version. */
    @Test
    public void anUpToDateFobsCheckShowsItUpToDate() throws Exception {
        Fob fob = (Fob) DevicesInRange.bringIntoRange("fob/pairing/54:D2:72:44:66:98");
        fob.firmwareVersion = "1.5.0";
        ManageFobActivity screen = fobFirmwareCheck(fob);
        waitShown(screen, App.getInstance().getString(LabelRes.upToDateTitle), 30);
        assertTrue(Screen.shown(screen).toString(), Screen.shown(screen).stream().anyMatch(shown -> shown.contains("1.5.0")));
    }

    /** The fob paired on the fob screen (as "Add device" opens it), its settings, their firmware row: the check page. */
    private static ManageFobActivity fobFirmwareCheck(Fob fob) throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        AccountServer.get().acceptAttestations();
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT);
        ManageFobActivity screen = Screen.open(ManageFobActivity.class, ManageFobActivity.createSetupIntent(App.getInstance(), FobViewModel.UtmContent.MANAGE_DEVICES));
        MaintenanceJobTest.waitFor(() -> screen.findViewById(R.id.keypad_settings) != null && !fob.authorizations.isEmpty(), () -> Screen.shown(screen));
        screen.findViewById(R.id.keypad_settings).performClick();
        MaintenanceJobTest.waitFor(() -> screen.findViewById(R.id.fob_settings_firmware_check) != null, () -> Screen.shown(screen));
        screen.findViewById(R.id.fob_settings_firmware_check).performClick();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        return screen;
    }

    /**
     * A keypad 2's settings (its lock's codes list), their firmware row: the keypad's page pairs with the keypad, the check
     * over the server's socket finds the server's newer version, and Update now downloads it, transfers it to the keypad
     * and has it install it: the install page ends on Finish, the keypad running the new version.
     */
    @Test
    public void aKeypad2sUpdateFromItsSettingsEndsOnTheInstallPage() throws Exception {
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99");
        ManageKeypadActivity screen = keypadFirmwareCheck(keypad);
        waitShown(screen, "Update now", 60);
        Screen.tap(screen, "Update now");
        waitShown(screen, App.getInstance().getString(R.string.text_finish), 120);
        assertEquals("1.10.0", keypad.firmwareVersion);
    }

    /** A keypad 2 already on the server's version: its check page tells it up to date, with the keypad's own version. */
    @Test
    public void anUpToDateKeypad2sCheckShowsItUpToDate() throws Exception {
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/pairing/54:D2:72:44:55:99");
        keypad.firmwareVersion = "1.10.0";
        ManageKeypadActivity screen = keypadFirmwareCheck(keypad);
        waitShown(screen, App.getInstance().getString(R.string.keypad_firmware_up_to_date_title), 60);
        assertTrue(Screen.shown(screen).toString(), Screen.shown(screen).stream().anyMatch(shown -> shown.contains("1.10.0")));
    }

    /** The lock with the keypad 2 paired, its codes list's settings, their firmware row: the keypad's page, paired, checking. */
    private static ManageKeypadActivity keypadFirmwareCheck(Keypad keypad) throws Exception {
        AccountServer.get().acceptAttestations();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.pairKeypad(keypad);
        ManageKeypadActivity screen = new KeypadCodesJobTest().pairedFromSettingsRow(device, keypad, R.id.firmwareVersionSetting);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        return screen;
    }

    private static byte[] image(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) i;
        }
        return data;
    }

    @Test
    public void packetizesOneChunkPerPacketAtTheSmallestMtu() {
        PacketizedTransfer transfer = new PacketizedTransfer((short) 0x0042);
        transfer.packetize(image(64), 0, (short) 23, new PacketizedTransfer.TransferParameters(
                PacketizedTransfer.OffsetFormat.OFFSET_16_BYTE_PACKETS, PacketizedTransfer.PacketIndexSize.PACKET_INDEX_SIZE_2));

        assertEquals(4, transfer.getBlockCount());
        for (int index = 0; index < 4; index++) {
            ByteBuffer packet = ByteBuffer.wrap(transfer.nextPacket()).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(20, packet.capacity());
            assertEquals(0x0042, packet.getShort());
            assertEquals(index, packet.getShort());
            byte[] chunk = new byte[16];
            packet.get(chunk);
            assertArrayEquals(java.util.Arrays.copyOfRange(image(64), index * 16, index * 16 + 16), chunk);
        }
        assertNull(transfer.nextPacket());
    }

    @Test
    public void resumesFromA64ByteOffsetWithAFourByteIndex() {
        PacketizedTransfer transfer = new PacketizedTransfer((short) 7);
        // 128 bytes are 8 chunks; an offset of one 64-byte block skips the first 4 chunks
        transfer.packetize(image(128), 1, (short) 100, new PacketizedTransfer.TransferParameters(
                PacketizedTransfer.OffsetFormat.OFFSET_64_BYTE_PACKETS, PacketizedTransfer.PacketIndexSize.PACKET_INDEX_SIZE_4));

        ByteBuffer packet = ByteBuffer.wrap(transfer.nextPacket()).order(ByteOrder.LITTLE_ENDIAN);
        // (100 - 5 - 4) / 16 = 5 chunks fit, 4 are left after the offset
        assertEquals(2 + 4 + 4 * 16, packet.capacity());
        assertEquals(7, packet.getShort());
        assertEquals(4, packet.getInt());
        assertEquals(64, packet.get());
        assertNull(transfer.nextPacket());
        assertEquals(8, transfer.getTotalPacketCount());
    }

    @Test
    public void theLocksFirmwareStateGivesItsVersionAndMtu() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.firmwareVersion = "3.2.1";
        Authorization lock = PairedSmartLock.pairAndStore(device);
        KeyturnerService locks = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getKeyturnerService();

        FirmwareStatus status = PairedSmartLock.await(locks.readFirmwareStatus(lock, false));
        assertArrayEquals(new short[] {3, 2, 1}, status.getCurrentVersion());
        assertEquals(0, status.getReceivedOffset());
        assertEquals(Short.valueOf((short) 185), status.getMtuSize());
    }

    /**
     * A door sensor on an older version, from the lock's door sensor settings: the overview marks its firmware row (the
     * check over the server's socket found the newer version); Update now downloads it, transfers it to the sensor and
     * has it install it, and the overview shows again, its firmware up to date.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void aDoorSensorsUpdateFromTheLocksDoorSensorSettingsLeavesItOnTheServersVersion() throws Exception {
        Activity screen = doorSensorFirmwareCheck("1.2.4", View.VISIBLE);
        waitShown(screen, "Update now", 60);
        Screen.tap(screen, "Update now");
        Idle.untilClockRuns(() -> "1.3.0".equals(DevicesInRange.of(DoorSensor.class).get(0).firmwareVersion)
                && screen.findViewById(R.id.firmwareUpdateIcon) != null && screen.findViewById(R.id.firmwareUpdateIcon).getVisibility() == View.GONE, 120);
    }

    /** A door sensor already on the server's version: no mark on the overview, and its check page tells it up to date. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void anUpToDateDoorSensorsCheckShowsItUpToDate() throws Exception {
        Activity screen = doorSensorFirmwareCheck("1.3.0", View.GONE);
        waitShown(screen, screen.getString(R.string.external_doorsensor_firmware_up_to_date_title), 60);
        assertTrue(Screen.shown(screen).toString(), Screen.shown(screen).stream().anyMatch(shown -> shown.contains("1.3.0")));
    }

    /**
     * The overview of a door sensor on this version that reports to the paired lock (its firmware row marked or not),
     * its firmware row, the sensor in pairing mode (the user reinserts its batteries, as the page asks): the app pairs
     * it and opens its firmware check.
     */
    private static Activity doorSensorFirmwareCheck(String version, int updateMark) throws Exception {
        AccountServer.get().acceptAttestations();
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        Activity overview = new DeviceAdministrationTest().openDoorSensorOverview(PairedSmartLock.lock(), version);
        assertEquals(updateMark, overview.findViewById(R.id.firmwareUpdateIcon).getVisibility());
        overview.findViewById(R.id.firmwareEntry).performClick();
        DevicesInRange.of(DoorSensor.class).get(0).mode = io.obdavia.hosts.devices.Device.Mode.PAIRING;
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        return overview;
    }
}
