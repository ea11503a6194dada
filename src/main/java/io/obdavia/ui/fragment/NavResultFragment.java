/*
 * Passes results between navigation destinations through the SavedStateHandle of back stack
 * entries. setNavResult writes into the previous entry, the screen that will be returned to, while
 * observeNavResult and removeNavResult read and clear the current one. A missing NavController is
 * logged and otherwise ignored.
 */
package io.obdavia.ui.fragment;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.NavBaseFragment;
import androidx.lifecycle.Observer;
import io.obdavia.core.communication.CommunicationServiceEndpoint;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class NavResultFragment extends NavBaseFragment {

    private static final Logger LOG = TaggedLogger.getLogger(NavResultFragment.class, "ui");

    /**
     * The observer is bound to the view lifecycle, so this must be called after the view exists;
     * it stops receiving updates when the view is destroyed.
     */
    public void observeNavResult(String key, Observer<Object> observer) {
        try {
            NavBackStackEntry backStackEntry = NavHostFragment.findNavController(this).getCurrentBackStackEntry();
            if (backStackEntry != null) {
                backStackEntry.getSavedStateHandle().getLiveData(key).observe(getViewLifecycleOwner(), observer);
            }

        } catch (IllegalStateException e) {
            LOG.error("could not find navcontroller");
        }


    }

    /**
     * Clearing the key stops an already-consumed result from being delivered again to a later
     * observer.
     */
    public void removeNavResult(String key) {
        try {
            NavBackStackEntry backStackEntry = NavHostFragment.findNavController(this).getCurrentBackStackEntry();
            if (backStackEntry != null) {
                backStackEntry.getSavedStateHandle().remove(key);
            }

        } catch (Exception e) {
            LOG.error("error while trying to remove observable result");
        }
    }

    /**
     * Writes into the previous entry, so the value is seen when that screen observes the same key
     * on its own current entry.
     */
    public <T> void setNavResult(String key, T value) {
        try {
            NavBackStackEntry backStackEntry = NavHostFragment.findNavController(this).getPreviousBackStackEntry();
            if (backStackEntry != null) {
                backStackEntry.getSavedStateHandle().set(key, value);
            }

        } catch (Exception e) {
            LOG.error("error while trying to set result: " + e.getMessage());
        }
    }

}
