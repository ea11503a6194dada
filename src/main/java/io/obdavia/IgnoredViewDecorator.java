package io.obdavia;

import android.content.Context;
import android.view.View;

public class IgnoredViewDecorator extends DividerDecoration
{
    public IgnoredViewDecorator(Context context, int focusedWeekDay)
    {
        super(context, focusedWeekDay);
    }

    // Views with the undecorated id are skipped, as is the view right before one
    @Override
    public boolean shouldDraw(View oldFocus, View newFocus)
    {
        // Draws only when neither view has the undecorated id. oldFocus must not be null; newFocus
        // may be.
        if (newFocus == null || newFocus.getId() != R.id.undecorated_view)
        {
            return oldFocus.getId() != R.id.undecorated_view;
        }
        return false;

    }
}
