/*
 * Drives a screen that updates the time on a stored lock authorization after checking its security
 * PIN, then animates success or failure. A click on the primary or secondary button calls
 * startUpdateFlow, which shows a progress dialog and asks PinHelper for the PIN; on success
 * performTimeUpdate disables the button and sends the update through AdvancedConfigUpdater.
 * Success leads to onTimeUpdateFinished, which saves the authorization with calibration cleared
 * and plays the completion animation; failure or timeout leads to showRetry, which shows an error
 * and fades back to idle. The host activity must implement UpdateTimeCallback to receive the close
 * button.
 */
package io.obdavia.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.Analytics;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.PinHelper;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.Authorization2;
import io.obdavia.ui.view.CircleLockView;

import org.apache.log4j.Logger;

public class TimeUpdateFragment extends NavResultFragment implements View.OnClickListener {
    public static final Logger logger = Logger.getLogger(TimeUpdateFragment.class);

    /**
     * Authorization loaded by nukiId in onCreate; the PIN check, time update and save all act on
     * this object.
     */
    public Authorization nuki;
    public int nukiId;
    public UpdateTimeCallback callback;
    /**
     * -1 is both the starting value and the value restored after a PIN check succeeds;
     * onPinChanged stores whatever PinHelper reports, and the next startUpdateFlow passes it back
     * to checkSecurityPin.
     */
    public int pendingAction = -1;

    public TextView titleText;
    public TextView subtitleText;
    public View statusView;
    public View panelView;
    public CircleLockView lockView;
    public Button closeButton;
    public Button primaryButton;
    public Button secondaryButton;
    public ImageView statusIcon;

    /**
     * The id travels in the arguments under nuki_id so onCreate can read it back; without
     * arguments nukiId keeps its default of 0.
     */
    public static TimeUpdateFragment newInstance(int nukiId) {
        Bundle args = new Bundle();
        args.putInt("nuki_id", nukiId);
        TimeUpdateFragment fragment = new TimeUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Disables the primary button and moves lockView to state 4 before the request, so it cannot
     * be started again while one is running; showRetry later re-enables it through
     * animateBackToIdle, and onTimeUpdateFinished hides it.
     */
    public final void performTimeUpdate(int securityPin) {
        primaryButton.setEnabled(false);
        primaryButton.setText(getString(StringIds.syncing));
        lockView.setState(4, true);

        Authorization2 auth = Authorization2.create(nuki);
        // The three branches run identical callbacks; they differ only in whether the updater also
        // gets the activity, which happens for lock and timed-base authorizations but not for
        // other kinds.
        if (auth instanceof Authorization2.LockAuthorization) {
            new AdvancedConfigUpdater(getActivity(), communicationEndpoint)
                    .updateTime(nuki, securityPin, new AdvancedConfigUpdater.Callback<Void>() {
                        @Override
                        public void onFailure(int errorCode, int errorCode2) {
                            showRetry(errorCode,errorCode2);
                        }

                        @Override
                        public void onTimeout() {
                            // No error codes exist here, so nulls are passed; showRetry then
                            // shows the error dialog without codes.
                            showRetry(null, null);
                        }

                        @Override
                        public void onSuccess(Void result) {
                            Analytics.logEvent("time_mismatch", nukiId);
                            onTimeUpdateFinished();
                        }
                    });
        } else if (auth instanceof Authorization2.TimedBaseAuthorization) {
            new AdvancedConfigUpdater(getActivity(), communicationEndpoint)
                    .updateTime(nuki, securityPin, new AdvancedConfigUpdater.Callback<Void>() {
                        @Override
                        public void onFailure(int errorCode, int errorCode2) {
                            showRetry(errorCode, errorCode2);
                        }

                        @Override
                        public void onTimeout() {
                            showRetry(null, null);
                        }

                        @Override
                        public void onSuccess(Void result) {
                            Analytics.logEvent("time_mismatch", nukiId);
                            onTimeUpdateFinished();
                        }
                    });
        } else {
            new AdvancedConfigUpdater(communicationEndpoint)
                    .updateTime(nuki, securityPin, new AdvancedConfigUpdater.Callback<Void>() {
                        @Override
                        public void onFailure(int errorCode, int errorCode2) {
                            showRetry(errorCode, errorCode2);
                        }

                        @Override
                        public void onTimeout() {
                            showRetry(null, null);
                        }

                        @Override
                        public void onSuccess(Void result) {
                            Analytics.logEvent("time_mismatch", nukiId);
                            onTimeUpdateFinished();
                        }
                    });
        }
    }

    /**
     * Fades the view out over duration, swaps the text when that ends, then fades back in over the
     * same duration, so 300 gives about 600 ms in all.
     */
    public void fadeTextTo(final TextView view, final long duration, final String text) {
        view.setAlpha(1);
        view.animate().alpha(0).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setText(text);
                // The listener is cleared because a ViewPropertyAnimator keeps its listener across
                // animations; leaving it would run this end handler again after the fade-in.
                view.animate().alpha(1).setDuration(duration).setListener(null).start();
            }
        }).start();
    }

    /**
     * Animated return to the idle prompt after a failed attempt; title and subtitle fade while the
     * button and status view change at once.
     */
    public final void animateBackToIdle() {
        fadeTextTo(titleText, 300, getResources().getString(StringIds.make_sure_connected));
        fadeTextTo(subtitleText, 300, getResources().getString(StringIds.make_sure_connected_description));
        primaryButton.setText(StringIds.button_continue);
        primaryButton.setEnabled(true);
        primaryButton.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        statusView.setAlpha(1);
    }

    /**
     * Same idle state without animation, and it also makes the subtitle visible again after the
     * success sequence set it to INVISIBLE; it touches the view fields, so onViewCreated must have
     * run first.
     */
    public final void resetViewsImmediately() {
        titleText.setText(StringIds.make_sure_connected);
        subtitleText.setText(StringIds.make_sure_connected_description);
        subtitleText.setVisibility(View.VISIBLE);
        primaryButton.setText(StringIds.button_continue);
        primaryButton.setEnabled(true);
        primaryButton.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        statusView.setAlpha(1);
    }

    public void onTimeUpdateFinished() {
        if (logger.isInfoEnabled()) logger.info("finished time update");
        // The fade callback queues the success layout 1000 ms later: the title fades to sync
        // complete, the panel starts offset by the primary button's height and slides to 0 over
        // 300 ms while lockView fades out in 200 ms and the status icon then fades in, and 700 ms
        // after the slide the status view hides and the close button appears.
        lockView.setAdditionalFadeCallback(new Runnable() {
            @Override
            public void run() {
                statusView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeTextTo(titleText, 300, getResources().getString(StringIds.sync_complete));

                        primaryButton.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setAlpha(1);
                        panelView.setTranslationY(primaryButton.getHeight());
                        panelView.setVisibility(View.VISIBLE);
                        lockView.animate().alpha(0).setDuration(200).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                statusIcon.animate().alpha(1).setDuration(200).start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                        subtitleText.setVisibility(View.INVISIBLE);
                        panelView.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                statusView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusView.setVisibility(View.GONE);
                                        closeButton.setVisibility(View.VISIBLE);
                                    }
                                }, 700);
                            }
                        }).start();
                    }
                }, 1000);
            }
        });

        // Calibration is cleared and the authorization persisted before lockView moves to state 3,
        // with the callback above already registered.
        nuki.setCalibrated(false);
        AuthorizationStore.save(nuki);
        lockView.setState(3, true);
    }

    public final void showErrorDialog(int errorMessageId, int errorCode1, int errorCode2) {
        // No dialog is shown once the fragment has no activity or the activity is finishing, since
        // the dialog is built on that activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new DialogBuilder(getActivity())
                .setMessage(errorMessageId)
                .setCounts(errorCode1, errorCode2)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showRetry(Integer errorCode1, Integer errorCode2) {
        if (logger.isInfoEnabled()) logger.info("showRetry");

        // Uses a fresh lookup of the stored authorization: isValidPin true picks
        // authentication_failed, false picks wrong_pin.
        int errorMessageId = AuthorizationStore.getById(nukiId).isValidPin() ? StringIds.authentication_failed : StringIds.wrong_pin;
        // Codes are shown only when both are present; the timeout path passes two nulls and gets
        // the plain dialog below, under the same activity check.
        if (errorCode1 != null && errorCode2 != null) {
            showErrorDialog(errorMessageId, errorCode1, errorCode2);
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity())
                    .setMessage(errorMessageId)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        // After the message, lockView returns to state 3 and animateBackToIdle runs from its fade
        // callback, re-enabling the primary button.
        lockView.setAdditionalFadeCallback(() -> animateBackToIdle());
        lockView.setState(3, true);
    }

    /**
     * shouldShowError false allows one silent retry: an unhandled failure restarts the flow with
     * true and keepSecurityPin false, and only that second failure shows a dialog. The progress
     * dialog is indeterminate and cannot be cancelled by the user.
     */
    public void startUpdateFlow(boolean shouldShowError, boolean keepSecurityPin) {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(StringIds.validating_pin), true, false);

        PinHelper.checkSecurityPin(getActivity(), communicationEndpoint, nuki, pendingAction, keepSecurityPin, new PinHelper.SecurityPinCallback() {
            @Override
            public void onSuccess(int securityPin) {
                progressDialog.dismiss();
                performTimeUpdate(securityPin);
                // Cleared once the update has been started, so the next flow begins with no
                // pending action.
                pendingAction = -1;
            }

            @Override
            public void onFailure(int i, int j) {
                // On an error the loading dialog is dismissed first.
                progressDialog.dismiss();
                // Errors that ErrorHandler recognises go to it and skip both the silent retry and
                // the dialog.
                if (ErrorHandler.canHandle(i)) {
                    ErrorHandler.handle(getActivity(), nuki, i);
                } else {
                    if (!shouldShowError) {
                        startUpdateFlow(true, false);
                    } else {
                        int error = nuki.isValidPin() ? StringIds.authentication_failed : StringIds.wrong_pin;
                        showErrorDialog(error, i, j);
                    }
                }
            }

            @Override
            public void onCanceled() {
                progressDialog.dismiss();
            }

            @Override
            public void onPinEntered(boolean keepSecurityPin) {
                // The new flow shows its own progress dialog before this one is dismissed, so a
                // dialog stays on screen between them.
                startUpdateFlow(false, keepSecurityPin);
                progressDialog.dismiss();
            }

            @Override
            public void onRetry() {
                progressDialog.dismiss();
            }

            @Override
            public void onPinChanged(int pendingAction1) {
                pendingAction = pendingAction1;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement UpdateTimeCallback; otherwise attaching fails with a
            // ClassCastException naming the activity.
            callback = (UpdateTimeCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement UpdateTimeCallback");
        }
    }

    @Override
    public void onClick(View v) {
        // Close is forwarded to the host; the primary and secondary buttons both start the flow
        // with a silent retry allowed and no kept PIN.
        if (v.equals(closeButton)) {
            callback.onCloseRequested();
        } else if (v.equals(primaryButton) || v.equals(secondaryButton)) {
            startUpdateFlow(false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object and its fields across configuration changes
        // instead of re-creating the fragment.
        setRetainInstance(true);

        if (getArguments() != null) {
            nukiId = getArguments().getInt("nuki_id");
        }

        nuki = AuthorizationStore.getById(nukiId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_time_update, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ADJUST_NOTHING stops the window from resizing this layout when a soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        titleText = view.findViewById(ViewIds.text_title);
        subtitleText = view.findViewById(ViewIds.text_subtitle);
        lockView = view.findViewById(ViewIds.lock_view);
        statusView = view.findViewById(ViewIds.view_calibration_status);
        panelView = view.findViewById(ViewIds.view_status_panel);
        closeButton = view.findViewById(ViewIds.button_close);
        closeButton.setOnClickListener(this);
        primaryButton = view.findViewById(ViewIds.button_primary);
        primaryButton.setOnClickListener(this);
        secondaryButton = view.findViewById(ViewIds.button_secondary);
        secondaryButton.setOnClickListener(this);
        statusIcon = view.findViewById(ViewIds.status_icon);

        // lockView starts in state 3 without animation, the same state the success and retry paths
        // animate to.
        lockView.hideText();
        lockView.setCircleSize(.7f);
        lockView.setState(3, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only becoming visible resets the views; being hidden leaves them as they are.
        if (isVisibleToUser) {
            resetViewsImmediately();
        }
    }

    /**
     * Implemented by the host activity; onClick calls onCloseRequested when the close button is
     * pressed.
     */
    public interface UpdateTimeCallback {
        void onCloseRequested();
    }
}
