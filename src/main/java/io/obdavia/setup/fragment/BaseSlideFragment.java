/*
 * Common base for the setup slides. It holds the navigator that subclasses call with numeric
 * codes, keeps instances retained across configuration changes, and turns on the options menu once
 * a view exists. The menu hook only toggles the existing open_info item, which is shown when
 * isInfoMenuVisible returns true. onBackPressed returns false unless a subclass handles back. All
 * the snackbar helpers funnel into TextAnimUtils.animateText.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.obdavia.R;
import io.obdavia.SetupNavigator;
import io.obdavia.TextAnimUtils;

public abstract class BaseSlideFragment extends Fragment {

    public SetupNavigator navigator;

    public abstract int getPageType();

    public boolean isInfoMenuVisible() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void showSnackbar(TextView anchor, long snackbarType, String message) {
        showSnackbarWithAction(anchor, snackbarType, message, null);
    }

    public void showSnackbarResId(TextView anchor, long snackbarType, int messageResId) {
        // A resource id of 0 becomes a null message instead of a string lookup.
        showSnackbar(anchor, snackbarType, messageResId == 0 ? null : getString(messageResId));
    }

    public void showSnackbarWithAction(TextView anchor, long snackbarType, String message, @Nullable Runnable actionRunnable) {
        TextAnimUtils.animateText(anchor, snackbarType, message, actionRunnable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, including the navigator the factories set
        // directly, across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem infoMenuItem = menu.findItem(R.id.open_info);

        // open_info is looked up without a null check, so the menu must already contain that item
        // when this runs.
        infoMenuItem.setVisible(isInfoMenuVisible());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    public Class<? extends io.obdavia.setup.fragment.BaseSlideFragment> getNextSlideClass() {
        return null;
    }
}
