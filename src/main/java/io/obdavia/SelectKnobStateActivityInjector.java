/*
 * Declares a single inject method that accepts a SelectKnobStateActivity instance.
 */
package io.obdavia;

import io.obdavia.ui.activity.general.SelectKnobStateActivity;

public interface SelectKnobStateActivityInjector {
    void inject(SelectKnobStateActivity SelectKnobStateActivity);
}
