/*
 * Abstract ViewChangeListener whose bindView hook does nothing unless overridden.
 */
package io.obdavia;

import android.view.View;

public abstract class BaseViewHolder implements ViewChangeListener {
	public void bindView(View view) {
	}
}
