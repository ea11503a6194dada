/*
 * Base for fragments placed in a navigation graph. It looks up the NavController once the activity
 * is created. It holds the host activity as a ToolbarTitleHost from attach to detach, and on each
 * resume it sets the fixed title LabelRes.rO on that host.
 */
package io.obdavia.firmware.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BaseFragment;
import io.obdavia.LabelRes;
import io.obdavia.ToolbarTitleHost;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BaseNavFragment extends BaseFragment {


    public static final Logger log = TaggedLogger.getLogger(BaseNavFragment.class, "ui");

    @Deprecated
    public ToolbarTitleHost activityCallback;

    public void notifyActivityTitle() {
        activityCallback.setTitle2(getResources().getString(LabelRes.rO));
    }

    public NavController navController;

    /**
     * Returns null until onActivityCreated has run.
     */
    public final NavController getNavController() {
        return navController;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ToolbarTitleHost, or this cast throws
        // ClassCastException. The reference is cleared in onDetach, so notifyActivityTitle works
        // only while the fragment is attached.
        this.activityCallback = (ToolbarTitleHost) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyActivityTitle();
    }
}
