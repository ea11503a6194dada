/*
 * Base for settings screens: it tints a toolbar menu icon and shows an error dialog whose message
 * each subclass supplies through getMessageId.
 */
package io.obdavia.ui.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import io.obdavia.R;
import io.obdavia.ErrorDialog;

public abstract class ExtendedSettingsFragment extends BaseSettingsFragment {

    public final void tintMenuIcon(Menu menu, int menuItemId) {
        MenuItem item = menu.findItem(menuItemId);
        if (item != null && item.getIcon() != null) {
            // mutate gives this icon its own drawable state, so the color filter does not tint
            // other drawables loaded from the same resource; a missing item or icon is skipped.
            Drawable icon = item.getIcon().mutate();
            icon.setColorFilter(getResources().getColor(R.color.nuki_yellow), PorterDuff.Mode.SRC_ATOP);
            item.setIcon(icon);
        }
    }

    public final void showResultDialog(Integer errorCode, Integer ambiguousPinAction) {
        // Does nothing when the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ErrorDialog errorDialog = new ErrorDialog(getActivity());
            errorDialog.setMessage(getMessageId());
            errorDialog.setErrorCodes(errorCode, ambiguousPinAction);
            errorDialog.setPositiveButton(android.R.string.ok, null);
            errorDialog.show();
        }
    }

    public abstract int getMessageId();

    /** Whether the host shows a back button for the screen. */
    public boolean showsBackButton() {
        return false;
    }

    /** Whether the host's navigation may lead away from the screen. */
    public boolean isNavigable() {
        return true;
    }

}
