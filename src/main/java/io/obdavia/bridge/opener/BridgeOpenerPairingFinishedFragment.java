/*
 * Final step of opener pairing: a button asks the bridge to reboot and the fragment waits for the
 * outcome. Pressing the button shows a progress dialog and sends rebootBridge through the host's
 * communication endpoint, using the authorization kept in the activity-scoped BridgeViewModel. The
 * answer comes back as a local broadcast caught by RebootResultReceiver, which is registered on
 * the first onResume and kept until onDestroy. Success and error both end with finishSetup(true,
 * RESULT_OK); an error only adds an alert whose OK button finishes the same way.
 */
package io.obdavia.bridge.opener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.BaseFragment;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.LayoutIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.bridge.BridgeRebootResult;

import java.util.Random;

import org.apache.log4j.Logger;

public class BridgeOpenerPairingFinishedFragment extends BaseFragment implements View.OnClickListener {

    private static final Logger logger = Logger.getLogger(BridgeOpenerPairingFinishedFragment.class);
    public static final Logger getLogger() {
        return logger;
    }

    /**
     * Non-null exactly while registered with LocalBroadcastManager: set in onResume, cleared in
     * onDestroy.
     */
    public RebootResultReceiver resultReceiver;

    /**
     * Shown by requestBridgeReboot and dismissed when the reboot result arrives.
     */
    public ProgressDialog progressDialog;

    public Button button;

    // the bridge set-up's shared state and the host's communication endpoint
    public BridgeViewModel pairingState;
    /**
     * Taken from the host activity in onAttach; rebootBridge is sent through it.
     */
    public CommunicationServiceEndpoint endpoint;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoped to the activity, so this is the same instance the pairing screen filled with the
        // bridge authorization.
        pairingState = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        // The host activity must implement CommunicationServiceHost, otherwise this cast throws.
        endpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
    }

    private void handleRebootResult(BridgeRebootResult bridgeRebootResult) {

        // Dismissed first so neither the success path nor the alert leaves the spinner on screen.
        progressDialog.dismiss();

        if (!bridgeRebootResult.isError()) {
            ((BridgeSetupActivity)getActivity()).finishSetup(true, Activity.RESULT_OK);
        } else {

            // Skips the alert when the fragment is detached or the activity is already finishing,
            // since there would be no window to show it in.
            if (getActivity() != null && !getActivity().isFinishing()) {

                new MaterialAlertDialogBuilder(getActivity())
                        .setTitle(ResourceIds14.lU)
                        .setMessage(ResourceIds14.T6)
                        .setPositiveButton(android.R.string.ok, (dialog, id) -> onOkClicked(dialog, id))
                        .show();
            }
        }
    }

    public void onPairingComplete() {

    }

    private void onOkClicked(DialogInterface dialog, int which) {
        ((BridgeSetupActivity)getActivity()).finishSetup(true, Activity.RESULT_OK);
    }

    public void requestBridgeReboot() {

        // Indeterminate and not cancelable, so the user waits until a result broadcast dismisses
        // it.
        progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(ResourceIds14.sC), true, false);
        // The authorization was stored in the view model by the pairing screen's
        // onBridgeAuthorized; a new random int goes with each request.
        endpoint.rebootBridge(pairingState.authorization, new Random().nextInt());
    }

    @Override
    public void onClick(View v) {

        // Only the reboot button is wired to this listener, in onCreateView.
        if (v.equals(button)) {
            requestBridgeReboot();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself.
        View v = layoutInflater.inflate(LayoutIds.V0, viewGroup, false);
        button = (Button)v.findViewById(ResourceIds9.Mk);
        button.setOnClickListener(this);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The receiver stays registered while paused so that a reboot result is not lost; it is
        // unregistered in onDestroy.
    }

    @Override
    public void onDestroy() {
        // The receiver is created only in onResume, so this null check covers a destroy before the
        // first resume.
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
            // Cleared so the field again means not registered.
            resultReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on the first resume and unregistered on destroy, so reboot results that
        // arrive while paused are still seen by this fragment.
        if (resultReceiver == null) {
            resultReceiver = new RebootResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("io.obdavia.DELIVER_BRIDGE_REBOOT_RESULT");
            // Local broadcasts stay inside this app's process.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver, intentFilter);
        }
    }

    /**
     * Inner class, so it can call the fragment's handleRebootResult directly.
     */
    private class RebootResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (getLogger().isInfoEnabled()) {
                getLogger().info("received intent " + intent.getAction());
            }

            if ("io.obdavia.DELIVER_BRIDGE_REBOOT_RESULT".equals(intent.getAction())) {
                // The result is read from the "result" extra; handleRebootResult expects it to be
                // present and of this type.
                handleRebootResult((BridgeRebootResult)intent.getParcelableExtra("result"));
            }
        }
    }
}
