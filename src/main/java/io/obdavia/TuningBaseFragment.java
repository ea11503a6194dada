/*
 * Abstract base for tuning screens hosted by an activity that implements TuningCallback. onAttach
 * captures that callback, and onResume reports getScreenName() to it. Subclasses read data through
 * a LockSettingsPresenter set with setDataHost. The dialog helpers show confirmation and message
 * dialogs only while the activity is present and not finishing.
 */
package io.obdavia;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.animation.Animator;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import io.obdavia.tuning.DataModel;

public abstract class TuningBaseFragment extends Fragment {
    public TuningCallback listener;
    public LockSettingsPresenter host;
    public boolean viewDestroyed = false;

    public abstract void bindListeners();

    public LockSettingsPresenter getDataHost() {
        return this.host;
    }

    public DataModel getDataModel() {
        // host is set only through setDataHost, so calling this before that throws a
        // NullPointerException.
        return this.host.getDataModel();
    }

    public abstract String getScreenName();

    public abstract void initViews();

    public abstract void loadData();

    public void onReady() {
    }

    public void setDataHost(LockSettingsPresenter host) {
        this.host = host;
    }

    public void showConfirmDialog(boolean show, int total, int current, Runnable action) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The message follows show: true picks the enable text and false the disable text. action
        // runs only when the positive button is pressed, and cancel just dismisses.
        new DialogBuilder(getActivity()).setMessage(show ? ResourceIds14.confirmEnableMessage : ResourceIds14.confirmDisableMessage).setCounts(total, current).setPositiveButton(ResourceIds14.confirmButton, (dialog, which) -> action.run()).setNegativeButton(android.R.string.cancel, null).show();
    }

    public void showMessageDialog(int messageRes) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(getActivity()).setMessage(messageRes).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TuningCallback) {
            this.listener = (TuningCallback) activity;
            return;
        }
        throw new IllegalStateException("activity must implement callback interface");
    }

    @Override // androidx.fragment.app.Fragment
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // viewDestroyed is set in onDestroyView and never reset, so once the view has been
        // destroyed every enter transition gets no animator instead of super's.
        if (enter && this.viewDestroyed) {
            return null;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        this.viewDestroyed = true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        this.listener.onScreenShown(getScreenName());
    }
}
