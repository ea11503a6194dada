/*
 * Returns one fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class HelpCenterViewModelNames {
  public static String getViewModelClassName() {
  	return "io.obdavia.help.viewmodel.ZendeskHelpCenterArticleSearchViewModel";
  }
}
