/*
 * Callback interface that hands an AlexaLinkActivity to its implementer through onAlexaLink.
 */
package io.obdavia;

import io.obdavia.alexa.ui.activity.AlexaLinkActivity;

public interface AlexaLinkCallback {
   void onAlexaLink(AlexaLinkActivity activity);
}
