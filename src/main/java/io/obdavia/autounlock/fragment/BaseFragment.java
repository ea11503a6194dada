package io.obdavia.autounlock.fragment;

import android.animation.Animator;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import io.obdavia.FragmentStateListener;
import io.obdavia.TitleHost;

public abstract class BaseFragment extends Fragment implements FragmentStateListener {

    /**
     * Becomes true once this fragment's view has been torn down. Re-entries after that skip the
     * enter animation.
     */
    private boolean viewDestroyed = false;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Subclasses cast the activity to TitleHost to set the title, so attaching to any
        // other activity fails early here.
        if (!(activity instanceof TitleHost)) {
            throw new IllegalStateException("activity must implement title setter interface");
        }
    }

    @Override
    public Animator onCreateAnimator(final int transit, final boolean enter, final int nextAnim) {
        // Returning null suppresses the enter animation when the view is re-created, for example
        // when coming back from the back stack.
        if (enter && viewDestroyed) {
            return null;
        } else {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }

    /** The help page's string resource, 0 for none. */
    public int getHelpUrlResId() {
        return 0;
    }

    public boolean hasHelpButton() {
        return getHelpUrlResId() != 0;
    }

    /** True for the first screen of a flow, which has nothing to go back to. */
    public boolean isRootFragment() {
        return false;
    }

    // How the host presents the screen (title, toolbar logo, back and settings buttons, animation,
    // layout variant); the screens that differ from these defaults override them.
    public boolean isTitleShown() {
        return true;
    }

    public boolean isTitleVisible() {
        return isTitleShown();
    }

    public boolean showsToolbarLogo() {
        return false;
    }

    public boolean isBackEnabled() {
        return true;
    }

    public boolean isSettingsEnabled() {
        return false;
    }

    public boolean isAnimated() {
        return true;
    }

    public int getLayoutVariant() {
        return 0;
    }

    @Override
    public void onPanelStateChanged(final boolean opened, final boolean anchorPosition) {
    }

    @Override
    public void onVisibleChanged(final boolean visible) {
    }
}
