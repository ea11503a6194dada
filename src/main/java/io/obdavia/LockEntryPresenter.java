package io.obdavia;

import io.reactivex.disposables.CompositeDisposable;
import androidx.lifecycle.LifecycleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import io.obdavia.core.communication.event.common.FingerprintEntryEvent;
import io.obdavia.core.communication.event.opener.OpenerKeypadCodeCountEvent;
import io.obdavia.core.communication.event.opener.OpenerKeypadCodeReceivedEvent;
import io.obdavia.core.communication.result.FingerprintEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Presenter which handles the communication to the lock. It reads all the entries stored on the lock and delegates them
 * to a view. The view will receive the data.
 */
public class LockEntryPresenter implements LifecycleObserver {

	public static final Logger logger = TaggedLogger.getLogger(LockEntryPresenter.class, "ui");

	public final NukiDeviceApi lockApi;
	/**
	 * Holds every load subscription, so pause can cancel all in-flight reads at once.
	 */
	public final CompositeDisposable disposables;

	/**
	 * Creates a new LockEntryPresenter
	 * @param lockApi the api
	 */
	public LockEntryPresenter(NukiDeviceApi lockApi) {
		this.lockApi = lockApi;
		this.disposables = new CompositeDisposable();
	}

	/**
	 * Loads all fingerprints
	 * @param authorization the authorization credentials
	 * @param fingerprintCount the number how many fingerprints there are
	 * @param handler the view to deliver the items
	 */
	public void loadFingerprintEntries(Authorization authorization, int fingerprintCount, FingerprintView handler) {
		// A count of -1 is shown as a bad PIN error and no read is started.
		if (fingerprintCount == -1) {
			handler.showBadPinError();
			return;
		}

		// The read runs on the io scheduler and results arrive on the main thread, so all view
		// callbacks run on the UI thread.
		Disposable disposable = lockApi.readFingerprintEntries(authorization, fingerprintCount, true)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(event -> {
					// Events of any other type are ignored.
					if (event instanceof FingerprintEntryEvent) {
						FingerprintEntryEvent fpEvent = (FingerprintEntryEvent) event;
						handler.onFingerprintReceived(new FingerprintEntry(fpEvent.getFingerprint(), fpEvent.getIndex(), fpEvent.getName()));
					}
				}, throwable -> onFingerprintError(handler, throwable),
				() -> {
					if (logger.isDebugEnabled()) {
						logger.debug("reading fingerprint entries has completed");
					}
					// This runs only on normal completion. After an error the view gets an error
					// callback instead and no completion.
					handler.onFingerprintsComplete();
				});

		disposables.add(disposable);
	}

	/**
	 * Logs the failure, then lets handleError map it to a view error.
	 */
	public final void onFingerprintError(FingerprintView injector, Throwable throwable) throws Exception {
		logger.error("error occurred while fetching fingerprint entries", throwable);
		handleError(injector, throwable);
	}

	/**
	 * Loads all keypad codes
	 * @param authorization the authorization credentials
	 * @param keypadCount the number of keypad codes
	 * @param fingerprintCount the number of fingerprints
	 * @param cardCount the number of cards
	 * @param handler the view to deliver the items
	 */
	public void loadKeypadCodes(Authorization authorization, short keypadCount, int fingerprintCount, int cardCount, LockEntryPresenter.KeypadCodeView handler) {
		// Only cardCount is checked for -1 here. keypadCount and fingerprintCount are passed to
		// the read unchanged.
		if (cardCount == -1) {
			handler.showBadPinError();
			return;
		}

		Disposable disposable = lockApi.keypadCodes(authorization, keypadCount, fingerprintCount, cardCount, true)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(event -> {
					// The two checks are independent rather than else-if. Events matching neither
					// type are dropped.
					if (event instanceof OpenerKeypadCodeCountEvent) {
						handler.onKeypadCodeCount(((OpenerKeypadCodeCountEvent) event).getCodeCount());
					}

					if (event instanceof OpenerKeypadCodeReceivedEvent) {
						handler.onKeypadCodeReceived(((OpenerKeypadCodeReceivedEvent) event).getKeypadAuthEntry());
					}
				}, throwable -> onKeypadCodeError(handler, throwable),
				() -> {
					if (logger.isDebugEnabled()) {
						logger.debug("reading opener keypad code entries has completed");
					}
					handler.onKeypadCodesComplete();
				});

		disposables.add(disposable);
	}

	public final void onKeypadCodeError(KeypadCodeView injector, Throwable throwable) throws Exception {
		logger.error("error occurred while fetching opener keypad code entries", throwable);
		handleError(injector, throwable);
	}

	/**
	 * Maps a failure to one view callback. If BadPinResultException is a ResultException, the
	 * bad-PIN check must stay first or it would be shown as a generic result error.
	 */
	public final void handleError(ErrorView injector, Throwable throwable) {
		if (throwable instanceof BadPinResultException) {
			injector.showBadPinError();
			return;
		}

		if (throwable instanceof ResultException) {
			ResultException resultException = (ResultException) throwable;
			injector.showError(resultException.getCode(), resultException.getStatus());
			return;
		}
		// Any other throwable is shown as code 500 with status 0.
		injector.showError(500, 0);
	}

	/**
	 * Disposes all subscriptions
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	public void pause() {
		if (logger.isDebugEnabled()) {
			logger.debug("onPause: disposing observers");
		}
		// Cancels reads still in flight, so a paused view receives no further item, completion or
		// error callbacks from them.
		disposables.clear();
	}

	/**
	 * Interface which should be implemented by the lock entries view showing the fingerprint entries
	 */
	public interface FingerprintView extends ErrorView {

		/**
		 * Called when a new fingerprint was received
		 * @param fingerprint the new fingerprint
		 */
		void onFingerprintReceived(FingerprintEntry fingerprint);

		/**
		 * Called when all fingerprints have been completely loaded
		 */
		void onFingerprintsComplete();

	}

	/**
	 * Interface which should be implemented by the lock entries view showing the keypad codes
	 */
	public interface KeypadCodeView extends ErrorView {

		/**
		 * Called when all keypad codes have been loaded
		 */
		void onKeypadCodesComplete();

		/**
		 * Called when a new keypad code was received
		 * @param keypadCode the new keypad code
		 */
		void onKeypadCodeReceived(KeypadAuthEntry keypadCode);

		/**
		 * Called when the number of keypad codes was received
		 * @param codeCount the number of keypad codes
		 */
		void onKeypadCodeCount(int codeCount);

	}

	/**
	 * Interface which should be implemented by the lock entries view
	 */
	public interface ErrorView {

		/**
		 * Shows an error
		 * @param code the result code
		 * @param status the status
		 */
		void showError(int code, int status);

		/**
		 * Shows a bad pin error
		 */
		void showBadPinError();

	}

}
