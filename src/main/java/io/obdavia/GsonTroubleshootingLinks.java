/*
 * Builds a link to a named section of Gson's troubleshooting guide.
 */
package io.obdavia;

public class GsonTroubleshootingLinks {

  public static String troubleshootingUrl(String sectionId) {
    return "https://github.com/google/gson/blob/main/Troubleshooting.md#" + sectionId;
  }
}
