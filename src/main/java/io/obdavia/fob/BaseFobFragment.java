/*
 * Base for the fob management screens. Each fragment receives the navigator and firmware store
 * through setters from outside, gets the activity-scoped FobViewModel in onCreate, and can set the
 * host's toolbar title.
 */
package io.obdavia.fob;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.FobFirmwareStore;
import io.obdavia.FobScreenCallbacks;
import io.obdavia.FobSetupNavigator;
import io.obdavia.ui.fragment.BaseNukiServiceFragment;

public class BaseFobFragment extends BaseNukiServiceFragment implements FobScreenCallbacks {

    public FobSetupNavigator navigator;
    public FobFirmwareStore firmwareStore;
    /** The fob flow's state, shared with the host activity. */
    public FobViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(FobViewModel.class);
    }

    public void setNavigator(FobSetupNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Casts the host to ManageFobActivity, so these fragments must be hosted by that activity or a
     * ClassCastException follows.
     */
    public void setActivityTitle(String title) {
        ((ManageFobActivity) getActivity()).setToolbarTitle(title);
    }

    public void setFirmwareStore(FobFirmwareStore firmwareStore) {
        this.firmwareStore = firmwareStore;
    }

    /**
     * Returning false leaves back handling to the host; subclasses return true to consume it.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }
}
