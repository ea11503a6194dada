/*
 * Single-method interface, so a lambda can supply onPush, which receives a PushMainActivity and
 * returns nothing.
 */
package io.obdavia;

import io.obdavia.push.PushMainActivity;

public interface PushListener {
    void onPush(PushMainActivity activity);
}
