/*
 * Shares one UTF-8 Charset, one SharedStateHolder and one SharedCounter as implicitly static
 * interface constants.
 */
package io.obdavia;

import androidx.datastore.core.SharedCounter;

import java.nio.charset.Charset;

public interface ConstantsHolder23 {
    Charset utf8Charset = Charset.forName("UTF-8");
    SharedStateHolder sharedState = new SharedStateHolder();
    SharedCounter sharedCounter = new SharedCounter();
}
