package io.obdavia;

/**
 * Lifecycle and setter operations. Byte parameters carry raw single-byte values.
 */
public interface AuthorizationSettable {
    void connect();

    void disconnect();

    void setBackgroundMode(boolean backgroundMode);

    void start();

    void stop();

    void reset();

    void refresh();

    void clear();

    void update();

    void writeCommand(byte command);

    void writeStatus(byte status);

    void setMode(DateTimeValue dateTimeValue);

    void setLevel(byte level);

    void setPriority(byte priority);

    void setState(DateTimeValue dateTimeValue);

    void setEnabled(boolean enabled);

    void setName(String name);
}
