/*
 * Common contract for parcelable log entries: a type, a timestamp, a trigger source, a name, and
 * an index whose type is left open as Object.
 */
package io.obdavia.core.communication.result;

import android.os.Parcelable;

import io.obdavia.core.util.DateTime;

public interface LogEntry extends Parcelable {

    short getLogType();

    DateTime getTimestamp2();

    byte getTriggerSource();

    Object getIndex();

    String getName();

}
