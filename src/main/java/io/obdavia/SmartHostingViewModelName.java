package io.obdavia;

/**
 * Returns the fully qualified class name of the smart hosting redeem code view model.
 */
public final class SmartHostingViewModelName {

  /**
   * A literal; renaming that class does not update this string.
   */
  public static String getViewModelClassName() {
    return "io.obdavia.shs.viewmodel.SmartHostingSubscriptionRedeemCodeViewModel";
  }
}
