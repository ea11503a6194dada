/*
 * Interface for reading and replacing a Drawable icon.
 */
package io.obdavia;

import android.graphics.drawable.Drawable;

public interface IconHolder {
    Drawable getIcon();

    void setIcon(Drawable drawable);
}
