/*
 * Callback interface that receives the GuaranteePlusActivity instance through onGuaranteePlus.
 */
package io.obdavia;

import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity;

public interface GuaranteePlusCallback{

	void onGuaranteePlus(GuaranteePlusActivity activity);

}
