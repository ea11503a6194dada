package io.obdavia.bridge;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import io.obdavia.BaseFragment;

/**
 * Base of the bridge set-up's steps: a back press (the system's or the toolbar's) reaches the
 * step shown as handleBack, which by default goes back one destination, or leaves the set-up
 * from its first one.
 */
public abstract class BridgeStepFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to this step's lifecycle: only the step that is shown receives the back press.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
    }

    public void handleBack() {
        onBackPressed();
    }

    public void onBackPressed() {
        navigateBack();
    }

    public void navigateBack() {
        if (!getNavController().popBackStack()) {
            requireActivity().finish();
        }
    }
}
