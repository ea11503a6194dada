/*
 * Runs the first configuration step. It seeds the activity-scoped StartConfigurationViewModel with
 * the current authorization and mirrors its config data back into OpenerActivityViewModel. A
 * button tap starts the check, and state events move the ProgressButton through progress, reset
 * and done, with a retry dialog on read failure. Once the button shows done, a tap asks the view
 * model to route by intercom type, and the resulting navigation event picks one of four
 * destinations.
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
import io.obdavia.R;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel.BusSignalType;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel.StartNextStep;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel.StartState;
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel.StartStateEvent;
import io.obdavia.Event2;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerStartConfigurationFragment extends StartConfigurationFragmentBase implements View.OnClickListener {

	public static final Logger LOGGER = TaggedLogger.getLogger(OpenerStartConfigurationFragment.class, "ui");

	public ProgressButton doneButton;

	public StartConfigurationViewModel startViewModel;
	public OpenerActivityViewModel activityViewModel;

	/**
	 * Last state acted on, used to drop consecutive repeats of the same StartState.
	 */
	public StartStateEvent lastViewState;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both view models come from the activity's ViewModelProvider, so they are shared with the
		// other fragments of that activity.
		activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
		startViewModel = new ViewModelProvider(requireActivity()).get(StartConfigurationViewModel.class);

		// Uses the authorization value present now; later changes from the check flow back through
		// getConfigData.
		startViewModel.setConfig(activityViewModel.getOpenerAuthLiveData().getValue());

		startViewModel.getConfigData().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);

		startViewModel.getNextStep().observe(getViewLifecycleOwner(), this::handleNavigationAction);
		startViewModel.getStateEvents().observe(getViewLifecycleOwner(), this::handleViewState);
	}

	/**
	 * Null wrappers or contents do nothing. For example, STARTED_CHECK_CONFIG followed by
	 * READ_CONFIG_FAILED shows progress, then resets the button and opens the error dialog. A
	 * second READ_CONFIG_FAILED directly after it is ignored, so dialogs do not stack.
	 */
	private void handleViewState(Event2<StartStateEvent> stateEvent) {
		if (stateEvent != null) {
			StartStateEvent state = stateEvent.getContent();

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("handleChangeViewState, state = " + state);
			}

			if (state != null) {
				// only react when the state actually changes
				if (lastViewState == null || lastViewState.getState() != state.getState()) {
					lastViewState = state;

					if (state.getState() == StartState.FINISHED) {
						showDone();
					} else if (state.getState() == StartState.STARTED_CHECK_CONFIG) {
						showProgress();
					} else if (state.getState() == StartState.READ_CONFIG_FAILED) {
						hideProgress();
						showReadConfigError(state.getDetailedError(), state.getInternalError());
					}
				}
			}
		}
	}

	/**
	 * Each StartNextStep value maps to one navigation action, and values not listed do nothing.
	 */
	private void handleNavigationAction(Event2<StartNextStep> navEvent) {
		if (navEvent != null) {
			StartNextStep action = navEvent.getContent();

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("navigation action = " + action);
			}

			if (action == StartNextStep.NEXT) {
				getNavController().navigate(R.id.action_nutasStartConfigurationFragment_to_nutasInitializeFragment);
			} else if (action == StartNextStep.NEXT_DIGITAL_INTERCOM) {
				getNavController().navigate(R.id.action_nutasStartConfigurationFragment_to_nutasDigitalAppOpenFragment);
			} else if (action == StartNextStep.NEXT_DIGITAL_NATIVE_INTERCOM) {
				// This is the only path that starts bus signal recording, and it starts recording
				// before navigating.
				activityViewModel.startBusSignalRecording(BusSignalType.ELECTRIC_STRIKE);

				getNavController().navigate(R.id.action_nutasStartConfigurationFragment_to_nutasDigitalAddGatewayFragment);
			} else if (action == StartNextStep.NEXT_NO_SSE) {
				getNavController().navigate(R.id.action_nutopeStartConfigurationFragment_to_openerStartConfigurationNoSSEFragment);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nutas_configuration_start, container, false);

		doneButton = view.findViewById(R.id.finish_button);
		doneButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Here the button itself starts the check, unlike the RTO screen, where it opens a bottom
		// sheet.
		if (v.equals(doneButton)) {
			startViewModel.startCheck();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	/**
	 * Retrying from the error dialog restarts the same check that a button tap starts.
	 */
	private void onConfigErrorRetry(DialogInterface dialog, int which) {
		startViewModel.startCheck();
	}

	/**
	 * Reached only after showDone has installed this as the button's done listener.
	 */
	private void onDoneClicked(View v) {
		startViewModel.routeByIntercomTypeNow();
	}

	private void hideProgress() {
		doneButton.reset();
	}

	/**
	 * Skipped when the activity is missing or finishing. The message depends on whether the stored
	 * authorization has a valid pin, and retry calls onConfigErrorRetry.
	 */
	private void showReadConfigError(Integer errorCount, Integer detailedError) {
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

	private void showProgress() {
		doneButton.showProgress();
	}

	/**
	 * After this, a tap goes to onDoneClicked and triggers routing instead of another check.
	 */
	public void showDone() {
		doneButton.setOnDoneListener(this::onDoneClicked);
		doneButton.showDone();
	}

}
