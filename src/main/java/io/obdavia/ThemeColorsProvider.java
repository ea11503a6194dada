/*
 * Supplies the int array resource from LocaleResources for a given context, passed through
 * Preconditions5.checkProvided before it is returned.
 */
package io.obdavia;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class ThemeColorsProvider implements Provider<int[]> {

    @NotNull
    public static int[] getColors(@NotNull Context context) {
        return Preconditions5.checkProvided(LocaleResources.INSTANCE.getIntArrayResource(context));
    }
}
