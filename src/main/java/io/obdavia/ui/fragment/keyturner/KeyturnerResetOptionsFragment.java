/*
 * Shows a settings screen with two options for the lock held in the activity's shared view model:
 * restoring a configuration and doing a factory reset. onCreateView copies the lock value,
 * authorization and pin value out of that view model and finds the two option views. onViewCreated
 * then sets their summaries and sends their clicks to onClick, which starts the restore activity
 * or asks the view model to navigate to factory reset.
 */
package io.obdavia.ui.fragment.keyturner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.LayoutRes;
import io.obdavia.NavActionIds;
import io.obdavia.Authorization;
import io.obdavia.StringRes;
import io.obdavia.BaseActivity;
import io.obdavia.ui.activity.smartlock.SmartlockRestoreConfigActivity;
import io.obdavia.ui.fragment.ExtendedSettingsFragment;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;

public class KeyturnerResetOptionsFragment extends ExtendedSettingsFragment implements View.OnClickListener {

    public SmartlockAdminSettingsActivityViewModel viewModel;

    public Authorization lock = null;
    public int configId;

    public SettingView restoreOption = null;
    public SettingView factoryResetOption = null;

    @Override
    public CharSequence getTitle() {
        return getString(StringRes.resetOptionsTitle);
    }

    @Override
    public int getMessageId() {
        // Reads lock, which stays null until onCreateView has run, so this must only be called
        // after the view is created.
        return lock.isAlternateVariant() ? StringRes.resetOptionsStatusAlternate : StringRes.resetOptionsStatus;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(restoreOption)) {
            // Passes the ids captured in onCreateView, and the restore activity enters from the
            // right.
            startActivity(SmartlockRestoreConfigActivity.Companion.createIntent(getContext(), nukiId, configId, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
        } else if (view.equals(factoryResetOption)) {
            viewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.FACTORY_RESET);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, but onCreateView still runs again and
        // reloads the fields from the view model.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoping to the host activity gives this fragment the same view model instance the
        // activity uses.
        this.viewModel = new ViewModelProvider(requireActivity()).get(SmartlockAdminSettingsActivityViewModel.class);
        nukiId = viewModel.getLockValue();
        lock = viewModel.getAuthorization();
        configId = viewModel.getPinValue();

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(LayoutRes.fragmentKeyturnerResetOptions, container, false);

        restoreOption = rootView.findViewById(NavActionIds.restoreConfigOption);
        factoryResetOption = rootView.findViewById(NavActionIds.factoryResetOption);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        restoreOption.setSummary(StringRes.restoreConfigSummary);
        factoryResetOption.setSummary(StringRes.factoryResetSummary);

        restoreOption.setOnClickListener(this);
        factoryResetOption.setOnClickListener(this);
    }
}
