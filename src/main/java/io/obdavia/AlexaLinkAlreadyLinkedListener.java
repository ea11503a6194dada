/*
 * Single-method callback that hands the already-linked fragment instance to its implementer.
 */
package io.obdavia;

import io.obdavia.alexa.ui.fragment.AlexaLinkAlreadyLinkedFragment;

public interface AlexaLinkAlreadyLinkedListener {
    void onAlexaLinkAlreadyLinked(AlexaLinkAlreadyLinkedFragment fragment);
}
