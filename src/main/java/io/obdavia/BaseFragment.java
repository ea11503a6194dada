package io.obdavia;

import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Base of the app's screens. A screen names its title (and subtitle), which is put into the
 * host's toolbar whenever the screen resumes; it finds its navigation controller, shows error
 * dialogs and keeps the display on while it is busy.
 * <p>
 * It is also what the screens' injecting bases share: the fragment component comes from the host
 * activity's component (the bases reach it through generatedComponent or getComponent), and the
 * screen's view models from the component's view-model factory.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseFragment extends Fragment implements ComponentManager {

    /** The communication endpoint the component injects into the screen (FragmentEndpointInjector). */
    public io.obdavia.core.communication.CommunicationServiceEndpoint communicationEndpoint;

    /** The id of the device the screen works on; the screens set it from their arguments or view model. */
    public int nukiId;

    private volatile HiltContextHelper fragmentComponentManager;

    @Override
    public Object componentInstance() {
        if (fragmentComponentManager == null) {
            synchronized (this) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = new HiltContextHelper(this);
                }
            }
        }
        return fragmentComponentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** The title's string resource, 0 for none. */
    @StringRes
    public int getTitleResId() {
        return 0;
    }

    @Nullable
    public CharSequence getTitle() {
        int titleResId = getTitleResId();
        return titleResId != 0 ? getText(titleResId) : null;
    }

    /** The subtitle's string resource, 0 for none. */
    @StringRes
    public int getSubtitleResId() {
        return 0;
    }

    @Nullable
    public CharSequence getSubtitle() {
        int subtitleResId = getSubtitleResId();
        return subtitleResId != 0 ? getText(subtitleResId) : null;
    }

    /** The help page's string resource, 0 for none. */
    @StringRes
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

    /** Runs the screen's failed step again; a screen with such a step overrides it. */
    public void retry() {
    }

    /** Hooks for the injecting subclasses; a screen without injection needs none. */
    public void inject() {
    }

    public void injectFragment() {
        inject();
    }

    public void injectIfNeeded() {
        inject();
    }

    public void injectOnce() {
        inject();
    }

    public void injectMembers() {
        inject();
    }

    @Override
    public void onResume() {
        super.onResume();
        CharSequence title = getTitle();
        if (title != null) {
            setToolbarTitle(title);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(getSubtitle());
            }
        }
    }

    /** Puts the title into the host's toolbar. */
    public void setToolbarTitle(CharSequence title) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TitleHost) {
            ((TitleHost) activity).updateTitle(title);
        } else if (activity != null) {
            activity.setTitle(title);
        }
    }

    public NavController getNavController() {
        return NavHostFragment.findNavController(this);
    }

    public NavController getNavigator() {
        return getNavController();
    }

    public NavController navController() {
        return getNavController();
    }

    /** An error dialog with the given message and the two codes behind the failure. */
    public void showErrorDialog(@StringRes int messageId, int detailedError, int internalError) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new ErrorDialog(activity)
                .setMessage(messageId)
                .setErrorCodes(detailedError, internalError)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Keeps the display on while a long step runs. */
    public void startBusy() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void stopBusy() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * A failed device request: the device's detailed error in its own dialog where ErrorHandler
     * takes the code, else the general error dialog with both codes.
     */
    public void showRequestError(int detailedError, int internalError) {
        Authorization device = nukiId != 0 ? AuthorizationStore.getById(nukiId) : null;
        if (!ErrorHandler.handle(getActivity(), device, detailedError)) {
            showErrorDialog(R.string.error_general, detailedError, internalError);
        }
    }
}
