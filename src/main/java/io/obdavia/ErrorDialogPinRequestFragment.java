/*
 * Extends a PIN request fragment with two helpers. One tints a menu icon with the accent colour;
 * the other shows an OK-only dialog reporting two counts under a title the subclass supplies.
 */
package io.obdavia;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import io.obdavia.ui.fragment.PinRequestFragment;

public abstract class ErrorDialogPinRequestFragment extends PinRequestFragment
{
    /**
     * The title of the error dialog, as a string resource.
     */
    public abstract int getDialogTitleRes();

    public final void tintMenuItem(Menu menu, int itemResId)
    {
        MenuItem menuItem = menu.findItem(itemResId);
        if (menuItem != null && menuItem.getIcon() != null)
        {
            // mutate gives this icon its own drawable state, so the colour filter does not spread
            // to other drawables loaded from the same resource.
            Drawable drawable = menuItem.getIcon().mutate();
            drawable.setColorFilter(getResources().getColor(io.obdavia.R.color.accent), PorterDuff.Mode.SRC_ATOP);
            menuItem.setIcon(drawable);
        }
    }

    public final void showDialog(int titleResId, Integer countTrimmed, Integer countFolded)
    {
        // Does nothing when the fragment has no activity or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing())
        {
            new DialogBuilder(getActivity())
                    .setTitle(titleResId)
                    .setCounts(countTrimmed, countFolded)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    public final void showDialogIfValid(Integer countTrimmed, Integer countFolded)
    {
        // Only countTrimmed is checked by Counts.isInvalid; countFolded is passed on as given.
        if (Counts.isInvalid(countTrimmed))
        {
            return;
        }

        showDialog(getDialogTitleRes(), countTrimmed, countFolded);
    }
}
