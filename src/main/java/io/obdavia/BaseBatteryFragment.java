package io.obdavia;

import android.app.Activity;

import io.obdavia.ui.fragment.PinRequestFragment;

/**
 * Base of the battery type screens of the battery detail: the device they show, their title and
 * description, and the error shown for a failed device request.
 */
public abstract class BaseBatteryFragment extends PinRequestFragment {

    /** The id of the device the screen shows. */
    public int nukiId = -1;

    /** The explanation shown with the battery settings. */
    public abstract int getDescriptionResId();

    /** The screen's title. */
    public abstract CharSequence getTitleText();

    /** The title the host shows for this screen is the battery screen's title. */
    @Override
    public CharSequence getScreenTitle() {
        return getTitleText();
    }

    /**
     * A failed device request: a detailed error the error handler knows is explained there, any
     * other one shows the connection error with both codes. Nothing is shown while detached.
     */
    public final void showConnectionError(int detailedError, int internalError) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(activity, AuthorizationStore.getById(nukiId), detailedError);
        } else {
            new ErrorDialog(activity)
                    .setMessage(R.string.connection_error)
                    .setErrorCodes(detailedError, internalError)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
