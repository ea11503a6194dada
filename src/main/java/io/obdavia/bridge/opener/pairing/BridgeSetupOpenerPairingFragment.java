/*
 * Runs the opener-to-bridge pairing screen and turns the controller's callbacks into navigation or
 * a final setup result. Each onResume keeps the screen on, plays the intro animation and builds a
 * fresh OpenerPairingController from the navigation arguments, which starts scanning; onPause
 * undoes the screen flag, resets the animation and stops the controller. A successful pairing
 * stores the bridge authorization in the activity-scoped BridgeViewModel before navigating on the
 * server-connected flag, a failure clears that model and navigates away, and a limit shows a
 * dialog whose two buttons end setup.
 */
package io.obdavia.bridge.opener.pairing;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.BaseFragment;
import io.obdavia.DialogBuilder;
import io.obdavia.LayoutIds;
import io.obdavia.PairingArgs;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.ui.view.PairingAnimationHelper;

public class BridgeSetupOpenerPairingFragment extends BaseFragment implements OpenerPairingController.PairingCallbacks {

    public PairingAnimationHelper animationHelper;
    /**
     * Replaced on every resume, so pairing starts over from the scan after the screen returns.
     */
    public OpenerPairingController pairingController;
    public PairingArgs args;
    /**
     * Shared with the finished screen, which reads the stored authorization for its reboot
     * request.
     */
    public BridgeViewModel pairingState;

    public TextView statusText;
    public Button actionButton;

    @Override
    public void onBridgeAuthorized(boolean connected, BridgeAuthorization bridgeAuthorization) {

        // Stored before navigating so the next screen finds it in the shared model.
        pairingState.authorization = bridgeAuthorization;
        if (!connected) {
            getNavigator().navigate(ResourceIds9.yp);
        } else {
            getNavigator().navigate(ResourceIds9.tp);
        }
    }

    @Override
    public void onLimitReached(int internalErrorCode, int pairingState) {

        // Animation and controller stop first so no scan or result broadcast reaches the fragment
        // while the dialog is open.
        animationHelper.resetAnimations();
        if (pairingController != null) {
            pairingController.stop();
        }

        // The controller passes a fixed code first and the firmware result's internal error code
        // second; not cancelable, so one of the two buttons must be chosen.
        new io.obdavia.DialogBuilder(getActivity())
                .setMessage(ResourceIds14.eA)
                .setCounts(internalErrorCode, pairingState)
                .setPositiveButton(ResourceIds14.zG, (dialog, id) -> onRetryClicked(dialog, id))
                .setNegativeButton(ResourceIds14.bN, (dialog, id) -> onCancelClicked(dialog, id))
                .setCancelable(false)
                .show();
    }

    /**
     * Ends setup with the success flag and RESULT_OK.
     */
    private void onRetryClicked(DialogInterface dialogInterface, int i) {

        ((BridgeSetupActivity)getActivity()).finishSetup(true, Activity.RESULT_OK);
    }

    /**
     * Ends setup with the failure flag and RESULT_CANCELED.
     */
    private void onCancelClicked(DialogInterface dialogInterface, int i) {

        ((BridgeSetupActivity)getActivity()).finishSetup(false, Activity.RESULT_CANCELED);
    }

    @Override
    public void showPairingHint() {
        // Called when the bridge is found; both views get the same hint text.
        statusText.setText(getString(ResourceIds14.e7));
        actionButton.setText(getString(ResourceIds14.e7));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(LayoutIds.d1, viewGroup, false);
        pairingState = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
        animationHelper = new PairingAnimationHelper(view);

        statusText =  (TextView)view.findViewById(ResourceIds9.Rs);
        actionButton = (Button) view.findViewById(ResourceIds9.On);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both the window flag and the root view's keep-screen-on are cleared, mirroring onResume.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(false);
        animationHelper.resetAnimations();

        if (pairingController != null) {
            pairingController.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(true);

        args = PairingArgs.fromBundle(getArguments());
        // If the authorization id is unknown or not an opener authorization, the constructor
        // already calls onPairingFailed before register runs.
        pairingController = new OpenerPairingController(args.getAuthorizationId(), this, getActivity(), communicationEndpoint);
        pairingController.register();

        animationHelper.playIntroAnimation();
    }

    @Override
    public void onPairingFailed() {

        // Cleared so no partial authorization is carried to the next screen.
        pairingState.clear();
        getNavigator().navigate(ResourceIds9.gq);
    }
}
