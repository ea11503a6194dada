/*
 * Updates one device's time: a button press runs a PIN check through PinHelper, and the verified
 * PIN is passed into startUpdate, which picks an updater by device type and sends the request. The
 * updater's callbacks end in showFinishedAnimation or in showRetry. showFinishedAnimation clears
 * and saves the time-mismatch flag and plays a success sequence. showRetry shows an error dialog
 * and restores the start form. Both stage their view changes as a runnable given to
 * circleView.setAdditionalFadeCallback before calling setState. The host activity must implement
 * UpdateTimeCallback and TitleHost.
 */
package io.obdavia.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.obdavia.R;
import org.apache.log4j.Logger;
import io.obdavia.handler.AdminConfigHandler;
import io.obdavia.PinHelper;
import io.obdavia.TitleHost;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.ErrorHandler;
import io.obdavia.ErrorDialog;
import io.obdavia.Analytics;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ui.view.CircleLockView;

public class DeviceUpdateTimeFragment extends BaseNukiServiceFragment implements View.OnClickListener, TitleHost.FirmwareDownloadListener {

    public static final Logger LOG = Logger.getLogger(DeviceUpdateTimeFragment.class);

    /**
     * Implemented by the host activity: onAttach casts the activity to it, and the finish button
     * calls it.
     */
    public interface UpdateTimeCallback {
        void onFinishClicked();
    }

    public UpdateTimeCallback callback;

    public Button updateButton;
    public Button finishButton;
    public Button retryButton;
    public CircleLockView circleView;
    public TextView titleView;
    public TextView descriptionView;

    public ImageView checkFinishedView;
    public View showFinishedView;
    public View checkView;
    /**
     * PIN entered but not yet confirmed by the device; -1 means none. It is handed back to
     * PinHelper on the next attempt and cleared once a PIN is verified.
     */
    public int pendingResult = -1;
    public int nukiId;
    public Authorization device;

    /**
     * The id travels in the arguments Bundle under "nuki_id", which onCreate reads back, so it
     * survives re-creation of the fragment.
     */
    public static DeviceUpdateTimeFragment newInstance(int nukiId) {
        DeviceUpdateTimeFragment fragment = new DeviceUpdateTimeFragment();
        Bundle args = new Bundle();
        args.putInt("nuki_id", nukiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // This cast is the only check that the host supports the finish callback; the rethrown
            // exception names the activity in its message.
            callback = (UpdateTimeCallback) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement UpdateTimeCallback");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(finishButton)) {
            callback.onFinishClicked();
        }
        else if (v.equals(updateButton) || v.equals(retryButton)) {
            verifyPin(false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so device, nukiId and pendingResult
        // survive while the views are rebuilt; with no arguments nukiId stays 0 and that id is
        // looked up.
        setRetainInstance(true);
        if (getArguments() != null) {
            nukiId = getArguments().getInt("nuki_id");
        }
        device = AuthorizationStore.getById(nukiId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keyturner_time_update, container, false);
    }

    @Override
    public void onResume() {
        // Clears the toolbar title; the cast throws if the host activity is not a TitleHost.
        super.onResume();
        ((TitleHost) getActivity()).setToolbarTitle("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The window is neither resized nor panned when a soft keyboard appears, so this layout
        // stays fixed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.description_general);
        circleView = (CircleLockView) view.findViewById(R.id.circle);
        showFinishedView = view.findViewById(R.id.show_finished);
        checkView = view.findViewById(R.id.check);
        finishButton = (Button) view.findViewById(R.id.finish);
        finishButton.setOnClickListener(this);
        updateButton = (Button) view.findViewById(R.id.update);
        updateButton.setOnClickListener(this);
        retryButton = (Button) view.findViewById(R.id.retry);
        retryButton.setOnClickListener(this);
        checkFinishedView = (ImageView) view.findViewById(R.id.check_finished);

        // The circle starts reset, at size 0.7, in state 3 without animation; the update, retry
        // and finish paths later switch it between states 4 and 3 with animation.
        circleView.reset();
        circleView.setCircleSize(0.7f);
        circleView.setState(3, false);
    }

    /**
     * Puts the form back to its start state. setUserVisibleHint calls it each time the fragment
     * becomes visible, so a completed screen shows the form again.
     */
    public final void resetViews() {
        titleView.setText(R.string.time_update_title);
        descriptionView.setText(R.string.time_update_general);
        descriptionView.setVisibility(View.VISIBLE);
        updateButton.setText(R.string.update_time_button_update);
        updateButton.setEnabled(true);
        updateButton.setVisibility(View.VISIBLE);
        showFinishedView.setVisibility(View.GONE);
        showFinishedView.setAlpha(1f);
    }

    /**
     * Receives the PIN that verifyPin obtained. The update button stays disabled during the
     * request, so a second tap can't start another; only showRetry's fade callback or resetViews
     * enables it again.
     */
    public final void startUpdate(int updateTime) {
        updateButton.setEnabled(false);
        updateButton.setText(getString(R.string.updating_time));
        circleView.setState(4, true);

        // Types 3 and 2 both use AdvancedConfigUpdater with identical callbacks; every other type
        // uses AdminConfigHandler.
        if (device.getDeviceType() == 3) {
            AdvancedConfigUpdater adminConfigHandler = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
            adminConfigHandler.updateTime(device, updateTime, new AdvancedConfigUpdater.Callback<Void>() {

                @Override
                public void onTimeout() {
                    // A timeout carries no codes, so the error dialog shows only the message.
                    showRetry(null, null);
                }

                @Override
                public void onSuccess(Void result) {
                    Analytics.track("time_mismatch", nukiId);
                    showFinishedAnimation();
                }

                @Override
                public void onFailure(final int pinResponse, final int ambiguousPinResponse) {
                    showRetry(pinResponse, ambiguousPinResponse);
                }

            });
        }
        else if (device.getDeviceType() == 2) {
            AdvancedConfigUpdater nukiRequestSender = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);
            nukiRequestSender.updateTime(device, updateTime, new AdvancedConfigUpdater.Callback<Void>() {

                @Override
                public void onTimeout() {
                    showRetry(null, null);
                }

                @Override
                public void onSuccess(Void result) {
                    Analytics.track("time_mismatch", nukiId);
                    showFinishedAnimation();
                }

                @Override
                public void onFailure(final int pinResponse, final int ambiguousPinResponse) {
                    showRetry(pinResponse, ambiguousPinResponse);
                }

            });
        }
        else {
            AdminConfigHandler adminConfigHandler = new AdminConfigHandler(communicationEndpoint);
            // With this handler, onTimeUpdated is the path to the finished animation; onSuccess
            // and onError both end in showRetry, only onError passing codes.
            adminConfigHandler.updateTime(device, updateTime, new AdminConfigHandler.TimeUpdateCallback() {

                @Override
                public void onSuccess() {
                    showRetry(null, null);
                }

                @Override
                public void onTimeUpdated() {
                    Analytics.track("time_mismatch", nukiId);
                    showFinishedAnimation();
                }

                @Override
                public void onError(final int resultCode, int ambiguousPinAction) {
                    showRetry(resultCode, ambiguousPinAction);
                }
            });
        }
    }

    /**
     * The time-mismatch flag is cleared and saved at once, not after the animation; the visual
     * sequence waits in the fade callback registered before setState(3, true).
     */
    public void showFinishedAnimation() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("finished time update");
        }

        circleView.setAdditionalFadeCallback(new Runnable() {
            @Override
            public void run() {
                // Timeline once the callback runs: a 1000 ms pause, then the title cross-fades
                // (300 ms out, 300 ms in), checkView slides up over 300 ms, and the circle fades
                // out over 200 ms before the check icon fades in over 200 ms. 700 ms after the
                // slide ends, the finished view hides and the finish button appears, about 2000 ms
                // after the callback began.
                showFinishedView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTextChange(titleView, 300, getResources().getString(R.string.time_update_title_finished));
                        updateButton.setVisibility(View.GONE);
                        showFinishedView.setVisibility(View.VISIBLE);
                        showFinishedView.setAlpha(1f);
                        // getHeight still returns the last laid-out height although the button was
                        // just set to GONE, so checkView starts one button height below its place.
                        checkView.setTranslationY(updateButton.getHeight());
                        checkView.setVisibility(View.VISIBLE);
                        circleView.animate().alpha(0f).setDuration(200).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                checkFinishedView.animate().alpha(1f).setDuration(200).start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).start();
                        descriptionView.setVisibility(View.INVISIBLE);
                        checkView.animate().translationY(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                showFinishedView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFinishedView.setVisibility(View.GONE);
                                        finishButton.setVisibility(View.VISIBLE);
                                    }
                                }, 700);
                            }
                        }).start();
                    }
                }, 1000);
            }
        });
        device.setTimeMismatch(false);
        AuthorizationStore.save(device);
        circleView.setState(3, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            resetViews();
        }
    }

    /**
     * Shows a non-cancelable progress dialog and asks PinHelper for the PIN. force marks the
     * second attempt: an error not known to ErrorHandler is retried once without force, and only
     * with force is the connection error dialog shown.
     */
    public void verifyPin(final boolean force, final boolean fromSettings) {
        // Indeterminate and not cancelable by the user; kept as a local so each callback dismisses
        // the dialog of its own attempt.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                null, getResources().getString(R.string.verifying_pin), true, false);
        PinHelper.checkSecurityPin(getActivity(), communicationEndpoint, device, pendingResult, fromSettings, new PinHelper.SecurityPinCallback() {
            @Override
            public void onSuccess(int pin) {
                progressDialog.dismiss();

                startUpdate(pin);
                pendingResult = -1;
            }

            @Override
            public void onCanceled() {
                progressDialog.dismiss();
            }

            @Override
            public void onPinChanged(int pin) {
                // Only records the PIN; this attempt's dialog stays open, and the next verifyPin
                // call hands the PIN to PinHelper.
                pendingResult = pin;
            }

            @Override
            public void onPinEntered(boolean fromSettings) {
                // The new check shows its own dialog before this one is dismissed, so a dialog
                // stays up between attempts; force restarts at false.
                verifyPin(false, fromSettings);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(final int errorCode, int ambiguousPinAction) {
                // Trace: an unknown code on the first attempt (force false) calls verifyPin(true,
                // false); if that attempt also fails with an unknown code, the connection dialog
                // appears with both codes, worded for a bridge or not. fromSettings is not carried
                // into the retry.
                if(ErrorHandler.canHandle(errorCode)) {
                    ErrorHandler.handle(getActivity(), device, errorCode);
                }
                else if (force) {
                    showErrorDialog(device.hasBridge() ? R.string.text_update_time_no_connection_bridge
                            : R.string.text_update_time_no_connection, errorCode, ambiguousPinAction);
                }
                else {
                    // the first failure is retried once before an error is shown
                    verifyPin(true, false);
                }
            }

            @Override
            public void onRetry() {
                // onRetry and onCanceled only close the dialog; the user starts again with the
                // update or retry button.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows the error dialog first, then stages the restore of the start form and returns the
     * circle to state 3. The bridge check reads the record from AuthorizationStore by nukiId.
     */
    public void showRetry(Integer errorCode, Integer ambiguousPinAction) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("showRetry");
        }
        showErrorDialogWithCodes(AuthorizationStore.getById(nukiId).hasBridge() ? R.string.text_update_time_no_connection_bridge
                : R.string.text_update_time_no_connection, errorCode, ambiguousPinAction);

        // Unlike resetViews, title and description cross-fade, and the description's visibility is
        // left unchanged.
        circleView.setAdditionalFadeCallback(() -> {
            animateTextChange(titleView, 300, getResources().getString(R.string.time_update_title));
            animateTextChange(descriptionView, 300, getResources().getString(R.string.time_update_general));
            updateButton.setText(R.string.update_time_button_update);
            updateButton.setEnabled(true);
            updateButton.setVisibility(View.VISIBLE);
            showFinishedView.setVisibility(View.GONE);
            showFinishedView.setAlpha(1f);
        });
        circleView.setState(3, true);
    }

    public final void showErrorDialog(int message, int errorCode, int ambiguousPinAction) {
        showErrorDialogWithCodes(message, errorCode, ambiguousPinAction);
    }

    /**
     * Shows nothing when the fragment is detached or its activity is finishing. Codes are set only
     * when both are non-null, so one null drops both.
     */
    private void showErrorDialogWithCodes(int message, Integer errorCode, Integer ambiguousPinAction) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ErrorDialog errorDialog = new ErrorDialog(getActivity());
            errorDialog.setMessage(message);
            if (errorCode != null && ambiguousPinAction != null) {
                errorDialog.setErrorCodes(errorCode, ambiguousPinAction);
            }
            errorDialog.setPositiveButton(android.R.string.ok, null);
            errorDialog.show();
        }
    }

    /**
     * Fades out, swaps the text when the fade-out ends, then fades back in; with duration 300 the
     * text changes at 300 ms and is fully visible at 600 ms. The fade-in clears the listener
     * because a ViewPropertyAnimator keeps its listener, and this end handler would otherwise run
     * again and loop.
     */
    public void animateTextChange(TextView view, long animationDuration, String text) {
        view.setAlpha(1f);
        view.animate().alpha(0f).setDuration(animationDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setText(text);
                view.animate().alpha(1f).setDuration(animationDuration).setListener(null).start();
            }
        }).start();
    }

}
