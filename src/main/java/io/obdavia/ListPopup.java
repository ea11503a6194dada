/*
 * Defines show, isShowing and dismiss for a popup, plus access to its ListView.
 */
package io.obdavia;

import android.widget.ListView;

public interface ListPopup {

  void show();

  boolean isShowing();

  void dismiss();

  ListView getListView();
}
