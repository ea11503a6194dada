/*
 * Callback interface for menu item selection and completion, each call receiving the MenuBuilder
 * and the item.
 */
package io.obdavia;

import android.view.MenuItem;

public interface MenuItemCallback {

	void onItemSelected(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem item);

	void onItemActionDone(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem item);


}
