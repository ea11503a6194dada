/*
 * Receives a result as a non-null code string plus an optional Bundle.
 */
package io.obdavia;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultCallback8 {
    void deliverResult(@NonNull String resultCode, @Nullable Bundle extra);
}
