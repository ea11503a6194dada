/*
 * Shared base for the screens of the web registration flow. It requires a NukiWebActivity host,
 * then observes three streams from the activity-scoped NukiWebActivityViewModel and turns them
 * into dialogs, navigation or activity launches. State results lead to error dialogs or to the
 * next screen. PIN results from the security PIN dialog start registration again. Back-press
 * events are passed on to the view model's dialog events. Loading feedback goes through
 * progressButton and the optional loadingDialog. Navigation waits 950 ms after the button shows
 * done, so that state is visible first.
 */
package io.obdavia.web.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BaseActivity;
import io.obdavia.BaseFragment;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LabelRes;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds;
import io.obdavia.alexa.ui.activity.AlexaLinkActivity;
import io.obdavia.push.PushMainActivity;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.web.NukiWebActivity;
import io.obdavia.web.viewmodel.NukiWebActivityViewModel;
import io.obdavia.web.viewmodel.WebSecurityPinDialogViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class BaseNukiWebFragment extends BaseFragment {
	public static final Logger logger = TaggedLogger.getLogger(BaseNukiWebFragment.class, "ui");

	/**
	 * Fetched from the activity scope in onActivityCreated, so the fragments of the flow and the
	 * PIN dialog share one instance; it is null before that callback.
	 */
	public NukiWebActivityViewModel activityViewModel;
	/**
	 * Null until onActivityCreated runs; getNavController and the navigate helpers depend on it.
	 */
	public NavController navController;

	/**
	 * May stay null; hideLoading checks it before cancelling.
	 */
	public ProgressDialog loadingDialog;
	/**
	 * Used without a null check by hideLoading, navigateDelayed and stopProgressButton, so it must
	 * be assigned before any of them runs.
	 */
	public ProgressButton progressButton;

	/** Injects the screen's members through its Hilt base, once it is attached. */
	public abstract void injectDependencies();

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// Rejects any other host, so the view model fetched from the activity scope later belongs
		// to a NukiWebActivity.
		if (!(activity instanceof NukiWebActivity)) {
			throw new IllegalStateException("activity must be the correct host activity");
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		navController = NavHostFragment.findNavController(this);

		activityViewModel = new ViewModelProvider(requireActivity()).get(NukiWebActivityViewModel.class);

		// The observers are bound to the view lifecycle, so they stop delivering when this
		// fragment's view is destroyed.
		activityViewModel.getNavigationEvents().observe(getViewLifecycleOwner(), this::handleBackPress);

		activityViewModel.getStateLiveData().observe(getViewLifecycleOwner(), this::handleChangeViewData);

		activityViewModel.getPinActionEvents().observe(getViewLifecycleOwner(), this::handleEnterSecurityPinResult);
	}

	/**
	 * Maps one activity state to a UI reaction; a null event, null content or a state not listed
	 * here does nothing. Error states clear loading through the error helpers, the three
	 * success-like states pick a destination from the request code, and SECURITY_PIN_REQUIRED
	 * opens the PIN dialog.
	 */
	public void handleChangeViewData(@Nullable final Event2<NukiWebActivityViewModel.ActivityState> event) {
		if (event == null) return;

		final NukiWebActivityViewModel.ActivityState content = event.getContent();

		if (logger.isDebugEnabled()) logger.debug("handleChangeViewData, data = " + content);

		if (content == null) return;

		// Only the general error passes the detailed and internal error codes on to the dialog.
		if (content.getState() == NukiWebActivityViewModel.ResultCode.ERROR_GENERAL) {
			showErrorMessageWithArgs(
					LabelRes.error_general,
					content.getDetailedError(),
					content.getInternalError()
			);

		} else if (content.getState() == NukiWebActivityViewModel.ResultCode.ERROR_KEYTURNER_FW_TOO_OLD) {
			showErrorMessage(LabelRes.error_keyturner_fw_too_old);

		} else if (content.getState() == NukiWebActivityViewModel.ResultCode.ERROR_GENERAL_UNKNOWN) {
			// Unlike the other errors, this one offers Retry, which shows progress and calls
			// registerDevice again.
			showCancelableError(LabelRes.error_general_unknown);

		} else if (content.getState() == NukiWebActivityViewModel.ResultCode.ERROR_TOO_MANY_USERS_DOOR) {
			showErrorMessage(LabelRes.error_too_many_users_door);

		} else if (content.getState() == NukiWebActivityViewModel.ResultCode.ERROR_TOO_MANY_USERS_OPENER) {
			showErrorMessage(LabelRes.error_too_many_users_opener);

		} else if (content.getState() == NukiWebActivityViewModel.ResultCode.ERROR_TOO_MANY_USERS_KEYTURNER) {
			showErrorMessage(LabelRes.error_too_many_users_keyturner);

		} else if (content.getState() == NukiWebActivityViewModel.ResultCode.DEVICE_AUTHORIZATION_CONFLICT) {
			// Device registered to different account
			getNavController().navigate(ResourceIds.action_device_in_different_account);

		} else if (content.getState() == NukiWebActivityViewModel.ResultCode.ALREADY_REGISTERED
				|| content.getState() == NukiWebActivityViewModel.ResultCode.REGISTRATION_SUCCESS
				|| content.getState() == NukiWebActivityViewModel.ResultCode.AUTH_PERMISSIONS_UPDATED) {
			// Resets the button before leaving, whichever of the three exits below is taken.
			hideLoading();

			// Request code 3 hands the authorized device's id and PIN to PushMainActivity, and 4
			// hands them to AlexaLinkActivity; any other code stays in the flow and shows the
			// success screen. Both launches expect getAuthorization() to hold a value by now.
			if (activityViewModel.getRequestCode() == 3) {
				requireActivity().startActivity(PushMainActivity.createIntent(
						requireContext(),
						activityViewModel.getAuthorization().getValue().getNukiId(),
						activityViewModel.getAuthorization().getValue().getSecurityPin(),
						BaseActivity.TransitionAnimation.ENTER_FROM_BOTTOM_EXIT_TO_TOP
				));

				// Ends this activity once the next one is started.
				requireActivity().finish();

			} else if (activityViewModel.getRequestCode() == 4) {
				startActivity(AlexaLinkActivity.createIntent(
						requireContext(),
						activityViewModel.getAuthorization().getValue().getNukiId(),
						activityViewModel.getAuthorization().getValue().getSecurityPin(),
						BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
				));

				requireActivity().finish();

			} else {
				getNavController().navigate(ResourceIds.action_registration_success);
			}

		} else if (content.getState() == NukiWebActivityViewModel.ResultCode.SECURITY_PIN_REQUIRED) {
			hideLoading();

			final Bundle bundle = new Bundle();
			// The dialog reads this back through args.getPinLength() to size its PIN entry.
			bundle.putInt("pinLength", activityViewModel.getPinLength());

			getNavController().navigate(ResourceIds.action_security_pin_dialog, bundle);
		}
	}

	/**
	 * Returns null before onActivityCreated has run.
	 */
	public final NavController getNavController() {
		return navController;
	}

	/**
	 * Handles results forwarded from the PIN dialog. SUCCESS stores the entered PIN and registers
	 * again, CANCELED only clears loading, and any other value, including null, is ignored.
	 */
	private void handleEnterSecurityPinResult(@Nullable final Event2<WebSecurityPinDialogViewModel.PinDialogResult> event) {
		if (event == null) return;

		// Taken once: the page the registration leads to is handed the same answer again when it starts.
		final WebSecurityPinDialogViewModel.PinDialogResult content = event.getContentIfNotHandled();

		if (logger.isDebugEnabled()) logger.debug("handleEnterSecurityPinResultAction, data = " + content);

		if (content == WebSecurityPinDialogViewModel.PinDialogResult.SUCCESS) {
			// Commits the PIN that the dialog last published before onPinSucceeded starts
			// registration again.
			activityViewModel.setSecurityPin(activityViewModel.getSecurityPinLiveData().getValue());

			onPinSucceeded();

		} else if (content == WebSecurityPinDialogViewModel.PinDialogResult.CANCELED) {
			onPinCanceled();
		}
	}

	/**
	 * Shows the done state on the button, then after 950 ms finishes the activity, navigates with
	 * args, or navigates plainly. finish takes priority over args, and actionId is ignored when
	 * finish is true. Does nothing if the fragment is already detached when this is called.
	 */
	public void navigateDelayed(final int actionId, final boolean finish, @Nullable final Bundle args) {
		if (getActivity() == null) return;

		progressButton.showDone();

		if (finish) {
			progressButton.postDelayed(this::finishActivity, 950);

		} else if (args != null) {
			progressButton.postDelayed(() -> navigateToWithArgs(actionId, args), 950);

		} else {
			progressButton.postDelayed(() -> navigateToAction(actionId), 950);
		}
	}

	public void navigateBack() {
		// Action id 0 is never used, because finish is true.
		navigateDelayed(0, true, null);
	}

	public final void finishActivity() {
		final Activity activity = getActivity();
		if (activity != null) activity.finish();
	}

	public final void navigateToWithArgs(final int actionId, final Bundle args) {
		getNavController().navigate(actionId, args);
	}

	public final void navigateToAction(final int actionId) {
		getNavController().navigate(actionId);
	}

	/**
	 * Skips events that were already handled, so a back-press delivered again to a new observer is
	 * not replayed; otherwise it calls notifyBackPressed.
	 */
	private void handleBackPress(@Nullable final Event2 event) {
		if (event == null || event.hasBeenHandled()) return;

		if (logger.isTraceEnabled()) logger.trace("received back-press in " + getClass().getSimpleName());

		event.getContent();

		notifyBackPressed();
	}

	public void notifyBackPressed() {
		// The payload is a new Object that carries no data; only the arrival of the event matters.
		activityViewModel.getDialogEvents().setEvent(new Object());
	}

	public final void onPinCanceled() {
		hideLoading();
	}

	/**
	 * The button switches to progress before registerDevice starts the request.
	 */
	public final void onPinSucceeded() {
		stopProgressButton();
		activityViewModel.registerDevice();
	}

	/**
	 * Does nothing once detached; otherwise it cancels the optional loading dialog and resets the
	 * button.
	 */
	public void hideLoading() {
		if (getActivity() == null) return;

		if (loadingDialog != null) {
			loadingDialog.cancel();
		}

		progressButton.reset();
	}

	public void showErrorMessage(final int message) {
		showErrorMessageWithArgs(message, null, null);
	}

	/**
	 * Clears loading on the calling thread, then posts the dialog to the UI thread, so callers
	 * need not be on it.
	 */
	public void showErrorMessageWithArgs(final int message, @Nullable final Integer detailedError, @Nullable final Integer internalError) {
		hideLoading();

		if (getActivity() == null) return;

		getActivity().runOnUiThread(() -> showErrorDialog(message, detailedError, internalError));
	}

	public final void showErrorDialog(final int message, @Nullable final Integer detailedError, @Nullable final Integer internalError) {
		hideLoading();

		// Skips the dialog when the activity is gone or finishing, since its window is about to
		// close.
		if (getActivity() != null && !getActivity().isFinishing()) {
			new DialogBuilder(getActivity())
					.setMessage(getString(message))
					.setCounts(detailedError, internalError)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
	}

	/** Shows the button's progress while the request that its caller starts runs. */
	public void stopProgressButton() {
		progressButton.showProgress();
	}

	/**
	 * Clears loading only when the dialog can actually be shown. Cancel just dismisses, while
	 * Retry calls onRetryDialogClicked.
	 */
	public void showCancelableError(final int errorMsgResId) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			hideLoading();

			new DialogBuilder(getActivity())
					.setMessage(getString(errorMsgResId))
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(LabelRes.retry, this::onRetryDialogClicked)
					.show();
		}
	}

	/**
	 * Retry shows the button's progress again and starts registration again.
	 */
	public final void onRetryDialogClicked(final DialogInterface dialog, final int which) {
		stopProgressButton();

		activityViewModel.registerDevice();
	}

}
