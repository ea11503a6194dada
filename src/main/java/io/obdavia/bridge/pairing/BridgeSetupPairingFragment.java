/*
 * Drives bridge setup. Each resume keeps the screen on and starts a fresh BridgeDiscovery, which
 * reports a checked bridge back here. onBridgeAuthorized then builds a pairing flow and registers
 * it. The flow's success arrives in onAuthorizationReady, which stores the authorization in the
 * activity-scoped view model and moves on to factory reset, the bridge main screen or the Wi-Fi
 * scan. Failures either navigate away or show a dialog offering a support mail with an error code.
 * onPause clears the screen-on flag, stops discovery and unregisters the flow.
 */
package io.obdavia.bridge.pairing;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.BaseFragment;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.DialogBuilder;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.SupportMailSender;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.bridge.BridgeViewModel;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.ui.view.PairingAnimationHelper;

import org.apache.log4j.Logger;

public class BridgeSetupPairingFragment extends BaseFragment implements BridgeDiscovery.DiscoveryListener, BridgePairingFlow.PairingListener {

	public static final Logger LOG = Logger.getLogger(BridgeSetupPairingFragment.class);

	public TextView statusText;
	public Button retryButton;

	public BridgePairingFlow pairingFlow;
	public BridgeDiscovery discovery;
	public PairingAnimationHelper animationHelper;
	public BridgeViewModel bridgeViewModel;

	/**
	 * Each confirm handler sends a defect mail with a fixed code (or, for reconnect, the bridge's
	 * own code) and then returns to the previous screen. Each cancel handler only navigates up.
	 */
	public final void onPairConfirmed(int bridgeId, short[] firmwareVersion, DialogInterface dialogInterface, int i) {
		new SupportMailSender().sendBridgeDefectMail(getActivity(), bridgeId, 507, false, firmwareVersion);
		getNavController().navigateUp();
	}

	public final void onPairCancelled(DialogInterface dialogInterface, int i) {
		getNavController().navigateUp();
	}

	/**
	 * Unlike the other confirm handlers, this one sends the mail without navigating up.
	 */
	public final void onFactoryResetConfirmed(int bridgeId, DialogInterface dialogInterface, int i) {
		new SupportMailSender().sendBridgeDefectMail(getActivity(), bridgeId, 508, false, null);
	}

	public final void onFactoryResetCancelled(DialogInterface dialogInterface, int i) {
		getNavController().navigateUp();
	}

	public final void onReconnectConfirmed(int bridgeId, int errorCode, short[] firmwareVersion, DialogInterface dialogInterface, int i) {
		new SupportMailSender().sendBridgeDefectMail(getActivity(), bridgeId, errorCode, true, firmwareVersion);
		getNavController().navigateUp();
	}

	public final void onReconnectCancelled(DialogInterface dialogInterface, int i) {
		getNavController().navigateUp();
	}

	/**
	 * Used for too-old firmware. It stops the animation and the scan before the dialog is shown.
	 */
	public final void showPairingDialog(final int bridgeId, final short[] firmwareVersion) {
		animationHelper.resetAnimations();
		if (discovery != null) {
			discovery.stopScan();
		}
		new DialogBuilder(getActivity())
			.setPrimaryCount(507)
			.setMessage(ResourceIds14.pairingErrorMessage)
			.setPositiveButton(ResourceIds14.sendErrorReport, (dialogInterface, i) -> onPairConfirmed(bridgeId, firmwareVersion, dialogInterface, i))
			.setNegativeButton(ResourceIds14.cancel, this::onPairCancelled)
			.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.fragmentBridgeSetupPairing, container, false);
		// Scoped to the activity, so the authorization and the scan-timeout counter are shared
		// with the other bridge screens.
		bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
		// the host's communication endpoint, as the set-up's other steps take it
		communicationEndpoint = ((CommunicationServiceHost) requireActivity()).getCommunicationEndpoint();
		animationHelper = new PairingAnimationHelper(view);
		statusText = view.findViewById(ResourceIds9.pairingStatusText);
		retryButton = view.findViewById(ResourceIds9.pairingStatusButton);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Undoes both the window flag and the root view's keep-screen-on setting made in onResume.
		getView().getRootView().setKeepScreenOn(false);
		animationHelper.resetAnimations();
		if (discovery != null) {
			discovery.stopScan();
		}
		if (pairingFlow != null) {
			pairingFlow.unregister();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getView().getRootView().setKeepScreenOn(true);
		// A new discovery is created on every resume, because onPause stopped the previous one and
		// removed its receiver.
		discovery = new BridgeDiscovery(this, getActivity(), communicationEndpoint);
		discovery.startScan();
		animationHelper.playIntroAnimation();
	}

	/**
	 * called by discovery if bridge is identified -> will start pairing / registration process
	 *
	 * @param authorization result
	 */
	@Override
	public void onBridgeAuthorized(BridgeAuthorization authorization) {
		// createPairing returns the flow for this authorization, and register subscribes it and
		// sends the pair request.
		pairingFlow = new BridgePairingFactory().createPairing(authorization, this, getActivity(), communicationEndpoint);
		pairingFlow.register();
	}

	@Override
	public void onInvalidBridge(final int bridgeId) {
		animationHelper.resetAnimations();
		if (discovery != null) {
			discovery.stopScan();
		}
		new DialogBuilder(getActivity())
			.setPrimaryCount(508)
			.setMessage(ResourceIds14.pairingErrorMessage)
			.setPositiveButton(ResourceIds14.sendErrorReport, (dialogInterface, i) -> onFactoryResetConfirmed(bridgeId, dialogInterface, i))
			.setNegativeButton(ResourceIds14.cancel, this::onFactoryResetCancelled)
			.show();
	}

	/**
	 * shows the error dialog, which offers to report the failure by e-mail
	 *
	 * @param connectionErrorCode error code reported by the bridge
	 */
	@Override
	public void onPairingError(final int connectionErrorCode, final int bridgeId, final short[] firmwareVersion) {
		animationHelper.resetAnimations();
		if (discovery != null) {
			discovery.stopScan();
		}
		// setCancelable(false) is used only in this dialog, so it is closed through its buttons.
		new DialogBuilder(getActivity())
			.setSecondaryCount(connectionErrorCode)
			.setMessage(ResourceIds14.pairingErrorMessage)
			.setPositiveButton(ResourceIds14.sendErrorReport, (dialogInterface, i) -> onReconnectConfirmed(bridgeId, connectionErrorCode, firmwareVersion, dialogInterface, i))
			.setCancelable(false)
			.setNegativeButton(ResourceIds14.cancel, this::onReconnectCancelled)
			.show();
	}

	@Override
	public void onFirmwareTooOld(final int bridgeId, final short[] firmwareVersion) {
		showPairingDialog(bridgeId, firmwareVersion);
	}

	@Override
	public void onPairingAborted() {
		getNavController().navigate(ResourceIds9.pairingAbortedDestination);
	}

	@Override
	public void onBridgeDetected() {
		statusText.setText(getString(ResourceIds14.bridgeFound));
		retryButton.setText(getString(ResourceIds14.bridgeFound));
	}

	@Override
	public void onScanTimedOut() {
		// The timeout is counted before navigating, so the none-found screen can show its help
		// once the count reaches 3.
		bridgeViewModel.incrementCounter();
		getNavController().navigate(ResourceIds9.scanTimeoutDestination);
	}

	@Override
	public void onAuthorizationReady(BridgeAuthorization authorization) {
		bridgeViewModel.authorization = authorization;
		// Factory reset comes first. Otherwise a known connected network leads to the main screen,
		// and no network leads to the Wi-Fi scan.
		if (bridgeViewModel.isFactoryReset()) {
			LOG.warn("bridge is found, start factory reset");
			getNavController().navigate(ResourceIds9.factoryResetDestination);
		} else if (bridgeViewModel.authorization.getConnectedNetwork() != null) {
			LOG.warn("bridge is currently configured for a SSID, showing bridge main screen");
			getNavController().navigate(ResourceIds9.bridgeMainDestination);
		} else {
			LOG.warn("bridge is currently not configured for any SSID, showing initial wifi scan screen");
			Bundle bundle = new Bundle();
			// Marks the Wi-Fi scan as opened from pairing.
			bundle.putBoolean("originPairing", true);
			getNavController().navigate(ResourceIds9.wifiScanDestination, bundle);
		}
	}

}
