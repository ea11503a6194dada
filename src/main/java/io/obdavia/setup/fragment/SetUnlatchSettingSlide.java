/*
 * Lets the user choose whether unlatching is enabled through an UnlatchController, which owns the
 * views and the current selection. The enable and disable options set the selection to 1 or 0. The
 * toggle view then reports the choice and navigates with code 23. showUnlatchDialog and
 * showConnectionError also lead to code 23, while animateToNextSlide swaps the controls for the
 * content view and navigates with code 24. The selection is saved under "selection", and the saved
 * bundle is handed to each new controller.
 */
package io.obdavia.setup.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.ErrorDialog;
import io.obdavia.PinHelper;
import io.obdavia.R;
import io.obdavia.SetupNavigator;
import io.obdavia.UnlatchController;

public class SetUnlatchSettingSlide extends BaseSlideFragment implements View.OnClickListener {

    public UnlatchController unlatchController;
    public SetUnlatchSettingSlide.UnlatchListener listener;

    public SetUnlatchSettingSlide() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_set_unlatch_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A controller is built for every new view and receives the saved state that
        // onSaveInstanceState wrote.
        unlatchController = new UnlatchController(view, this, savedInstanceState);
        // The controller is shown right away only when the slide is already visible. Otherwise
        // setUserVisibleHint shows it later.
        if (getUserVisibleHint()) {
            unlatchController.showController();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no controller, -1 is stored, the same value the toggle check treats as no choice.
        outState.putInt("selection", unlatchController != null ? unlatchController.selection : -1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers a visibility hint that arrives before onViewCreated has built the
        // controller.
        if (isVisibleToUser && unlatchController != null) {
            unlatchController.showController();
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return SetKeyturnerLocationSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    public void showUnlatchDialog() {
        unlatchController.showController();
        // The PIN callback's selection and disable state go to the listener before navigating with
        // code 23. Cancelling does nothing more, so the controller simply stays shown.
        PinHelper.askForNewPinLegacy(getActivity(), false, true, 4, new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int mode, int selection, boolean disableState) {
                listener.onSettingSelected(selection, disableState);
                navigator.navigate(SetUnlatchSettingSlide.this, 23);
            }

            @Override
            public void onCanceled() {

            }
        });
    }

    public void hideController() {
        unlatchController.hideController();
    }

    public void applySelection(boolean latch) {
        // Maps true to 1 and false to 0, the same values the enable and disable options set in
        // onClick.
        unlatchController.setSelection(latch ? 1 : 0);
    }

    public static SetUnlatchSettingSlide newInstance(SetupNavigator navigator, SetUnlatchSettingSlide.UnlatchListener listener) {
        SetUnlatchSettingSlide fragment = new SetUnlatchSettingSlide();
        fragment.navigator = navigator;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Shows the controller behind an error dialog that carries the command and error codes. Retry
     * navigates with code 23, the same code a confirmed choice uses, and Cancel only closes the
     * dialog.
     */
    public void showConnectionError(Integer commandId, Integer errorCode) {
        unlatchController.showController();
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessage(R.string.setup_keyturner_set_unlatch_no_connection);
        errorDialog.setErrorCodes(commandId, errorCode);
        errorDialog.setPositiveButton(R.string.text_dialog_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                navigator.navigate(SetUnlatchSettingSlide.this, 23);
            }
        });
        errorDialog.setNegativeButton(R.string.text_dialog_cancel, null);
        errorDialog.show();
    }

    @Override
    public void onClick(View view) {
        // -1 means no option has been selected yet
        if (view.equals(unlatchController.toggleView) && unlatchController.selection != -1) {
            // A selection of 1 is reported as true and 0 as false.
            listener.onEnabledChanged(unlatchController.selection == 1);
            navigator.navigate(this, 23);

        } else if (view.equals(unlatchController.enableOption)) {
            unlatchController.setSelection(1);

        } else if (view.equals(unlatchController.disableOption)) {
            unlatchController.setSelection(0);
        }
    }

    public void animateToNextSlide() {
        // The controls fade over 150 ms. The content view then slides up from one toggle height
        // below over 300 ms, and navigation with code 24 follows 250 ms later.
        unlatchController.controlsView.animate().alpha(0.0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                unlatchController.controlsView.setVisibility(View.GONE);
                unlatchController.contentView.setTranslationY(unlatchController.toggleView.getHeight());
                unlatchController.contentView.setVisibility(View.VISIBLE);
                unlatchController.contentView.animate().translationY(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        unlatchController.controlsView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                navigator.navigate(SetUnlatchSettingSlide.this, 24);
                            }
                        }, 250);
                    }
                }).start();
            }
        }).start();
    }

    /**
     * Receives the PIN dialog's result through onSettingSelected and the toggle's choice through
     * onEnabledChanged. Both are followed by navigation with code 23.
     */
    public interface UnlatchListener {
        void onSettingSelected(int mode, boolean disableState);
        void onEnabledChanged(boolean latch);
    }
}
