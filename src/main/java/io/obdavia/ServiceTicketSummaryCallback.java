/*
 * Declares a single showSummary callback that takes a CreateServiceTicketSummaryFragment.
 */
package io.obdavia;

import io.obdavia.help.ui.fragment.CreateServiceTicketSummaryFragment;

public interface ServiceTicketSummaryCallback {
  void showSummary(CreateServiceTicketSummaryFragment fragment);
}
