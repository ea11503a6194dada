/*
 * Screen of the bridge setup where the user confirms and runs a factory reset of the bridge and
 * sees the outcome. A click asks for confirmation, then shows a blocking progress dialog and has a
 * BridgeFactoryResetController send the request. The result comes back as a local broadcast, which
 * ResultReceiver forwards to the controller, whose callbacks update this screen. The controller
 * and receiver are rebuilt in each onResume and the receiver is dropped in onPause, so results are
 * handled only while the screen is resumed.
 */
package io.obdavia.bridge.reset;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.bridge.BridgeStepFragment;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.DialogBuilder;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.bridge.BridgeFactoryResetResult;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeFactoryResetFragment extends BridgeStepFragment implements View.OnClickListener, BridgeFactoryResetController.ResetCallback {

    public final static Logger LOGGER = TaggedLogger.getLogger(BridgeFactoryResetFragment.class, "ui");

    public TextView titleText, descriptionText;
    public Button resetButton;
    public ImageView warningIcon;
    public ImageView resultImage;
    public ProgressDialog progressDialog;

    public BridgeFactoryResetController resetController;
    public ResultReceiver resultReceiver;

    /**
     * Once true, the button finishes the setup instead of asking to reset again, and back closes
     * the activity.
     */
    public boolean resetDone = false;

    // the bridge set-up's shared state and the host's communication endpoint
    public BridgeViewModel setupData;
    public CommunicationServiceEndpoint communicationEndpoint;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is scoped to the activity, so it is shared with the other setup steps;
        // the activity must also implement CommunicationServiceHost or the cast below throws.
        setupData = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        communicationEndpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
    }

    public class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BridgeFactoryResetFragment.getLogger().isInfoEnabled()) {
                BridgeFactoryResetFragment.getLogger().info("received intent " + intent.getAction());
            }
            // Any exception while handling the result, such as a bad cast of the extra, is logged
            // here rather than escaping onReceive.
            try {
                if ("io.obdavia.DELIVER_BRIDGE_FACTORY_RESET_RESULT".equals(intent.getAction())) {
                    BridgeFactoryResetFragment.getController(BridgeFactoryResetFragment.this).onResetResult((BridgeFactoryResetResult) intent.getParcelableExtra("result"));
                }
            } catch (Exception e) {
                BridgeFactoryResetFragment.getLogger().error("error at handling a bridge set config result", e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_bridge_factory_reset, container, false);

        titleText = (TextView) view.findViewById(ResourceIds9.title_text);
        descriptionText = (TextView) view.findViewById(ResourceIds9.description_text);
        resetButton = (Button) view.findViewById(ResourceIds9.reset_button);
        warningIcon = (ImageView) view.findViewById(ResourceIds9.warning_icon);
        resultImage = (ImageView) view.findViewById(ResourceIds9.result_image);

        resetButton.setOnClickListener(this);

        setToolbarTitle(getString(ResourceIds14.bridge_setup_title));

        return view;
    }

    @Override
    public void onResetSucceeded() {
        // The progress dialog may be null if no request was started from this instance.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        resetDone = true;

        // The screen switches to a done state: new texts, the warning icon removed and the result
        // image faded to full opacity over 400 ms.
        titleText.setText(ResourceIds14.bridge_factory_reset_done_title);
        descriptionText.setText(ResourceIds14.bridge_factory_reset_done_text);

        resetButton.setText(ResourceIds14.bridge_factory_reset_done_button);
        warningIcon.setVisibility(View.GONE);
        resultImage.animate().alpha(1f).setDuration(400).start();
    }

    @Override
    public void onResetFailed(int errorState, int errorCode) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Retry sends a new request with a new progress dialog; cancel just closes the dialog and
        // leaves the screen ready for another attempt.
        new DialogBuilder(getActivity())
                .setTitle(ResourceIds14.bridge_factory_reset_failed_title)
                .setMessage(ResourceIds14.bridge_factory_reset_failed_text)
                .setCounts(errorState, errorCode)
                .setPositiveButton(ResourceIds14.retry, (dialog, which) -> BridgeFactoryResetFragment.this.retryFactoryReset(dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(resetButton)) {
            // Before the reset, OK in the confirmation dialog starts it; afterwards the same
            // button ends the setup through BridgeSetupActivity.finishSetup.
            if (!resetDone) {
                new MaterialAlertDialogBuilder(getActivity())
                        .setTitle(getString(ResourceIds14.bridge_factory_reset_confirm_title))
                        .setMessage(getString(ResourceIds14.bridge_factory_reset_confirm_text))
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> BridgeFactoryResetFragment.this.confirmFactoryReset(dialog, which))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                ((BridgeSetupActivity) getActivity()).finishSetup(true, -1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (resultReceiver != null) {
            // Unregistering here pairs with the registration in onResume, so a broadcast that
            // arrives while the screen is paused is not delivered to this receiver.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setToolbarTitle(getString(ResourceIds14.bridge_factory_reset_title));

        // The controller is recreated each time the screen resumes, using the current
        // authorization from the shared view model.
        this.resetController = new BridgeFactoryResetController(this, communicationEndpoint, setupData.authorization);

        this.resultReceiver = new ResultReceiver();
        IntentFilter resultFilter = new IntentFilter();
        resultFilter.addAction("io.obdavia.DELIVER_BRIDGE_FACTORY_RESET_RESULT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver, resultFilter);
    }

    /**
     * Both dialog callbacks ignore their dialog and button arguments and start the same reset
     * path.
     */
    public final void confirmFactoryReset(DialogInterface dialog, int button) {
        startResetWithProgress();
    }

    public final void retryFactoryReset(DialogInterface dialog, int button) {
        startResetWithProgress();
    }

    public final void startResetWithProgress() {
        // The dialog is indeterminate and the user cannot cancel it; it stays up until
        // onResetSucceeded or onResetFailed dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), null, getString(ResourceIds14.bridge_factory_reset_progress), true, false);
        resetController.startFactoryReset();
    }

    @Override
    public void onBackPressed() {
        // Before the reset, back behaves as usual for a setup step.
        if (!resetDone) {
            super.onBackPressed();
        } else {
            Activity activity = getActivity();

            if (activity != null) {
                // The bridge is already factory reset, so leave the setup
                activity.finish();
            }
        }
    }

    /**
     * Static accessors that ResultReceiver uses to reach the fragment's controller and logger.
     */
    public static BridgeFactoryResetController getController(BridgeFactoryResetFragment fragment) {
        return fragment.resetController;
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
