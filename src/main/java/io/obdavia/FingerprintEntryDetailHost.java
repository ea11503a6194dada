/*
 * Contract for a host that is asked to show the given fingerprint-entry fragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.FingerprintEntryDetailFragment;

public interface FingerprintEntryDetailHost {
  void showFingerprintEntryDetail(FingerprintEntryDetailFragment fragment);
}
