/*
 * Callback that receives a view and its window insets and returns a WindowInsetsCompat.
 */
package io.obdavia;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;

public interface WindowInsetsListener {
  WindowInsetsCompat onApplyWindowInsets(
      View view, WindowInsetsCompat insets);
}
