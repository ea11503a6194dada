/*
 * Declares one method that takes the fragment for adding images to a service ticket, so an
 * implementer can bind it.
 */
package io.obdavia;

import io.obdavia.help.ui.fragment.CreateServiceTicketAddImagesFragment;

public interface ImagesFragmentInjector {

  void bindImagesFragment(CreateServiceTicketAddImagesFragment fragment);
}
