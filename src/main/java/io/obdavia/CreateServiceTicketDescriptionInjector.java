/*
 * Contract with a single inject method that receives a CreateServiceTicketDescriptionFragment.
 */
package io.obdavia;

import io.obdavia.help.ui.fragment.CreateServiceTicketDescriptionFragment;

public interface CreateServiceTicketDescriptionInjector {
    void inject(CreateServiceTicketDescriptionFragment fragment);
}
