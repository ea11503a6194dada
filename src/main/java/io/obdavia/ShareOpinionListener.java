/*
 * Single-method callback interface that hands a ShareOpinionActivity to its implementer.
 */
package io.obdavia;

import io.obdavia.warnings.amazon.ShareOpinionActivity;

public interface ShareOpinionListener
{
    void onOpinionShared(ShareOpinionActivity activity);
}
