/*
 * Target that reports readiness and accepts either command objects or raw text.
 */
package io.obdavia;

public interface CommandSink {
    boolean isReady();

    void sendCommands(Command... commandArr);

    void sendText(String str);
}
