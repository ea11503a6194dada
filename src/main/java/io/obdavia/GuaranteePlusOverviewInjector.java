/*
 * Declares a single inject method that takes a GuaranteePlusOverviewFragment.
 */
package io.obdavia;

import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusOverviewFragment;

public interface GuaranteePlusOverviewInjector {

    void inject(GuaranteePlusOverviewFragment fragment);
}
