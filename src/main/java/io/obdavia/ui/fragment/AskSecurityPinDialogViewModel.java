/*
 * Backs a dialog that asks for a security PIN and reports how it ended. The host first sets the
 * authorization, the value to return on success and a request identifier. cancel and succeed then
 * post a DialogResult as a one-off event on resultEvents, which getResults exposes. savePin writes
 * a new PIN through DeviceService on a new thread and, back on the main thread, only logs the
 * outcome. Its subscription is held in disposables.
 */
package io.obdavia.ui.fragment;

import androidx.annotation.NonNull;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.DeviceService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.PinHelper;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public final class AskSecurityPinDialogViewModel extends BaseViewModel {

	public static final Logger logger = TaggedLogger.getLogger(AskSecurityPinDialogViewModel.class,
			"ui");

	/**
	 * The DeviceService that savePin uses to write the new PIN code.
	 */
	public final DeviceService securityPinRepository;

	public final EventLiveData<DialogResult> resultEvents;

	public final CompositeDisposable disposables;

	public Authorization nuki;

	/**
	 * Returned by succeed; cancel always sends -1 instead.
	 */
	public int resultValue;

	/**
	 * Echoed in every result, so the receiver can match it to the request that opened the dialog.
	 */
	public int requestIdentifier;

	public AskSecurityPinDialogViewModel(DeviceService deviceService) {
		this.securityPinRepository = deviceService;
		this.resultEvents = new EventLiveData<>();
		this.disposables = new CompositeDisposable();
	}

	public void setNuki(@NonNull Authorization nuki) {
		this.nuki = nuki;
	}

	public void setResultValue(int resultValue) {
		this.resultValue = resultValue;
	}

	public void setRequestIdentifier(int requestIdentifier) {
		this.requestIdentifier = requestIdentifier;
	}

	public void cancel() {
		// A canceled result always carries -1 as its value, whatever resultValue is set to.
		resultEvents.setEvent(new DialogResult(PinAction.CANCELED, -1, requestIdentifier));
	}

	public void succeed() {
		resultEvents.setEvent(new DialogResult(PinAction.SUCCESS, resultValue, requestIdentifier));
	}

	public androidx.lifecycle.LiveData<Event2<DialogResult>> getResults() {
		return resultEvents;
	}

	/**
	 * Needs setNuki to have been called, since the lock id is read from nuki; a failed save is
	 * only logged and sends no result event.
	 */
	public void savePin(int newPin) {
		disposables.add(securityPinRepository.setPinCode(nuki.getNukiId(),
				newPin)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(() -> {
					if (logger.isDebugEnabled()) {
						logger.debug("successfully saved changed security pin");
					}
				}, (throwable) -> {
					logger.error("failed saving changed security pin", throwable);
				}));
	}

	public static int getConfigValue(Authorization nuki) {
		// The PIN length PinHelper gives for this authorization.
		return PinHelper.pinLength(nuki);
	}

	public static enum PinAction {
		SUCCESS,
		CANCELED
	}

	public static class DialogResult {

		public final PinAction action;

		public final int resultValue;

		public final int requestIdentifier;

		/**
		 * Parameters required for a result to act on.
		 *
		 * @param action            defines the action requested by the dialog and has to
		 *                         be handled by the receiving component
		 * @param resultValue       value passed back with the result
		 * @param requestIdentifier identifier originally sent to the dialog
		 */
		public DialogResult(PinAction action, int resultValue, int requestIdentifier) {
			this.action = action;
			this.resultValue = resultValue;
			this.requestIdentifier = requestIdentifier;
		}

		public PinAction getAction() {
			return action;
		}

		public int getResultValue() {
			return resultValue;
		}

		public int getRequestIdentifier() {
			return requestIdentifier;
		}

		@Override
		public String toString() {
			// Prints only the action and the request identifier; resultValue is left out.
			return getClass().getSimpleName() + "{" +
					"action=" + action +
					", requestIdentifier=" + requestIdentifier +
					'}';
		}
	}
}
