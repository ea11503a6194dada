/*
 * Runs a configuration check screen built on two activity-scoped view models: it seeds
 * RTOConfigurationViewModel from OpenerActivityViewModel and wires their LiveData back into each
 * other. State events move the single ProgressButton between progress, reset and done, and open
 * error, info or pin dialogs. Navigation events lead to the main screen, to pairing or to one of
 * two failure destinations. Bottom sheet answers arrive through the activity view model and are
 * turned into view model calls. The check itself starts in onStart, after onActivityCreated has
 * set up rtoViewModel.
 */
package io.obdavia.opener.fragment.configuration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.opener.view.RTOCheckBottomSheet;
import io.obdavia.ActivityEvent;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.R;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel.RtoNextStep;
import io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel.RtoState;
import io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel.RtoStateEvent;
import io.obdavia.PinHelper;
import io.obdavia.Event2;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerRTOConfigurationFragment extends RTOConfigurationFragmentBase implements View.OnClickListener {

	public static final Logger LOGGER = TaggedLogger.getLogger(OpenerRTOConfigurationFragment.class, "ui");

	public ProgressButton doneButton;

	public RTOConfigurationViewModel rtoViewModel;
	public OpenerActivityViewModel activityViewModel;

	/**
	 * Last state acted on; handleViewData compares against it so that repeated events with the
	 * same RtoState are ignored.
	 */
	public RtoStateEvent lastViewData;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both view models come from the activity's ViewModelProvider, so every fragment of the
		// same activity shares these instances and their data.
		activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
		rtoViewModel = new ViewModelProvider(requireActivity()).get(RTOConfigurationViewModel.class);

		// Seeding reads the current LiveData values directly, so the auth LiveData must already
		// hold a value here, since getAdminPin is called on it.
		rtoViewModel.setConfig(activityViewModel.getOpenerAuthLiveData().getValue());
		rtoViewModel.setOpener(activityViewModel.getConfigLiveData().getValue());
		rtoViewModel.setAdminPin(activityViewModel.getOpenerAuthLiveData().getValue().getAdminPin());

		// Configuration produced by the check is pushed back to the activity view model while the
		// view lifecycle is active.
		rtoViewModel.getOpenerData().observe(getViewLifecycleOwner(), activityViewModel::setConfig);

		activityViewModel.getStatusEvents().observe(getViewLifecycleOwner(), this::handleBottomSheetEvent);

		rtoViewModel.getNextStep().observe(getViewLifecycleOwner(), this::handleNavigationAction);
		rtoViewModel.getStateEvents().observe(getViewLifecycleOwner(), this::handleViewData);
		rtoViewModel.getPinData().observe(getViewLifecycleOwner(), activityViewModel::setSecurityPin);
	}

	/**
	 * Maps each new RtoState to one UI action, and ignores a null wrapper or null content. For
	 * example, PROGRESS, PROGRESS, FAILED shows progress once, drops the second event, then resets
	 * the button and opens the error dialog. States not listed still update lastViewData.
	 */
	private void handleViewData(Event2<RtoStateEvent> dataEvent) {
		if (dataEvent != null) {
			RtoStateEvent data = dataEvent.getContent();

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("handleChangeViewData, data = " + data);
			}

			if (data != null) {
				// only react when the state actually changes
				if (lastViewData == null || lastViewData.getState() != data.getState()) {
					lastViewData = data;

					if (data.getState() == RtoState.SHOW_SET_CONFIG_SUCCESS) {
						showDone();
					} else if (data.getState() == RtoState.SHOW_SET_CONFIG_PROGRESS) {
						showProgress();
					} else if (data.getState() == RtoState.SHOW_SET_CONFIG_FAILED) {
						hideProgress();
						showSetConfigError(data.getDetailedError(), data.getInternalError());
					} else if (data.getState() == RtoState.SHOW_POPUP_NO) {
						showNoDialog();
					} else if (data.getState() == RtoState.SHOW_POPUP_UNKNOWN) {
						showUnknownDialog();
					} else if (data.getState() == RtoState.PIN_REQUIRED) {
						showPinDialog();
					}
				}
			}
		}
	}

	/**
	 * Entering a pin stores it in the view model and then retries saving the configuration;
	 * cancelling only resets the button.
	 */
	private void showPinDialog() {
		PinHelper.askForNewPinLegacy(getActivity(), false, true, 4, new PinHelper.LegacyPinCallback() {
			@Override
			public void onPinEntered(int deviceId, int pin, boolean shouldStore) {
				rtoViewModel.saveAdminPin(pin, shouldStore);
				rtoViewModel.saveConfiguration();
			}

			@Override
			public void onCanceled() {
				hideProgress();
			}
		});
	}

	/**
	 * NEXT_SUCCESS returns to the main screen when the activity view model marks a configuration
	 * retry, and continues to pairing otherwise. The casts require the host activity to be a
	 * ManageOpenerActivity. Other values do nothing.
	 */
	private void handleNavigationAction(Event2<RtoNextStep> navEvent) {
		if (navEvent != null) {
			RtoNextStep action = navEvent.getContent();

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("navigation action = " + action);
			}

			if (action == RtoNextStep.NEXT_SUCCESS) {
				if (activityViewModel.isConfigurationRetry()) {
					((ManageOpenerActivity)getActivity()).openMainScreen();
				} else {
					((ManageOpenerActivity)getActivity()).navigateToPairing();
				}
			} else if (action == RtoNextStep.NEXT_FAILURE) {
				getNavController().navigate(R.id.action_nutasConfigurationFragment_to_openerRTOConfigurationFailure);
			} else if (action == RtoNextStep.NEXT_FAILURE_DIGITAL) {
				getNavController().navigate(R.id.action_nutasConfigurationFragment_to_nutasDigitalSmartConfigurationFailure);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nutas_configuration, container, false);

		doneButton = view.findViewById(R.id.finish_button);
		doneButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// In its normal state the button opens the check bottom sheet, and the answers come back
		// through handleBottomSheetEvent.
		if (v.equals(doneButton)) {
			RTOCheckBottomSheet.showIfNotVisible(getFragmentManager());
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs each time the fragment starts, so returning to the screen starts the check again.
		rtoViewModel.startCheck();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume returns the button to its idle, visible state and clears any progress or
		// done display left from before.
		doneButton.reset();
		doneButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the three check answers trigger a call; other ActivityEvent values and null content are
	 * ignored.
	 */
	public final void handleBottomSheetEvent(Event2<ActivityEvent> eventEvent) {
		if (eventEvent != null) {
			ActivityEvent event = eventEvent.getContent();

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("bottom sheet event = " + event);
			}

			if (event == ActivityEvent.CLICKED_RTO_CHECK_NO) {
				rtoViewModel.retryOpenDoor();
			} else if (event == ActivityEvent.CLICKED_RTO_CHECK_YES) {
				rtoViewModel.onDoorOpened();
			} else if (event == ActivityEvent.CLICKED_RTO_CHECK_UNKNOWN) {
				rtoViewModel.showUnknownPopup();
			}
		}
	}

	/**
	 * Skipped when the activity is missing or finishing, so no dialog is shown on an activity that
	 * is going away. The message depends on whether the current authorization has a valid pin.
	 * Retry shows progress and saves again; cancel only closes the dialog.
	 */
	private void showSetConfigError(Integer errorCount, Integer detailedError) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			Authorization auth = activityViewModel.getOpenerAuthLiveData().getValue();

			new DialogBuilder(getActivity())
					.setMessage(getString(auth.isValidPin() ? R.string.configuration_message_connect_fail_pin_locked : R.string.configuration_message_connect_fail))
					.setCounts(errorCount, detailedError)
					.setPositiveButton(R.string.button_retry, (dialog, which) -> onConfigErrorRetry(dialog, which))
					.setNegativeButton(R.string.button_cancel, null)
					.show();
		}
	}

	/**
	 * Progress is shown before saving so the button reflects the retry at once.
	 */
	public final void onConfigErrorRetry(DialogInterface dialog, int which) {
		showProgress();
		rtoViewModel.saveConfiguration();
	}

	public final void onDoneClicked(View v) {
		rtoViewModel.onNextSuccess();
	}

	public final void showNoDialog() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			new MaterialAlertDialogBuilder(getActivity())
					.setMessage(getString(R.string.configuration_message_test_no))
					.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					})
					.show();
		}
	}

	public final void showUnknownDialog() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			new MaterialAlertDialogBuilder(getActivity())
					.setMessage(getString(R.string.configuration_message_test_no))
					.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					})
					.show();
		}
	}

	private void hideProgress() {
		doneButton.reset();
	}

	private void showProgress() {
		doneButton.showProgress();
	}

	/**
	 * After this, a tap on the button goes to onDoneClicked instead of opening the bottom sheet.
	 */
	public void showDone() {
		doneButton.setOnDoneListener(this::onDoneClicked);
		doneButton.showDone();
	}

}
