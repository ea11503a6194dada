package io.obdavia.core.communication.result;

/**
 * A log entry for doorbell recognition, with ringing, answered and suppressed flags and a source
 * byte.
 */
@SuppressWarnings("unused")
public interface DoorbellRecognitionLogEntry extends LogEntry {
    boolean isRinging();

    boolean isAnswered();

    byte getSource();

    boolean isSuppressed();
}
