/*
 * Declares the single injection entry point for a SmartHostingSubscriptionPurchaseFragment.
 */
package io.obdavia;

import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionPurchaseFragment;

public interface SmartHostingPurchaseInjector {
  void injectPurchaseFragment(SmartHostingSubscriptionPurchaseFragment fragment);
}
