package io.obdavia.fencing_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import io.obdavia.App;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.PairedSmartLock;
import io.obdavia.Screen;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.main.MainActivity;
import io.obdavia.R;
import io.obdavia.autounlock.auto_unlock_wizard.AutoUnlockWizardActivity;
import io.obdavia.autounlock.smart_action_center.SmartActionCenterActivity;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.scanning.DeviceScannerService;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.hosts.play.PlayServices;
import io.obdavia.ui.view.settings.ToggleSettingView;

import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Auto unlock as the user sets it up in the smart action center, with Play services' location service played by its
 * stand-in: the phone leaves home and comes back, and the app's fence service sends the unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUnlockTest {

    /** A lock action's result broadcast reaches the app's receivers before this test's app goes, not the next test's. */
    @After
    public void letTheLastResultArrive() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static final double HOME_LAT = 48.2, HOME_LON = 16.37;

    private final Application app = ApplicationProvider.getApplicationContext();
    private final PlayServices play = PlayServices.get();
    private final List<Result> lockActions = Collections.synchronizedList(new ArrayList<>());
    private final SmartLock lock = PairedSmartLock.lock();
    private int nukiId;
    private DeviceScannerService scanner;
    private FenceServiceV2 fenceService;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // the phone has been on for a while (an enter right after a reboot is refused)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        scanner = Robolectric.setupService(DeviceScannerService.class);
        lock.firmwareVersion = "3.5.0"; // the server's newest (the wizard's firmware check finds it up to date)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DeviceScannerService.class),
                new ComponentName(app, DeviceScannerService.class), scanner.onBind(null));
        Authorization paired = PairedSmartLock.pairAndStore(lock);
        nukiId = paired.getNukiId();
        paired.setLatitude((float) HOME_LAT);
        paired.setLongitude((float) HOME_LON);
        paired.setFenceSize(150);
        AuthorizationStore.save(paired);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Result result = intent.getParcelableExtra("result");
                if (result.getNukiId() == nukiId) {
                    lockActions.add(result);
                }
            }
        }, new IntentFilter("io.obdavia.DELIVER_LOCK_ACTION_RESULT"));
    }

    /**
     * At home, the user turns auto unlock on for the lock in the smart action center (as the launcher opens it for
     * the lock): the overview's auto unlock row.
     */
    private void enableAutoUnlockAtHome() {
        play.moveTo(HOME_LAT, HOME_LON, 10);
        ActivityController<SmartActionCenterActivity> center = Robolectric.buildActivity(SmartActionCenterActivity.class,
                SmartActionCenterActivity.Companion.buildAutoUnlockIntent(app, nukiId)).setup();
        run(1);
        View autoUnlockRow = center.get().findViewById(R.id.fitness_activity_toggle);
        assertFalse(((ToggleSettingView) autoUnlockRow).isToggleChecked());
        autoUnlockRow.performClick();
        run(10);
        assertTrue(((ToggleSettingView) autoUnlockRow).isToggleChecked());
        assertTrue(AuthorizationStore.getById(nukiId).isAutoUnlockEnabled());
        assertEquals(Collections.singletonList(String.format("%08X_default", nukiId)), play.geofenceIds());
        center.pause().stop().destroy();
    }

    @Test
    public void leavingAndComingHomeSendsTheUnlock() {
        enableAutoUnlockAtHome();

        lock.outOfRange();
        play.moveTo(HOME_LAT + 0.05, HOME_LON, 10); // 5.5 km away: the exit is verified by a location fix
        run(60);
        assertEquals(3, fenceState());
        // away for longer than the 110 s that an enter must come after the verified exit, by the wall clock that the
        // app reads (Robolectric moves only the phone's uptime clock)
        run(560);

        play.moveTo(HOME_LAT, HOME_LON, 10);
        run(5);
        lock.inRange = true; // the lock's advertisement reaches the phone's scanner again
        for (int i = 0; i < 50 && lockActions.isEmpty(); i++) {
            run(1);
        }
        assertFalse(lockActions.get(0).isError());
        assertEquals(SmartLock.UNLOCKED, lock.lockState);
    }

    @Test
    public void comingBackRightAfterTheLeaveDoesNotUnlock() {
        enableAutoUnlockAtHome();
        lock.outOfRange();
        play.moveTo(HOME_LAT + 0.05, HOME_LON, 10);
        run(60);
        assertEquals(3, fenceState());

        // back within 110 s of the verified exit: the enter is suspicious, the lock stays as it was
        play.moveTo(HOME_LAT, HOME_LON, 10);
        lock.inRange = true;
        run(30);

        assertEquals(1, fenceState());
        assertTrue(lockActions.isEmpty());
        assertEquals(SmartLock.LOCKED, lock.lockState);
    }

    @Test
    public void anEnterWithoutALeaveBeforeDoesNotUnlock() {
        // Play services reports the fence entered as soon as it is added where the phone is
        enableAutoUnlockAtHome();
        run(30);

        assertEquals(1, fenceState());
        assertTrue(lockActions.isEmpty());
    }

    @Test
    public void turningAutoUnlockOffRemovesTheFence() {
        enableAutoUnlockAtHome();
        ActivityController<SmartActionCenterActivity> center = Robolectric.buildActivity(SmartActionCenterActivity.class,
                SmartActionCenterActivity.Companion.buildAutoUnlockIntent(app, nukiId)).setup();
        run(1);
        View autoUnlockRow = center.get().findViewById(R.id.fitness_activity_toggle);
        assertTrue(((ToggleSettingView) autoUnlockRow).isToggleChecked());
        autoUnlockRow.performClick();
        run(10);

        assertFalse(AuthorizationStore.getById(nukiId).isAutoUnlockEnabled());
        assertTrue(play.geofenceIds().isEmpty());
        center.pause().stop().destroy();
    }

    /**
     * On a phone with location services on that has not given the app location access yet, the smart action center's
     * overview starts its chain of permission requests at once: the precise location's explanation is shown first.
     */
    @Test
    public void theOverviewAsksForTheMissingLocationAccess() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ActivityController<SmartActionCenterActivity> center = Robolectric.buildActivity(SmartActionCenterActivity.class,
                SmartActionCenterActivity.Companion.buildAutoUnlockIntent(app, nukiId)).setup();
        run(1);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
        TextView message = shown.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.auto_unlock_permission_fine_location_body), message.getText().toString());
        center.pause().stop().destroy();
    }

    @Test
    public void afterABootTheFencesAreAddedAgain() {
        // Play services keeps no geofences over a reboot; the lock had auto unlock on before it
        Authorization stored = AuthorizationStore.getById(nukiId);
        stored.setAutoUnlockEnabled(true);
        AuthorizationStore.save(stored);
        play.moveTo(HOME_LAT + 0.05, HOME_LON, 10);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        run(10);

        assertTrue(play.geofenceIds().contains(String.format("%08X_default", nukiId)));
    }

    /**
     * The smart action center's wizard button opens the auto unlock wizard on the lock's conditions: its report reads the
     * lock's firmware and asks the server for the newest over its socket, which never connects (the attestation rule),
     * so the check fails on the socket's connecting timeout (internal error 22) and the report ends in the connection
     * error with retry and cancel, as the page's code says; cancel ends the wizard.
     */
    @Test
    public void theWizardStopsAtTheFirmwareCheckTheServerRefuses() {
        play.moveTo(HOME_LAT, HOME_LON, 10);
        ActivityController<SmartActionCenterActivity> center = Robolectric.buildActivity(SmartActionCenterActivity.class,
                SmartActionCenterActivity.Companion.buildAutoUnlockIntent(app, nukiId)).setup();
        run(1);
        center.get().findViewById(R.id.devices_box).performClick();
        Intent started = shadowOf(center.get()).getNextStartedActivity();
        assertEquals(AutoUnlockWizardActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AutoUnlockWizardActivity> wizard = Robolectric.buildActivity(AutoUnlockWizardActivity.class, started).setup();
        run(20);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AlertDialog);
        TextView message = shown.findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("internal error 22"));
        ((AlertDialog) shown).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(1);
        assertTrue(wizard.get().isFinishing());
        wizard.pause().stop().destroy();
        center.pause().stop().destroy();
    }

    /**
     * The wizard, started from the smart action center's button for a lock on the server's newest firmware (as the
     * launcher reads it from the lock): its report's firmware check over the server's socket finds the lock up to date,
     * so Next leads to the delay page, whose button ends on the wizard's last page; auto unlock stays on, its geofence
     * with Play services.
     */
    @Test
    public void theWizardPassesItsFirmwareCheckAndRunsToItsLastPage() {
        AccountServer.get().acceptAttestations();
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 30 && AuthorizationStore.getById(nukiId).getCurrentFirmwareVersion() == null; i++) run(1);
        launcher.pause().stop().destroy();
        enableAutoUnlockAtHome();
        ActivityController<SmartActionCenterActivity> center = Robolectric.buildActivity(SmartActionCenterActivity.class,
                SmartActionCenterActivity.Companion.buildAutoUnlockIntent(app, nukiId)).setup();
        run(1);
        center.get().findViewById(R.id.devices_box).performClick();
        ActivityController<AutoUnlockWizardActivity> wizard = Robolectric.buildActivity(AutoUnlockWizardActivity.class,
                shadowOf(center.get()).getNextStartedActivity()).setup();
        for (int i = 0; i < 20 && !Screen.shown(wizard.get()).contains("text: Firmware latest 3.5.0"); i++) run(1);
        assertTrue(Screen.shown(wizard.get()).toString(), Screen.shown(wizard.get()).contains("text: Firmware latest 3.5.0"));
        View next = wizard.get().findViewById(R.id.nextButton);
        assertTrue(next.isEnabled());

        next.performClick();
        run(3);
        Screen.tap(wizard.get(), app.getString(R.string.delay_settings_footer));
        run(3);
        assertTrue(Screen.shown(wizard.get()).toString(), Screen.shown(wizard.get()).contains("text: " + app.getString(R.string.screen_big_header_auto_unlock_summary)));
        assertTrue(AuthorizationStore.getById(nukiId).isAutoUnlockEnabled());
        assertEquals(Collections.singletonList(String.format("%08X_default", nukiId)), play.geofenceIds());
        wizard.pause().stop().destroy();
        center.pause().stop().destroy();
    }

    /**
     * The device-not-found action chosen in the expert settings (stored as the beacon timeout action) is what the scan's
     * timeout schedules: its job for the action service.
     */
    @Test
    public void theDeviceNotFoundActionChosenIsScheduledAtTheScanTimeout() {
        Authorization stored = AuthorizationStore.getById(nukiId);
        stored.setAutoUnlockEnabled(true);
        stored.setPinValue(1234);
        stored.setBeaconTimeoutAction(1);
        AuthorizationStore.save(stored);
        new io.obdavia.fencing_v2.actions.ActionJobScheduler(app).scheduleBeaconTimeoutAction(AuthorizationStore.getById(nukiId));
        assertEquals(1, app.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs().size());
    }

    /** The lock's fence state in the fence database (1 idle, 3 exit). */
    private int fenceState() {
        return App.getFencingDb().fenceStateEventDao().getItem(nukiId).subscribeOn(Schedulers.io()).blockingGet().getCurrentFenceState();
    }

    /** Lets the app run for the given seconds of the phone's time, starting the services it asks for as Android does. */
    private void run(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            try {
                Thread.sleep(20); // the fence tasks run on their own threads
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent().getClassName().equals(FenceServiceV2.class.getName())) {
                    if (fenceService == null) {
                        fenceService = Robolectric.buildService(FenceServiceV2.class).create().get();
                    }
                    fenceService.onStartCommand(started, 0, 1);
                }
            }
            if (fenceService != null && shadowOf(fenceService).isStoppedBySelf()) {
                fenceService.onDestroy();
                fenceService = null;
            }
        }
    }
}
