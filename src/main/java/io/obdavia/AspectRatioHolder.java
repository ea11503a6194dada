/*
 * Abstract holder of a public, mutable Rational aspect ratio, which starts as null unless a value
 * is given.
 */
package io.obdavia;

import android.util.Rational;

public abstract class AspectRatioHolder {
    public Rational aspectRatio;

    public AspectRatioHolder() {
        this(null);
    }

    public AspectRatioHolder(Rational type) {
        aspectRatio = type;
    }

    public void setAspectRatio(Rational type) {
        this.aspectRatio = type;
    }
}
