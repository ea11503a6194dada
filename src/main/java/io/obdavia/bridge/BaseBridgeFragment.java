package io.obdavia.bridge;

import io.obdavia.BridgeCallback;
import io.obdavia.BridgeListener;
import io.obdavia.ErrorDialog;
import io.obdavia.ui.fragment.BaseNukiServiceFragment;

/**
 * Base fragment for the steps of the bridge setup.
 */
public class BaseBridgeFragment extends BaseNukiServiceFragment {

	/**
	 * Listener to be called upon specific bridge events.
	 */
	public BridgeListener listener;
	/**
	 * Set through setCallback.
	 */
	public BridgeCallback callback;

	/**
	 * Setter for the listener.
	 *
	 * @param listener the listener.
	 */
	public void setListener(BridgeListener listener) {
		this.listener = listener;
	}

	/**
	 * Method used to show a dialog.
	 *
	 * @param messageId the id of the message string resource.
	 */
	public void showDialog(int messageId, int titleId, int titleArgId) {
		// titleArgId is passed with titleId to ErrorDialog.setTitle; the OK button has no
		// listener.
		ErrorDialog errorDialog = new ErrorDialog(getActivity());
		errorDialog.setMessage(messageId);
		errorDialog.setTitle(titleId, titleArgId);
		errorDialog.setPositiveButton(android.R.string.ok, null);
		errorDialog.show();
	}

	/**
	 * Method used to show messages through the host activity.
	 *
	 * @param message the message to show.
	 */
	public void showMessage(String message) {
		((BridgeSetupActivity) getActivity()).showMessage(message);
	}

	public void setCallback(BridgeCallback callback) {
		this.callback = callback;
	}

	/**
	 * Returns false so the back press is left to the host; subclasses override it to consume it.
	 */
	public boolean handleBackPressed() {
		return false;
	}
}
