/*
 * Drives the lock-pairing slide of the setup flow. It switches between the searching, found,
 * connecting, retry and already-known layouts, and reports user and system events to the
 * SetupNavigator as integer action codes. newInstance must supply the navigator and a
 * PairingStatus; onStart and setUserVisibleHint query that status to pick the starting title and
 * to decide whether to play the intro animation. The show* methods are called from outside to move
 * the screen between states, and most of them post their work to titleView so the view changes run
 * on the UI thread. A Bluetooth state receiver is registered from onStart to onStop.
 */
package io.obdavia.setup.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.R;
import org.apache.log4j.Logger;
import io.obdavia.SetupNavigator;
import io.obdavia.ui.view.PairingAnimationHelper;

public class KeyturnerPairingSlide extends BaseSlideFragment implements View.OnClickListener {

    private static final Logger LOG = Logger.getLogger(KeyturnerPairingSlide.class);
    /**
     * Assigned only in onStart, once permission is present and an activity exists, and cleared in
     * onStop, so it is null whenever no receiver is registered.
     */
    private BluetoothStateReceiver bluetoothReceiver;

    /**
     * True between onViewCreated and onDestroyView; setUserVisibleHint checks it because it can be
     * called before the view fields are assigned.
     */
    private boolean viewsCreated = false;

    /**
     * Queried by onStart and setUserVisibleHint to choose the starting state; supplied through
     * newInstance.
     */
    public interface PairingStatus {

        boolean isDeviceFound();

        boolean isDeviceKnown();

        boolean hasLocationPermission();

        boolean isBluetoothEnabled();
    }


    /**
     * Non-static inner class so it can read the fragment's visibility hint and call the fragment's
     * navigator.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores Bluetooth changes while the slide is not visible to the user.
            if (!getUserVisibleHint()) {
                return;
            }
            // A missing extra defaults to STATE_OFF, so a broadcast without a state also reports
            // action 35; every other state, including turning off, is ignored.
            int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (newState == BluetoothAdapter.STATE_OFF) {
                navigator.onSlideAction(KeyturnerPairingSlide.this, 35);
            }

        }
    }


    private PairingAnimationHelper animationHelper;

    private PairingStatus pairingStatus;

    private TextView titleView;
    private Button searchingButton;
    private Button retryButton;
    private Button connectingButton;
    private Button nextButton;
    private Button abortButton;

    private TextView descriptionView;

    private View scanningDisplay;
    private View finishedDisplay;
    private View knownDisplay;


    private TextView mountLinkView;

    /**
     * Both dependencies are set directly on the new instance; the lifecycle and show methods
     * assume neither is null.
     */
    public static KeyturnerPairingSlide newInstance(SetupNavigator navigator, PairingStatus pairingStatus) {
        KeyturnerPairingSlide instance = new KeyturnerPairingSlide();
        instance.navigator = navigator;
        instance.pairingStatus = pairingStatus;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_keyturner_pairing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks the views as usable for setUserVisibleHint; onDestroyView clears it again.
        viewsCreated = true;

        animationHelper = new PairingAnimationHelper(view);

        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description_general);
        mountLinkView = view.findViewById(R.id.description_mount_link);
        finishedDisplay = view.findViewById(R.id.finished_display);
        scanningDisplay = view.findViewById(R.id.scanning_display);
        searchingButton = view.findViewById(R.id.searching);
        retryButton = view.findViewById(R.id.retry);
        nextButton = view.findViewById(R.id.next);
        connectingButton = view.findViewById(R.id.connecting);
        abortButton = view.findViewById(R.id.abort);
        knownDisplay = view.findViewById(R.id.known_display);

        // The mount hint string is parsed as HTML so that its markup renders as styled text.
        mountLinkView.setText(Html.fromHtml(getString(R.string.setup_keyturner_scanning_description_mount)));

        // Only retry, next and abort get listeners here; the mount link gets one only while the
        // retry prompt is showing (see showRetryPrompt and restartSearching).
        retryButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        abortButton.setOnClickListener(this);

        if (LOG.isDebugEnabled()) {
            LOG.debug("onViewCreated");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewsCreated = false;

        if (LOG.isDebugEnabled()) {
            LOG.debug("onDestroyView");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (LOG.isDebugEnabled()) {
            LOG.debug("onStart");
        }

        // Without location permission the slide reports action 14 and returns before registering
        // the receiver, so onStop finds bluetoothReceiver null and skips unregistering.
        if (!pairingStatus.hasLocationPermission()) {
            LOG.error("no location permission, scanning for devices is going to fail");
            navigator.onSlideAction(this, 14);
            return;
        }

        // registerReceiver needs the host activity, so no receiver is registered while the
        // fragment is detached.
        if (this.getActivity() != null) {
            bluetoothReceiver = new BluetoothStateReceiver();
            this.getActivity().registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

        // When visible: a known device only logs and leaves the layout as it is; Bluetooth on sets
        // the scanning title and starts the intro animation after 100 ms; Bluetooth off shows the
        // searching layout with the not-found title. When hidden, the slide simply resets to the
        // searching layout.
        if (getUserVisibleHint()) {
            if (pairingStatus.isDeviceKnown()) {
                LOG.error("screen resume after device-known message");
            } else if (pairingStatus.isBluetoothEnabled()) {
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(R.string.setup_keyturner_scanning_in_progress_title);
                        animationHelper.playIntroAnimation();
                    }
                }, 100);

            } else {
                // showSearchingState sets its own title, so the not-found title has to be set
                // afterwards to take effect.
                showSearchingState();
                titleView.setText(R.string.setup_keyturner_scanning_not_found_title);
            }
        } else {
            showSearchingState();
        }
    }

    /**
     * Resets every button and display to the initial scanning layout and stops the animation. It
     * is not posted, so callers must be on the UI thread and after onViewCreated.
     */
    public final void showSearchingState() {
        titleView.setText(R.string.setup_keyturner_scanning_in_progress_button);
        searchingButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        connectingButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        abortButton.setVisibility(View.GONE);
        finishedDisplay.setVisibility(View.GONE);
        knownDisplay.setVisibility(View.GONE);
        scanningDisplay.setVisibility(View.VISIBLE);
        stopAnimation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!viewsCreated) {
            LOG.error("setUserVisibleHint, isVisibleToUser = " + isVisibleToUser + ": views were not initialized");
        } else if (isVisibleToUser && pairingStatus.isBluetoothEnabled()) {
            titleView.setText(R.string.setup_keyturner_scanning_in_progress_title);
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationHelper.playIntroAnimation();
                }
            }, 100);
        } else {
            if (!pairingStatus.isDeviceFound()) {
                //no device has been found, display that no device could be found.
                titleView.setText(R.string.setup_keyturner_scanning_not_found_title);
            }
            stopAnimation();
        }
    }

    public void stopAnimation() {
        animationHelper.resetAnimations();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Runs on every stop, even when onStart returned early for missing permission.
        stopAnimation();

        // Unregisters only what onStart registered, then nulls the field so a later onStop does
        // not unregister twice.
        if (this.getActivity() != null && bluetoothReceiver != null) {
            this.getActivity().unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    /**
     * deviceNumber is formatted into the found text of the snackbar. The scanning display fades
     * out over 300 ms, and only when that fade ends does the finished display fade in, so the two
     * never show together.
     */
    public void showDeviceFound(int deviceNumber) {
        titleView.post(new Runnable() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void run() {
                showSnackbar(titleView, 300, getString(R.string.setup_keyturner_scanning_found_title, deviceNumber));

                deviceFound = true;
                searchingButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                connectingButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);

                scanningDisplay.setAlpha(1);
                // This listener stays attached to the view's animator; restartSearching passes
                // setListener(null) so its later animation does not rerun this swap.
                scanningDisplay.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scanningDisplay.setVisibility(View.GONE);
                        finishedDisplay.setAlpha(0);
                        finishedDisplay.setVisibility(View.VISIBLE);
                        finishedDisplay.animate().alpha(1).setDuration(300).start();
                    }
                }).start();
                animationHelper.cancel();
            }
        });
    }

    /**
     * Shows only the connecting button and leaves the displays and animations untouched.
     */
    public void showConnecting() {
        titleView.post(new Runnable() {
            @Override
            public void run() {
                showSnackbarResId(titleView, 300, R.string.setup_keyturner_connecting_title);

                searchingButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                connectingButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
            }
        });
    }

    private boolean deviceFound;

    /**
     * Connection problem and not-found both end in the retry prompt; they differ only in the
     * snackbar text.
     */
    public void showConnectionProblem() {
        titleView.post(new Runnable() {
            @Override
            public void run() {
                showSnackbarResId(titleView, 300, R.string.setup_keyturner_scanning_connection_problem_title);
                showRetryPrompt();
            }
        });
    }

    public void showNotFound() {
        titleView.post(new Runnable() {
            @Override
            public void run() {
                showSnackbarResId(titleView, 300, R.string.setup_keyturner_scanning_not_found_title);
                showRetryPrompt();
            }
        });
    }


    /**
     * The retry prompt is posted and so runs later, while the dialog opens at once; building the
     * dialog needs an attached activity.
     */
    public void showTooManyUsersError() {
        showNotFound();

        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.error_pairing_too_many_users))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Uses the same fade swap as showDeviceFound but switches to the known display, and leaves
     * only the abort button visible.
     */
    public void showAlreadyKnown(final String deviceName) {

        titleView.post(new Runnable() {
            @Override
            public void run() {
                // deviceName is formatted into the snackbar text, and the lambda passed as its
                // action fades the already-known explanation into descriptionView.
                showSnackbarWithAction(titleView, 300, getString(R.string.setup_keyturner_scanning_already_known_title, deviceName), () -> {
                    descriptionView.setAlpha(0);
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(R.string.setup_keyturner_scanning_description_already_known);
                    descriptionView.animate().alpha(1).setDuration(300).start();
                });

                scanningDisplay.setAlpha(1);
                scanningDisplay.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scanningDisplay.setVisibility(View.GONE);
                        knownDisplay.setAlpha(0);
                        knownDisplay.setVisibility(View.VISIBLE);
                        knownDisplay.animate().alpha(1).setDuration(300).start();
                    }
                }).start();

                animationHelper.cancel();

                searchingButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                connectingButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                abortButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs directly rather than posted, so direct callers must be on the UI thread. The
     * description and link fade in after a 300 ms delay, and the scanning display drops by half
     * their combined height; for example, heights of 120 and 40 move it down 80 px.
     */
    public void showRetryPrompt() {
        searchingButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        connectingButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        int slideUp = descriptionView.getHeight() + mountLinkView.getHeight();

        descriptionView.animate().alpha(1).setDuration(300).setStartDelay(300).start();
        mountLinkView.animate().alpha(1).setDuration(300).setStartDelay(300).start();
        // The mount link reacts to clicks only while the retry prompt is up; restartSearching
        // removes the listener.
        mountLinkView.setOnClickListener(this);

        // translationYBy is relative, so each call adds to the current offset; restartSearching
        // subtracts the same half-height.
        scanningDisplay.animate().translationYBy(slideUp / 2).setDuration(300).setStartDelay(300).start();

        animationHelper.cancel();
    }

    // hides the retry prompt again and shows the scanning state
    public void restartSearching() {
        showSnackbarResId(titleView, 300, R.string.setup_keyturner_scanning_in_progress_button);
        searchingButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        connectingButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        descriptionView.animate().alpha(0).setDuration(300).setStartDelay(300).start();
        mountLinkView.animate().alpha(0).setDuration(300).setStartDelay(300).start();
        mountLinkView.setOnClickListener(null);

        // Recomputed from the current heights, so the display returns to its start only if the
        // heights have not changed. For example, a height of 161 gives +80 here and then (-161)/2
        // = -80, because Java division truncates toward zero.
        int slideUp = descriptionView.getHeight() + mountLinkView.getHeight();

        scanningDisplay.setAlpha(1);
        // setListener(null) drops the fade-out listener left by showDeviceFound or
        // showAlreadyKnown, so this animation's end does not hide the scanning display.
        scanningDisplay.animate().alpha(1).translationYBy(-slideUp / 2).setStartDelay(300).setDuration(300).setListener(null).start();

        finishedDisplay.setVisibility(View.GONE);
        scanningDisplay.setVisibility(View.VISIBLE);

        animationHelper.playIntroAnimation();
    }

    /**
     * Maps each clicked view to a navigator action code; the mount link and the searching button
     * share code 15.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(mountLinkView)) {
            navigator.onSlideAction(this, 15);
        } else if (v.equals(searchingButton)) {
            navigator.onSlideAction(this, 15);
        } else if (v.equals(retryButton)) {
            navigator.onSlideAction(this, 16);
        } else if (v.equals(nextButton)) {
            navigator.onSlideAction(this, 17);
        } else if (v.equals(abortButton)) {
            navigator.onSlideAction(this, 60);
        }
    }


    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return null;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
