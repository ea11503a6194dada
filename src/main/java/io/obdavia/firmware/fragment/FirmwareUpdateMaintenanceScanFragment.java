/*
 * Brings a smart lock into maintenance mode during a firmware update and completes the step once
 * it is there. On resume the fragment reads the authorization and challenge code, listens for
 * keyturner-state broadcasts and keeps the screen on. A state of 4 completes the step after two
 * seconds; any other state or an error sends a reboot with the PIN, which asks for a new PIN if it
 * is refused. After a successful reboot it waits seven seconds, then scans for the lock's ID under
 * a 30-second timeout; a match completes the step, while the timeout, a failed reboot or a
 * cancelled PIN prompt shows a retry dialog.
 */
package io.obdavia.firmware.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.EntryPointAccessors;
import io.obdavia.ActivitySharedViewModel;
import io.obdavia.AppDatabase;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.DeviceScanner2;
import io.obdavia.KeyturnerService;
import io.obdavia.R;
import io.obdavia.PinDialogHelper;
import io.obdavia.core.communication.result.keyturner.ReadKeyturnerStateResult;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FirmwareUpdateMaintenanceScanFragment extends BaseFirmwareFragment implements Handler.Callback {

    private static Logger logger = TaggedLogger.getLogger(FirmwareUpdateMaintenanceScanFragment.class, "ui");

    private static final int WHAT_TIMEOUT = 1;
    /**
     * Milliseconds; used both as the handler delay before aborting and, divided by 1000, as the
     * 30-second scan length.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Read from the activity's shared view model on each resume; onDeviceFound and the PIN dialog
     * dereference it.
     */
    private Authorization keyturner = null;

    private DeviceScanner2 bleConnector;
    private Disposable scanSubscription;
    private Disposable rebootSubscription;

    /**
     * PIN sent with the reboot: it starts as the host's challenge code and is replaced by any PIN
     * entered after a refusal.
     */
    private short challengeCode;

    private Handler timeoutHandler;
    /**
     * True only from the delayed post-reboot scan start until the first match, timeout, abort or
     * pause; onDeviceFound ignores results while it is false.
     */
    private boolean scanning = false;

    private KeyturnerStateReceiver keyturnerStateReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Created on the main thread in onCreate, so the timeout and the posted delays run there.
        timeoutHandler = new Handler(this);
        bleConnector = new DeviceScanner2(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        keyturner = new ViewModelProvider(requireActivity()).get(ActivitySharedViewModel.class).getAuthorizationLiveData().getValue();
        challengeCode = host.getChallengeCode();

        keyturnerStateReceiver = new KeyturnerStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_KEYTURNER_STATE_RESULT");
        // A new receiver is registered on every resume and unregistered on every pause, so at most
        // one listens at a time.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(keyturnerStateReceiver, filter);

        getActivity().getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Removes only the timeout message; delayed runnables posted by the reboot or state
        // handlers stay queued until onDestroy.
        timeoutHandler.removeMessages(WHAT_TIMEOUT);
        if (scanning) {
            stopScan();
            scanning = false;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(keyturnerStateReceiver);
        getActivity().getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, including a pending seven-second scan
        // start or two-second completion, so none runs after destruction.
        timeoutHandler.removeCallbacksAndMessages(null);
        stopScan();
        scanning = false;
        if (rebootSubscription != null) {
            rebootSubscription.dispose();
            rebootSubscription = null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_firmware_update_maintenance_scan, container, false);
        TextView description = v.findViewById(R.id.description);
        description.setText(getResources().getString(R.string.text_firmware_maintenance_descr));
        return v;
    }


    private void startMaintenanceScan() {
        if (getActivity() == null)
            return;

        KeyturnerService keyturnerService = EntryPointAccessors.fromApplication(
                getActivity().getApplicationContext(), AppDatabase.class).getKeyturnerService();
        RebootCallback rebootCallback = new RebootCallback() {
            @Override
            public void onRebooted() {
                // Waits 7000 ms after the reboot succeeds. It then arms the 30-second timeout and
                // sets scanning before the scan starts, so an early match is accepted.
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (logger.isTraceEnabled())
                            logger.trace("starting scan after reboot command");
                        timeoutHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT);
                        scanning = true;
                        startScan();
                    }
                }, 7000);
            }

            @Override
            public void onPinRequired() {
                PinDialogHelper.show(getActivity(), false, challengeCode != 0, new PinDialogHelper.KeypadPermissionCallback() {
                    @Override
                    public void onPinEntered(short authId, short challengePin, boolean remember) {
                        challengeCode = challengePin;

                        // With remember set, the PIN is stored on the authorization and saved
                        // through the store.
                        if (remember) {
                            keyturner.setSecurityPin(challengePin);
                            AuthorizationStore.save(keyturner);
                        }

                        // Retries the reboot with the new PIN; another refusal lands back in
                        // onPinRequired and shows the dialog again.
                        startMaintenanceScan();
                    }

                    @Override
                    public void onDismissed() {
                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling the PIN prompt ends the step with the retry dialog;
                        // dismissing it does nothing.
                        abortScan();
                    }
                });
            }

            @Override
            public void onRebootFailed(int error) {
                // The error code is not used; every failure other than a refused PIN shows the
                // retry dialog.
                abortScan();
            }
        };
        // Connecting with the PIN sends the reboot; a refused PIN asks for another one, any other
        // failure ends the step.
        rebootSubscription = keyturnerService.reboot(keyturner, challengeCode, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(device -> rebootCallback.onRebooted(), ex -> {
                    // observeOn delivers errors on the main thread, so the callbacks can show
                    // dialogs and post to the handler directly.
                    if (ex instanceof BadPinResultException) {
                        rebootCallback.onPinRequired();
                    } else {
                        rebootCallback.onRebootFailed(ex instanceof ResultException ? ((ResultException) ex).getCode() : 0);
                    }
                });
    }


    /** What the reboot into maintenance mode reports back. */
    private interface RebootCallback {
        void onRebooted();

        void onPinRequired();

        /**
         * error is the ResultException's code, or 0 for any other failure.
         */
        void onRebootFailed(int error);
    }


    /**
     * Scans for keyturners in maintenance mode (the scanner reports only those) until the timeout;
     * each one found is handed to onDeviceFound.
     */
    private void startScan() {
        // Scan errors are only logged; the handler timeout armed before this call still aborts the
        // step after 30 seconds.
        scanSubscription = bleConnector.scanForKeyturners(TIMEOUT / 1000)
                .subscribe(device -> onDeviceFound(device.getId(), device.getDeviceType(), device.getName(), true),
                        ex -> logger.error("maintenance scan failed", ex));
    }


    private void stopScan() {
        if (scanSubscription != null) {
            scanSubscription.dispose();
            scanSubscription = null;
        }
    }


    public void onDeviceFound(int keyturnerId, int deviceType, String name, boolean inMaintenanceMode) {
        // Results for other locks are ignored: with an authorization ID of 5, a report for ID 7
        // returns here and one for 5 goes on.
        if (keyturnerId != keyturner.getId())
            return;

        // Only the first maintenance-mode match while scanning counts; clearing scanning here
        // makes later reports, or one after the timeout, fall through.
        if (inMaintenanceMode && scanning) {
            timeoutHandler.removeMessages(WHAT_TIMEOUT);
            stopScan();
            scanning = false;

            if (logger.isInfoEnabled())
                logger.info("found smart lock in maintenance mode, continuing");
            if (getActivity() != null) {
                // Completion is posted to the UI thread because startScan does not move results
                // onto the main thread.
                getActivity().runOnUiThread(() -> proceed());
            }
        }
    }


    private void proceed() {
        host.onStepComplete(this);
    }


    private void abortScan() {
        // The dialog cannot be cancelled; its only button calls onRetryClicked. Any scan is
        // stopped afterwards.
        showScanTimeout(R.string.reset_kt_scan_timeout);
        stopScan();
        scanning = false;
    }


    @SuppressLint("WrongConstant")
    private void onKeyturnerState(ReadKeyturnerStateResult keyturnerState) {
        // A failed state read does not end the step: it is logged and the reboot path is tried
        // anyway.
        if (keyturnerState.isError()) {
            logger.error("error getting keyturner state: " + keyturnerState.getDetailedErrorState());
            startMaintenanceScan();
            return;
        }

        // state 4: lock is in maintenance mode
        if (keyturnerState.getNukiState() == 4) {
            if (logger.isInfoEnabled())
                logger.info("nuki already in maintenance mode");

            // The lock is already in maintenance mode, so no reboot is sent; after 2 seconds any
            // scan and timeout are cleared and the step completes; onDestroy removes it.
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeoutHandler.removeMessages(WHAT_TIMEOUT);
                    if (scanning) {
                        stopScan();
                        scanning = false;
                    }

                    host.onStepComplete(FirmwareUpdateMaintenanceScanFragment.this);
                }
            }, 2000);
        } else {
            startMaintenanceScan();
        }
    }


    /**
     * Shows a dialog with information about failed scan.
     */
    private void showScanTimeout(int descriptionResId) {
        // No dialog is shown once the activity is gone or finishing, so a late timeout or abort
        // then has no visible effect.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        new AlertDialog.Builder(getActivity())
                .setMessage(getString(descriptionResId))
                .setCancelable(false)
                .setPositiveButton(R.string.reset_kt_scan_timeout_button, (dialog, which) -> onRetryClicked(dialog, which))
                .show();
    }


    private void onRetryClicked(DialogInterface dialog, int which) {
        // Completes the step with the extra argument 1, while the success paths call
        // onStepComplete with only the fragment.
        host.onStepComplete(this, 1);
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_TIMEOUT) {
            if (logger.isInfoEnabled())
                logger.info("reached maintenance scan timeout");
            abortScan();
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is
        // never called.
        return true;
    }


    class KeyturnerStateReceiver extends BroadcastReceiver {
        private KeyturnerStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            String action = intent.getAction();

            // The filter already limits the actions; this check also drops any other action before
            // the extra is read.
            if ("io.obdavia.DELIVER_KEYTURNER_STATE_RESULT".equals(action)) {
                ReadKeyturnerStateResult keyturnerState = intent.getParcelableExtra("result");
                onKeyturnerState(keyturnerState);
            }
        }
    }
}
