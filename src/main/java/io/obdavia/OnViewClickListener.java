/*
 * Callback interface with one method that receives the clicked View.
 */
package io.obdavia;

import android.view.View;

public interface OnViewClickListener {
  void onViewClick(View v);
}
