/*
 * Paint subclass whose constructors can install a PorterDuff transfer mode, and whose setAlpha
 * writes the alpha in a different way depending on the platform level.
 */
package io.obdavia;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public class ClampedAlphaPaint extends Paint
{
    public ClampedAlphaPaint()
    {
        super();
    }

    public ClampedAlphaPaint(int flags)
    {
        super(flags);
    }

    public ClampedAlphaPaint(PorterDuff.Mode mode)
    {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public ClampedAlphaPaint(int flags, PorterDuff.Mode mode)
    {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a)
    {
        // Below Android R the alpha goes into the color's top byte and the low 24 RGB bits are
        // kept; for a=0x80 and color 0xFF336699 the result is 0x80336699.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            final int color = getColor();
            setColor(MathHelper.clamp(a, 0, 255) << 24 | (color & 0x00ffffff));
        } else {
            super.setAlpha(MathHelper.clamp(a, 0, 255));
        }
    }

    @Override
    public void setTextLocales(LocaleList locales) {

    }
}
